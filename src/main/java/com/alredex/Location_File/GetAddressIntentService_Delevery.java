/*
 * Turns a Location passed in an Intent into a readable address on a background worker thread. It
 * reports the result through a ResultReceiver that also arrives in the Intent. onHandleIntent
 * reads both extras, reverse-geocodes at most one address, and passes a result code and Bundle to
 * sendResultsToReceiver, which needs the receiver field set first. Code 0 means no location, 1
 * means no address or a geocoder failure, and 2 means success.
 */
package com.alredex.Location_File;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class GetAddressIntentService_Delevery extends IntentService {

    /**
     * Names the worker thread and tags the error log line.
     */
    private static final String IDENTIFIER = "GetAddressIntentService";
    /**
     * Set again for each handled Intent and read only by sendResultsToReceiver during that same
     * request.
     */
    private ResultReceiver addressResultReceiver;

    public GetAddressIntentService_Delevery() {
        super(IDENTIFIER);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        addressResultReceiver = intent.getParcelableExtra("add_receiver");


        // Without a receiver nothing can be reported, so the request ends here, before any send
        // could dereference the null field.
        if (addressResultReceiver == null) {
            Log.e(IDENTIFIER, "No receiver, not processing the request further");
            return;
        }


        Location location = intent.getParcelableExtra("add_location");


        if (location == null) {
            // The same message fills both the address slot and the postal-code slot.
            sendResultsToReceiver(0, "No location, can't go further without location", "No location, can't go further without location");
            return;
        }


        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses = null;

        try {


            // Asking for one result keeps the list to at most a single Address.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (Exception ioException) {


            // A failure leaves addresses null, so the check below reports it as code 1, the same
            // as an empty result.
            Log.e("", "Error in getting address for the location");
        }

        if (addresses == null || addresses.size()  == 0) {
            sendResultsToReceiver(1, "No address found for the location", "No address found for the location");
        } else {
            Address address = addresses.get(0);
            // A null part becomes "null". For example, "12", "Main St", "Springfield" and "State"
            // give "12 Main St\nSpringfield State\n\n".
            // The postal code may also be null.
            sendResultsToReceiver(2,
                    new StringBuffer().append(address.getFeatureName()).append(" ").append(address.getThoroughfare())
                            .append("\n").append(address.getLocality())
                            .append(" ").append(address.getAdminArea()).append("\n")
                            .append("\n").toString(),

                    address.getPostalCode());
        }

    }

    /**
     * Packs both strings under fixed keys and sends them with the code; callers reach this only
     * once addressResultReceiver is non-null.
     */
    private void sendResultsToReceiver(int resultCode, String addressResult, String postalCode) {
        Bundle bundle = new Bundle();
        bundle.putString("address_result", addressResult);
        bundle.putString("postal_code", postalCode);
        addressResultReceiver.send(resultCode, bundle);
    }
}
