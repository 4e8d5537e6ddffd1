/*
 * Tests the shop screens ShopList, ShopDetails, SubCatList and SubCatogries under Robolectric, and
 * provides the static helpers tap, sweetButton, row and rowText that SearchTest imports. Nearby
 * shops depend on the location set with Utility.latlng and load one page per scroll to the bottom
 * of the NestedScrollView. Tapped rows and buttons are checked through the next started Intent and
 * its extras. deliveryLabelFor uses reflection to reach ShopList's private lists and rebind a used
 * row with a shop that has neither delivery nor pickup. The last test drops server replies and
 * expects a network error on each screen.
 */
package com.alredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Extra.Utility;
import com.alredex.Model.NearByShopModel;
import com.alredex.ShopList.ProductList;
import com.alredex.ShopList.ShopDetails;
import com.alredex.ShopList.ShopList;
import com.alredex.ShopList.SubCatList;
import com.alredex.ShopList.SubCatogries;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Nearby shops (paged), shop page, a shop's sub-categories; helpers for the product and search tests. */
public class ShopsTest extends AppTestBase {

    @Test
    public void nearbyShopsLoadPageByPageAndOpenAShop() throws Exception {
        asGuest();
        // Puts the user near the shops so the first page is not empty.
        Utility.latlng(28.6139, 77.2090);
        ShopList screen = Robolectric.buildActivity(ShopList.class, new Intent().putExtra("cat_id", "1")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_nerbyshop);
        // The first page comes back in a reply, so the assertions wait for it.
        waitForReplies();
        // The first page holds two shops; the third arrives only on the next page.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Delivery type: Delivery", rowText(list, 1, R.id.tvdilivry));
        // The exclusive-shop list is filled and shown alongside the main list.
        assertTrue(visible(screen, R.id.recycler_Exclusive_shop));

        scrollToBottom(screen); // page 2: the last shop
        assertEquals("Daily Needs Superstore", rowText(list, 2, R.id.tv_name));
        // Counts the dialogs shown so far, so the next step can check that exactly one more
        // appears while page 3 is asked for.
        int asked = ShadowDialog.getShownDialogs().size();
        scrollToBottom(screen); // page 3 is past the end and refused: the list stays as it is
        assertEquals(asked + 1, ShadowDialog.getShownDialogs().size());
        // The refused page adds nothing and does not switch the screen to its no-data view.
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(visible(screen, R.id.no_data_found));

        tap(row(list, 1));
        Intent next = nextStarted();
        assertEquals(ShopDetails.class.getName(), next.getComponent().getClassName());
        // The extras carry the tapped row's shop id and its distance text, under the key spelled
        // as the screen reads it.
        assertEquals("2", next.getStringExtra("shopId"));
        assertEquals("1.8 km", next.getStringExtra("distence"));

        // A shop with neither delivery nor pickup, bound into rows that showed another shop's label.
        NearByShopModel.Exclusive neither = new Gson().fromJson("{\"delivery\":\"\",\"pickup\":\"\"}", NearByShopModel.Exclusive.class);
        // Expects an empty label, so a row reused from a shop that had a label must have it
        // cleared, not left stale.
        assertEquals("", deliveryLabelFor(screen, list, "array_list_Bottom_offer", neither));
        // Same check for the exclusive-shop list, which ShopList keeps in a separate field.
        assertEquals("", deliveryLabelFor(screen, screen.findViewById(R.id.recycler_Exclusive_shop), "exclusiveList", neither));
        assertBellOpensDashboardAlone(screen);
    }

    /** Adds the shop to the screen's list, binds it into the row that shows the first shop and reads its delivery label. */
    @SuppressWarnings("unchecked")
    private static String deliveryLabelFor(ShopList screen, RecyclerView list, String field, NearByShopModel.Exclusive shop) throws Exception {
        // Takes the holder now showing the first shop, whose label is confirmed non-empty, so a
        // stale label would be caught.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 0));
        assertTrue(rowText(list, 0, R.id.tvdilivry).startsWith("Delivery type: "));
        // Looks the private list up by its field name, so renaming that field in ShopList breaks
        // this test.
        Field shops = ShopList.class.getDeclaredField(field);
        shops.setAccessible(true);
        ((List<NearByShopModel.Data>) shops.get(screen)).add(shop);
        // Binds the newly added last position into the first row's holder, as RecyclerView does
        // with a recycled view. The item count includes the new shop only because the adapter
        // reads the same list the shop was added to.
        list.getAdapter().bindViewHolder(holder, list.getAdapter().getItemCount() - 1);
        // Reads the label from the rebound holder's view, not from the list's current rows.
        return text(holder.itemView, R.id.tvdilivry);
    }

