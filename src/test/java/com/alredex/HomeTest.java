/*
 * Checks the Home feed, the delivery-location picker and the Categories and Offers tabs of the
 * Dashboard, using DashboardTest's dashboard() and frame() to start the screen and reach the shown
 * fragment. Tests switch tabs through a local tab() that waits for a new fragment instance and its
 * server replies, then read lists through count() and row(). Place lookups come from
 * ShadowDeviceGeocoder's fromLocation and fromLocationName lists, which a test sets before the app
 * asks, and GPS fixes are fed through the shadow LocationManager. Server behaviour is changed
 * before the matching screen loads, through setAppVersion, setOffers, failReplies and dropReplies.
 */
package com.alredex;

import static com.alredex.DashboardTest.dashboard;
import static com.alredex.DashboardTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.ShopList.ShopList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/** Home feed, delivery location picker, Categories tab, Offers tab. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeFeedShowsBannersOffersAndCategories() {
        asGuest();
        View home = frame(dashboard()).getView();
        RecyclerView categories = home.findViewById(R.id.recycler_shopByCategory);
        // The adapter is filled when the feed reply arrives, so the count of 4 is awaited rather
        // than read at once.
        waitUntil(() -> count(categories) == 4);
        // The banner pager is the first child of the item_picker container.
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.item_picker)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(2, count(home.findViewById(R.id.recycler_offer)));
        assertNull(updatePrompt()); // the server's version is the app's

        // Index 3 is the fourth category, which the shop list receives as cat_id "4".
        View wine = row(categories, 3);
        assertEquals("Wine & Beer", text(wine, R.id.tv_categoryName));
        wine.performClick();
        assertShopList("4");
    }

    @Test
    public void updatePromptWhenTheServerHasAnotherVersion() {
        // Set before the screen starts so the first version check sees 1.1 against the app's 1.0.
        server.setAppVersion("1.1");
        asGuest();
        dashboard();
        waitUntil(() -> updatePrompt() != null);
        Dialog prompt = updatePrompt();
        assertEquals("V.1.0", text(prompt.getWindow().getDecorView(), R.id.tvcurrentversion));
        assertEquals("V.1.1", text(prompt.getWindow().getDecorView(), R.id.tvnewversion));
        prompt.findViewById(R.id.btnok).performClick();
        // The update button sends to the app's own store listing.
        assertEquals("market://details?id=com.alredex", nextStarted().getDataString());
    }

    @Test
    public void guestSearchesADeliveryPlace() {
        asGuest();
        View home = frame(dashboard()).getView();
        Address gole = new Address(Locale.getDefault());
        gole.setFeatureName("Gole Market");
        gole.setAddressLine(0, "22 Gole Market, New Delhi 110001");
        gole.setLatitude(28.628);
        gole.setLongitude(77.218);
        // The next name search answers with this single place.
        ShadowDeviceGeocoder.fromLocationName = Collections.singletonList(gole);

        home.findViewById(R.id.tv_currentlocation).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.place_search)).setText("gole");
        RecyclerView found = search.findViewById(R.id.places_recycler_view);
        waitUntil(() -> count(found) == 1);
        View place = row(found, 0);
        assertEquals("Gole Market", text(place, R.id.tv_place_name));
        place.performClick();

        // Choosing a place closes the search dialog and writes both the header and the shared
        // Utility coordinates.
        assertFalse(search.isShowing());
        assertHeader(home, "Gole Market", "22 Gole Market, New Delhi 110001");
        assertEquals("28.628", Utility.getlat());
        assertEquals("77.218", Utility.getlng());
    }

    @Test
    public void userPicksASavedAddressOrTheCurrentLocation() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        Dashboard d = dashboard();
        View home = frame(d).getView();
        home.findViewById(R.id.tv_currentlocation).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView saved = picker.findViewById(R.id.search_list);
        // A signed-in user's picker lists the saved addresses; 2 are expected, with Office at
        // index 1.
        waitUntil(() -> count(saved) == 2);
        View office = row(saved, 1);
        assertEquals("Office", text(office, R.id.tv_name));
        office.performClick();
        assertFalse(picker.isShowing());
        assertHeader(home, "Office", "3 Parliament Street, New Delhi");
        assertEquals("28.621", Utility.getlat());
        assertEquals("77.213", Utility.getlng());

        // "Use current location": the next GPS fix, through the Geocoder, becomes the location.
        home.findViewById(R.id.tv_currentlocation).performClick();
        // The picker is the latest dialog at this point; tapping its current-location row opens
        // the waiting dialog read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.llcurrentlocation).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        Address here = new Address(Locale.getDefault());
        here.setAddressLine(0, "5 Ashoka Road, New Delhi 110001");
        here.setLocality("Ashoka Road");
        // Set before the fix so its lookup returns this address, whose locality becomes the place
        // name.
        ShadowDeviceGeocoder.fromLocation = Collections.singletonList(here);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6195);
        fix.setLongitude(77.2145);
        // The fix carries a time so moved() can derive later fixes from it.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        waitUntil(() -> "Ashoka Road".equals(text(home, R.id.tv_currentlocation)));
        assertHeader(home, "Ashoka Road", "5 Ashoka Road, New Delhi 110001");
        assertEquals("28.6195", Utility.getlat());
        // The waiting dialog closes once the address arrives.
        assertFalse(waiting.isShowing());

        // That fix was the one asked for: the device moving on leaves the header alone.
        Address elsewhere = new Address(Locale.getDefault());
        elsewhere.setAddressLine(0, "9 Elsewhere Road");
        ShadowDeviceGeocoder.fromLocation = Collections.singletonList(elsewhere);
        shadowOf(lm).simulateLocation(moved(fix));
        waitUntil(() -> true);
        // The header still shows Ashoka Road, so only the requested fix was used.
        assertHeader(home, "Ashoka Road", "5 Ashoka Road, New Delhi 110001");

        // Asked again, then left before any fix: a later fix finds nothing listening.
        home.findViewById(R.id.tv_currentlocation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llcurrentlocation).performClick();
        ShadowDialog.getLatestDialog().cancel();
        tab(d, R.id.navigation_offers);
        shadowOf(lm).simulateLocation(moved(moved(fix)));
        // Nothing is asserted; the test passes as long as the late fix is handled without an
        // exception.
        waitUntil(() -> true);
    }

    @Test
    public void categoriesTabOpensTheShopsOfACategory() {
        asGuest();
        Dashboard d = dashboard();
        View tab = tab(d, R.id.navigation_categories);
        // The Categories tab shows the same header as Home.
        assertHeader(tab, "New Delhi", "12 Janpath, Connaught Place, New Delhi 110001");
        RecyclerView categories = tab.findViewById(R.id.recycler_shopByCategory);
        waitUntil(() -> count(categories) == 4);
        // Index 1 is Fruits & Vegetables, which the shop list receives as cat_id "2".
        View fruits = row(categories, 1);
        assertEquals("Fruits & Vegetables", text(fruits, R.id.tv_categoryName));
        fruits.performClick();
        assertShopList("2");

        // A broken server: the tab tells its HTTP status.
        server.failReplies("homeData");
        // Leaving and returning makes the tab load again, now against failing homeData replies,
        // and the failure's status text shows in a toast.
        tab(d, R.id.navigation_offers);
        tab(d, R.id.navigation_categories);
        assertEquals("Internal Server Error", toastText());
    }

    @Test
    public void categoriesTabTakesTheServersCartCount() throws IOException {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        Dashboard d = dashboard();
        // Added under user 1 from another device id, so the count can only come from the server.
        addToUserCart(); // from another of the user's devices
        tab(d, R.id.navigation_categories);
        // Visiting the tab stores the server's count in Utility.
        assertEquals("1", Utility.getCartcount());
        tab(d, R.id.navigation_home);
        // With that count the Home tab shows the cart bar.
        assertTrue(visible(d, R.id.card_cart));
    }

    @Test
    public void repliesForALeftTabAreDropped() throws IOException {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        addToUserCart();
        Dashboard d = dashboard();
        // Each tab is left before its reply comes, and the replies find no screen. (A user closes the
        // loading dialog with Back first; here it stays up, so waiting for it waits for the reply.)
        for (int id : new int[]{R.id.navigation_offers, R.id.navigation_categories, R.id.navigation_home}) {
            d.findViewById(id).performClick();
            // Runs the tab change at once, so the next click happens while the reply for this tab
            // is still outstanding.
            d.getSupportFragmentManager().executePendingTransactions();
        }
        // The final visit loads Offers again, and its list must show all 3 offers after the
        // earlier replies were dropped.
        View offers = tab(d, R.id.navigation_offers);
        assertEquals(3, count(offers.findViewById(R.id.recyclerViewOffers)));
    }

    @Test
    public void headerWaitsForALocationOnlyWhileShown() {
        asGuest();
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get(); // no fix yet
        waitUntil(() -> frame(d) != null && frame(d).getView() != null);
        // Keeps the first Home view to check it after it has left the screen.
        View left = frame(d).getView();
        tab(d, R.id.navigation_offers);
        View home = tab(d, R.id.navigation_home);
        // The location is written straight into Utility after the new Home view is showing.
        Utility.latlng(28.6139, 77.209);
        Utility.setAddress("12 Janpath, New Delhi", "New Delhi");
        // Moves the main looper's clock on 11 s so any timed check the header schedules gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertHeader(home, "New Delhi", "12 Janpath, New Delhi");
        // The left view keeps its placeholder, so only the shown header went on waiting.
        assertEquals("Select location", text(left, R.id.tv_currentlocation));
    }

    @Test
    public void offersTabShowsOffersOrItsEmptyView() {
        asGuest();
        Dashboard d = dashboard();
        View tab = tab(d, R.id.navigation_offers);
        RecyclerView offers = tab.findViewById(R.id.recyclerViewOffers);
        waitUntil(() -> count(offers) == 3);
        // The empty view stays hidden while there are offers.
        assertFalse(tab.findViewById(R.id.no_data_found).isShown());
        assertTrue(row(offers, 0).findViewById(R.id.iv_offer).isShown());

        // Called with no offers, so the server has none to send.
        server.setOffers();
        tab(d, R.id.navigation_home);
        View again = tab(d, R.id.navigation_offers);
        waitUntil(() -> again.findViewById(R.id.no_data_found).isShown());
        // An empty reply leaves no rows in the list.
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recyclerViewOffers)).getChildCount());

        // Offer replies never come, so the tab should report a network error.
        server.dropReplies("Offer");
        tab(d, R.id.navigation_home);
        tab(d, R.id.navigation_offers);
        waitForNetworkError();
    }

    // ---- helpers ----

    /** Puts a product in user 1's cart. */
    private static void addToUserCart() throws IOException {
        // The reply is not checked; only the cart's content matters here.
        Apis.getAPIService().addCart(Map.of("method", "AddToCart", "userId", "1", "deviceId", "other-device",
                "Pid", "1", "size", "1", "Qty", "1")).execute();
    }

    /** The same fix 1 km north, a minute later. */
    private static Location moved(Location fix) {
        // The copy keeps the provider and other fields of the original fix.
        Location next = new Location(fix);
        next.setLatitude(fix.getLatitude() + 0.01);
        // Wall-clock time and elapsed realtime both move one minute (60000 ms and 60 000 000 000
        // ns), so the copy is newer by either clock.
        next.setTime(fix.getTime() + 60000);
        next.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 60_000_000_000L);
        return next;
    }

    private static View tab(Dashboard d, int id) {
        Fragment before = frame(d);
        d.findViewById(id).performClick();
        // Waits for a different fragment instance, not a class, so a return to a tab counts only
        // once its new fragment is in place; then returns that fragment's view.
        waitUntil(() -> frame(d) != before && frame(d).getView() != null);
        waitForReplies();
        return frame(d).getView();
    }

    private static int count(RecyclerView list) {
        // -1 before any adapter is set, so waiting for a count never matches a list not yet built,
        // even when the wanted count is 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int i) {
        // Waits until row i is bound, since layout happens after the data arrives.
        waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void assertHeader(View screen, String place, String address) {
        assertEquals(place, text(screen, R.id.tv_currentlocation));
        assertEquals(address, text(screen, R.id.tvaddress));
    }

    private static void assertShopList(String catId) {
        Intent shops = nextStarted();
        assertEquals(ShopList.class.getName(), shops.getComponent().getClassName());
        assertEquals(catId, shops.getStringExtra("cat_id"));
    }

    /** The app-update prompt, when it is showing. */
    private static Dialog updatePrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Picks the dialog by its new-version field, since other dialogs may be showing too.
            if (d.isShowing() && d.findViewById(R.id.tvnewversion) != null) return d;
        }
        return null;
    }
}
