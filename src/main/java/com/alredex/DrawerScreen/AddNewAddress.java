/*
 * Collects a delivery address and posts it as an UpdateAddress request, closing the screen once
 * the server reports status "1". The coordinates start as the app's shared location from Utility.
 * The location action replaces them with a device fix, then starts an address lookup service whose
 * reply, delivered to a ResultReceiver on the main thread, fills the address and pin fields.
 * Location permission is asked for only when the app has no location of its own, and a granted
 * request runs the location action again.
 */
package com.alredex.DrawerScreen;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alredex.Api.Apis;
import com.alredex.Extra.Utility;
import com.alredex.Location_File.GetAddressIntentService_Delevery;
import com.alredex.Model.UpdateAddressModel;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new delivery address, saved with UpdateAddress. "Use my location" takes the device's
 * last known location (or the app's current one) and fills the address and pin code through
 * GetAddressIntentService_Delevery. The list screens reload their addresses when this one closes.
 */
public class AddNewAddress extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ties onRequestPermissionsResult back to the request made in useMyLocation; any other request
     * code is ignored there.
     */
    private static final int REQ_LOCATION = 301;
    private ImageView iv_menu;
    private EditText et_name, et_address, et_landmark, et_pin;
    private TextView tv_use_location;
    private Button btn_submit;
    HashMap<String, String> user;
    UserSessionManager session;
    /** Coordinates sent with the address: the app's location, replaced by "use my location". */
    String latitude = "0.0", longitude = "0.0";
    Dialog locationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        session = new UserSessionManager(AddNewAddress.this);
        user = session.getUserDetails();
        // Both come from Utility as strings, so an address saved without the location action
        // carries "0.0", "0.0" when the app has no location.
        latitude = Utility.getlat();
        longitude = Utility.getlng();
        iv_menu = findViewById(R.id.iv_menu);
        et_name = findViewById(R.id.et_name);
        et_address = findViewById(R.id.et_address);
        et_landmark = findViewById(R.id.et_landmark);
        et_pin = findViewById(R.id.et_pin);
        tv_use_location = findViewById(R.id.tv_use_location);
        btn_submit = findViewById(R.id.btn_submit);
        iv_menu.setOnClickListener(this);
        tv_use_location.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.tv_use_location:
                useMyLocation();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /** Refuses an incomplete form before anything is sent. */
    private void submit() {
        String name = et_name.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String landmark = et_landmark.getText().toString().trim();
        String pin = et_pin.getText().toString().trim();
        String userId = user.get("userId");
        // The session stores "0" for a guest; a missing id is treated the same way, and nothing
        // else is checked or sent.
        if (userId == null || userId.equals("0")) {
            Custom_Toast_Activity.makeText(this, "Please login to save an address", Toast.LENGTH_SHORT, 2);
            return;
        }
        if (name.isEmpty()) {
            et_name.setError("Enter a name");
            Custom_Toast_Activity.makeText(this, "Please enter a name", Toast.LENGTH_SHORT, 2);
            return;
        }
        if (address.isEmpty()) {
            et_address.setError("Enter the address");
            Custom_Toast_Activity.makeText(this, "Please enter the address", Toast.LENGTH_SHORT, 2);
            return;
        }
        // Only a length check: "1234" passes and "123" fails; the landmark may stay empty.
        if (pin.length() < 4) {
            et_pin.setError("Enter the pin code");
            Custom_Toast_Activity.makeText(this, "Please enter a valid pin code", Toast.LENGTH_SHORT, 2);
            return;
        }
        // Every value is a string, the coordinates included, and all of them go as one map in the
        // UpdateAddress call.
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "UpdateAddress");
        map.put("userId", userId);
        map.put("name", name);
        map.put("address", address);
        map.put("landmark", landmark);
        map.put("pin", pin);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        saveAddress(map);
    }

    private void saveAddress(HashMap<String, String> map) {
        // Shown before the request and dismissed in both callbacks, so it stays up exactly as long
        // as the call is pending.
        final Dialog dialog = new Dialog(AddNewAddress.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Apis posts callbacks to the main thread, so views and toasts can be touched here
        // directly.
        Apis.getAPIService().UpdateAddress(map).enqueue(new Callback<UpdateAddressModel>() {
            @Override
            public void onResponse(Call<UpdateAddressModel> call, Response<UpdateAddressModel> response) {
                dialog.dismiss();
                UpdateAddressModel model = response.body();
                // Retrofit leaves the body null for an unsuccessful HTTP status, so that case gets
                // a fixed message instead of the server's.
                if (model == null) {
                    Custom_Toast_Activity.makeText(AddNewAddress.this, "Could not save the address", Toast.LENGTH_SHORT, 3);
                    return;
                }
                // Only status "1" counts as saved and closes the screen; any other status keeps
                // the form open with the server's message.
                if (model.getStatus().equals("1")) {
                    Custom_Toast_Activity.makeText(AddNewAddress.this, model.getMsg(), Toast.LENGTH_SHORT, 1);
                    finish();
                } else {
                    Custom_Toast_Activity.makeText(AddNewAddress.this, model.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<UpdateAddressModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(AddNewAddress.this, "Could not save the address", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    private void useMyLocation() {
        // Permission is asked for only when neither location permission is held and Utility has no
        // location; otherwise the code goes on and tries lastLocation.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && Utility.getlat().equals("0.0") && Utility.getlng().equals("0.0")) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQ_LOCATION);
            return;
        }
        // Null here means no enabled provider had a fix and the app has no usable location either.
        Location location = lastLocation();
        if (location == null) {
            Custom_Toast_Activity.makeText(this, "Your location is not available yet", Toast.LENGTH_SHORT, 2);
            return;
        }
        // The coordinates are replaced before the lookup starts, so they are sent with the address
        // even if no address text is found.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());

        locationDialog = new Dialog(AddNewAddress.this);
        locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locationDialog.setContentView(R.layout.dialog_login);
        locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        locationDialog.show();
        Intent intent = new Intent(this, GetAddressIntentService_Delevery.class);
        // The receiver's handler is on the main looper, so onReceiveResult runs on the main thread
        // and may set the fields.
        intent.putExtra("add_receiver", new AddressResultReceiver(new Handler(Looper.getMainLooper())));
        intent.putExtra("add_location", location);
        startService(intent);
    }

    /**
     * The device's most recent fix from any provider, else the app's current location (Utility)
     * when one is set, else null.
     */
    private Location lastLocation() {
        Location best = null;
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager != null) {
            // Only enabled providers are asked, and the fix with the latest time wins; for
            // example, a GPS fix from a minute ago beats a network fix from an hour ago.
            for (String provider : manager.getProviders(true)) {
                try {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException e) {
                    // A provider refused for lack of permission is skipped, and the loop goes on
                    // to the next one.
                    Log.d("location", "no permission for " + provider);
                }
            }
        }
        // Falls back to Utility only when it holds something other than "0.0", "0.0"; the provider
        // name "app" just labels this built Location.
        if (best == null && !(Utility.getlat().equals("0.0") && Utility.getlng().equals("0.0"))) {
            try {
                best = new Location("app");
                best.setLatitude(Double.parseDouble(Utility.getlat()));
                best.setLongitude(Double.parseDouble(Utility.getlng()));
            } catch (NumberFormatException e) {
                // Coordinates that do not parse as numbers give no location rather than a half-set
                // one.
                best = null;
            }
        }
        return best;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_LOCATION) {
            // Only the first result is checked, which is ACCESS_FINE_LOCATION because it was
            // requested first; after a grant, useMyLocation passes its permission check and goes
            // on.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                useMyLocation();
            } else {
                Custom_Toast_Activity.makeText(this, "Location permission is needed to use your location", Toast.LENGTH_SHORT, 2);
            }
        }
    }

    /** Result codes of GetAddressIntentService_Delevery: 0 no location, 1 no address, 2 found. */
    class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The dialog is dismissed before the finishing check so it is not left showing when
            // the screen is closing.
            if (locationDialog != null) {
                locationDialog.dismiss();
            }
            // A screen that is already closing gets no field updates or toasts.
            if (isFinishing()) {
                return;
            }
            if (resultCode == 2 && resultData != null) {
                et_address.setText(cleanAddress(resultData.getString("address_result")));
                String pin = resultData.getString("postal_code");
                // A missing pin code may arrive as null or as the text "null"; in either case the
                // pin field keeps what the user typed.
                if (pin != null && !pin.equals("null")) {
                    et_pin.setText(pin);
                }
            } else {
                // On failure, the service's own message is shown when it sent one; otherwise a
                // fixed message is shown.
                String msg = resultData != null ? resultData.getString("address_result") : null;
                Custom_Toast_Activity.makeText(AddNewAddress.this, msg != null ? msg : "No address found for the location", Toast.LENGTH_SHORT, 3);
            }
        }
    }

    /** The service joins the address parts with line breaks and writes missing parts as "null". */
    private static String cleanAddress(String raw) {
        // Example: "12 Main St\nnull\nCity null" splits into three lines; the second becomes empty
        // and is dropped, and the third becomes "City", giving "12 Main St, City".
        if (raw == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String line : raw.split("\n")) {
            String part = line.replace("null", "").trim();
            if (!part.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
