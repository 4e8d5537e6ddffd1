package com.alredex;

import static org.junit.Assert.assertEquals;

import com.alredex.CardSwipe.SwipeScreen;
import com.alredex.DashBoard.Dashboard;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher opens the intro cards for a new user and the Dashboard for a returning one. */
public class StartTest extends AppTestBase {

    @Test
    public void newUserSeesIntroCards() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(SwipeScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void returningGuestGoesToDashboard() {
        asGuest();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
    }
}
