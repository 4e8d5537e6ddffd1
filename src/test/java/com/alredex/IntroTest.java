/*
 * Drives the intro SwipeScreen through Robolectric by dispatching real touch gestures to its card
 * stack. Each outcome is read from the front card's title, the next started Intent and whether the
 * screen is finishing. The second test clicks each of the three shortcut links on a fresh screen,
 * then reads the stored session to check the guest login that the intro leaves behind.
 */
package com.alredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alredex.CardSwipe.SwipeCardView;
import com.alredex.CardSwipe.SwipeScreen;
import com.alredex.DashBoard.Dashboard;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.LoginRegister.SignIn;
import com.alredex.LoginRegister.SignUp;
import com.alredex.Session_Manager.UserSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

/** The intro cards swipe away, the last one opens SignIn; Skip, Create account and Sign in. */
public class IntroTest extends AppTestBase {

    @Test
    public void cardsSwipeAwayAndTheLastOpensSignIn() {
        // setup() takes the activity through create, start and resume, so the card stack is laid
        // out and has a width before any drag.
        SwipeScreen screen = Robolectric.buildActivity(SwipeScreen.class).setup().get();
        SwipeCardView stack = screen.findViewById(R.id.card_stack_view);
        assertEquals("Create account and find nearby vendors buy products", frontText(stack));

        // A tenth of the width is too short to throw the card, so the front card must settle back.
        // On a 1080 px stack that is a 108 px drag.
        drag(stack, stack.getWidth() / 10f); // too short: the card goes back
        assertEquals("Create account and find nearby vendors buy products", frontText(stack));

        drag(stack, stack.getWidth()); // thrown right
        assertEquals("Being Local for Vocal", frontText(stack));
        // Throwing a card that is not the last one starts no screen.
        assertNull(nextStarted());

        drag(stack, -stack.getWidth()); // thrown left: one card is left
        assertEquals(SignIn.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        int[] ids = {R.id.tv_skip, R.id.tv_create_account, R.id.tv_signIn};
        Class<?>[] screens = {Dashboard.class, SignUp.class, LoginOTP.class};
        for (int i = 0; i < ids.length; i++) {
            // Each click finishes its screen, so every shortcut gets a freshly built one.
            Activity screen = Robolectric.buildActivity(SwipeScreen.class).setup().get();
            screen.findViewById(ids[i]).performClick();
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Skip empties the task: CLEAR_TASK works only with NEW_TASK.
            if (ids[i] == R.id.tv_skip) assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(screen.isFinishing());
        }
        // The intro stores a guest session (userId "0"), so Skip reaches Dashboard as a guest.
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        HashMap<String, String> user = session.getUserDetails();
        assertTrue(session.isLoggedIn());
        assertEquals("0", user.get("userId"));
    }

    /**
     * The front card is taken to be the stack's last child, the one laid on top, and its card_name
     * text is the title.
     */
    private static String frontText(SwipeCardView stack) {
        return ((TextView) stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.card_name)).getText().toString();
    }

    /** Drags the front card horizontally by dx and lets go, then lets a throw's animation end. */
    private static void drag(SwipeCardView stack, float dx) {
        // One timestamp serves as the down time of all three events, so the stack reads them as a
        // single gesture.
        long t = SystemClock.uptimeMillis();
        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        touch(stack, t, MotionEvent.ACTION_DOWN, x, y);
        // A midway MOVE gives the stack a drag to track before the release. On a 1080-wide stack x
        // starts at 540, and a full throw passes x at 1080 and ends at 1620.
        touch(stack, t, MotionEvent.ACTION_MOVE, x + dx / 2, y);
        touch(stack, t, MotionEvent.ACTION_UP, x + dx, y);
        // Half a second of main-looper time is run so that a thrown card's animation ends before
        // the caller checks the front card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(SwipeCardView stack, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        stack.dispatchTouchEvent(e);
        // recycle hands the event back to the pool, so it is called only after dispatch returns
        // and the event is not touched afterwards.
        e.recycle();
    }
}
