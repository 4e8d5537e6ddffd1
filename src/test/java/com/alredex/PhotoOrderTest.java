/*
 * Walks the photo-order flow from a shop's page, through the privacy dialog, to WhatsappOrder,
 * where picked photos and a note are sent. It then checks the photo-order list and an order's
 * page, where a rating is refused before delivery and accepted only once. It reuses row and rows
 * from OrdersTest along with the base class's helpers for signing in, waiting and reading text.
 * Photos are real PNG resources copied into the app's cache dir and handed over as file Uris. The
 * last test has the server drop its replies and waits for each screen's network error.
 */
package com.alredex;

import static com.alredex.OrdersTest.row;
import static com.alredex.OrdersTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alredex.DrawerScreen.WhatsappOrderHistory;
import com.alredex.DrawerScreen.WhatsappOrderHistoryDetail;
import com.alredex.ShopList.ShopDetails;
import com.alredex.ShopList.WhatsappOrder;
import com.asksira.bsimagepicker.BSImagePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Order by photo: privacy dialog, photos and note, the orders' list and page, rating. */
public class PhotoOrderTest extends AppTestBase {

    /** A small real PNG saved on the device, as the Uri of a picked photo. */
    private static Uri photo(String resource) throws Exception {
        // The file keeps only the resource's last name, so two resources with the same name would
        // share one file. REPLACE_EXISTING overwrites it on each call.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), new File(resource).getName());
        // A missing resource gives a null stream, which makes Files.copy throw
        // NullPointerException. Try-with-resources closes the stream.
        try (InputStream in = PhotoOrderTest.class.getClassLoader().getResourceAsStream(resource)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return Uri.fromFile(f);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails unless the Intent names the expected screen, then builds that screen from the
        // Intent so its extras reach the activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** WhatsappOrderHistory with n orders; tapping row i opens the order's page. */
    private static WhatsappOrderHistoryDetail openOrder(int n, int i, String shows) {
        RecyclerView list = rows(Robolectric.buildActivity(WhatsappOrderHistory.class).setup().get(), R.id.recyclerView_myOrders, n);
        // Every row of user "1" shows the same shop, held in the tv_price field.
        assertEquals("Shop Name: Green Basket Mart", text(row(list, i), R.id.tv_price));
        row(list, i).performClick();
        WhatsappOrderHistoryDetail page = open(WhatsappOrderHistoryDetail.class, nextStarted());
        // The description arrives with the detail reply. Matching it both waits for the load and
        // confirms which order opened.
        waitUntil(() -> text(page.getWindow().getDecorView(), R.id.tvdiscription).equals(shows));
        return page;
    }

    /**
     * Sets the stars and comment and submits. The reply comes later, so callers wait for its toast
     * or dialog.
     */
    private static void rate(Activity page, int stars, String comment) {
        ((RatingBar) page.findViewById(R.id.rating)).setRating(stars);
        ((EditText) page.findViewById(R.id.et_review)).setText(comment);
        page.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void orderByPhotoFromTheShopPage() throws Exception {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        ShopDetails shop = Robolectric.buildActivity(ShopDetails.class, new Intent().putExtra("shopId", "1")).setup().get();
        shop.findViewById(R.id.whatsapporder).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        ((CheckBox) privacy.findViewById(R.id.cbone)).setChecked(true);
        privacy.findViewById(R.id.btnnext).performClick();
        waitUntil(() -> shop.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Please Accept Terms And Conditions", text(shop.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertNull(nextStarted());
        ((CheckBox) privacy.findViewById(R.id.cbtwo)).setChecked(true);
        privacy.findViewById(R.id.btnnext).performClick();
        Intent next = nextStarted();
        // The shop id from the page's Intent is passed on to the order screen.
        assertEquals("1", next.getStringExtra("shopId"));
        WhatsappOrder order = open(WhatsappOrder.class, next);

        order.findViewById(R.id.btn_submit).performClick();
        // Submitting without a photo is refused on the device, before any upload.
        assertEquals("Please add a photo of your shopping list", toastText());
        order.findViewById(R.id.btn_pick).performClick();
        // The picker is shown under the tag "picker", and the same tag is given back with the
        // picked list below.
        waitUntil(() -> order.getSupportFragmentManager().findFragmentByTag("picker") instanceof BSImagePicker);
        // what the picker hands the screen when two photos are ticked and Done is tapped
        List<Uri> picked = new ArrayList<>();
        picked.add(photo("images/whatsapp/list1.png"));
        picked.add(photo("images/prod_red.png"));
        // Called directly with both Uris, in the same way the picker hands them over.
        order.onMultiImageSelected(picked, "picker");
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.recyclerView_images)).getAdapter().getItemCount());
        ((EditText) order.findViewById(R.id.et_note)).setText("Milk and bread");
        order.findViewById(R.id.btn_submit).performClick();
        // A one-element array carries the started Intent out of the lambda, and keeping it matters
        // because nextStarted moves on with each call.
        Intent[] after = new Intent[1];
        waitUntil(() -> (after[0] = nextStarted()) != null);
        assertEquals("Order placed successfully", toastText());
        assertEquals(WhatsappOrderHistory.class.getName(), after[0].getComponent().getClassName());

        // The new order comes first of two, and its description is the note typed above.
        WhatsappOrderHistoryDetail page = openOrder(2, 0, "Milk and bread");
        assertTrue(visible(page, R.id.tv_panding));
        // Both picked photos appear on the order's page.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyclerView_address)).getAdapter().getItemCount());
        rate(page, 3, "Quick");
        // The order is still pending, so the server refuses the rating.
        waitUntil(() -> toastText().equals("You can rate an order once it is delivered"));
    }

    @Test
    public void rateTheDeliveredPhotoOrderOnce() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        WhatsappOrderHistoryDetail page = openOrder(1, 0, "Please send the items on this list.");
        assertTrue(visible(page, R.id.tv_delivered));
        rate(page, 5, "All there");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog thanks = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank you for your review", thanks.getContentText());
        thanks.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(page.isFinishing());

        // A second rating on the same order, with the page reopened from the list, is refused by
        // the server.
        rate(openOrder(1, 0, "Please send the items on this list."), 4, "Again");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You have already rated this order", toastText()); // the first rating was kept
    }

    @Test
    public void lostNetworkIsShown() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        WhatsappOrderHistoryDetail page = openOrder(1, 0, "Please send the items on this list.");
        // Lets the page's own loading finish before replies are dropped, so only the calls below
        // meet the failure.
        waitForReplies();
        server.dropReplies("ratingWhatsapp", "orderListWhatsapp", "orderDetailWhatsapp");
        rate(page, 5, "All there");
        waitForNetworkError();
        // Clears the recorded toasts, so each screen's wait starts with none.
        ShadowToast.reset();
        WhatsappOrderHistory list = Robolectric.buildActivity(WhatsappOrderHistory.class).setup().get();
        waitForNetworkError();
        ShadowToast.reset();
        // Built straight from an Intent carrying id "1", without going through the list.
        WhatsappOrderHistoryDetail detail = Robolectric.buildActivity(WhatsappOrderHistoryDetail.class,
                new Intent().putExtra("id", "1")).setup().get();
        waitForNetworkError();
        assertBellOpensDashboardAlone(list);
        assertBellOpensDashboardAlone(detail);
    }
}
