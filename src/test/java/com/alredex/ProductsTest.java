/*
 * Robolectric tests drive the product screens (a shop's product list, product details, the image
 * viewer and the category browser with its tabbed product lists) by tapping their stepper,
 * wish-list and image views. After each step they check both what the screen shows and the cart as
 * the server reports it through the app's own API client. Each test builds an activity from intent
 * extras and calls waitForReplies before asserting. The private helpers open those screens, find
 * the rice tab's list, fake a downward scroll and read image drawables. A before/after pair sets
 * and clears Robolectric's real-spinner property around every test.
 */
package com.alredex;

import static com.alredex.ShopsTest.row;
import static com.alredex.ShopsTest.rowText;
import static com.alredex.ShopsTest.sweetButton;
import static com.alredex.ShopsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.Model.Cart_List_Basket_Model;
import com.alredex.ShopList.ProductDetails;
import com.alredex.ShopList.ProductImageView;
import com.alredex.ShopList.ProductList;
import com.alredex.ShopList.SubCatogries;
import com.alredex.insideCatogrie.Products;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Product list with its cart stepper, product details and images, category browser. */
public class ProductsTest extends AppTestBase {

    /** Spinners select as Android's do: Robolectric's default calls the listener on every setSelection. */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        // Clearing the property after each test means later classes in the same JVM run with
        // Robolectric's default spinner behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * A guest's first add shows 1, then two plus taps and one minus leave 2. At Rs. 99 each (the
     * price the details test shows), the total reads 2 x 99 = Rs. 198, and the server's cart
     * agrees.
     */
    @Test
    public void productListStepperChangesTheCartAndAnotherShopReplacesIt() throws IOException {
        asGuest();
        ProductList rice = productList("1", "11");
        RecyclerView list = rice.findViewById(R.id.recycler_productlist);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Basmati Rice", rowText(list, 0, R.id.tv_name));
        View row = row(list, 0);
        tapAndWait(row.findViewById(R.id.tv_add));
        assertEquals("1", rowText(list, 0, R.id.tv_item_count));
        tapAndWait(row.findViewById(R.id.tv_add_item));
        tapAndWait(row.findViewById(R.id.tv_add_item));
        tapAndWait(row.findViewById(R.id.tv_remove_item));
        assertEquals("2", rowText(list, 0, R.id.tv_item_count));
        assertEquals("Rs. 198", text(rice, R.id.tvtoalprice));
        assertEquals("Basmati Rice x2", cart("0"));

        // A product of another shop: the app asks; No keeps the cart, Yes replaces it.
        ProductList fruit = productList("2", "21");
        RecyclerView fruits = fruit.findViewById(R.id.recycler_productlist);
        assertEquals("Bananas", rowText(fruits, 0, R.id.tv_name));
        tapAndWait(row(fruits, 0).findViewById(R.id.tv_add));
        // BUTTON_CANCEL answers No on the replace-cart dialog, so the cart is checked right after
        // to be unchanged.
        sweetButton(SweetAlertDialog.BUTTON_CANCEL);
        assertEquals("Basmati Rice x2", cart("0"));
        tapAndWait(row(fruits, 0).findViewById(R.id.tv_add_item)); // the row now shows - 0 +
        // Confirming replaces the whole cart: only one banana is left, and the total of Rs. 50 is
        // that single item.
        sweetButton(SweetAlertDialog.BUTTON_CONFIRM);
        assertEquals("Bananas x1", cart("0"));
        assertEquals("1", rowText(fruits, 0, R.id.tv_item_count));
        assertEquals("Rs. 50", text(fruit, R.id.tvtoalprice));

        // The second fruit row's details link starts ProductDetails with its product id as a
        // string extra, here "9".
        tap(row(fruits, 1).findViewById(R.id.product_details));
        Intent next = nextStarted();
        assertEquals(ProductDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("product_id"));
        assertBellOpensDashboardAlone(fruit);
    }

    /**
     * The counts show one product a page: two scrolls take the list from 1 to 3 rows. A restart
     * must reset paging, so the next scroll asks for page two again rather than page four.
     */
    @Test
    public void productListPagesOnFromPageTwoAfterReturningToIt() throws Exception {
        asGuest();
        server.setProductPage(1);
        ActivityController<ProductList> c = Robolectric.buildActivity(ProductList.class,
                new Intent().putExtra("shopId", "1").putExtra("cat_id", "11")).setup();
        waitForReplies();
        RecyclerView list = c.get().findViewById(R.id.recycler_productlist);
        scrollDown(list);
        scrollDown(list);
        assertEquals(3, list.getAdapter().getItemCount());
        c.pause().stop().restart().start().resume(); // back from a product's details: page 1 again
        waitForReplies();
        // After the restart the list is back to a single row, which shows the screen reloaded page
        // one and dropped the rows it had.
        assertEquals(1, list.getAdapter().getItemCount());
        scrollDown(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Whole Wheat Atta", rowText(list, 1, R.id.tv_name));
        // Bound again and again, a row keeps one watcher on its count.
        assertEquals(1, shadowOf((TextView) row(list, 0).findViewById(R.id.tv_item_count)).getWatchers().size());
    }

    /**
     * In category 12 the second row carries the out_stock marker; tapping add only toasts, leaving
     * the server cart empty and the cart card hidden.
     */
    @Test
    public void outOfStockProductIsRefused() throws IOException {
        asGuest();
        ProductList snacks = productList("1", "12");
        RecyclerView list = snacks.findViewById(R.id.recycler_productlist);
        assertEquals("Salted Namkeen", rowText(list, 1, R.id.tv_name));
        assertTrue(row(list, 1).findViewById(R.id.out_stock).isShown());
        tapAndWait(row(list, 1).findViewById(R.id.tv_add));
        assertEquals("Out of stock", toastText());
        assertEquals("", cart("0"));
        assertFalse(visible(snacks, R.id.card_cart));
    }

    /**
     * A signed-in user's cart is read with userId "1" rather than the guest's "0". The details
     * screen labels the price "Rs 99", while the total uses "Rs. 99".
     */
    @Test
    public void productDetailsStepperWishListAndImages() throws IOException {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        ProductDetails screen = productDetails();
        assertEquals("Basmati Rice", text(screen, R.id.product_title));
        assertEquals("Rs 99", text(screen, R.id.selling_product_prize));
        tapAndWait(screen.findViewById(R.id.tv_add));
        tapAndWait(screen.findViewById(R.id.tv_add_item));
        tapAndWait(screen.findViewById(R.id.tv_remove_item));
        assertEquals("1", text(screen, R.id.tv_item_count));
        assertEquals("Rs. 99", text(screen, R.id.tvtoalprice));
        assertEquals("Basmati Rice x1", cart("1"));
        // Two views take turns: ivaddfavorite adds to the wish list and ivfavorite, shown once
        // wished, removes the product again.
        tapAndWait(screen.findViewById(R.id.ivaddfavorite));
        assertTrue(visible(screen, R.id.ivfavorite));

        // Opened again, the product shows as wished and in the cart: the server kept both.
        ProductDetails again = productDetails();
        assertTrue(visible(again, R.id.ivfavorite));
        assertEquals("1", text(again, R.id.tv_item_count));
        tapAndWait(again.findViewById(R.id.ivfavorite));
        assertTrue(visible(again, R.id.ivaddfavorite));
        tapAndWait(again.findViewById(R.id.tv_remove_item)); // the last one leaves the cart
        assertTrue(visible(again, R.id.tv_add));
        assertFalse(visible(again, R.id.tv_add_item));
        assertFalse(visible(again, R.id.card_cart));
        assertEquals("", cart("1"));

        // The full image view starts ProductImageView with the same product id, "1".
        tap(again.findViewById(R.id.iv_product_full_image));
        Intent next = nextStarted();
        assertEquals(ProductImageView.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("product_id"));
        assertBellOpensDashboardAlone(again);
    }

    @Test
    public void imageViewerStartsWithTheFirstImage() {
        asGuest();
        ProductImageView screen = Robolectric.buildActivity(ProductImageView.class, new Intent().putExtra("product_id", "1")).setup().get();
        RecyclerView thumbs = screen.findViewById(R.id.recycler_product_images);
        View large = screen.findViewById(R.id.iv_product_image);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso hands results over in timed batches
            // A drawable of any other class does not count, so the loop waits until Picasso's own
            // drawable sits on the large view and on the first two thumbnails.
            return thumbs.getAdapter() != null && loaded(large) && loaded(thumb(thumbs, 0)) && loaded(thumb(thumbs, 1));
        });
        // The product's images differ (brown, yellow); the large one is the first, not the last bound.
        assertNotEquals(centre(thumb(thumbs, 0)), centre(thumb(thumbs, 1)));
        // Comparing the centre pixel tells the images apart without knowing their files.
        assertEquals(centre(thumb(thumbs, 0)), centre(large));
        assertBellOpensDashboardAlone(screen);
    }

    /**
     * The browser's main list has 4 categories. Tapping the first one's upper part fills its inner
     * list, and the test waits until that list has laid out both subcategories before reading the
     * second.
     */
    @Test
    public void categoryBrowserOpensProductTabsThatFillTheCart() throws IOException {
        asGuest();
        SubCatogries browser = Robolectric.buildActivity(SubCatogries.class).setup().get();
        RecyclerView mains = browser.findViewById(R.id.recyclerinfo);
        waitForReplies();
        assertEquals(4, mains.getAdapter().getItemCount());
        View grocery = row(mains, 0);
        tap(grocery.findViewById(R.id.rlupper));
        RecyclerView subs = grocery.findViewById(R.id.recyclerinflist);
        waitUntil(() -> subs.getChildCount() == 2);
        assertEquals(">> Snacks", rowText(subs, 1, R.id.tvtopic_name));
        tap(row(subs, 0));
        Intent next = nextStarted();
        assertEquals(Products.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("catid"));
        assertEquals("1", next.getStringExtra("mainid"));

        // The Products screen is built from the very intent the browser started, so the catid and
        // mainid extras are exactly those just checked.
        Products products = Robolectric.buildActivity(Products.class, next).setup().get();
        waitForReplies();
        TabLayout tabs = products.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Dals & Pulses", tabs.getTabAt(1).getText().toString());
        RecyclerView list = riceList(products);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Basmati Rice", rowText(list, 0, R.id.tv_name));
        tapAndWait(row(list, 0).findViewById(R.id.tv_add_item));
        assertEquals("Basmati Rice x1", cart("0"));
        tap(row(list, 0).findViewById(R.id.iv_item));
        Intent details = nextStarted();
        assertEquals("1", details.getStringExtra("product_id"));
        // Back from the details with 2; then changed in the list, the row keeps its own count.
        shadowOf(products).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("quantity_count", "2").putExtra("product_id", "1"));
        waitForReplies();
        assertEquals("2", rowText(list, 0, R.id.tv_item_count));
        tapAndWait(row(list, 0).findViewById(R.id.tv_add_item));
        // Binding position 0 again in place makes the adapter redraw the row. It must show 3 (2
        // from the details result plus the later tap), matching the server's x3.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row(list, 0)), 0);
        waitForReplies();
        assertEquals("3", rowText(list, 0, R.id.tv_item_count));
        assertEquals("Basmati Rice x3", cart("0"));
        assertBellOpensDashboardAlone(products);
    }

    /**
     * The size spinner picks its second entry before the add; the cart string lists titles only,
     * so the size itself is not seen in it.
     */
    @Test
    public void productTabRowSendsItsOwnSizeAndProductOnce() throws IOException {
        asGuest();
        RecyclerView list = riceList(products());
        View row = row(list, 0);
        ((Spinner) row.findViewById(R.id.quatity_spinner)).setSelection(1); // 5 kg in place of 1 kg
        waitForReplies();
        tapAndWait(row.findViewById(R.id.tv_add_item));
        assertEquals("Basmati Rice x1", cart("0"));
        // The two first rows' views recycled crosswise: each shows its new product's own count.
        View other = row(list, 1);
        // The two rows' holders are bound to each other's positions, as recycling would do.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        list.getAdapter().bindViewHolder(list.getChildViewHolder(other), 0);
        waitForReplies();
        // The view now bound to position 1 shows 0 and the one now at 0 shows the rice's 1. The
        // next tap on the first view must therefore add Atta once and nothing more to rice.
        assertEquals("0", text(row, R.id.tv_item_count));
        assertEquals("1", text(other, R.id.tv_item_count));
        tapAndWait(row.findViewById(R.id.tv_add_item));
        assertEquals("Basmati Rice x1, Whole Wheat Atta x1", cart("0"));
    }

    /**
     * Each round passes server.dropReplies one API method name, then taps or opens what sends that
     * method and calls waitForNetworkError.
     */
    @Test
    public void lostNetworkIsToldOnCategoryProductAndImageScreens() {
        asGuest();
        RecyclerView list = riceList(products());
        server.dropReplies("AddToCart");
        tap(row(list, 0).findViewById(R.id.tv_add_item));
        waitForNetworkError();
        for (String method : new String[] {"DetailProduct", "shopByCategory"}) {
            // ShadowToast.reset clears the toasts shown so far, so each round starts without the
            // previous round's toast.
            ShadowToast.reset();
            server.dropReplies(method);
            products();
            waitForNetworkError();
        }
        ShadowToast.reset();
        server.dropReplies("Product_Details");
        Robolectric.buildActivity(ProductImageView.class, new Intent().putExtra("product_id", "1")).setup();
        waitForNetworkError();
    }

    /**
     * Opens category 11 of main category 1, the same extras the browser sends for Rice & Atta.
     */
    private static Products products() {
        Products screen = Robolectric.buildActivity(Products.class, new Intent().putExtra("catid", "11").putExtra("mainid", "1")).setup().get();
        waitForReplies();
        return screen;
    }

    /**
     * Scans every fragment of the screen and keeps the last one whose "name" argument is "Rice &
     * Atta"; it returns null when none matches.
     */
    private static RecyclerView riceList(Products products) {
        RecyclerView list = null;
        for (Fragment page : products.getSupportFragmentManager().getFragments()) {
            if ("Rice & Atta".equals(page.getArguments().getString("name"))) list = page.getView().findViewById(R.id.recycler_products);
        }
        return list;
    }

    /** Tells the list's scroll listeners of a move down, as the user's reaching its end does. */
    @SuppressWarnings("unchecked")
    private static void scrollDown(RecyclerView list) throws ReflectiveOperationException {
        // mScrollListeners is RecyclerView's private list of listeners added with
        // addOnScrollListener, read here by reflection.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        // The loop runs over a copy, so a listener that adds or removes listeners during
        // onScrolled cannot disturb it. A dy of 10 with dx 0 reports a move down.
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) listeners.get(list))) l.onScrolled(list, 0, 10);
        waitForReplies();
    }

    private static ProductList productList(String shopId, String catId) {
        ProductList screen = Robolectric.buildActivity(ProductList.class,
                new Intent().putExtra("shopId", shopId).putExtra("cat_id", catId)).setup().get();
        waitForReplies();
        return screen;
    }

    /**
     * Always opens product "1", Basmati Rice, for the signed-in user.
     */
    private static ProductDetails productDetails() {
        ProductDetails screen = Robolectric.buildActivity(ProductDetails.class, new Intent().putExtra("product_id", "1")).setup().get();
        waitForReplies();
        return screen;
    }

    /**
     * Waits for the replies the tap set off, so the asserts that follow see the server's answer.
     */
    private static void tapAndWait(View view) {
        tap(view);
        waitForReplies();
    }

    /** The cart of the user ("0": the guest's device) as the server keeps it, e.g. "Basmati Rice x2". */
    private static String cart(String userId) throws IOException {
        Map<String, String> map = new HashMap<>();
        map.put("method", "CartList");
        map.put("userId", userId);
        map.put("deviceId", DEVICE_ID);
        // The call runs synchronously on the test thread, so the cart read reflects every request
        // the waits above have let finish.
        Cart_List_Basket_Model model = Apis.getAPIService().getCartList(map).execute().body();
        StringBuilder s = new StringBuilder();
        for (Cart_List_Basket_Model.Cart line : model.getResponse().getCart()) {
            // The separator goes only before lines after the first, so two lines give "Basmati
            // Rice x1, Whole Wheat Atta x1" and an empty cart gives "".
            s.append(s.length() == 0 ? "" : ", ").append(line.getTitle()).append(" x").append(line.getQty());
        }
        return s.toString();
    }

    private static View thumb(RecyclerView thumbs, int i) {
        return row(thumbs, i).findViewById(R.id.iv_product_images);
    }

    /**
     * Matches the class by name, so the test needs no compile-time access to Picasso's drawable
     * type.
     */
    private static boolean loaded(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        return d != null && d.getClass().getName().equals("com.squareup.picasso.PicassoDrawable");
    }

    /** The colour in the middle of the image the view shows. */
    private static int centre(View image) {
        Bitmap b = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        // Integer division picks the middle pixel; in a 60 x 40 bitmap, for example, that is (30,
        // 20).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