    @Test
    public void noShopAroundTheUser() {
        asGuest(); // the location is still 0,0: far from every shop
        ShopList screen = Robolectric.buildActivity(ShopList.class, new Intent().putExtra("cat_id", "1")).setup().get();
        waitForReplies();
        assertTrue(visible(screen, R.id.no_data_found));
        assertEquals("No Shop Around you", toastText());
    }

    @Test
    public void shopPageCategoriesCallNavigateAndViewAll() {
        asGuest();
        ShopDetails screen = Robolectric.buildActivity(ShopDetails.class,
                new Intent().putExtra("shopId", "3").putExtra("distence", "2.5 km")).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycler_productlist);
        waitForReplies();
        assertEquals("Daily Needs Superstore", text(screen, R.id.tvuser_name));
        assertEquals("Distance: 2.5 km", text(screen, R.id.tvdistence));
        assertEquals("Delivery type: Pickup", text(screen, R.id.tvdelivery));
        assertEquals(3, grid.getAdapter().getItemCount());
        // The third category, at adapter position 2, is the age-restricted one the dialog guards.
        assertEquals("Wine & Beer", rowText(grid, 2, R.id.tvtitle));

        // The 18+ category asks first: Cancel opens nothing, Agree opens its sub-categories.
        tap(row(grid, 2));
        // Cancel dismisses the dialog and starts nothing, as the null check below shows.
        sweetButton(SweetAlertDialog.BUTTON_CANCEL);
        assertNull(nextStarted());
        tap(row(grid, 2));
        sweetButton(SweetAlertDialog.BUTTON_CONFIRM);
        Intent next = nextStarted();
        assertEquals(SubCatList.class.getName(), next.getComponent().getClassName());
        // The confirmed category's id and the shop id go to SubCatList as cid and shopId.
        assertEquals("4", next.getStringExtra("cid"));
        assertEquals("3", next.getStringExtra("shopId"));
        tap(row(grid, 0)); // other categories open at once
        assertEquals("1", nextStarted().getStringExtra("cid"));

