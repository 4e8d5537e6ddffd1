/*
 * Builds the app's home screen and fills it from one "homeData" request: a banner slider, a list
 * of offer images, a grid of shop categories and a top offer image. It also manages the delivery
 * location shown in the header. Guests (userId "0") pick a place from a Places autocomplete
 * dialog, and logged-in users pick from their saved addresses; both can ask for the current GPS
 * fix, which is geocoded into an address. Every choice is written through Utility and echoed into
 * tv_currentlocation and tvaddress, which a 10-second timer also refreshes until a location is
 * known. The flow runs onCreateView, then initView, then Home_Data, whose reply fills the
 * adapters.
 */
package com.alredex.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.DrawerScreen.AddNewAddress;
import com.alredex.DrawerScreen.Notification_Screen;
import com.alredex.Extra.Utility;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.AddressListModel;
import com.alredex.Model.Home_Model;
import com.alredex.PlaceSearch.PlacesAutoCompleteAdapter;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.ShopList.ShopList;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener for the header icons and LocationListener so GPS fixes requested in
 * getLocation arrive in onLocationChanged.
 */
public class Home extends Fragment implements View.OnClickListener,LocationListener {
    private SliderView itemPicker;
    private ImageView iv_offer;
    private ImageView iv_send;
    private ImageView iv_bellnotification;
    private TextView tv_currentlocation;
    private TextView tvaddress;
    private ImageView iv_voice;
    private TextView et_search;
    private TextView Shop_category_title;
    private RecyclerView recycler_offer;
    private RecyclerView recycler_shopByCategory;
    private TabLayout tabDots_DiscreteScrool;
    private TabLayout tabDots_ClientReview;
    private ViewPager viewPager_clientReview;
    AlertDialog.Builder builder;

    final long DELAY_MS = 3000;
    final long PERIOD_MS = 3000;
    Timer timer;
    /**
     * Final and shared: OfferAdapter holds no list of its own and reads this instance, so
     * Home_Data refills it in place rather than replacing it.
     */
    final List<Home_Model.HomeBottom> array_list_Bottom_offer = new ArrayList<>();
    int currentPage = 0;
    ShopAdapter shopAdapter;
    private CategoryAdapter categoryAdapter;
    private SliderView review_slider;
    /**
     * Replaced by a new list on each home reply that carries banners, then handed to a fresh
     * ShopAdapter.
     */
    List<Home_Model.Banners> array_banner_list;

    List<String> list_text;
    /**
     * Session details read once in onCreateView; the "userId" value "0" marks a guest throughout
     * this class.
     */
    HashMap<String, String> user;
    UserSessionManager session;
    String size = "0";
    public Context context;

    List<Drawable> list_image;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * process death or configuration change.
     */
    public Home() {

    }

    public static final String MyPREFERENCES = "BannerCategory";
    public static final String Image = "image";

    SharedPreferences sharedpreferences;
    private SwipeRefreshLayout pullToRefresh;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        session = new UserSessionManager(getActivity());
        // initView reads user, so the session has to be loaded before it runs.
        user = session.getUserDetails();
        initView(view);

