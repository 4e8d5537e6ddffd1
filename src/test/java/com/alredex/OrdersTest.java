/*
 * Covers orders for a signed-in user: the my-orders list, an order's page with cancel, repeat and
 * review, and the notification list with its pull to refresh. Helpers place orders straight
 * through Apis and lay out RecyclerViews at a fixed size so that their rows exist. An order is
 * opened by tapping its row and building the screen that the started Intent names. The counts the
 * tests expect follow what the server holds, starting with one delivered order for user "1". The
 * last test has the server drop replies and waits for each screen's network error. fields, row and
 * rows are package-visible and are shared with PhotoOrderTest.
 */
package com.alredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alredex.Api.Apis;
import com.alredex.DrawerScreen.MyOrders;
import com.alredex.DrawerScreen.Notification_Screen;
import com.alredex.DrawerScreen.Order_History_Details;
import com.alredex.Model.SignUpModel;
import com.alredex.OuterCart.OuterCart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** My orders and an order's page (cancel, repeat, rate); notifications. */
public class OrdersTest extends AppTestBase {

    /**
     * Builds a map from alternating keys and values: for example
     * ("method","orderConfirm","userId","1") gives two entries. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
     */
    static Map<String, String> fields(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Row i of a list, laid out. */
    static View row(RecyclerView list, int i) {
        // The width is exactly 1080 and the height at most 4000 px. Only rows laid out inside that
        // height get a view holder, so a row further down leaves findViewHolderForAdapterPosition
        // returning null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // Laying out again on each call binds the rows to the adapter's current data.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static RecyclerView rows(android.app.Activity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        // Waits for exactly count rows, so a list that ends up longer or shorter times out instead
        // of passing.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }


    private static void signInAsha() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
    }

    /** MyOrders with n orders; tapping row i opens the order's page. */
    private static Order_History_Details openOrder(int n, int i) {
        row(rows(Robolectric.buildActivity(MyOrders.class).setup().get(), R.id.recyclerView_myOrders, n), i).performClick();
        Intent next = nextStarted();
        assertEquals(Order_History_Details.class.getName(), next.getComponent().getClassName());
        Order_History_Details page = Robolectric.buildActivity(Order_History_Details.class, next).setup().get();
        // The page's data arrives after setup, and a filled order id marks it as loaded.
        waitUntil(() -> !text(page.getWindow().getDecorView(), R.id.tv_orderID).isEmpty());
        return page;
    }

    /** The user's cart of two Basmati Rice, confirmed as the checkout does (self pickup, cash). */
    private static void placeOrder(String userId) throws Exception {
        // Adds two of product 1 to the user's cart under the test device id, then confirms the
        // cart with self pickup and cash. Both calls run synchronously through execute().
        Apis.getAPIService().addCart(fields("method", "AddToCart", "userId", userId, "deviceId", DEVICE_ID,
                "Pid", "1", "Qty", "2", "size", "1")).execute();
        Apis.getAPIService().getOrderConfirm(fields("method", "orderConfirm", "userId", userId, "billingAddressId", "0",
                "deliveryslotid", "1", "paymentType", "cash", "pickup", "Self pickup", "coupon_id", "0")).execute();
    }

    /** Pulls the list down (SwipeRefreshLayout calls its listener at the end of a pull). */
    private static void pull(Notification_Screen notes) throws Exception {
        // The listener is held in a private field, so reflection reads it. Calling onRefresh
        // directly runs the refresh without a gesture or animation, and a renamed field would
        // throw NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(notes.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    /** Every notification row of every day, newest first. */
    private static List<View> notices(RecyclerView days) {
        List<View> l = new ArrayList<>();
        for (int d = 0; d < days.getAdapter().getItemCount(); d++) {
            // Each day row holds its own inner list, and laying out the day row binds that list
            // before its rows are read.
            RecyclerView inner = row(days, d).findViewById(R.id.recyclerViewNotification);
            // Rows are collected in adapter order, day by day, so index 0 is the newest notice.
            for (int i = 0; i < inner.getAdapter().getItemCount(); i++) l.add(row(inner, i));
        }
        return l;
    }

    @Test
    public void cancelPendingOrderAndSeeItInNotifications() throws Exception {
        signInAsha();
        DateFormat clock = new SimpleDateFormat("hh:mm a");
        // The time is taken before the order is placed, and the shown time is also compared with
        // the time afterwards. A minute that rolls over during the test therefore still passes.
        String placedAt = clock.format(new Date());
        placeOrder("1");
        RecyclerView list = rows(Robolectric.buildActivity(MyOrders.class).setup().get(), R.id.recyclerView_myOrders, 2);
        // The new order comes first of two rows; the second is the delivered order user "1"
        // already had.
        assertTrue(row(list, 0).findViewById(R.id.tv_panding).isShown()); // "New" shows as Pending
        assertEquals("Total: Rs 198", text(row(list, 0), R.id.tv_price));
        assertTrue(row(list, 1).findViewById(R.id.tv_delivered).isShown());

        Notification_Screen notes = Robolectric.buildActivity(Notification_Screen.class).setup().get();
        RecyclerView days = notes.findViewById(R.id.recyclerViewNotification);
        waitUntil(() -> days.getAdapter() != null);
        // The newest notice is the one for the order just placed, and btn_new marks it as not yet
        // seen.
        View placed = notices(days).get(0);
        assertTrue(text(placed, R.id.tv_name).matches("Your order ORD\\d+ of Rs 198 has been placed with Green Basket Mart\\."));
        assertTrue(placed.findViewById(R.id.btn_new).isShown());
        String shown = text(placed, R.id.time_notifiation); // the clock's time in 12-hour form, with AM or PM
        assertTrue(shown, shown.equals(placedAt) || shown.equals(clock.format(new Date())));

        Order_History_Details page = openOrder(2, 0);
        String orderNo = text(page.getWindow().getDecorView(), R.id.tv_orderID);
        // The page shows the bare amount, while the list row showed "Total: Rs 198".
        assertEquals("198", text(page.getWindow().getDecorView(), R.id.tv_total));
        page.findViewById(R.id.btn_cancel).performClick();
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel this order?", ask.getContentText());
        ask.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitUntil(() -> visible(page, R.id.tv_cancel)); // the page reloads
        assertFalse(visible(page, R.id.btn_cancel));

        // pulled down, the list asks again
        RecyclerView.Adapter<?> before = days.getAdapter();
        pull(notes);
        waitUntil(() -> days.getAdapter() != before);
        List<View> lines = notices(days);
        assertEquals("Your order " + orderNo + " has been cancelled.", text(lines.get(0), R.id.tv_name));
        assertTrue(lines.get(0).findViewById(R.id.btn_new).isShown());
        // Index 1 is the placement notice already shown by the first load.
        assertFalse(lines.get(1).findViewById(R.id.btn_new).isShown()); // seen before
    }

    @Test
    public void repeatOrderRefillsTheCart() {
        signInAsha();
        openOrder(1, 0).findViewById(R.id.btn_repetorder).performClick();
        // A lambda cannot assign a local, so a one-element array carries the Intent out. It must
        // be kept, because successive nextStarted calls move on to later Intents.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(OuterCart.class.getName(), next[0].getComponent().getClassName());
        // Repeating the order puts its two lines back in the cart.
        RecyclerView lines = rows(Robolectric.buildActivity(OuterCart.class, next[0]).setup().get(), R.id.recyclerView_cart, 2);
        assertEquals("Basmati Rice", text(row(lines, 0), R.id.tv_name));
        assertEquals("Size: 1 kg", text(row(lines, 0), R.id.tv_item_size));
        assertEquals("2", text(row(lines, 0), R.id.tv_item_count));
        assertEquals("Cream Biscuits", text(row(lines, 1), R.id.tv_name));
    }

    @Test
    public void rateDeliveredOrderOnce() {
        signInAsha();
        Order_History_Details page = openOrder(1, 0);
        assertTrue(visible(page, R.id.tv_delivered));
        assertFalse(visible(page, R.id.btn_cancel));
        page.findViewById(R.id.btn_submit).performClick();
        // With no comment the review is refused on the device, so the toast is there at once.
        assertEquals("Add review", ShadowToast.getTextOfLatestToast()); // no comment, nothing sent
        ((RatingBar) page.findViewById(R.id.rating)).setRating(4);
        ((EditText) page.findViewById(R.id.et_review)).setText("Fresh and on time");
        page.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog thanks = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank you for your review", thanks.getContentText());
        thanks.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Closing the thanks dialog finishes the page.
        assertTrue(page.isFinishing());
        Order_History_Details again = openOrder(1, 0);
        assertFalse(visible(again, R.id.llrating)); // the review came back with the order
        assertBellOpensDashboardAlone(again);
    }

    @Test
    public void newUserHasNoOrdersAndNoNotifications() throws Exception {
        // The user is created straight through the API, so he starts with no orders and no
        // notices.
        SignUpModel u = Apis.getAPIService().signUpApi(fields("method", "signUp", "name", "Ravi", "email",
                "ravi@example.com", "phone", "9000000001", "password", "pw12345")).execute().body();
        signIn(u.getUserData().getUserId(), "Ravi", "ravi@example.com", "9000000001");
        MyOrders orders = Robolectric.buildActivity(MyOrders.class).setup().get();
        waitUntil(() -> visible(orders, R.id.no_data_found));
        Notification_Screen notes = Robolectric.buildActivity(Notification_Screen.class).setup().get();
        waitUntil(() -> visible(notes, R.id.no_data_found));
        RecyclerView days = notes.findViewById(R.id.recyclerViewNotification);
        // With no data, no adapter is ever set on the list.
        assertNull(days.getAdapter());

        // his first order's notice comes with a pull; a pull that the server refuses leaves only the empty panel
        placeOrder(u.getUserData().getUserId());
        pull(notes);
        // A pull that returns a notice sets the adapter and shows the list, hiding the empty
        // panel.
        waitUntil(() -> days.getAdapter() != null && days.isShown());
        assertFalse(visible(notes, R.id.no_data_found));
        server.reset(); // the server knows Ravi no more: "Unknown user"
        pull(notes);
        // After the refused pull the empty panel comes back and the list is hidden again.
        waitUntil(() -> visible(notes, R.id.no_data_found));
        assertFalse(days.isShown());
        assertBellOpensDashboardAlone(orders);
        assertBellOpensDashboardAlone(notes);
    }

    @Test
    public void lostNetworkIsShownOnOrdersAndNotifications() {
        signInAsha();
        Order_History_Details page = openOrder(1, 0);
        // From here the server gives no reply for these four methods, so each screen below meets a
        // network failure.
        server.dropReplies("orderList", "notification", "repeatorder", "orderDetail");
        page.findViewById(R.id.btn_repetorder).performClick();
        waitForNetworkError();
        // Clears the recorded toasts, so the next wait starts with none.
        ShadowToast.reset();
        // The page is rebuilt from the same Intent, so it asks for the same order's detail.
        Robolectric.buildActivity(Order_History_Details.class, page.getIntent()).setup();
        waitForNetworkError();
        ShadowToast.reset();
        Robolectric.buildActivity(Notification_Screen.class).setup();
        waitForNetworkError();
        ShadowToast.reset();
        Robolectric.buildActivity(MyOrders.class).setup();
        waitForNetworkError();
    }
}
