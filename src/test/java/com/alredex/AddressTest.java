/*
 * Drives the saved-address screen and the add-address form under Robolectric against the stub
 * server, which the tests expect to list two addresses for user 1, Home first and active. One test
 * walks the whole flow: choosing the active row, deleting down to an empty list, the form's
 * checks, its location lookup, and back to the refreshed list. The other test drops the server's
 * replies and expects a network-error toast for each call.
 */
package com.alredex;

import static com.alredex.ProfileTest.active;
import static com.alredex.ProfileTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alredex.DrawerScreen.AddNewAddress;
import com.alredex.DrawerScreen.SavedAddress;
import com.alredex.Location_File.GetAddressIntentService_Delevery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

/** Saved addresses: list, set active, delete down to none, add one with "use my location". */
public class AddressTest extends AppTestBase {

    @Test
    public void savedAddressesSetActiveDeleteAndAdd() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        ActivityController<SavedAddress> controller = Robolectric.buildActivity(SavedAddress.class).setup();
        SavedAddress saved = controller.get();
        RecyclerView list = saved.findViewById(R.id.recyclerView_address);
        // The list loads asynchronously, so the adapter may be null or empty at first; two rows,
        // Home then Office, are expected.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Office", name(list, 1));
        assertTrue(active(list, 0));
        assertFalse(active(list, 1));

        // Tapping a row's body asks the server to make it the active address; the wait covers the
        // reply and the rebinding of both rows.
        row(list, 1).findViewById(R.id.rlmain).performClick();
        waitUntil(() -> active(list, 1) && !active(list, 0));
        assertEquals("Address set as active", toastText());

        // Deleting the active address makes the one left active; deleting that one empties the list.
        row(list, 1).findViewById(R.id.delete_layout).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && active(list, 0));
        assertEquals("Home", name(list, 0));
        row(list, 0).findViewById(R.id.delete_layout).performClick();
        // With no rows left, the screen swaps the list for its no-data view.
        waitUntil(() -> visible(saved, R.id.no_data_found));
        assertFalse(visible(saved, R.id.recyclerView_address));

        saved.findViewById(R.id.btn_submit).performClick();
        Intent started = nextStarted();
        assertEquals(AddNewAddress.class.getName(), started.getComponent().getClassName());
        // Paused while the form runs, as on a real back stack; the resume further down is expected
        // to reload the list.
        controller.pause();
        AddNewAddress form = Robolectric.buildActivity(AddNewAddress.class, started).setup().get();
        EditText name = form.findViewById(R.id.et_name);
        EditText address = form.findViewById(R.id.et_address);
        EditText pin = form.findViewById(R.id.et_pin);
        // Submitting an empty form checks the name first and then the address, and the form stays
        // open while either is missing.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter a name", toastText());
        name.setText("Flat");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter the address", toastText());
        assertFalse(form.isFinishing());

        // "Use my location": the device's fix, the Geocoder's answer, the address service's reply.
        Application app = RuntimeEnvironment.getApplication();
        // Same setup as deviceAt, but the Geocoder's address comes in parts instead of an address
        // line, so the form builds its text from those parts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6304);
        fix.setLongitude(77.2177);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        Address found = new Address(Locale.getDefault());
        found.setFeatureName("7");
        found.setThoroughfare("Babar Road");
        found.setLocality("New Delhi");
        found.setAdminArea("Delhi");
        found.setPostalCode("110001");
        ShadowDeviceGeocoder.fromLocation = Collections.singletonList(found);
        form.findViewById(R.id.tv_use_location).performClick();
        // The tap only queues the address lookup service, and Robolectric does not run started
        // services, so the test builds it from that intent and runs one start command (flags 0,
        // start id 1) itself.
        Intent lookup = shadowOf(app).getNextStartedService();
        assertEquals(GetAddressIntentService_Delevery.class.getName(), lookup.getComponent().getClassName());
        Robolectric.buildIntentService(GetAddressIntentService_Delevery.class, lookup).create().startCommand(0, 1);
        // The expected text is feature name and street joined by a space, then a comma, then
        // locality and admin area joined by a space; the postal code goes to the pin field.
        waitUntil(() -> address.getText().toString().equals("7 Babar Road, New Delhi Delhi"));
        assertEquals("110001", pin.getText().toString());

        form.findViewById(R.id.btn_submit).performClick();
        // A valid form is sent to the server, and the screen finishes once the server replies.
        waitUntil(form::isFinishing);
        assertEquals("Address added successfully", toastText());

        controller.resume();
        // The new address is the only one, so it is expected to be active.
        waitUntil(() -> visible(saved, R.id.recyclerView_address) && list.getAdapter().getItemCount() == 1);
        assertEquals("Flat", name(list, 0));
        assertTrue(active(list, 0));
        assertEquals("7 Babar Road, New Delhi Delhi",
                ((TextView) row(list, 0).findViewById(R.id.tv_item_details)).getText().toString());
        assertBellOpensDashboardAlone(saved);
    }

    @Test
    public void lostNetworkIsShown() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        SavedAddress saved = Robolectric.buildActivity(SavedAddress.class).setup().get();
        RecyclerView list = saved.findViewById(R.id.recyclerView_address);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The first load must finish before replies are dropped; otherwise it would fail too, and
        // its toast would be taken for the tap's.
        waitForReplies();
        server.dropReplies("activeaddress", "deleteaddress", "getAddressList");
        row(list, 1).findViewById(R.id.rlmain).performClick();
        waitForNetworkError();
        // The tap's error toast stays the latest toast, so it is cleared first; that way each wait
        // needs a new toast.
        ShadowToast.reset();
        row(list, 1).findViewById(R.id.delete_layout).performClick();
        waitForNetworkError();
        ShadowToast.reset();
        // A fresh screen's own list request is among the dropped ones, so opening it reports the
        // error as well.
        Robolectric.buildActivity(SavedAddress.class).setup();
        waitForNetworkError();
    }

    /**
     * Reads the name label of the row at the given adapter position.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }
}
