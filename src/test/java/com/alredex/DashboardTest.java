/*
 * Drives the Dashboard activity under Robolectric against the test server that AppTestBase
 * provides, checking what the screen does with a location fix, a refused location permission, the
 * cart, its bottom tabs and its drawer. Most tests start the screen through dashboard(), which
 * waits until a fragment with a view sits in the frame container. They then act by clicking views
 * and read the result from that fragment, the last started Intent, a snackbar or a dialog. Cart
 * state is set up through the same API call a product screen makes, keyed by DEVICE_ID for a
 * guest.
 */
package com.alredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.DrawerScreen.MyOrders;
import com.alredex.DrawerScreen.Notification_Screen;
import com.alredex.DrawerScreen.SavedAddress;
import com.alredex.DrawerScreen.Support_Activity;
import com.alredex.DrawerScreen.TermsAndConditions;
import com.alredex.DrawerScreen.WhatsappOrderHistory;
import com.alredex.DrawerScreen.WishList;
import com.alredex.Extra.CustomScrollListener;
import com.alredex.Extra.Utility;
import com.alredex.Fragment.Basket;
import com.alredex.Fragment.Categories;
import com.alredex.Fragment.Home;
import com.alredex.Fragment.Offers;
import com.alredex.Fragment.UserProfile;
import com.alredex.OuterCart.OuterCart;
import com.alredex.ProductDeliver.ShareApp;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Device location, cart bar and badge, bottom tabs and drawer (Dashboard). */
public class DashboardTest extends AppTestBase {

    @Test
    public void locationFixShowsAddressAndContent() {
        asGuest();
        Dashboard d = dashboard();
        // With the fix in place the permission panel stays hidden.
        assertFalse(visible(d, R.id.llpermission));
        assertEquals("28.6139", Utility.getlat());
        // The expected text has no trailing zero because 77.2090 and 77.209 are one double, and
        // the value is compared as a string.
        assertEquals("77.209", Utility.getlng());
        // The place name and address are looked up inside the content fragment's view.
        View home = frame(d).getView();
        assertEquals("New Delhi", text(home, R.id.tv_currentlocation));
        assertEquals("12 Janpath, Connaught Place, New Delhi 110001", text(home, R.id.tvaddress));
    }

    @Test
    public void refusedLocationAsksAgainOrOpensSettings() {
        asGuest();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Built without dashboard(), which would wait for a content frame; here the frame is
        // checked to stay hidden.
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        // setup() has already issued the permission request, and its request code is needed to
        // answer it below.
        PermissionsRequest asked = shadowOf(d).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // Refused once: the rationale of the location permission leads to asking again.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Passing back the request's own code with PERMISSION_DENIED for the one permission mimics
        // the system's callback.
        d.onRequestPermissionsResult(asked.requestCode, fine, denied);
        PermissionsRequest again = shadowOf(d).getLastRequestedPermission();
        // A different request object proves a second prompt was raised, not the first one read
        // again.
        assertNotSame(asked, again);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, again.requestedPermissions[0]);

