/*
 * Tests the wish-list screen against the server. Before each test the guest's device wishes two
 * products through the addCart API, and the tests then add sizes to the cart, remove items from
 * the cart and from the wish list, and open a product. The cart is checked by calling CartList
 * directly and formatting each line as quantity, title and size. The row, rows, text, fields and
 * toastText helpers come from OrdersTest.
 */
package com.alredex;

import static com.alredex.OrdersTest.fields;
import static com.alredex.OrdersTest.row;
import static com.alredex.OrdersTest.rows;
import static com.alredex.OrdersTest.text;
import static com.alredex.OrdersTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.DrawerScreen.WishList;
import com.alredex.Model.Cart_List_Basket_Model;
import com.alredex.ShopList.ProductDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The wish list: list, add to cart with the row's size, remove, open a product. */
public class WishListTest extends AppTestBase {

    /**
     * Runs before each test, so every test starts with the same two wished products, Basmati Rice
     * then Cream Biscuits.
     */
    @Before
    public void wishTwoProducts() throws Exception {
        // The wishes are sent with method AddToWish through the addCart call, under the same
        // DEVICE_ID the screens use.
        asGuest();
        // as ProductDetails' heart does: Basmati Rice (1 kg, 5 kg), then Cream Biscuits (100 g, 300 g)
        for (String pid : new String[]{"1", "4"})
            Apis.getAPIService().addCart(fields("method", "AddToWish", "Pid", pid, "deviceId", DEVICE_ID)).execute();
    }

    /**
     * Builds a fresh WishList screen and passes its list to OrdersTest.rows along with the
     * expected row count n.
     */
    private static RecyclerView open(int n) {
        return rows(Robolectric.buildActivity(WishList.class).setup().get(), R.id.recycler_productlist, n);
    }

    /** Picks the second size in the row's spinner, taps Add, then +, and waits for the answer. */
    private static void addSecondSize(View row, int toasts) {
        ((Spinner) row.findViewById(R.id.quatity_spinner)).setSelection(1);
        // Add reveals the counter and + then sends the add request with the size picked in that
        // row.
        row.findViewById(R.id.tv_add).performClick();
        row.findViewById(R.id.tv_add_item).performClick();
        // toasts is the total count shown in the test so far, so the second call waits for 2, not
        // 1.
        waitUntil(() -> ShadowToast.shownToastCount() == toasts);
        assertEquals("Added to cart", toastText());
    }

    @Test
    public void addEachRowWithTheSizePickedInThatRow() throws Exception {
        RecyclerView list = open(2);
        assertEquals("Basmati Rice", text(row(list, 0), R.id.tv_name));
        assertEquals(2, ((Spinner) row(list, 0).findViewById(R.id.quatity_spinner)).getAdapter().getCount());
        addSecondSize(row(list, 0), 1);
        addSecondSize(row(list, 1), 2);
        // Each line shows the second size of its own row, which proves each row's spinner sets
        // only that row's request.
        assertEquals("[1 x Basmati Rice 5 kg, 1 x Cream Biscuits 300 g]", cart());
    }

    private static String cart() throws Exception {
        Cart_List_Basket_Model cart = Apis.getAPIService().getCartList(fields("method", "CartList", "deviceId", DEVICE_ID))
                .execute().body();
        List<String> lines = new ArrayList<>();
        // Each cart line becomes, for example, "1 x Basmati Rice 5 kg".
        for (Cart_List_Basket_Model.Cart c : cart.getResponse().getCart()) lines.add(c.getQty() + " x " + c.getTitle() + " " + c.getSize());
        return lines.toString();
    }

    @Test
    public void aRowBoundAgainSendsOneRequestAndMinusToZeroTakesItOut() throws Exception {
        RecyclerView list = open(2);
        list.getAdapter().notifyDataSetChanged(); // the rows are bound again, as after scrolling
        View first = row(list, 0);
        first.findViewById(R.id.tv_add).performClick();
        first.findViewById(R.id.tv_add_item).performClick();
        waitForReplies();
        // A single toast shows that binding the row twice left only one request attached to the +
        // button.
        assertEquals(1, ShadowToast.shownToastCount());
        // With no size picked, the row adds the first size, 1 kg.
        assertEquals("[1 x Basmati Rice 1 kg]", cart());
        // Minus on a quantity of 1 takes the product out of the cart entirely.
        first.findViewById(R.id.tv_remove_item).performClick();
        waitForReplies();
        assertEquals("Removed from cart", toastText());
        assertEquals("[]", cart());
    }

    @Test
    public void openAndRemoveUntilEmpty() {
        WishList screen = Robolectric.buildActivity(WishList.class).setup().get();
        RecyclerView list = rows(screen, R.id.recycler_productlist, 2);
        row(list, 1).performClick();
        Intent next = nextStarted();
        assertEquals(ProductDetails.class.getName(), next.getComponent().getClassName());
        // Row 1 is the second product wished, id "4".
        assertEquals("4", next.getStringExtra("product_id"));

        // the shown list is loaded again after each removal
        row(list, 0).findViewById(R.id.delete_layout).performClick();
        // The test waits for both the toast and the reloaded list, because the removal and the
        // reload are separate replies.
        waitUntil(() -> ShadowToast.shownToastCount() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals("Removed from your wish list", toastText());
        View left = row(list, 0);
        assertEquals("Cream Biscuits", text(left, R.id.tv_name));
        left.findViewById(R.id.delete_layout).performClick();
        // Removing the last product switches the screen to its no-data view and hides the list.
        waitUntil(() -> visible(screen, R.id.no_data_found));
        assertFalse(visible(screen, R.id.recycler_productlist));
        assertBellOpensDashboardAlone(screen);
    }
}
