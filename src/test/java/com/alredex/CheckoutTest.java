/*
 * Exercises checkout in both places a cart is shown, the Dashboard's Basket tab and the standalone
 * OuterCart screen, under Robolectric against the stub server. Each test seeds the server's cart
 * directly through the app's API client and drives the screen by taps. It then checks both the
 * screen's text and the server's own record of the cart and orders, read through the same client.
 * Waiting is done with settle, which idles until no "Please wait..." dialog is showing and a
 * condition holds, and with row, which waits until a list position is bound. Other tests cover
 * shop limits, an empty cart, missing addresses, guests and dropped replies.
 */
package com.alredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.Cart_List_Basket_Model;
import com.alredex.Model.OrderDetail_Model;
import com.alredex.OuterCart.OuterCart;
import com.alredex.Payment.PaymentWebview;
import com.alredex.Payment.PaymenttSuccess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Call;

/** Checkout in the Basket tab and in OuterCart, through to the payment result. */
public class CheckoutTest extends AppTestBase {

    @Test
    public void basketShowsRowsChangesQuantitiesCouponAndRemovesLine() {
        // Signs in as user 1, whose cart and addresses the server holds.
        asAsha();
        put("1", "1", "1", 2); // Basmati Rice 1 kg, Rs 99 each
        put("1", "3", "5", 1); // Toor Dal 1 kg, Rs 145
        View b = basket(startDashboard().get());
        // The subtotal is 2 × 99 + 145 = 343.
        assertEquals("Rs 343", text(b, R.id.tv_subtotal));
        assertEquals("373", text(b, R.id.tv_price_checkout)); // Rs 30 delivery below Rs 500
        assertEquals("2", text(b, R.id.tv_total_items));
        RecyclerView rows = b.findViewById(R.id.recyclerView_cart);
        View r0 = row(rows, 0);
        assertEquals("Basmati Rice", text(r0, R.id.tv_name));
        // The row shows the line total, 2 × 99 = 198, not the unit price.
        assertEquals("198", text(r0, R.id.tv_price));
        assertEquals("Size: 1 kg", text(r0, R.id.tv_item_size));
        assertEquals("Green Basket Mart", text(r0, R.id.tv_item_details));
        rows.getAdapter().notifyDataSetChanged(); // the rows are bound again, as when recycled
        // Fetched again so the wait covers the rebinding; settle then lets any server call it
        // started finish.
        row(rows, 0);
        settle(() -> true);
        // Rebinding the rows must not write to the server: the cart keeps both lines, and the rice
        // still has quantity 2.
        assertEquals(2, cart("1").getResponse().getCart().size());
        assertEquals("2", cart("1").getResponse().getCart().get(0).getQty());

        // One more rice adds 99, so 343 + 99 = 442, and the server's line goes to 3.
        r0.findViewById(R.id.tv_add_item).performClick();
        settle(() -> "Rs 442".equals(text(b, R.id.tv_subtotal)));
        assertEquals("3", text(row(rows, 0), R.id.tv_item_count));
        assertEquals("3", cart("1").getResponse().getCart().get(0).getQty());
        // The row is looked up again instead of reusing r0, then decremented back to 343.
        row(rows, 0).findViewById(R.id.tv_remove_item).performClick();
        settle(() -> "Rs 343".equals(text(b, R.id.tv_subtotal)));

        coupon(b, "SAVE10", R.id.buttonOk);
        settle(() -> "Coupon Applied".equals(text(b, R.id.tvcoupontext)));
        // The discount for SAVE10 on 343 is expected to be 34.
        assertEquals("34", text(b, R.id.tv_discount));
        assertEquals("339", text(b, R.id.tv_price_checkout)); // 343 - 34 + 30
        // No code is typed; the dialog's remove button drops the applied coupon.
        coupon(b, null, R.id.buttonremove);
        settle(() -> "Apply Coupon(Optional)".equals(text(b, R.id.tvcoupontext)));
        // Without the coupon, the total is 343 + 30 again.
        assertEquals("373", text(b, R.id.tv_price_checkout));
        assertEquals("Coupon removed", toastText());

        // Removes the dal line entirely, leaving only the rice at 198 and one line on the server.
        row(rows, 1).findViewById(R.id.iv_item_remove).performClick();
        settle(() -> "1".equals(text(b, R.id.tv_total_items)));
        assertEquals("Rs 198", text(b, R.id.tv_subtotal));
        assertEquals("Removed from cart", toastText());
        assertEquals(1, cart("1").getResponse().getCart().size());
        b.findViewById(R.id.tv_checkout).performClick(); // online payment, to Home
        // With no payment option tapped, checkout opens the payment web view with the new order's
        // id in its URL.
        assertTrue(started(PaymentWebview.class).getStringExtra("url").startsWith("https://shop.example/payment.php?order_id="));
    }