        // Refused for good (another permission's rationale does not count): the settings prompt.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        d.onRequestPermissionsResult(again.requestCode, fine, denied);
        waitUntil(() -> true);
        // The same request object means no third prompt was raised.
        assertSame(again, shadowOf(d).getLastRequestedPermission());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof SweetAlertDialog && prompt.isShowing());
        // Confirming the SweetAlert prompt is what sends the user to the system settings; the
        // button id comes from that library's resources.
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package through a package: URI.
        assertEquals("package:com.alredex", settings.getDataString());
        // Without the permission the content frame is never shown.
        assertFalse(visible(d, R.id.frame));
    }

    @Test
    public void cartBarAndBadgeFollowTheCart() throws IOException {
        asGuest();
        // Rice 1 kg x2 (Rs 99) and Atta 5 kg (Rs 235) put in the cart as a product screen does.
        addToCart("1", "1", 2);
        addToCart("2", "3", 1);
        Dashboard d = dashboard();
        // The badge counts cart rows, so Rice at quantity 2 plus Atta gives 2, not 3.
        waitUntil(() -> visible(d, R.id.card_cart) && "2".equals(text(badge(d), R.id.notifications_)));
        // Two cart rows, not the three units.
        assertEquals("2 items", text(d.getWindow().getDecorView(), R.id.tv_total_items));
        // 2 x Rs 99 + 1 x Rs 235 = 198 + 235 = Rs. 433.
        assertEquals("Rs. 433", text(d.getWindow().getDecorView(), R.id.tvtoalprice));
        // Guards the badge() helper: its third item must be the cart tab.
        assertEquals(R.id.navigation_cart, badge(d).getItemData().getItemId());
        d.findViewById(R.id.tvgotocart).performClick();
        assertEquals(OuterCart.class.getName(), nextStarted().getComponent().getClassName());

        // Emptied elsewhere: the bar hides and the badge drops to 0 at the next poll (every 15 s).
        addToCart("1", "1", 0);
        addToCart("2", "3", 0);
        waitUntil(() -> {
            // Each check first moves the main looper's clock on by one poll period, so the next
            // cart poll runs before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            return !visible(d, R.id.card_cart) && "0".equals(text(badge(d), R.id.notifications_));
        });
    }

    @Test
    public void bottomTabsSwapTheFrameAndAccountNeedsLogin() {
        asGuest();
        Dashboard d = dashboard();
        // Home is the first fragment shown.
        assertTrue(frame(d) instanceof Home);
        tab(d, R.id.navigation_categories, Categories.class);
        tab(d, R.id.navigation_offers, Offers.class);
        tab(d, R.id.navigation_cart, Basket.class);
        assertFalse(visible(d, R.id.card_cart));
        tab(d, R.id.navigation_home, Home.class);

        d.findViewById(R.id.navigation_account).performClick();
        waitUntil(() -> snackbar(d) != null);
        assertEquals("You need to Login to use this feature", snackbar(d));
        // The refused tab leaves Home in the frame.
        assertTrue(frame(d) instanceof Home);

        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        // The account tab is tried again on a new Dashboard started after sign-in.
        Dashboard user = dashboard();
        tab(user, R.id.navigation_account, UserProfile.class);
    }

    @Test
    public void drawerRowsOpenTheirScreensBehindTheGuestGate() {
        // Rows a guest may not open; each index matches the screen at the same index in screens
        // below.
        int[] gated = {R.id.nav_myOrders, R.id.nav_mywhatsappOrders, R.id.nav_shareApplication, R.id.nav_savedaddres,
                R.id.nav_notification, R.id.nav_support};
        Class<?>[] screens = {MyOrders.class, WhatsappOrderHistory.class, ShareApp.class, SavedAddress.class,
                Notification_Screen.class, Support_Activity.class};

        asGuest();
        Dashboard guest = dashboard();
        // The menu icon opens the drawer so its rows can be clicked.
        guest.findViewById(R.id.iv_menu).performClick();
        for (int row : gated) {
            guest.findViewById(row).performClick();
            waitUntil(() -> snackbar(guest) != null);
            // A gated row starts no activity for a guest; only the snackbar answers.
            assertNull(nextStarted());
            assertEquals("You need to Login to use this feature", snackbar(guest));
        }
        // My Account as a guest keeps Home in the frame instead of swapping in the profile.
        guest.findViewById(R.id.nav_myAccount).performClick();
        waitUntil(() -> true);
        assertTrue(frame(guest) instanceof Home);
        // Wish list and terms open for guests too.
        assertOpens(guest, R.id.nav_WishList, WishList.class);
        assertOpens(guest, R.id.nav_terms_and_conditions, TermsAndConditions.class);
        guest.findViewById(R.id.nav_seller).performClick();
        // The seller row sends to a store listing by its market: URI.
        assertEquals("market://details?id=com.mart.martovendor", nextStarted().getDataString());

        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        Dashboard user = dashboard();
        for (int i = 0; i < gated.length; i++) assertOpens(user, gated[i], screens[i]);
        // These three rows swap the frame rather than start an activity; waitForReplies lets each
        // fragment's server calls finish before the next click.
        user.findViewById(R.id.nav_categories).performClick();
        waitUntil(() -> frame(user) instanceof Categories);
        waitForReplies();
        user.findViewById(R.id.nav_myAccount).performClick();
        waitUntil(() -> frame(user) instanceof UserProfile);
        waitForReplies();
        user.findViewById(R.id.nav_home).performClick();
        waitUntil(() -> frame(user) instanceof Home);
        waitForReplies();
    }

    @Test
    public void failedLookupRetriesOnTheNextFixAndUpdatesStopWithTheScreen() {
        asGuest();
        deviceAt(28.6139, 77.2090, "12 Janpath, Connaught Place, New Delhi 110001", "New Delhi");
        // Keeps the address list deviceAt set up so it can be restored once the first lookup has
        // failed.
        List<Address> found = ShadowDeviceGeocoder.fromLocation;
        // An empty result makes the first address lookup find nothing, so the frame stays hidden.
        ShadowDeviceGeocoder.fromLocation = new ArrayList<>();
        ActivityController<Dashboard> c = Robolectric.buildActivity(Dashboard.class).setup();
        waitUntil(() -> true);
        assertFalse(visible(c.get(), R.id.frame));

        ShadowDeviceGeocoder.fromLocation = found;
        LocationManager lm = (LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE);
        Location next = new Location(LocationManager.GPS_PROVIDER);
        // A spot 0.0001 degrees away on each axis, so it is a new fix rather than the same one.
        next.setLatitude(28.6140);
        next.setLongitude(77.2091);
        shadowOf(lm).simulateLocation(next);
        // With the list restored this second lookup succeeds, and the frame appears without
        // restarting the screen.
        waitUntil(() -> visible(c.get(), R.id.frame));
        // The whole teardown runs before the check, so it shows the location listener is gone once
        // the screen is destroyed.
        c.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void cartPollRunsOnceWhileInFrontAndStopsWhenLeft() {
        asGuest();
        ActivityController<Dashboard> c = startDashboard();
        // Two extra pause and resume rounds check that resuming again does not start a second poll
        // beside the first.
        c.pause().resume().pause().resume();
        // Counts requests only after in-flight ones land, so a late reply cannot skew the
        // comparison below.
        int polled = settledRequests("CartList");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // One 15 s period adds exactly one CartList request, so a single poll is running.
        assertEquals(polled + 1, settledRequests("CartList"));
        c.pause();
        // Two full periods after pausing add none, so the poll stopped with the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(polled + 1, settledRequests("CartList"));
    }

    @Test
    public void scrollCardStaysHiddenWhileAListScrolls() {
        CardView card = new CardView(RuntimeEnvironment.getApplication());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        CustomScrollListener listener = new CustomScrollListener(card);
        // A drag with vertical movement of 12 hides the card, and a horizontal move of 9 keeps it
        // hidden.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
        listener.onScrolled(list, 0, 12);
        listener.onScrolled(list, 9, 0);
        assertEquals(View.GONE, card.getVisibility());
        // A scroll report with no movement on either axis brings the card back.
        listener.onScrolled(list, 0, 0);
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    // ---- helpers (HomeTest uses dashboard(), frame() and text()) ----

    /** The server's count of a method's requests once the app's requests in flight have arrived. */
    private static int settledRequests(String method) {
        int seen;
        // Reads the count, waits 300 ms and runs the main looper so arriving replies are handled,
        // then reads again; the loop ends only when two reads agree, so a steady count is
        // returned.
        do {
            seen = server.requestsOf(method);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than returning a count that may not be
                // settled.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (seen != server.requestsOf(method));
        return seen;
    }


    /** The Dashboard after the device's fix, with its content frame shown. */
    static Dashboard dashboard() {
        // The wait needs both the fragment and its inflated view, since callers read views from it
        // right away.
        Dashboard d = startDashboard().get();
        waitUntil(() -> frame(d) != null && frame(d).getView() != null);
        return d;
    }

    static Fragment frame(Dashboard d) {
        // Null until a fragment is placed in the frame container.
        return d.getSupportFragmentManager().findFragmentById(R.id.frame);
    }


    private static void tab(Dashboard d, int id, Class<? extends Fragment> shown) {
        d.findViewById(id).performClick();
        // Matches by class, then waitForReplies lets the shown fragment's server calls end before
        // the caller goes on.
        waitUntil(() -> shown.isInstance(frame(d)) && frame(d).getView() != null);
        waitForReplies();
    }

    private static BottomNavigationItemView badge(Dashboard d) {
        BottomNavigationView bar = d.findViewById(R.id.bottom_navigation);
        // The casts assume the bar's first child is its menu view; child 2 is the third item,
        // which cartBarAndBadgeFollowTheCart checks is the cart tab.
        return (BottomNavigationItemView) ((BottomNavigationMenuView) bar.getChildAt(0)).getChildAt(2);
    }

    private static String snackbar(Activity a) {
        TextView t = a.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is on screen, which callers use as "not yet" inside waitUntil.
        return t == null ? null : t.getText().toString();
    }

    private static void assertOpens(Dashboard d, int row, Class<?> screen) {
        d.findViewById(row).performClick();
        Intent next = nextStarted();
        // A missing Intent is compared as null so the test fails with an assertion message instead
        // of a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Reads arguments as key, value pairs; a repeated key keeps its last value, and an odd
        // count throws on the unmatched last key.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Sets a product's quantity in the guest's cart (size "" = the product's first size). */
    private static void addToCart(String pid, String size, int qty) throws IOException {
        // Status "1" is taken as the server accepting the change; the quantity is sent as text.
        assertEquals("1", Apis.getAPIService().addCart(form("method", "AddToCart", "deviceId", DEVICE_ID, "Pid", pid,
                "size", size, "Qty", "" + qty)).execute().body().getStatus());
    }
}