        // This local shadows the field but finds the same view, so this listener replaces the
        // empty one initView set on it and opens SearchProduct.
        TextView et_search = view.findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchProduct.class));
            }
        });

        // Assigned after initView has already enqueued Home_Data. The reply's callback runs on the
        // main thread only after onCreateView returns, so the slider is set by the time it is
        // used.
        itemPicker = view.findViewById(R.id.item_picker);


        return view;
    }


    /**
     * Binds header views and listeners, restores a known location into the header, starts the
     * location polling timer, and sends the homeData request.
     */
    public void initView(View view) {

        // Shows the stored cart count on the host's badge before the network reply arrives. The
        // cast requires the host activity to be a Dashboard.
        if (!Utility.getCartcount().equals("0")){
            ((Dashboard) getActivity()).setSetbadgeText(Utility.getCartcount());
        }

        builder = new AlertDialog.Builder(getActivity());

        recycler_offer = view.findViewById(R.id.recycler_offer);
        Shop_category_title = view.findViewById(R.id.Shop_category_title);

        tv_currentlocation = view.findViewById(R.id.tv_currentlocation);
        tvaddress = view.findViewById(R.id.tvaddress);

        iv_send = view.findViewById(R.id.iv_send);
        iv_voice = view.findViewById(R.id.iv_voice);
        et_search = view.findViewById(R.id.et_search);
        tabDots_DiscreteScrool = view.findViewById(R.id.tabDots);
        recycler_shopByCategory = view.findViewById(R.id.recycler_shopByCategory);
        iv_offer = view.findViewById(R.id.iv_offer);
        viewPager_clientReview = view.findViewById(R.id.viewPager_clientReview);
        tabDots_ClientReview = view.findViewById(R.id.tabDots_ClientReview);
        iv_bellnotification = view.findViewById(R.id.iv_bellnotification);

        // onClick below acts only on the bell id, so a tap on iv_voice reaches the switch and
        // matches no case.
        iv_voice.setOnClickListener(this);
        iv_bellnotification.setOnClickListener(this);

        ImageView imageMenu = view.findViewById(R.id.iv_menu);
        imageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer belongs to the host activity's layout and is looked up there with the
                // id drawer, not in this fragment's view.
                DrawerLayout drawer = getActivity().findViewById(R.id.drawer);
                drawer.openDrawer(Gravity.START);
            }
        });


        // A longitude string of "0.0" is the sign that no location has been chosen yet; any other
        // value means Utility holds a city and address to show.
        if (!Utility.getlng().equals("0.0")) {
            tv_currentlocation.setText(Utility.getcity());
            tvaddress.setText(Utility.getaddress());

        }
        // Started even when a location is already shown; its first tick sees the same non-"0.0"
        // longitude and cancels itself.
        usingCountDownTimer();

        // Guests get the place-search dialog and logged-in users the saved-address list; both
        // dialogs offer the current-location row.
        tv_currentlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (user.get("userId").equals("0")){
                     showdialogmapscreen();
                 }
                 else {
                     showdialog();
                 }
            }
        });

        // Both branches send method "homeData"; guests send the literal "0" as userId, and others
        // send their stored id.
        if (user.get("userId").equals("0")){
            Map<String, String> map = new HashMap<>();
            map.put("method", "homeData");
            map.put("userId", "0");
            Home_Data(map);
        }
        else {
            Map<String, String> map = new HashMap<>();
            map.put("method", "homeData");
            map.put("userId", user.get("userId"));
            Home_Data(map);
        }

        // Replaced by the listener onCreateView sets on the same view after initView returns.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Created in usingCountDownTimer, cancelled from its own tick once a location appears, and
     * cancelled again in onDestroyView.
     */
    CountDownTimer countDownTimer;
    // Polls every 10 seconds until a location is known, then shows it and stops
    public void usingCountDownTimer() {
        // A total of Long.MAX_VALUE milliseconds means onFinish is effectively never reached, so
        // this ticks every 10000 ms until cancel() is called.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 10000)
        {
            public void onTick(long millisUntilFinished) {
                if (!Utility.getlng().equals("0.0")) {
                    tv_currentlocation.setText(Utility.getcity());
                    tvaddress.setText(Utility.getaddress());
                    // Calling cancel() from inside onTick stops all later ticks; the header is
                    // then updated only by the dialogs and getAddress.
                    countDownTimer.cancel();
                }
            }

            public void onFinish() {
                // Restarts the same timer, so polling would continue even if the huge duration
                // ever ran out.
                start();
            }
        }.start();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer holds this view; a new view starts its own timer in initView().
        countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A current-location request still waiting for its fix ends with the fragment.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    /**
     * Only the notification bell is handled. Guests get a snackbar offering login instead of the
     * notification screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bellnotification:
                if (user.get("userId").equals("0")){
                    showmessage("You need to Login to use this feature");
                }else {
                    startActivity(new Intent(getActivity(), Notification_Screen.class));
                }
                break;
        }
    }


    /**
     * Shows a borderless, transparent dialog built from dialog_login as a loading overlay, then
     * posts the request. The overlay is dismissed on both reply and failure, and a successful
     * reply fills every home section.
     */
    private void Home_Data(Map<String, String> map) {
        Dialog dialog;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        // Retrofit on Android delivers enqueue callbacks on the main thread, so the views can be
        // updated directly in onResponse.
        Apis.getAPIService().getHomeData(map).enqueue(new Callback<Home_Model>() {
            @Override
            public void onResponse(Call<Home_Model> call, Response<Home_Model> response) {
                dialog.dismiss();
                // The user may have left the tab before the reply came: nothing left to fill.
                if (getActivity() == null) return;
                // body() is null when the HTTP call did not succeed; that case shows the HTTP
                // status message instead.
                Home_Model responseData = response.body();
                if (responseData != null) {
                    // Status "1" means the reply carries home data; any other status shows the
                    // server's msg text and leaves the screen as it was.
                    if (responseData.getStatus().equals("1")) {
                        // The server only asks for the update prompt; showdialog_appupdate still
                        // compares versions and may decide not to show it.
                        if (responseData.getDisplaydialog().equals("1")){
                            showdialog_appupdate(responseData.getVersion());
                        }


                        // The count is stored even when it is "0". The badge is set only for a
                        // logged-in user with a nonzero count, so a count that drops to "0" leaves
                        // the badge unchanged.
                        Utility.setCartCount(responseData.getCartCount());
                        if (Utility.isLogin() && !Utility.getCartcount().equals("0")){
                            ((Dashboard)getActivity()).setSetbadgeText(Utility.getCartcount());
                        }

                        // An empty banner list leaves any earlier slider adapter in place instead
                        // of clearing it.
                        if (responseData.getResponse().getBanners().size() != 0) {
                            array_banner_list = new ArrayList<>();
                            array_banner_list = new ArrayList<>();
                            array_banner_list.addAll(responseData.getResponse().getBanners());
                            if (array_banner_list.size() > 0) {
                                shopAdapter = new ShopAdapter(getActivity(), array_banner_list);
                                itemPicker.setSliderAdapter(shopAdapter);
                                shopAdapter.notifyDataSetChanged();
                            }

                        }


                        // Cleared before refilling, so a second reply replaces the offers instead
                        // of appending duplicates. A new OfferAdapter is attached so the recycler
                        // rebinds.
                        if (responseData.getResponse().getHomeBottom().size() != 0) {
                            array_list_Bottom_offer.clear();
                            array_list_Bottom_offer.addAll(responseData.getResponse().getHomeBottom());
                            recycler_offer.setAdapter(new OfferAdapter(getActivity()));
                        }
                        // With no categories the section title is hidden, and the recycler keeps
                        // whatever adapter it already had.
                        if (responseData.getResponse().getShopByCategory().size() > 0) {
                            List<Home_Model.ShopByCategory> shopByCategories = new ArrayList<>();
                            Home_Model.ShopByCategory shopByCategory = new Home_Model.ShopByCategory();
                            shopByCategories.addAll(responseData.getResponse().getShopByCategory());
                            categoryAdapter = new CategoryAdapter(getActivity(), shopByCategories);
                            recycler_shopByCategory.setAdapter(categoryAdapter);
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            Shop_category_title.setVisibility(View.GONE);
                        }
                        // NO_CACHE skips the disk cache and loads through the network, so a
                        // changed image at the same path shows up. A failed load shows no_image.
                        Picasso.get()
                                .load(Apis.IMAGE_PATH + responseData.getResponse().getHomeTop().getImage())
                                .priority(Picasso.Priority.HIGH)
                                .error(R.drawable.no_image)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(iv_offer);

                    } else {
                        Custom_Toast_Activity.makeText(getActivity(),responseData.getMsg(),Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    Custom_Toast_Activity.makeText(getActivity(),response.message(),Toast.LENGTH_SHORT, 3);
                }
            }

            // A network failure only closes the overlay and logs; the user sees no message and the
            // sections stay empty.
            @Override
            public void onFailure(Call<Home_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    /**
     * Builds a non-cancelable dialog that shows the installed and the server version, each
     * prefixed with "V.". It is shown only when the two strings differ: for example, server "1.4"
     * against installed "1.3" shows it, while "1.3" against "1.3" does not.
     */
    public void showdialog_appupdate(String verions) {
        Dialog dialog;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_update_dialog);
        // Back presses and touches outside do not close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String version;
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the installed version is empty, so any non-empty server
            // version counts as different and the dialog is shown.
            version = "";
        }

        Button btnok = dialog.findViewById(R.id.btnok);
        Button btnno = dialog.findViewById(R.id.btnno);

        TextView tvcurrentvo = dialog.findViewById(R.id.tvcurrentversion);
        TextView tvnewversion = dialog.findViewById(R.id.tvnewversion);

        tvcurrentvo.setText("V."+version);
        tvnewversion.setText("V."+verions);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alredex")));
            }
        });

        // Exact string comparison: "1.3" and "1.3.0" count as different.
        if (!verions.equals(version)) {
            dialog.show();
        }
    }

    /**
     * Lists the user's saved addresses inside the showdialog dialog. Tapping one makes it the
     * current location and closes that dialog.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        List<AddressListModel.Response> addresslist;
        Dialog dialog;
        public int counter;
        public AddressAdapter(List<AddressListModel.Response> addresslist,Dialog dialog) {
            this.addresslist = addresslist;
            this.dialog = dialog;
        }

        @Override
        public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_address, parent, false);
            return new AddressAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddressAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.tv_name.setText((addresslist.get(position).getName()));
            holder.tv_item_details.setText(addresslist.get(position).getAddress());

            if (addresslist.get(position).getActiveaddress().equals("1")){
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                holder.ivcheck.setVisibility(View.GONE);
            }
            else {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                holder.ivcheck.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty latitude marks an address that cannot be placed on the map. A
                    // non-numeric latitude or longitude would make parseDouble throw
                    // NumberFormatException.
                    if(!addresslist.get(position).getLatitude().isEmpty()) {



                        // Uses the same argument order as the other setAddress calls here: the
                        // full address first, then the short label shown in tv_currentlocation.
                        Utility.setAddress(addresslist.get(position).getAddress(), addresslist.get(position).getName());
                        tv_currentlocation.setText(addresslist.get(position).getName());
                        tvaddress.setText(addresslist.get(position).getAddress());

                        Utility.latlng(Double.parseDouble(addresslist.get(position).getLatitude()), Double.parseDouble(addresslist.get(position).getLongitude()));
                    }
                    else {
                        Toast.makeText(getActivity(), "this address not vaild, latlong issue found", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes whether or not the address was usable.
                    dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return addresslist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_item_details, tv_name;
            private ImageView iv_item;
            private RelativeLayout rlmain;
            private ImageView ivcheck;

            public ViewHolder(View itemView) {
                super(itemView);
                rlmain = itemView.findViewById(R.id.rlmain);
                ivcheck = itemView.findViewById(R.id.ivcheck);
                tv_item_details = itemView.findViewById(R.id.tv_item_details);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Opens the logged-in location picker. The dialog is shown with an empty list, then filled
     * when getAddressList replies. It also offers a button to add a new address and a row to use
     * the current GPS location.
     */
    public void showdialog() {

        // Captured by the callback and handed to AddressAdapter, which shows exactly the entries
        // copied in from the reply.
        List<AddressListModel.Response> addresslist = new ArrayList<>();

        Dialog dialog;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shopcatogire);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        RecyclerView search_list = dialog.findViewById(R.id.search_list);
        Button btn_submit = dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddNewAddress.class));
                dialog.dismiss();
            }
        });
        // Shown before the request is sent, so the dialog opens at once and the list appears when
        // the reply arrives.
        dialog.show();
        LinearLayout llcurrentlocation = dialog.findViewById(R.id.llcurrentlocation);
        llcurrentlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker closes first; getLocation then shows its own progress dialog.
                dialog.dismiss();
                getLocation();
            }
        });



        Map<String, String> map = new HashMap<>();
        map.put("method", "getAddressList");
        map.put("userId", user.get("userId"));

        // Unlike Home_Data this shows no loading overlay; the open dialog stands in for one.
        Apis.getAPIService().getAddressList(map).enqueue(new Callback<AddressListModel>() {
            @Override
            public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {
                AddressListModel responseData = response.body();
                if (responseData != null) {
                    Log.d("hgf", "hghgjh");
                    // A status other than "1" leaves the list area as laid out, with no adapter
                    // attached.
                    if (responseData.getStatus().equals("1")) {
                        addresslist.clear();
                        addresslist.addAll(responseData.getResponse());
                        if (addresslist.size() > 0) {
                            search_list.setVisibility(View.VISIBLE);
                            AddressAdapter addressAdapter = new AddressAdapter(addresslist, dialog);
                            search_list.setAdapter(addressAdapter);
                            addressAdapter.notifyDataSetChanged();
                        }
                        else {
                            // With no saved addresses only the add button and the current-location
                            // row remain visible.
                            search_list.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressListModel> call, Throwable t) {
                // On a network failure the picker closes without any message.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    /**
     * Replaced each time showdialogmapscreen runs. The TextWatcher reads this field, not a local,
     * so it always filters through the adapter of the latest dialog.
     */
    PlacesAutoCompleteAdapter mAutoCompleteAdapter;
    /**
     * Opens the guest location picker, a full-width search box whose typed text drives a Places
     * autocomplete list. Picking a place stores its address and coordinates and closes the dialog.
     */
    public void showdialogmapscreen() {
        Dialog dialog;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_searchaddress);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The Places SDK has to be initialized before any autocomplete request. The key comes from
        // the google_maps_key string resource.
        Places.initialize(getActivity(), getResources().getString(R.string.google_maps_key));

        LinearLayout llcurrentlocation = dialog.findViewById(R.id.llcurrentlocation);

        llcurrentlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getLocation();
            }
        });

        RecyclerView recyclerView = dialog.findViewById(R.id.places_recycler_view);
        EditText etLocation = dialog.findViewById(R.id.place_search);

        etLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text is filtered through the adapter and reveals the list; cleared
                // text hides the list without starting a filter.
                if (!s.toString().equals("")) {
                    mAutoCompleteAdapter.getFilter().filter(s.toString());
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Assigned after the watcher was registered, but text cannot change until the dialog is
        // shown below, so the field is set by then.
        mAutoCompleteAdapter = new PlacesAutoCompleteAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAutoCompleteAdapter.setClickListener(new PlacesAutoCompleteAdapter.ClickListener() {
            @Override
            public void click(Place place) {
                dialog.dismiss();
                Utility.setAddress(place.getAddress(), place.getName());
                // The coordinates are stored after the address, and the header is then read back
                // from Utility rather than from the Place.
                Utility.latlng(place.getLatLng().latitude, place.getLatLng().longitude);
                tv_currentlocation.setText(Utility.getcity());
                tvaddress.setText(Utility.getaddress());
            }
        });

        recyclerView.setAdapter(mAutoCompleteAdapter);
        mAutoCompleteAdapter.notifyDataSetChanged();

        dialog.show();
    }
    /**
     * pd and locationManager are set in getLocation and read in getAddress and onDestroy, so
     * getLocation has to run before any fix is handled.
     */
    ProgressDialog pd;
    LocationManager locationManager;
    /**
     * Shows a progress dialog, then asks for GPS fixes at most once per 1000 ms and only after 5 m
     * of movement. getAddress() dismisses the dialog and stops the fixes once an address resolves;
     * a refused permission dismisses it at once.
     */
    void getLocation() {
        try {
            // Created before the location call so the SecurityException handler has a dialog to
            // dismiss.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Getting Location");
            pd.show();
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, this);
        } catch(SecurityException e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes are geocoded until one resolves to an address; getAddress() then stops them.
        getAddress(location.getLatitude(), location.getLongitude());
        Log.d("asdfasd",location.getLatitude()+"____"+location.getLongitude());
    }

    /**
     * Geocodes one coordinate pair into at most one address. On success it stores the coordinates,
     * the first address line and the locality, updates the header, and ends the request. An empty
     * result or an IOException changes nothing and keeps the updates running, so the next fix
     * tries again.
     */
    public void getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        Log.d("hjgjhg", "khg");
        try {
            // Geocoder performs this lookup synchronously on the calling thread.
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && !addressList.isEmpty()) {

                    String AddressLine1 = addressList.get(0).getAddressLine(0);
                    // Address getters return null for parts the geocoder does not know, so the
                    // locality stored as the city can be null.
                    String ctycode = addressList.get(0).getLocality();
                    String state = addressList.get(0).getAdminArea();
                    String country = addressList.get(0).getCountryName();
                    String pincode = addressList.get(0).getPostalCode();
                    String knowname =addressList.get(0).getFeatureName();

                Utility.latlng(lat,lng);
                Utility.setAddress(AddressLine1,ctycode);
                tv_currentlocation.setText(Utility.getcity());
                tvaddress.setText(Utility.getaddress());


                // Both fields come from getLocation; reaching this line without that call would
                // throw NullPointerException.
                pd.dismiss();
                // Without removing the listener, every new fix, at most one per second after 5 m
                // of movement, would geocode again and overwrite the chosen location.
                locationManager.removeUpdates(this);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by LocationListener; provider status and enable or disable events are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    /**
     * Shows the home-bottom offer images. It reads the outer array_list_Bottom_offer directly, so
     * its item count follows that list.
     */
    public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {
        Context context;
        LayoutInflater inflater;

        public OfferAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public OfferAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_offer, parent, false);
            return new OfferAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OfferAdapter.ViewHolder holder, final int position) {

            // Image paths from the server are relative and are joined to Apis.IMAGE_PATH; a failed
            // load shows no_image.
            Glide.with(holder.itemView.getContext())
                    .load(Apis.IMAGE_PATH+array_list_Bottom_offer.get(position).getImage())
                    .error(R.drawable.no_image).into(holder.iv_category);

        }

        @Override
        public int getItemCount() {
            return array_list_Bottom_offer.size();
        }


        /**
         * Only iv_category is bound in onBindViewHolder; the card and name views are looked up but
         * not set.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private CardView card_shop_category;
            private ImageView iv_category;
            private TextView tv_categoryName;

            public ViewHolder(@NonNull View view) {
                super(view);
                card_shop_category = view.findViewById(R.id.card_shop_category);
                iv_category = view.findViewById(R.id.iv_category);
                tv_categoryName = view.findViewById(R.id.tv_categoryName);
            }
        }

    }

    /**
     * Shows a long snackbar on the activity's content view whose red "Login" action opens
     * LoginOTP. Guests see it for features that need an account.
     */
    public void showmessage(String message) {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Login", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), LoginOTP.class));
                    }
                }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();

    }

    /**
     * Feeds the home banners to the auto-sliding SliderView, one image page per entry in
     * bannersList.
     */
    public class ShopAdapter extends SliderViewAdapter<ShopAdapter.SliderAdapterVH> {

        Context context;
        LayoutInflater inflater;
        List<Home_Model.Banners> bannersList;

        ShopAdapter(Context context, List<Home_Model.Banners> bannersList) {
            this.context = context;
            this.bannersList = bannersList;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_shop_card, null);
            return new SliderAdapterVH(view);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

            // Same loading rules as the top offer image: high priority, disk cache skipped,
            // no_image on error.
            Picasso.get()
                    .load(Apis.IMAGE_PATH+bannersList.get(position).getImage())
                    .priority(Picasso.Priority.HIGH)
                    .error(R.drawable.no_image)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(viewHolder.image);


        }

        @Override
        public int getCount() {
            return bannersList.size();
        }

        class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
            private ImageView image;
            View view;

            public SliderAdapterVH(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                this.view = itemView;
            }
        }


    }

    /**
     * Shows the shop categories. A tap opens ShopList with that category's cat_id as an intent
     * extra.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
        Context context;
        LayoutInflater inflater;
        List<Home_Model.ShopByCategory> shopByCategories;

        public CategoryAdapter(Context context, List<Home_Model.ShopByCategory> shopByCategories) {
            this.context = context;
            this.shopByCategories = shopByCategories;
        }

        @NonNull
        @Override
        public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_shop_category, parent, false);
            return new CategoryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, final int position) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is the index this holder was bound at; the list is not changed
                    // after construction, so it still names the same category when tapped.
                    startActivity(new Intent(getActivity(), ShopList.class)
                            .putExtra("cat_id",shopByCategories.get(position).getCatId()));
                }
            });

            Glide.with(holder.itemView.getContext())
                    .load(Apis.IMAGE_PATH+shopByCategories.get(position).getCatImage())
                    .error(R.drawable.no_image).into(holder.iv_category);
            holder.tv_categoryName.setText(shopByCategories.get(position).getCatName());
            // A TextView with marquee ellipsizing only scrolls while selected, so long category
            // names can move.
            holder.tv_categoryName.setSelected(true);


        }

        @Override
        public int getItemCount() {
            return shopByCategories.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout card_shop_category;
            private ImageView iv_category;
            private TextView tv_categoryName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                card_shop_category = itemView.findViewById(R.id.card_shop_category);
                iv_category = itemView.findViewById(R.id.iv_category);
                tv_categoryName = itemView.findViewById(R.id.tv_categoryName);
            }
        }

    }

}