    @Test
    public void basketPlacesCashOrderToChosenAddressAndSlot() {
        asAsha();
        put("1", "1", "1", 2);
        put("1", "3", "5", 1);
        ActivityController<Dashboard> dc = startDashboard();
        View b = basket(dc.get());
        RecyclerView addresses = b.findViewById(R.id.recyclerView_address);
        // The first address, Home, is ticked when the basket opens.
        assertEquals(View.VISIBLE, row(addresses, 0).findViewById(R.id.ivcheck).getVisibility()); // Home
        // Choosing Office is sent to the server, and the wait covers that call before the ticks
        // are compared.
        row(addresses, 1).performClick(); // Office
        settle(() -> row(addresses, 1).findViewById(R.id.ivcheck).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(addresses, 0).findViewById(R.id.ivcheck).getVisibility());

        // The slot picker is a dialog with its own list; picking the second slot writes it to the
        // field and closes the dialog.
        b.findViewById(R.id.timeslot).performClick();
        Dialog slots = ShadowDialog.getLatestDialog();
        row(slots.findViewById(R.id.places_recycler_view), 1).performClick();
        assertEquals("12:00 PM - 03:00 PM", text(b, R.id.timeslot));
        assertFalse(slots.isShowing());
        // Cash on delivery leads to the success screen instead of the payment web view.
        b.findViewById(R.id.cbcod).performClick();
        b.findViewById(R.id.tv_checkout).performClick();

        // Tag 1 marks a cash order on the success screen; the online path below expects 2.
        Intent next = started(PaymenttSuccess.class);
        assertEquals("1", next.getStringExtra("tag"));
        // Read back from the server, not from the screen, so the order's stored fields are what
        // gets checked.
        OrderDetail_Model.Summary o = lastOrder();
        assertEquals("New", lastOrderStatus());
        // The order stores the Office address picked in the basket.
        assertTrue(o.getAddress(), o.getAddress().startsWith("3 Parliament Street"));
        assertEquals("12:00 PM - 03:00 PM", o.getDeliveryslotid());
        assertEquals("Cash", o.getPaymenttype());
        assertEquals("Delivery", o.getDeliverytype());
        // 343 is below 500, so the Rs 30 delivery charge applies.
        assertEquals("30", o.getShippingcharge());
        // The success screen is built from the intent that checkout started, tag included.
        Activity done = Robolectric.buildActivity(PaymenttSuccess.class, next).setup().get();
        assertTrue(text(done.getWindow().getDecorView(), R.id.tv_message).startsWith("Your order is placed"));

        dc.pause().resume(); // back in the Basket tab: the cart is empty now
        // The emptied cart shows the no-data view and hides the cart layout.
        settle(() -> b.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.findViewById(R.id.cart_rel).getVisibility());
    }

