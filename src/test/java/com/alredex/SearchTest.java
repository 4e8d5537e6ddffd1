/*
 * Drives the two product-search screens under Robolectric. SearchProduct searches near the
 * location given to Utility.latlng when the keyboard's search key is pressed, and
 * SearchProduct_Shop searches one vendor's products as the user types. Each test reads the
 * RecyclerView rows and the no-data text, borrowing the row helpers from ShopsTest, and checks a
 * tapped row through the next started Intent. The two private helpers differ in how they set a
 * search off: search presses IME_ACTION_SEARCH and waits for replies, while type only sets the
 * text and moves the main looper's clock on.
 */
package com.alredex;

import static com.alredex.ShopsTest.row;
import static com.alredex.ShopsTest.rowText;
import static com.alredex.ShopsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Extra.Utility;
import com.alredex.Search.SearchProduct;
import com.alredex.Search.SearchProduct_Shop;
import com.alredex.ShopList.ProductDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Product search near the user and within one shop; unmatched and empty searches. */
public class SearchTest extends AppTestBase {

    @Test
    public void searchFindsNearbyProductsOrSaysWhyNot() {
        asGuest();
        Utility.latlng(28.6139, 77.2090); // Delhi: the Meerut shop's rice is too far
        SearchProduct screen = Robolectric.buildActivity(SearchProduct.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_search);
        // Before any search the no-data view holds the prompt and no request has been made.
        assertEquals("Type a product name to search", text(screen, R.id.tv_no_data));
        search(screen, "chocolate");
        // A word no product matches replaces the prompt with the not-found message and hides the
        // list.
        assertEquals("No product found", text(screen, R.id.tv_no_data));
        assertFalse(visible(screen, R.id.recyclerView_search));
        search(screen, "Rice");
        // Only one row comes back, because the other rice is out of range from this location.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Basmati Rice", rowText(list, 0, R.id.tv_name));
        assertEquals("Green Basket Mart", rowText(list, 0, R.id.tv_shop));
        assertEquals("Rs. 99", rowText(list, 0, R.id.tv_price));
        tap(row(list, 0));
        Intent next = nextStarted();
        assertEquals(ProductDetails.class.getName(), next.getComponent().getClassName());
        // The product_id extra carries the tapped row's product id, here "1" for Basmati Rice.
        assertEquals("1", next.getStringExtra("product_id"));
        search(screen, "   "); // nothing to look for: the list empties, nothing is sent
        assertEquals("Type a product name to search", text(screen, R.id.tv_no_data));
        // The adapter is emptied, not just hidden, so old rows cannot reappear.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void shopSearchKeepsToThatShop() {
        asGuest();
        SearchProduct_Shop screen = Robolectric.buildActivity(SearchProduct_Shop.class,
                new Intent().putExtra("vendor_id", "4")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_search);
        type(screen, "rice"); // typing searches after a short pause
        // The shop search reply arrives asynchronously, so the test polls until the single row is
        // bound.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Sona Masoori Rice", rowText(list, 0, R.id.tv_name));
        type(screen, "kiwi"); // sold by another shop only
        // The test waits on the message rather than the row count, which would only show that the
        // earlier rows were cleared, not that the kiwi reply had been handled.
        waitUntil(() -> "No product found".equals(text(screen, R.id.tv_no_data)));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Types the words and presses the keyboard's search key, then waits for the reply. */
    private static void search(SearchProduct screen, String words) {
        EditText field = screen.findViewById(R.id.et_search);
        field.setText(words);
        // Fires the editor action the search field's listener reacts to, as the keyboard's search
        // key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForReplies();
    }

    /**
     * Accepts a SearchProduct_Shop as well, which the language allows only if that screen extends
     * SearchProduct. idleFor advances the paused main looper's clock by 600 ms and runs every
     * message due by then, so a search the screen posts after a delay fires without real waiting.
     * It does not wait for the reply, so callers follow it with waitUntil.
     */
    private static void type(SearchProduct screen, String words) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(words);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
