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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.ShopList.ShopList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;

/** J10 home feed, J11 delivery location picker, J12 Categories tab, J13 Offers tab. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeFeedShowsBannersOffersAndCategories() {
        asGuest();
        View home = frame(dashboard()).getView();
        RecyclerView categories = home.findViewById(R.id.recycler_shopByCategory);
        waitUntil(() -> count(categories) == 4);
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.item_picker)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(2, count(home.findViewById(R.id.recycler_offer)));
        assertNull(updatePrompt()); // the server's version is the app's

        View wine = row(categories, 3);
        assertEquals("Wine & Beer", text(wine, R.id.tv_categoryName));
        wine.performClick();
        assertShopList("4");
    }

    @Test
    public void updatePromptWhenTheServerHasAnotherVersion() {
        server.setAppVersion("1.1");
        asGuest();
        dashboard();
        waitUntil(() -> updatePrompt() != null);
        Dialog prompt = updatePrompt();
        assertEquals("V.1.0", text(prompt.getWindow().getDecorView(), R.id.tvcurrentversion));
        assertEquals("V.1.1", text(prompt.getWindow().getDecorView(), R.id.tvnewversion));
        prompt.findViewById(R.id.btnok).performClick();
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
        ShadowDeviceGeocoder.fromLocationName = Collections.singletonList(gole);

        home.findViewById(R.id.tv_currentlocation).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.place_search)).setText("gole");
        RecyclerView found = search.findViewById(R.id.places_recycler_view);
        waitUntil(() -> count(found) == 1);
        View place = row(found, 0);
        assertEquals("Gole Market", text(place, R.id.tv_place_name));
        place.performClick();

        assertFalse(search.isShowing());
        assertHeader(home, "Gole Market", "22 Gole Market, New Delhi 110001");
        assertEquals("28.628", Utility.getlat());
        assertEquals("77.218", Utility.getlng());
    }

    @Test
    public void userPicksASavedAddressOrTheCurrentLocation() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        View home = frame(dashboard()).getView();
        home.findViewById(R.id.tv_currentlocation).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView saved = picker.findViewById(R.id.search_list);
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
        ShadowDialog.getLatestDialog().findViewById(R.id.llcurrentlocation).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        Address here = new Address(Locale.getDefault());
        here.setAddressLine(0, "5 Ashoka Road, New Delhi 110001");
        here.setLocality("Ashoka Road");
        ShadowDeviceGeocoder.fromLocation = Collections.singletonList(here);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6195);
        fix.setLongitude(77.2145);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        waitUntil(() -> "Ashoka Road".equals(text(home, R.id.tv_currentlocation)));
        assertHeader(home, "Ashoka Road", "5 Ashoka Road, New Delhi 110001");
        assertEquals("28.6195", Utility.getlat());
        assertFalse(waiting.isShowing());
    }

    @Test
    public void categoriesTabOpensTheShopsOfACategory() {
        asGuest();
        Dashboard d = dashboard();
        View tab = tab(d, R.id.navigation_categories);
        assertHeader(tab, "New Delhi", "12 Janpath, Connaught Place, New Delhi 110001");
        RecyclerView categories = tab.findViewById(R.id.recycler_shopByCategory);
        waitUntil(() -> count(categories) == 4);
        View fruits = row(categories, 1);
        assertEquals("Fruits & Vegetables", text(fruits, R.id.tv_categoryName));
        fruits.performClick();
        assertShopList("2");
    }

    @Test
    public void offersTabShowsOffersOrItsEmptyView() {
        asGuest();
        Dashboard d = dashboard();
        View tab = tab(d, R.id.navigation_offers);
        RecyclerView offers = tab.findViewById(R.id.recyclerViewOffers);
        waitUntil(() -> count(offers) == 3);
        assertFalse(tab.findViewById(R.id.no_data_found).isShown());
        assertTrue(row(offers, 0).findViewById(R.id.iv_offer).isShown());

        server.setOffers();
        tab(d, R.id.navigation_home);
        View again = tab(d, R.id.navigation_offers);
        waitUntil(() -> again.findViewById(R.id.no_data_found).isShown());
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recyclerViewOffers)).getChildCount());
    }

    // ---- helpers ----

    private static View tab(Dashboard d, int id) {
        Fragment before = frame(d);
        d.findViewById(id).performClick();
        waitUntil(() -> frame(d) != before && frame(d).getView() != null);
        waitForReplies();
        return frame(d).getView();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int i) {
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
            if (d.isShowing() && d.findViewById(R.id.tvnewversion) != null) return d;
        }
        return null;
    }
}