    @Test
    public void outerCartCouponPickupAndOnlinePayment() {
        asAsha();
        put("1", "1", "1", 2);
        put("1", "3", "5", 1);
        Dashboard d = startDashboard().get();
        // The go-to-cart bar is waited for because it appears after the Dashboard has loaded the
        // cart.
        waitUntil(() -> visible(d, R.id.tvgotocart));
        d.findViewById(R.id.tvgotocart).performClick();
        // Built from the intent the bar started, so OuterCart gets whatever extras the Dashboard
        // passed.
        OuterCart o = Robolectric.buildActivity(OuterCart.class, started(OuterCart.class)).setup().get();
        View v = o.getWindow().getDecorView();
        settle(() -> "Rs 343".equals(text(v, R.id.tv_subtotal)));
        RecyclerView rows = o.findViewById(R.id.recyclerView_cart);
        row(rows, 0);
        // Same rebinding check as in the Basket tab: the server's cart must stay at two lines.
        rows.getAdapter().notifyDataSetChanged(); // the rows are bound again, as when recycled
        row(rows, 0);
        settle(() -> true);
        assertEquals(2, cart("1").getResponse().getCart().size());

        // An expired coupon is refused with a toast, and the coupon row keeps its default text.
        coupon(v, "FLAT50", R.id.buttonOk);
        settle(() -> "This coupon has expired".equals(toastText()));
        assertEquals("Apply Coupon(Optional)", text(v, R.id.tvcoupontext));
        coupon(v, "SAVE10", R.id.buttonOk);
        settle(() -> "Coupon Applied".equals(text(v, R.id.tvcoupontext)));
        // 343 − 34 + 30 = 339.
        assertEquals("339", text(v, R.id.tv_price_checkout));
        o.findViewById(R.id.cbselftpickup).performClick();
        // Self pickup removes the delivery charge: 339 − 30 = 309.
        assertEquals("309", text(v, R.id.tv_price_checkout));
        o.findViewById(R.id.cbonline).performClick();
        o.findViewById(R.id.tv_checkout).performClick();

        // The URL carries the new order's id as its order_id query parameter, which is compared
        // with the stored order below.
        String url = started(PaymentWebview.class).getStringExtra("url");
        assertTrue(url, url.startsWith("https://shop.example/payment.php?order_id="));
        // A fresh intent carrying just the URL is enough for the payment screen.
        PaymentWebview pay = Robolectric.buildActivity(PaymentWebview.class,
                new Intent(o, PaymentWebview.class).putExtra("url", url)).setup().get();
        WebView web = pay.findViewById(R.id.webView);
        // The web view is expected to load exactly the gateway URL it was given.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The gateway sends the browser to the shop's success page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/payment_success.php?txn_id=TXN42");
        // Reaching the success page starts the success screen with tag 2 and finishes the payment
        // screen.
        assertEquals("2", started(PaymenttSuccess.class).getStringExtra("tag"));
        assertTrue(pay.isFinishing());

        OrderDetail_Model.Summary s = lastOrder();
        assertEquals(Uri.parse(url).getQueryParameter("order_id"), s.getOrderid());
        assertEquals("Self pickup", s.getDeliverytype());
        assertEquals("Online", s.getPaymenttype());
        // The transaction id from the success URL is expected in the stored payment status.
        assertEquals("Paid (TXN42)", s.getPayment_status());
        assertEquals("34", s.getDiscount());
        // Self pickup carries no shipping charge.
        assertEquals("0", s.getShippingcharge());
        assertEquals("0", cart("1").getStatus()); // empty
    }

    @Test
    public void outerCartFollowsShopLimitsAndFailedPaymentStaysUnpaid() {
        asAsha();
        put("1", "11", "15", 1); // Herbal Face Wash, Rs 179: a pickup-only, online-only shop
        OuterCart o = Robolectric.buildActivity(OuterCart.class).setup().get();
        View v = o.getWindow().getDecorView();
        settle(() -> "Rs 179".equals(text(v, R.id.tv_subtotal)));
        // Waits for the first row to be bound before the option checks.
        row(o.findViewById(R.id.recyclerView_cart), 0);
        // This shop offers neither delivery nor cash, so both options are hidden.
        assertEquals(View.GONE, o.findViewById(R.id.cbdelivry).getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.cbcod).getVisibility());
        // No delivery charge is added: the total equals the subtotal, 179.
        assertEquals("179", text(v, R.id.tv_price_checkout));
        // With only pickup and online payment possible, checkout goes to the payment web view.
        o.findViewById(R.id.tv_checkout).performClick();

