package com.alredex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.alredex.Extra.Utility;
import com.alredex.Session_Manager.UserSessionManager;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs the app under Robolectric against one in-process stub server, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ShopServer server;
    protected static final String DEVICE_ID = "5f1c2a9be03d4e71";

    @Before
    public void startServer() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("alredex.server", "http://127.0.0.1:" + server.port() + "/");
        }
        server.reset();
        // Robolectric installs no content provider of the manifest; Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.alredex.com.squareup.picasso");
        Utility.latlng(0.0, 0.0);
        Utility.setAddress("", "");
        Utility.setCartCount("0");
        ShadowDeviceGeocoder.fromLocation = new ArrayList<>();
        ShadowDeviceGeocoder.fromLocationName = new ArrayList<>();
        // The device's id, the key of a guest's cart and wish list: Robolectric's is unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /** Idles the main looper until the condition holds: server replies arrive on other threads first. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles until Home's feed has arrived, as a user waits for it before leaving the tab. */
    protected static void waitForHome(Activity dashboard) {
        waitUntil(() -> {
            RecyclerView categories = dashboard.findViewById(R.id.recycler_shopByCategory);
            return categories != null && categories.getAdapter() != null;
        });
    }

    protected static void signIn(String userId, String name, String email, String phone) {
        new UserSessionManager(RuntimeEnvironment.getApplication())
                .createUserLoginSession(userId, name, name, email, "", phone, "Male", "01-01-1990", "token");
    }

    protected static void asGuest() {
        new UserSessionManager(RuntimeEnvironment.getApplication())
                .createUserLoginSession("0", "", "", "", "", "", "", "", "");
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static boolean visible(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }
}
