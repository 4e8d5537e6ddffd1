/*
 * Runs the app's main screen: a fragment host with bottom navigation and a side drawer, a cart
 * summary card with a badge, and a location step that must succeed before the content is shown. On
 * creation a fused-location client is built and connected; onConnected calls settingRequest, whose
 * SUCCESS result, or a resolved settings dialog in onActivityResult, calls getLocation.
 * getLocation and onLocationChanged feed getAddress, which on its first address hides
 * llpermission, shows the frame and sets Tag to "1". Separately, initView and onResume call
 * GetCartList, whose replies update Utility's cart values, the card and the badge, and re-poll
 * every 15 s while resumed. The user map, android_id and Tag are shared by both paths.
 */
package com.alredex.DashBoard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DrawerScreen.MyOrders;
import com.alredex.DrawerScreen.Notification_Screen;
import com.alredex.DrawerScreen.SavedAddress;
import com.alredex.DrawerScreen.Support_Activity;
import com.alredex.DrawerScreen.TermsAndConditions;
import com.alredex.DrawerScreen.WhatsappOrderHistory;
import com.alredex.DrawerScreen.WishList;
import com.alredex.Extra.Utility;
import com.alredex.Fragment.Basket;
import com.alredex.Fragment.Categories;
import com.alredex.Fragment.Home;
import com.alredex.Fragment.Offers;
import com.alredex.Fragment.UserProfile;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.Cart_List_Basket_Model;
import com.alredex.OuterCart.OuterCart;
import com.alredex.ProductDeliver.ShareApp;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dashboard extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private ImageView ivcart;
    private View view, ivview;
    private ImageView iv_bellnotification;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private static final long delay = 2000L;
    private TextView tv_total_items, tvtoalprice, tvgotocart;
    private DrawerLayout drawer;
    private ProgressBar progressBar;
    private TextView tv_currentlocation;
    private CardView card_cart;
    private NavigationView nav_view;
    private CircleImageView civProfileimage;
    private ImageView iv_menu, iv_close;
    UserSessionManager session;
    FrameLayout frameLayout;
    HashMap<String, String> user;
    private RelativeLayout nav_home, nav_myAccount, nav_myOrders, nav_shareApplication, nav_WishList,
            nav_savedaddres, nav_terms_and_conditions, nav_logout, nav_mywhatsappOrders, nav_categories, nav_support, nav_seller;


    private TextView tv_name, tv_email, logout_text;
    private LinearLayout ll_header_profile;
    private LinearLayout ll_user_details;
    private RelativeLayout nav_notification;
    /**
     * "0" until getAddress resolves an address, then "1". getAddress does nothing once it is "1",
     * and getLocation uses it to decide whether to keep requesting location updates.
     */
    String Tag = "0";
    LinearLayout llpermission;
    /**
     * Read from Settings.Secure.ANDROID_ID in initView and sent as deviceId in every CartList
     * request. For a guest (userId "0") it is the only identifier sent.
     */
    String android_id;
    BottomNavigationView bottom_navigation;
    private RelativeLayout header, rl_header, rl_header1;
    private FrameLayout frame;
    AlertDialog.Builder builder;
    /**
     * Set from Utility's cached cart count in initView for logged-in users and exposed through
     * getSetbadgeText. The visible badge is badgeTextview.
     */
    String setbadgeText;
    /**
     * Text view inflated into the third bottom-navigation item. GetCartList writes the count into
     * it and sets or clears its background.
     */
    TextView badgeTextview;

    /**
     * Built by settingRequest and reused by getLocation's requestLocationUpdates, so
     * settingRequest has to run before getLocation.
     */
    LocationRequest mLocationRequest;
    Location mLastLocation;
    /**
     * Built in onCreate and rebuilt in onRequestPermissionsResult when permission is granted. All
     * fused-location and settings calls go through it.
     */
    GoogleApiClient mGoogleApiClient;

    private boolean mRecentlyBackPressed = false;
    private Handler mExitHandler = new Handler();
    /**
     * Holds at most one pending cart poll. GetCartList clears it before posting the next one, and
     * onPause clears it.
     */
    private Handler mCartPollHandler = new Handler();
    private Runnable mExitRunnable = new Runnable() {
        @Override
        public void run() {
            mRecentlyBackPressed = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Builds the client with this activity as the connection and failure listener. connect()
        // is asynchronous, so onConnected or onConnectionFailed follows later.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            } else {
                Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();
            }
        }

        //Session Manager
        session = new UserSessionManager(getApplicationContext());
        // get user data from session
        user = session.getUserDetails();

        builder = new AlertDialog.Builder(this);
        view = findViewById(android.R.id.content);
        // Must run after user is loaded, because initView reads userId, fname, email and image
        // from the map.
        initView();
    }

    /**
     * Each fix from requestLocationUpdates overwrites mLastLocation, publishes the coordinates to
     * Utility and tries geocoding. Once Tag is "1", getAddress returns at once. Updates keep
     * arriving until onDestroy removes them.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        Log.d("asdfasdf", mLastLocation.getLatitude() + "____121__" + mLastLocation.getLongitude());
        Utility.latlng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        getAddress(mLastLocation.getLatitude(), mLastLocation.getLongitude(), this);
    }

    /**
     * A successful connection starts the settings check. Its SUCCESS result leads to getLocation.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        settingRequest();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        Toast.makeText(this, "Connection Failed!", Toast.LENGTH_SHORT).show();

        // A resolvable failure starts the resolution activity with request code 90000.
        // onActivityResult only handles 1000, so the result of that activity triggers no further
        // step.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, 90000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("Current Location", "Location services connection failed with code " + connectionResult.getErrorCode());
        }

    }

    /**
     * Reverse-geocodes one address for the coordinates, only while Tag is "0". getFromLocation is
     * a blocking call. Example: with Tag "0" and one result, the address line and locality go to
     * Utility.setAddress, llpermission is hidden, the frame is shown and Tag becomes "1", so the
     * next onLocationChanged skips the lookup. A null or empty list, or an IOException, leaves Tag
     * at "0", and the next fix retries.
     */
    public void getAddress(double lat, double lng, Context context) {
        if (Tag.equals("0")) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            Log.d("hjgjhg", "khg");
            try {
                List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);

                if (addressList != null && !addressList.isEmpty()) {
                    String city = addressList.get(0).getLocality();
                    String state = addressList.get(0).getAdminArea();
                    String country1 = addressList.get(0).getCountryName();
                    String postalCode = addressList.get(0).getPostalCode();

                    String knownName = addressList.get(0).getFeatureName();
                    Utility.latlng(lat, lng);
                    String address = addressList.get(0).getAddressLine(0);
                    Utility.setAddress(address, city);
                    // The content frame stays hidden from initView until this point, so the screen
                    // shows the permission panel until a real address is found.
                    llpermission.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);

                    Tag = "1";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showResults(String message) {
        tv_currentlocation.setText(message);
    }

    /**
     * Runs on each resume, so the cart card and badge refresh after returning from the cart or
     * other screens. Its reply starts the 15 s polling, which onPause stops.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // userId "0" marks a guest, so only deviceId is sent; a logged-in user also sends userId.
        // This assumes the session map always has a userId entry, because a missing key throws
        // here.
        if (user.get("userId").equals("0")) {
            Map<String, String> param = new HashMap<>();
            param.put("method", "CartList");
            param.put("deviceId", android_id);
            GetCartList(param);

        } else {
            Map<String, String> param = new HashMap<>();
            param.put("method", "CartList");
            param.put("deviceId", android_id);
            param.put("userId", user.get("userId"));
            GetCartList(param);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending poll. A request already in flight can still reply, but its reply only
        // reposts while the activity is RESUMED, so polling stops.
        mCartPollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Location updates requested by getLocation stop with the screen.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation, menu);

        // The cast throws ClassCastException if the navigation_account icon is not a
        // LayerDrawable.
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.navigation_account).getIcon();
        return true;
    }

    private void initView() {

        // Read first, because the GetCartList calls at the end of this method send it as deviceId.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        iv_menu = findViewById(R.id.iv_menu);
        llpermission = findViewById(R.id.llpermission);
        rl_header = findViewById(R.id.rl_header);
        logout_text = findViewById(R.id.logout_text);
        tv_currentlocation = findViewById(R.id.tv_currentlocation);
        nav_mywhatsappOrders = findViewById(R.id.nav_mywhatsappOrders);

        iv_bellnotification = findViewById(R.id.iv_bellnotification);

        drawer = findViewById(R.id.drawer);
        nav_view = findViewById(R.id.nav_view);
        frameLayout = findViewById(R.id.frame);
        nav_support = findViewById(R.id.nav_support);
        nav_seller = findViewById(R.id.nav_seller);

        // Hidden until getAddress finds an address and makes it visible.
        frameLayout.setVisibility(View.GONE);

        // This listener on iv_menu is replaced later in this method by one that opens the drawer.
        // onClick has no case for iv_menu.
        iv_menu.setOnClickListener(this);
        tv_currentlocation.setOnClickListener(this);
        iv_bellnotification.setOnClickListener(this);

        iv_close = findViewById(R.id.iv_close);
        // Drawer Click Event
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });


        bottom_navigation = findViewById(R.id.bottom_navigation);

        bottom_navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Reaches into BottomNavigationView's child views: child 0 is the menu view and child 2 is
        // the third item. The badge layout is inflated into that item with attachToRoot true. This
        // needs at least three menu items, or itemView is null and the inflate fails.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottom_navigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(2);
        LayoutInflater.from(this).inflate(R.layout.notification_badge, itemView, true);

        //create a new textview / badge
        badgeTextview = itemView.findViewById(R.id.notifications_);

        civProfileimage = findViewById(R.id.civProfileimage);
        civProfileimage.setOnClickListener(this);

        tv_name = findViewById(R.id.tv_name);


        tv_email = findViewById(R.id.tv_email);

        // Click Event of Navigation Items

        nav_home = findViewById(R.id.nav_home);
        nav_home.setOnClickListener(this);
        nav_myAccount = findViewById(R.id.nav_myAccount);
        nav_myAccount.setOnClickListener(this);
        nav_myOrders = findViewById(R.id.nav_myOrders);
        nav_myOrders.setOnClickListener(this);
        nav_shareApplication = findViewById(R.id.nav_shareApplication);
        nav_shareApplication.setOnClickListener(this);

        nav_WishList = findViewById(R.id.nav_WishList);
        nav_WishList.setOnClickListener(this);
        nav_savedaddres = findViewById(R.id.nav_savedaddres);
        nav_savedaddres.setOnClickListener(this);
        nav_mywhatsappOrders.setOnClickListener(this);
        nav_notification = findViewById(R.id.nav_notification);
        nav_notification.setOnClickListener(this);
        nav_categories = findViewById(R.id.nav_categories);
        nav_categories.setOnClickListener(this);

        nav_terms_and_conditions = findViewById(R.id.nav_terms_and_conditions);
        nav_terms_and_conditions.setOnClickListener(this);
        nav_logout = findViewById(R.id.nav_logout);
        nav_logout.setOnClickListener(this);

        nav_support.setOnClickListener(this);
        nav_seller.setOnClickListener(this);

        // A guest gets a "Login" drawer entry and a generic name. A logged-in user gets the name,
        // the email and, when set, the profile picture.
        if (user.get("userId").equals("0")) {

            logout_text.setText("Login");
            civProfileimage.setVisibility(View.GONE);
            tv_name.setText("Guest User");
            tv_email.setVisibility(View.GONE);

        } else {

            // Uses the count cached in Utility from an earlier reply. Utility.getCartcount must
            // not return null here.
            if (!Utility.getCartcount().equals("0")) {

                setSetbadgeText(Utility.getCartcount());

            }
            tv_name.setText(user.get("fname"));
            tv_email.setText(user.get("email"));

            // The image loads only when a file name is stored. NO_CACHE skips the disk cache so a
            // changed picture is fetched again, and no_image is shown if loading fails.
            if (!user.get("image").isEmpty()) {

                Picasso.get()
                        .load(Apis.USER_IMAGE_PATH + user.get("image"))
                        .error(R.drawable.no_image)
                        .priority(Picasso.Priority.HIGH)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(civProfileimage);


            }
        }


        // Click Event for Drawer Open
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        // Without fine-location permission, the prompt's answer arrives in
        // onRequestPermissionsResult. With permission, settings are checked at once, and
        // onConnected runs settingRequest again once the client connects.
        if (!checkPermission()) {
            requestPermission();
        } else {
            settingRequest();
        }

        // The tag "Home" here differs from the "home" tag used by bottom navigation. GetCartList
        // only compares the current fragment's tag with "Basket".
        addFragment(new Home(), "Home");
        header = findViewById(R.id.header);
        header.setOnClickListener(this);
        frame = findViewById(R.id.frame);
        frame.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setOnClickListener(this);
        ivcart = findViewById(R.id.ivcart);
        ivcart.setOnClickListener(this);
        ivview = findViewById(R.id.ivview);
        ivview.setOnClickListener(this);
        tv_total_items = findViewById(R.id.tv_total_items);
        tv_total_items.setOnClickListener(this);

        tvtoalprice = findViewById(R.id.tvtoalprice);
        tvtoalprice.setOnClickListener(this);
        tvgotocart = findViewById(R.id.tvgotocart);
        tvgotocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this, OuterCart.class));

            }
        });
        card_cart = findViewById(R.id.card_cart);
        card_cart.setOnClickListener(this);
        ll_user_details = findViewById(R.id.ll_user_details);
        ll_user_details.setOnClickListener(this);
        ll_header_profile = findViewById(R.id.ll_header_profile);
        ll_header_profile.setOnClickListener(this);
        // First cart fetch. onResume, which follows onCreate, sends another. Each reply clears the
        // pending poll before posting, so only one poll chain survives.
        if (user.get("userId").equals("0")) {
            Map<String, String> param = new HashMap<>();
            param.put("method", "CartList");
            param.put("deviceId", android_id);
            GetCartList(param);

        } else {
            Map<String, String> param = new HashMap<>();
            param.put("method", "CartList");
            param.put("deviceId", android_id);
            param.put("userId", user.get("userId"));
            GetCartList(param);

        }
    }

    /**
     * Sends the CartList request asynchronously. Retrofit delivers the callbacks on the main
     * thread, so the views can be touched directly. A null body, as on a non-2xx reply, updates
     * nothing and schedules no next poll.
     */
    private void GetCartList(Map<String, String> param) {
        Apis.getAPIService().getCartList(param).enqueue(new Callback<Cart_List_Basket_Model>() {
            @Override
            public void onResponse(Call<Cart_List_Basket_Model> call, Response<Cart_List_Basket_Model> response) {
                Cart_List_Basket_Model list = response.body();


                if (list != null) {

                    // The count is cached in Utility so the bottom-nav and drawer handlers can
                    // decide card visibility without a request.
                    Utility.setCartCount(list.getCartCount());
                    if (list.getCartCount().equals("0")) {
                        card_cart.setVisibility(View.GONE);
                        badgeTextview.setText("0");

                        badgeTextview.setBackground(null);

                    } else {

                        // Hides the card while the Basket fragment is shown. A fragment added
                        // without a tag (the drawer's Home row) or an empty frame throws here, the
                        // exception is caught, and the card keeps its previous visibility.
                        Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.frame);

                        try {
                            if (homeFragment.getTag().equals("Basket")) {
                                card_cart.setVisibility(View.GONE);
                            } else {
                                card_cart.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Utility.setCartCount(list.getCartCount());
                        // Assumes getResponse() is non-null whenever the count is not "0".
                        Utility.setCartprice(list.getResponse().getTotalamount());

                        // The price text only changes when status is "1"; otherwise the previous
                        // amount stays on the card.
                        if (list.getStatus().equals("1")) {
                            tvtoalprice.setText("Rs. " + list.getResponse().getTotalamount());
                        }

                        tv_total_items.setText(list.getCartCount() + " items");

                        Log.d("asdfdasedf", list.getCartCount() + " items");
                        if (list.getCartCount().equals("0")) {
                            badgeTextview.setBackground(null);
                        } else {
                            // Example: count "3" and total "450" show "Rs. 450" and "3 items" on
                            // the card and "3" on a background_save badge. A "0" count instead
                            // hides the card and clears the badge background.
                            badgeTextview.setText(list.getCartCount());
                            badgeTextview.setBackground(getResources().getDrawable(R.drawable.background_save));

                            Log.d("Asdfasdf", list.getCartCount());
                        }

                    }

                    // poll the cart again after 15 seconds, while this screen is in front: the
                    // pending poll is replaced, so one chain runs, and onPause removes it
                    mCartPollHandler.removeCallbacksAndMessages(null);
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) mCartPollHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Builds the same parameters as onResume from the current user map and
                            // android_id, so a poll matches a fresh request.
                            if (user.get("userId").equals("0")) {
                                Map<String, String> param = new HashMap<>();
                                param.put("method", "CartList");
                                param.put("deviceId", android_id);
                                GetCartList(param);

                            } else {
                                Map<String, String> param = new HashMap<>();
                                param.put("method", "CartList");
                                param.put("deviceId", android_id);
                                param.put("userId", user.get("userId"));
                                GetCartList(param);

                            }

                        }
                    }, 15000);

                }
            }

            @Override
            public void onFailure(Call<Cart_List_Basket_Model> call, Throwable t) {
                // A failed request only logs. No next poll is posted, so polling restarts only at
                // the next onResume.
                Log.d("response", "vv" + t.getMessage());


            }
        });
    }

    /**
     * Each item replaces the frame through addFragment and returns true so the item shows as
     * selected. The card is shown whenever Utility's count is not "0", except on Basket, where the
     * cart itself is on screen. For a guest, Account shows the login snackbar but still returns
     * true, so the item is selected without a fragment change. Unknown ids return false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {
                case R.id.navigation_home:

                    addFragment(new Home(), "home");
                    if (Utility.getCartcount().equals("0")) {
                        card_cart.setVisibility(View.GONE);
                    } else {
                        card_cart.setVisibility(View.VISIBLE);
                    }
                    return true;
                case R.id.navigation_categories:

                    addFragment(new Categories(), "category");
                    if (Utility.getCartcount().equals("0")) {
                        card_cart.setVisibility(View.GONE);
                    } else {
                        card_cart.setVisibility(View.VISIBLE);
                    }
                    return true;

                case R.id.navigation_offers:

                    addFragment(new Offers(), "offer");
                    if (Utility.getCartcount().equals("0")) {
                        card_cart.setVisibility(View.GONE);
                    } else {
                        card_cart.setVisibility(View.VISIBLE);
                    }
                    return true;
                case R.id.navigation_cart:

                    addFragment(new Basket(), "Basket");
                    card_cart.setVisibility(View.GONE);

                    return true;
                case R.id.navigation_account:
                    if (user.get("userId").equals("0")) {
                        showmessage("You need to Login to use this feature");
                    } else {

                        if (Utility.getCartcount().equals("0")) {
                            card_cart.setVisibility(View.GONE);
                        } else {
                            card_cart.setVisibility(View.VISIBLE);
                        }
                        addFragment(new UserProfile(), "User Profile");
                    }
                    return true;
            }
            return false;
        }
    };


    /**
     * Asks for high-accuracy fixes every 5000 ms, at most every 1000 ms, and stores the request
     * for getLocation. SUCCESS goes straight to getLocation. RESOLUTION_REQUIRED opens the system
     * dialog, whose answer arrives in onActivityResult with code 1000. SETTINGS_CHANGE_UNAVAILABLE
     * does nothing, so no location is read and the frame stays hidden.
     */
    public void settingRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        // You can initialize location requests here.
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied.
                        // But could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            // Ask to turn on GPS automatically
                            status.startResolutionForResult(Dashboard.this,
                                    1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied.
                        // However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    /**
     * Checks only fine location, while getLocation proceeds with either fine or coarse.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * An empty grantResults array, as when the prompt is dismissed, does nothing. On a grant, the
     * client is rebuilt and connected so that onConnected restarts the settings check. On a
     * denial, the request is repeated while a rationale may be shown. Once the system stops
     * asking, a dialog that cannot be cancelled sends the user to the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (locationAccepted) {

                        Log.d("asdf", "asd1");

                        // Disconnects the client built in onCreate and replaces it with a new one.
                        // Connecting it leads to onConnected, which calls settingRequest.
                        mGoogleApiClient.disconnect();
                        mGoogleApiClient = new GoogleApiClient.Builder(this)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .addApi(LocationServices.API)
                                .build();

                        if (mGoogleApiClient != null) {
                            mGoogleApiClient.connect();
                        } else {
                            Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();
                        }
                        Snackbar snackbar = Snackbar.make(view, "Permission Granted, Now you can access location data.", Snackbar.LENGTH_LONG);
                        snackbar.show();


                    } else {
                        Snackbar snackbar = Snackbar.make(view, "Permission Denied, You cannot access location data.", Snackbar.LENGTH_LONG);
                        snackbar.show();

                        // shouldShowRequestPermissionRationale returns false once the user has
                        // chosen not to be asked again, which is when the settings dialog below is
                        // used.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            requestPermission();
                            Log.d("asdf", "asd2");
                        } else {
                            Log.d("asdf", "asd3");
                            final SweetAlertDialog sweetAlertDialog;
                            sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("AlreDex");
                            sweetAlertDialog.setContentText("Permission Denied, Please grant permission for access location data");
                            sweetAlertDialog.setConfirmText("OK");
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.showCancelButton(false);
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The dialog is dismissed before leaving, so it does not
                                    // remain when the user comes back.
                                    sweetAlertDialog.cancel();
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);

                                }
                            });
                            if (!sweetAlertDialog.isShowing()) {
                                sweetAlertDialog.show();
                            }
                        }
                    }
                }


                break;
        }
    }

    /**
     * Builds a simple OK/Cancel dialog in which only OK runs the listener. Cancel just dismisses
     * it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1000 from the settings dialog. Any other code, such as 90000
        // from onConnectionFailed, falls through untouched.
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The user turned location on, so the fix can be read now without another
                        // settings check.
                        getLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        // keep asking
                        settingRequest();
                        Toast.makeText(this, "Location Service not Enabled", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

    /**
     * Swaps the fragment in the frame under the given tag, without adding the swap to the back
     * stack, so Back does not return to the previous fragment. popBackStack matches back-stack
     * entry names, not fragment tags, and runs asynchronously before the new transaction. commit()
     * throws if called after the activity's state has been saved.
     */
    public void addFragment(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();

        manager.popBackStack("Home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame, fragment, tag);
        transaction.commit();
    }

    private void open() {
        drawer.openDrawer(GravityCompat.START);
    }


    /**
     * Handles the drawer rows and header views by id. Views registered here without a case, such
     * as the header, the frame, the cart image or the card, only reach the drawer close at the
     * end.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        FragmentTransaction transaction;
        switch (id) {
            case R.id.nav_seller:
                final String appPackageName = "com.mart.martovendor";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                break;
            case R.id.nav_support:

                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {
                    startActivity(new Intent(this, Support_Activity.class));
                }
                break;
            case R.id.iv_close:

                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_categories:
                //Replacing Categories Fragment
                bottom_navigation.setSelectedItemId(R.id.navigation_categories);
                Categories category = new Categories();
                transaction = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                transaction.replace(R.id.frame, category, "Category");
                transaction.commit();

                drawer.closeDrawer(GravityCompat.START);
                if (Utility.getCartcount().equals("0")) {
                    card_cart.setVisibility(View.GONE);
                } else {
                    card_cart.setVisibility(View.VISIBLE);
                }
                break;


            case R.id.nav_home:
                // The listener shows Home first, and then this replace, without a tag, puts a
                // second Home on the back stack. Its null tag makes GetCartList's Basket check
                // throw and be caught.
                bottom_navigation.setSelectedItemId(R.id.navigation_home);
                //Replacing Home Fragment
                Home fragment1 = new Home();
                transaction = getSupportFragmentManager().beginTransaction().addToBackStack(null);
                transaction.replace(R.id.frame, fragment1);
                transaction.commit();
                drawer.closeDrawer(GravityCompat.START);

                break;


            case R.id.nav_myAccount:

                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {

                    // Selecting the item already opens UserProfile through the listener, and
                    // addFragment below replaces it once more. The guest check above keeps the
                    // listener from reaching its login message here.
                    bottom_navigation.setSelectedItemId(R.id.navigation_account);
                    if (Utility.getCartcount().equals("0")) {
                        card_cart.setVisibility(View.GONE);
                    } else {
                        card_cart.setVisibility(View.VISIBLE);
                    }
                    addFragment(new UserProfile(), "User Profile");
                    drawer.closeDrawer(GravityCompat.START);
                }


                break;

            case R.id.nav_myOrders:

                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {

                    startActivity(new Intent(this, MyOrders.class));
                }

                break;
            case R.id.nav_mywhatsappOrders:
                drawer.closeDrawer(GravityCompat.START);
                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {

                    startActivity(new Intent(this, WhatsappOrderHistory.class));
                }

                break;

            case R.id.nav_shareApplication:

                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {

                    startActivity(new Intent(this, ShareApp.class));
                }

                break;
            case R.id.nav_WishList:
                drawer.closeDrawer(GravityCompat.START);

                startActivity(new Intent(this, WishList.class));
                break;


            case R.id.nav_savedaddres:

                drawer.closeDrawer(GravityCompat.START);
                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {
                    startActivity(new Intent(this, SavedAddress.class));
                }


                break;
            case R.id.nav_notification:
                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");
                } else {
                    startActivity(new Intent(this, Notification_Screen.class));
                }
                break;

            case R.id.nav_terms_and_conditions:
                startActivity(new Intent(this, TermsAndConditions.class));
                break;

            // The same drawer row logs in a guest or logs out a user. Confirming login opens
            // LoginOTP and finishes this screen. Confirming logout clears the session and restarts
            // the app from its launch activity.
            case R.id.nav_logout:
                // checking user is guest or not
                if (user.get("userId").equals("0")) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(R.string.app_name)
                            .setContentText("Do you want to Login this application ?")
                            .setConfirmText("Login!")
                            .setCancelText("Cancel")
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                    Intent intent = new Intent(Dashboard.this, LoginOTP.class);
                                    startActivity(intent);
                                    finish();


                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(R.string.app_name)
                            .setContentText("Are you sure, you want to Logout?")
                            .setConfirmText("Logout!")
                            .setCancelText("Cancel")
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                    // Clears the session, then relaunches the app's launch
                                    // activity with CLEAR_TOP and finishes this one.
                                    session.logoutUser();
                                    drawer.closeDrawer(GravityCompat.START);

                                    // The launch intent comes from the package manager for this
                                    // app's own package. CLEAR_TOP removes activities above it if
                                    // it is already in the task.
                                    Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();

                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();


                }


                break;
            default:
                break;
        }

        // Runs after every case, so the drawer is closed even for rows that did not close it
        // themselves.
        drawer.closeDrawer(GravityCompat.START);
    }

    public String getSetbadgeText() {
        return setbadgeText;
    }

    public void setSetbadgeText(String setbadgeText) {
        this.setbadgeText = setbadgeText;
    }


    /**
     * Used for features that need an account. The Login action opens LoginOTP without finishing
     * this screen, so Back returns here.
     */
    public void showmessage(String message) {

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Login", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Dashboard.this, LoginOTP.class));
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    /**
     * Returns silently unless fine or coarse location is granted. With a last known location it
     * geocodes right away, and it keeps updates on only if that lookup left Tag at "0". With no
     * last location it reconnects if needed and requests updates, so onLocationChanged does the
     * first lookup. mLocationRequest is set because each caller runs after settingRequest.
     */
    public void getLocation() {
        // Check Permissions Now
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            Log.d("asdfasdf", mLastLocation.getLatitude() + "__12____" + mLastLocation.getLongitude());
            Utility.latlng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            getAddress(mLastLocation.getLatitude(), mLastLocation.getLongitude(), this);
            // A failed or empty lookup is retried on the next location fix.
            if (Tag.equals("0")) LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        } else {
            Log.d("Current Location", "No data for location found");
            if (!mGoogleApiClient.isConnected()) mGoogleApiClient.connect();
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

}