        tap(screen.findViewById(R.id.tvcall));
        next = nextStarted();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        // getSchemeSpecificPart strips the "tel:" scheme, leaving the shop's number as dialled.
        assertEquals("+91 98100 33333", next.getData().getSchemeSpecificPart());
        tap(screen.findViewById(R.id.tvlocation));
        // The navigation URI is built from the shop's latitude and longitude with mode=d appended.
        assertEquals("google.navigation:q=28.596,77.225&mode=d", nextStarted().getDataString());
        tap(screen.findViewById(R.id.tvviewAll));
        assertEquals(SubCatogries.class.getName(), nextStarted().getComponent().getClassName());
        assertBellOpensDashboardAlone(screen);
    }

    @Test
    public void unknownShopIsRefusedAndHasNothingToCallOrNavigate() {
        asGuest();
        // An id the server does not know, given without any distance extra.
        ShopDetails screen = Robolectric.buildActivity(ShopDetails.class, new Intent().putExtra("shopId", "99")).setup().get();
        waitForReplies();
        assertEquals("Shop not found", toastText());
        tap(screen.findViewById(R.id.tvcall));
        // With no shop data loaded, the call button has no number and only shows a toast.
        assertEquals("Sorry, Mobile number not provided", toastText());
        tap(screen.findViewById(R.id.tvlocation));
        assertEquals("Sorry,Location not provided", toastText());
        // Neither button started an activity.
        assertNull(nextStarted());
    }

    @Test
    public void shopSubCategoriesOpenTheirProductsOrSayThereAreNone() {
        asGuest();
        Robolectric.buildActivity(SubCatList.class, new Intent().putExtra("cid", "3").putExtra("shopId", "2")).setup();
        waitForReplies(); // this fruit shop sells no pharmacy goods
        // The first screen is built only to see its toast, so it is not kept.
        assertEquals("No sub-category found", toastText());

        SubCatList screen = Robolectric.buildActivity(SubCatList.class,
                new Intent().putExtra("cid", "1").putExtra("shopId", "1")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_productlist);
        waitForReplies();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Snacks", rowText(list, 1, R.id.tv_categoryName));
        tap(row(list, 1));
        Intent next = nextStarted();
        assertEquals(ProductList.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));
        // cat_id is the tapped sub-category's own id, while shopId is passed on unchanged.
        assertEquals("12", next.getStringExtra("cat_id"));
        assertBellOpensDashboardAlone(screen);
    }

    @Test
    public void aRecycledCategoryRowStartsCollapsed() {
        asGuest();
        SubCatogries browser = Robolectric.buildActivity(SubCatogries.class).setup().get();
        RecyclerView mains = browser.findViewById(R.id.recyclerinfo);
        waitForReplies();
        RecyclerView.ViewHolder grocery = mains.getChildViewHolder(row(mains, 0));
        // Tapping the upper part of a category row expands its bottom section.
        tap(grocery.itemView.findViewById(R.id.rlupper));
        assertTrue(grocery.itemView.findViewById(R.id.llbottom).isShown());
        mains.getAdapter().bindViewHolder(grocery, 1); // the row recycled for the next category
        // Rebinding must reset the expansion, or a recycled row would open already expanded for
        // another category.
        assertFalse(grocery.itemView.findViewById(R.id.llbottom).isShown());
        assertBellOpensDashboardAlone(browser);
    }

    @Test
    public void lostNetworkIsToldOnEachShopScreen() {
        asGuest();
        Utility.latlng(28.6139, 77.2090);
        ShopList shops = Robolectric.buildActivity(ShopList.class, new Intent().putExtra("cat_id", "1")).setup().get();
        waitForReplies();
        // From here on the server drops these four request methods, so each screen's load fails.
        server.dropReplies("nearbyshop", "shopdetail", "getSubCategory", "shopByCategory");
        scrollToBottom(shops); // the next page
        waitForNetworkError();
        // A newly opened ShopList also reports the error for its first page.
        opensWithNetworkError(ShopList.class, new Intent().putExtra("cat_id", "1"));
        opensWithNetworkError(ShopDetails.class, new Intent().putExtra("shopId", "1"));
        opensWithNetworkError(SubCatList.class, new Intent().putExtra("cid", "1").putExtra("shopId", "1"));
        opensWithNetworkError(SubCatogries.class, new Intent());
    }

    /**
     * Toasts are cleared first so that what waitForNetworkError then finds was raised by this
     * screen, not left over from the one before.
     */
    private static void opensWithNetworkError(Class<? extends Activity> screen, Intent intent) {
        ShadowToast.reset();
        Robolectric.buildActivity(screen, intent).setup();
        waitForNetworkError();
    }

    /** Scrolls the shop list down to its end, as a fling to the bottom does, and waits for the reply. */
    private static void scrollToBottom(Activity screen) {
        NestedScrollView scroll = screen.findViewById(R.id.nestedscrollview);
        // Measures and lays the scroll view out at its current size so its child gets a real
        // height to scroll against.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(scroll.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(scroll.getHeight(), View.MeasureSpec.EXACTLY));
        scroll.layout(scroll.getLeft(), scroll.getTop(), scroll.getRight(), scroll.getBottom());
        // There must be content below the visible part, or scrolling could not reach a new end and
        // load anything.
        assertTrue(scroll.getChildAt(0).getHeight() > scroll.getHeight() + scroll.getScrollY());
        // Scrolls past the end on purpose; NestedScrollView clamps the offset to its maximum,
        // which puts the view at the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // The page request that reaching the bottom sets off is answered before the caller checks
        // the list.
        waitForReplies();
    }

    static void tap(View view) {
        // A hidden view would still accept performClick, so the check stops a test from tapping
        // something a user could not.
        assertTrue(view.isShown());
        view.performClick();
    }

    static void sweetButton(int which) {
        // The latest dialog must be a SweetAlertDialog, or the cast fails; the button press is
        // followed by waiting for replies.
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(which).performClick();
        waitForReplies();
    }

    static View row(RecyclerView list, int i) {
        // A holder exists only for positions already laid out; others, such as rows below the
        // first screenful, need the layout below.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        if (holder != null) return holder.itemView;
        // Measures the list at its width with unlimited height, so the layout creates holders for
        // every item instead of only those that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String rowText(RecyclerView list, int i, int id) {
        // Reads the text of the view with the given id inside row i, laying the list out first if
        // needed.
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

}
