package com.alredex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;


import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.Session_Manager.UserSessionManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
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

    /**
     * Robolectric empties every looper's queue after a test, which can strand a load of this
     * test's Picasso that is still in flight (a later load of the same image would wait on it):
     * each test gets a Picasso of its own.
     */
    @After
    public void endPicasso() throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) picasso.shutdown();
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


    /** Idles until every loading dialog the screens showed is gone: all replies have arrived. */
    protected static void waitForReplies() {
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && !(d instanceof SweetAlertDialog)) return false;
            }
            return true;
        });
    }

    /** Idles until Home's feed has arrived, as a user waits for it before leaving the tab. */
    protected static void waitForHome(Activity dashboard) {
        waitUntil(() -> {
            RecyclerView categories = dashboard.findViewById(R.id.recycler_shopByCategory);
            return categories != null && categories.getAdapter() != null;
        });
    }

    /** The device's part: a location fix and the Geocoder's address for it. */
    protected static void deviceAt(double lat, double lng, String line, String city) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, line);
        a.setLocality(city);
        a.setLatitude(lat);
        a.setLongitude(lng);
        ShadowDeviceGeocoder.fromLocation = Collections.singletonList(a);
    }

    /** The Dashboard after a fix near the seed shops: its content shown and Home's feed loaded. */
    protected static ActivityController<Dashboard> startDashboard() {
        deviceAt(28.6139, 77.2090, "12 Janpath, Connaught Place, New Delhi 110001", "New Delhi");
        ActivityController<Dashboard> c = Robolectric.buildActivity(Dashboard.class).setup();
        waitUntil(() -> visible(c.get(), R.id.frame));
        waitForHome(c.get());
        return c;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast: the app's own toasts carry it in their custom view. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The toast a screen shows when the server could not be reached (see ShopServer.dropReplies). */
    protected static void waitForNetworkError() {
        waitUntil(() -> "Could not reach the server".equals(toastText()));
    }

    /** Taps the header's bell: Dashboard opens alone on a new, emptied task. */
    protected static void assertBellOpensDashboardAlone(Activity screen) {
        screen.findViewById(R.id.iv_bellnotification).performClick();
        Intent opened = nextStarted();
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(Dashboard.class.getName(), opened.getComponent().getClassName());
        assertEquals(flags, opened.getFlags() & flags);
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