        String url = started(PaymentWebview.class).getStringExtra("url");
        PaymentWebview pay = Robolectric.buildActivity(PaymentWebview.class,
                new Intent(o, PaymentWebview.class).putExtra("url", url)).setup().get();
        WebView web = pay.findViewById(R.id.webView);
        // A failed payment is caught as the failure page starts loading, not through a URL
        // override as on success.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://shop.example/payment_failed.php", null);
        assertEquals("Payment failed", toastText());
        assertTrue(pay.isFinishing());
        // No success screen is started.
        assertNull(nextStarted());
        // The order exists but stays unpaid.
        assertEquals("Unpaid", lastOrder().getPayment_status());
    }

    @Test
    public void emptyCartAndRefusedOrder() {
        asAsha();
        OuterCart empty = Robolectric.buildActivity(OuterCart.class).setup().get();
        // settle with a condition of true only waits for the cart request to end.
        settle(() -> true);
        // With no lines, the screen shows the no-data view instead of the cart.
        assertTrue(visible(empty, R.id.no_data_found));
        assertFalse(visible(empty, R.id.cart_rel));

        put("1", "4", "6", 1); // Cream Biscuits, Rs 25: below the shop's minimum order
        OuterCart o = Robolectric.buildActivity(OuterCart.class).setup().get();
        View v = o.getWindow().getDecorView();
        settle(() -> "Rs 25".equals(text(v, R.id.tv_subtotal)));
        // Checkout is refused before any order is made.
        o.findViewById(R.id.tv_checkout).performClick();
        settle(() -> "The minimum order at Green Basket Mart is Rs 100".equals(toastText()));
        assertNull(nextStarted());
        // Status 1 means the cart still holds the line; an empty cart reports 0, as in the
        // online-payment test.
        assertEquals("1", cart("1").getStatus());
    }

    @Test
    public void userWithoutAddressesIsAskedForOne() {
        asAsha();
        for (String id : new String[]{"1", "2"}) {
            // Deletes both saved addresses of user 1 through the API before any screen loads.
            call(Apis.getAPIService().deleteadddress(form("method", "deleteaddress", "userId", "1", "id", id)));
        }
        put("1", "1", "1", 1);
        View b = basket(startDashboard().get());
        assertEquals(View.GONE, b.findViewById(R.id.no_data_found).getVisibility()); // the cart is not empty
        // With no addresses, the address list is hidden.
        assertEquals(View.GONE, b.findViewById(R.id.recyclerView_address).getVisibility());
        b.findViewById(R.id.tv_checkout).performClick(); // delivery is checked
        // Checkout with delivery needs an address, so it is refused with a toast.
        assertEquals("Please select the Address", toastText());
        assertNull(nextStarted());
    }

    @Test
    public void guestIsAskedToLogIn() {
        asGuest();
        // A guest's cart is keyed by user id 0 and the device id set in the base class.
        put("0", "1", "1", 1);
        Dashboard d = startDashboard().get();
        View b = basket(d);
        assertEquals("Rs 99", text(b, R.id.tv_subtotal));
        // Snackbars can stay in the view tree, so each one found is remembered, and the next
        // search must find a different one.
        java.util.Set<View> seen = new java.util.HashSet<>();
        View bar = null;
        // Each of these buttons needs a signed-in user and answers with the same snackbar.
        for (int id : new int[]{R.id.tv_checkout, R.id.tv_add_address, R.id.tv_currentlocation}) {
            b.findViewById(id).performClick();
            bar = newSnackbar(d, seen);
            assertEquals("You need to Login to use this feature", text(bar, com.google.android.material.R.id.snackbar_text));
        }
        // The snackbar's action opens the OTP login screen.
        bar.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(LoginOTP.class.getName(), nextStarted().getComponent().getClassName());

        OuterCart o = Robolectric.buildActivity(OuterCart.class).setup().get();
        View v = o.getWindow().getDecorView();
        settle(() -> "Rs 99".equals(text(v, R.id.tv_subtotal)));
        // The guest's cart shows in OuterCart as well.
        assertFalse(visible(o, R.id.no_data_found));
        o.findViewById(R.id.tv_checkout).performClick();
        // The same set is passed along, so the snackbar found must be one not already returned.
        assertEquals("You need to Login to use this feature", text(newSnackbar(o, seen), com.google.android.material.R.id.snackbar_text));
        assertNull(nextStarted());
    }

    @Test
    public void lostNetworkIsReported() {
        asAsha();
        put("1", "1", "1", 2);
        ActivityController<Dashboard> dc = startDashboard();
        View b = basket(dc.get());
        // OuterCart is opened alongside the Dashboard, so both screens face the same dropped
        // replies.
        View v = Robolectric.buildActivity(OuterCart.class).setup().get().getWindow().getDecorView();
        settle(() -> "Rs 198".equals(text(v, R.id.tv_subtotal)));
        // Each named server method now gets no reply, and the app is expected to report that as a
        // network error.
        server.dropReplies("apply_coupon", "AddToCart", "activeaddress", "orderConfirm");
        // The same four actions (coupon, quantity, address choice and checkout) run on the Basket
        // tab and on OuterCart.
        for (View s : new View[]{b, v}) {
            offline(() -> coupon(s, "SAVE10", R.id.buttonOk));
            offline(() -> row(s.findViewById(R.id.recyclerView_cart), 0).findViewById(R.id.tv_add_item).performClick());
            offline(() -> row(s.findViewById(R.id.recyclerView_address), 1).performClick());
            offline(() -> s.findViewById(R.id.tv_checkout).performClick());
        }
        // None of the failed checkouts started a screen.
        assertNull(nextStarted());
        // The dropped add request never reached the server, so the quantity is still 2.
        assertEquals("2", cart("1").getResponse().getCart().get(0).getQty());
        // Dropping the cart list too makes both the reload on resume and a new OuterCart fail.
        server.dropReplies("CartList");
        offline(() -> dc.pause().resume());
        offline(() -> Robolectric.buildActivity(OuterCart.class).setup());
    }

    // ---- helpers ----

    /** Does something while the server's replies are dropped, and waits for the screen to say so. */
    private static void offline(Runnable action) {
        // Cleared first, because an earlier action's error toast would otherwise satisfy the wait
        // at once.
        ShadowToast.reset();
        action.run();
        waitForNetworkError();
    }

    private static void asAsha() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
    }

    /**
     * Turns alternating keys and values into a form map; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static <T> T call(Call<T> c) {
        try {
            // Runs the request synchronously on the test thread; Retrofit returns a null body when
            // the HTTP status is not successful.
            return c.execute().body();
        } catch (IOException e) {
            // A transport failure fails the test instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    /** Puts a line in the server's cart, as a product screen would. */
    private static void put(String userId, String pid, String size, int qty) {
        // The server must accept the line with status 1, or the test stops here before any screen
        // opens.
        assertEquals("1", call(Apis.getAPIService().addCart(form("method", "AddToCart", "userId", userId,
                "deviceId", DEVICE_ID, "Pid", pid, "size", size, "Qty", "" + qty))).getStatus());
    }

    private static Cart_List_Basket_Model cart(String userId) {
        // The server's own record of the cart, used to check what the screens wrote.
        return call(Apis.getAPIService().getCartList(form("method", "CartList", "userId", userId, "deviceId", DEVICE_ID)));
    }

    private static String lastOrderStatus() {
        // Takes the status of the first order in the list, which the tests treat as the newest.
        return call(Apis.getAPIService().getOrderList(form("method", "orderList", "userId", "1")))
                .getResponse().get(0).getOrderStatus();
    }

    private static OrderDetail_Model.Summary lastOrder() {
        // Takes the first order's id and fetches its detail summary in a second request.
        String id = call(Apis.getAPIService().getOrderList(form("method", "orderList", "userId", "1")))
                .getResponse().get(0).getId();
        return call(Apis.getAPIService().getOrderDeatils(form("method", "orderDetail", "userId", "1", "orderId", id)))
                .getResponse().getSummary();
    }

    /** Taps the Basket tab and waits for its cart. */
    private static View basket(Dashboard d) {
        // Tapping the tab adds the fragment, so both the fragment and its view are waited for by
        // tag.
        d.findViewById(R.id.navigation_cart).performClick();
        waitUntil(() -> d.getSupportFragmentManager().findFragmentByTag("Basket") != null
                && d.getSupportFragmentManager().findFragmentByTag("Basket").getView() != null);
        View b = d.getSupportFragmentManager().findFragmentByTag("Basket").getView();
        // Waits until the cart layout is visible and no server call is running.
        settle(() -> b.findViewById(R.id.cart_rel).getVisibility() == View.VISIBLE);
        return b;
    }

    /** Opens the coupon dialog and presses a button, after typing the code if one is given. */
    private static void coupon(View screen, String code, int button) {
        settle(() -> true);
        // Kept so the assertion below can tell that the tap opened a new dialog rather than
        // returning an old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.rlcoupon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != before && dialog.isShowing());
        // A null code leaves the field as it is, as used for the remove button.
        if (code != null) ((TextView) dialog.findViewById(R.id.et_coupon)).setText(code);
        dialog.findViewById(button).performClick();
        // Either button closes the dialog at once, before the server replies.
        assertFalse(dialog.isShowing());
    }

    /** Waits until no server call is running (each shows "Please wait...") and the condition holds. */
    private static void settle(BooleanSupplier condition) {
        // A condition of true waits only for running calls to end.
        waitUntil(() -> !busy() && condition.getAsBoolean());
    }

    private static boolean busy() {
        // Only dialogs still showing count, because dismissed ones stay in Robolectric's list.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), "Please wait...")) return true;
        }
        return false;
    }

    private static boolean find(View v, String text) {
        // contentEquals compares against any CharSequence, styled text included.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            // Searches depth-first through every child and stops at the first match.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View row(RecyclerView list, int i) {
        // Positions are bound only after layout, which may take more looper idles.
        waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }


    /** Waits for a snackbar not seen before and returns it. */
    private static View newSnackbar(Activity a, java.util.Set<View> seen) {
        // A one-element array lets the lambda hand back what it found.
        View[] found = new View[1];
        waitUntil(() -> (found[0] = unseen(a.getWindow().getDecorView(), seen)) != null);
        seen.add(found[0]);
        return found[0];
    }

    private static View unseen(View v, java.util.Set<View> seen) {
        // Returns the snackbar_text view's parent, so callers find both the text and the action
        // beneath it; a parent already seen is skipped, and the search goes on.
        if (v.getId() == com.google.android.material.R.id.snackbar_text && !seen.contains((View) v.getParent())) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = unseen(((ViewGroup) v).getChildAt(i), seen);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Intent started(Class<? extends Activity> screen) {
        // Polls the started-activity queue, consumes the first intent found, and fails unless that
        // intent targets the given screen.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
