/*
 * Shows the shopper's cart and lets them change quantities, choose a saved address, a delivery
 * slot, a coupon, delivery or self pickup, and a payment type, then submits the order to the
 * server. onCreate reads the session and calls initView, which requests the cart list. A
 * successful cart load fills the cart adapter and stores the totals and slots in fields, then
 * requests the address list, which onResume also requests on each return. Quantity and remove taps
 * call Add_Cart; when it succeeds it clears any coupon and reloads the cart through GetCartList1.
 * Checkout reads the shared fields (totalamount, deliverychrge, coupon_id, discount, AddressId,
 * SlotId, paymentType, cart_list_json), so it sends whatever the most recently completed response
 * left in them.
 */
package com.alredex.OuterCart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.alredex.Api.Apis;
import com.alredex.DrawerScreen.AddNewAddress;
import com.alredex.DrawerScreen.Notification_Screen;
import com.alredex.Extra.Utility;
import com.alredex.Fragment.Basket;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.ActiviteAddressModel;
import com.alredex.Model.Add_Cart_Model;
import com.alredex.Model.AddressListModel;
import com.alredex.Model.Cart_List_Basket_Model;
import com.alredex.Model.Coupon_Apply_Model;
import com.alredex.Model.OrderConfirmModel;
import com.alredex.Payment.PaymentWebview;
import com.alredex.Payment.PaymenttSuccess;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the click listener for the checkout, add-address and time-slot views.
 * onClick routes their taps by view id, while most other views get inline anonymous listeners in
 * initView.
 */
public class OuterCart extends AppCompatActivity implements View.OnClickListener {
    private CardView card_amount_calculation;
    private TextView tv_total_items, tvslot;
    private ImageView iv_send;
    private RelativeLayout header;
    private RecyclerView recyclerView_cart, recyclerView_address;
    private RelativeLayout rl_bottomBar, rlcoupon;
    private TextView tv_checkout, timeslot;
    private TextView tv_add_address;
    private TextView et_search;
    private ImageView iv_apply_coupon;
    private LinearLayout item_total_in_bucket;
    private ImageView iv_menu, iv_voice, voucher;
    private TextView tv_discount;
    private TextView tvcoupontext;
    private TextView tv_currentlocation;
    private TextView tvaddress;
    private TextView tv_yousaved;
    private TextView tv_tax, tv_shipping;
    private ImageView iv_bellnotification;
    private RelativeLayout cart_rel;
    private TextView tv_price_checkout;
    private ImageView cart_image;
    private TextView not_found_text;
    private RelativeLayout dialogView;
    /**
     * Recreated on every successful cart load. It reads array_cart_list directly and keeps no
     * copy, so replacing that list without attaching a new adapter would leave the rows out of
     * step with it.
     */
    CartAdapter cartAdapter;
    AddressAdapter addressAdapter = new AddressAdapter();
    /**
     * Backing list for AddressAdapter. Each address-list response clears and refills it in place,
     * so the list object stays the same across reloads.
     */
    List<AddressListModel.Response> addresslist = new ArrayList<>();
    /**
     * Replaced by a new list on each successful cart load. It stays null until the first load
     * arrives, but CartAdapter is only created after it has been filled.
     */
    List<Cart_List_Basket_Model.Cart> array_cart_list;
    List<Basket.checklist> list_address;
    /**
     * Slots that arrive with the cart. The time-slot dialog and MyOrdersAdapter read this list, so
     * the timeslot tap depends on a cart load having completed first.
     */
    List<Cart_List_Basket_Model.Deliveryslot> deliveryslotList;
    private TextView tv_subtotal;
    UserSessionManager session;
    /**
     * Session details are read once in onCreate. A userId of "0" is treated everywhere as a guest:
     * requests send only device parameters, and checkout and adding an address show the login
     * snackbar instead of running.
     */
    HashMap<String, String> user;
    /**
     * deliverychrge is the shipping charge parsed from the last cart load. It is added to
     * totalamount wherever delivery is the chosen mode and left out for self pickup.
     */
    int deliverychrge = 0, subtotal = 0;
    /**
     * Sent as paymentType at checkout, as either "online" or "cash". The radio handlers write it,
     * and the cart response overwrites it when the server allows only one payment method.
     */
    String paymentType = "online";
    private RadioButton cbcod;
    private RadioButton cbonline, cbdelivry, cbselftpickup;
    /**
     * Shipping charge as a string for the delivery order request. Every cart load copies
     * deliverychrge into it, and the self-pickup request sends "0" in its place.
     */
    String shipping = "0";
    String pickup = "delivery";
    /**
     * Coupon discount sent at checkout. Apply_Coupon sets it from the response, and it becomes an
     * empty string when a coupon is removed or the cart changes.
     */
    String discount = "0";
    String postal_code;
    /**
     * Device identifier sent as deviceId or device_id with every cart and coupon request. For
     * guests it is the only identifying value those requests carry.
     */
    String android_id;
    /**
     * Starts as "0", but a coupon removal or a cart change resets it to an empty string rather
     * than "0", and checkout sends whichever value it currently holds.
     */
    String coupon_id = "0";
    /**
     * Stays "0" until an address row bound with activeaddress "1" writes its id. Delivery checkout
     * refuses to proceed while it is still "0".
     */
    String AddressId = "0";
    /**
     * Server total as a string. While a coupon is applied it holds the coupon's net pay. Several
     * handlers parse it with Integer.parseInt, so it has to be a whole-number string; a value such
     * as "12.50" would throw NumberFormatException.
     */
    String totalamount = "0";
    /**
     * "1" while a coupon is applied and "0" otherwise. aplycoupn reads it to decide whether its
     * dialog shows the remove section or the apply section.
     */
    String tagshow = "0";
    /**
     * Snapshot of totalamount taken when Apply is pressed, which remove_coupon restores. Example:
     * total "500", net pay "450" after the coupon; removing the coupon sets totalamount back to
     * "500".
     */
    String finaltoal = "";
    private RelativeLayout rlselftpickup;
    //Lat Lng Initialise
    private Location currentLocation;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;
    private LinearLayout no_data_found;
    String currentAdd;
    /**
     * "0" until a slot is picked in the time-slot dialog. Both checkout branches send it as
     * deliveryslotid, so an order can go out with "0" when no slot was chosen.
     */
    String SlotId = "0";
    Intent intent;
    /**
     * Gson JSON of the cart items from the last load. Checkout sends it as the obj parameter, so
     * the order carries the items the screen last showed, not quantities changed since then.
     */
    String cart_list_json = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outer_cart);
        session = new UserSessionManager(OuterCart.this);
        user = session.getUserDetails();
        initView();
    }

    /**
     * Binds the views and listeners, starts the first cart load and reverse-geocodes the stored
     * location. cbselftpickup is looked up after the cart request is enqueued. Retrofit delivers
     * the response on the main thread after initView has returned, so the field is set before
     * CartAdapter binding uses it.
     */
    private void initView() {
        // ANDROID_ID is read first because every cart request built below includes it.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        iv_menu = findViewById(R.id.iv_menu);
        cbcod = findViewById(R.id.cbcod);
        cbonline = findViewById(R.id.cbonline);
        rlcoupon = findViewById(R.id.rlcoupon);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        tv_currentlocation = findViewById(R.id.tv_currentlocation);
        tvaddress=findViewById(R.id.tvaddress);
        header = findViewById(R.id.header);
         cbdelivry = findViewById(R.id.cbdelivry);
         iv_send = findViewById(R.id.iv_send);
         et_search = findViewById(R.id.et_search);
         iv_voice = findViewById(R.id.iv_voice);
         tv_total_items = findViewById(R.id.tv_total_items);
        item_total_in_bucket = findViewById(R.id.item_total_in_bucket);
        recyclerView_cart = findViewById(R.id.recyclerView_cart);
        recyclerView_address = findViewById(R.id.recyclerView_address);
         tv_add_address = findViewById(R.id.tv_add_address);
        voucher = findViewById(R.id.voucher);
        tvcoupontext = findViewById(R.id.tvcoupontext);
        tv_yousaved = findViewById(R.id.tv_yousaved);
        iv_apply_coupon = findViewById(R.id.iv_apply_coupon);
        tv_subtotal = findViewById(R.id.tv_subtotal);
        tv_tax = findViewById(R.id.tv_tax);
        tv_shipping = findViewById(R.id.tv_shipping);
        tv_discount = findViewById(R.id.tv_discount);
        tvslot = findViewById(R.id.tvslot);
        timeslot = findViewById(R.id.timeslot);
        card_amount_calculation = findViewById(R.id.card_amount_calculation);
        tv_price_checkout = findViewById(R.id.tv_price_checkout);
        tv_checkout = findViewById(R.id.tv_checkout);
        rl_bottomBar = findViewById(R.id.rl_bottomBar);
        cart_rel = findViewById(R.id.cart_rel);
        cart_image = findViewById(R.id.cart_image);
        not_found_text = findViewById(R.id.not_found_text);
        dialogView = findViewById(R.id.dialogView);
        no_data_found = findViewById(R.id.no_data_found);


        // These three views send their taps to the activity's onClick switch. The menu, bell,
        // coupon, fulfilment and payment views get their own inline listeners below.
        tv_checkout.setOnClickListener(this);
        tv_add_address.setOnClickListener(this);
        timeslot.setOnClickListener(this);
        // The menu icon works as a back button: it finishes this screen and returns to the
        // previous one.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OuterCart.this, Notification_Screen.class));
            }
        });
        // Guests send only deviceId; logged-in users also send their userId. Both cases request
        // CartList through GetCartList, and on success that method goes on to load the addresses.
        if(user.get("userId").equals("0")){
            Map<String, String> params = new HashMap<>();
            params.put("method", "CartList");
            params.put("deviceId", android_id);
            GetCartList(params);

        }
        else {
            Map<String, String> params = new HashMap<>();
            params.put("method", "CartList");
            params.put("deviceId", android_id);
            params.put("userId", user.get("userId"));
            GetCartList(params);
        }

        // The coupon icon, the coupon text and the whole coupon row all open the same coupon
        // dialog through aplycoupn.
        iv_apply_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               aplycoupn();
            }
        });
        tvcoupontext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aplycoupn();
            }
        });

        rlcoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aplycoupn();
            }
        });

        // Reverse geocoding runs only when the stored longitude string differs from "0.0", which
        // the code treats as no saved location. Both stored coordinates are later parsed with
        // Double.parseDouble.
        if(!Utility.getlng().equals("0.0")) {
            getAddress();
        }
        cbselftpickup = findViewById(R.id.cbselftpickup);

        // Choosing self pickup unchecks delivery and shows the total without the delivery charge.
        // Tapping it while it is already unchecked changes nothing.
        cbselftpickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cbselftpickup.isChecked()){
                    cbdelivry.setChecked(false);
                    tv_price_checkout.setText(""+totalamount);

                }
            }
        });

        // Choosing delivery unchecks pickup and shows the total plus the delivery charge. Example:
        // totalamount "450" and deliverychrge 40 show 490 in the bottom bar.
        cbdelivry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cbdelivry.isChecked()){
                    cbselftpickup.setChecked(false);
                    int payable= Integer.parseInt(totalamount)+deliverychrge;
                    tv_price_checkout.setText(""+payable);

                }
            }
        });
        rlselftpickup = findViewById(R.id.rlselftpickup);
        rlselftpickup.setOnClickListener(this);

        // The two payment buttons are kept mutually exclusive by hand, and each writes
        // paymentType. A cart response can hide one of them and preselect the other.
        cbonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbonline.isChecked()) {
                    cbcod.setChecked(false);
                    paymentType = "online";
                }
            }
        });
        cbcod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbcod.isChecked()) {
                    cbonline.setChecked(false);
                    paymentType = "cash";
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_checkout:
                // Checkout runs its checks in order: login first, then the fulfilment mode. When
                // neither pickup nor delivery is checked, it shows a prompt and sends no request.
                if (user.get("userId").equals("0")){
                    showmessage("You need to Login to use this feature");
                }
                else if(cbselftpickup.isChecked()){
                        // Self pickup ignores the selected address. It always sends
                        // billingAddressId "0" and shipping "0", and sends totalamount with no
                        // delivery charge added.
                        Map<String, String> parames = new HashMap<>();
                        parames.put("method", "orderConfirm");
                        parames.put("userId", user.get("userId"));
                        parames.put("totalAmount", totalamount);
                        parames.put("billingAddressId", "0");
                        parames.put("deliveryslotid", SlotId);
                        parames.put("paymentType", paymentType);
                        parames.put("obj", cart_list_json);
                        parames.put("coupon_id", coupon_id);
                        parames.put("pickup", "Self pickup");
                        parames.put("discount", discount);
                        parames.put("shipping", "0");
                        getOrderConfirm(parames);
                }
                else if(cbdelivry.isChecked()){
                    // Delivery needs an active address. AddressId is filled only when the address
                    // list binds a row that the server marked active.
                    if (AddressId.equals("0")){
                        Custom_Toast_Activity.makeText(OuterCart.this, "Please select the Address", Toast.LENGTH_SHORT, 3);
                    }else {
                        // The delivery request sends totalamount without shipping, and sends the
                        // charge separately in shipping. Example: totalAmount "450" and shipping
                        // "40", while the bottom bar showed 490.
                        Map<String, String> params = new HashMap<>();
                        params.put("method", "orderConfirm");
                        params.put("userId", user.get("userId"));
                        params.put("totalAmount", totalamount);
                        params.put("billingAddressId", AddressId);
                        params.put("deliveryslotid", SlotId);
                        params.put("pickup", "delivery");
                        params.put("paymentType", paymentType);
                        params.put("obj", cart_list_json);
                        params.put("coupon_id", coupon_id);
                        params.put("shipping", shipping);
                        params.put("discount", discount);
                        getOrderConfirm(params);

                    }

                }
                else{
                    Custom_Toast_Activity.makeText(OuterCart.this, "Please select shoping method", Toast.LENGTH_SHORT, 3);

                }
                break;
            case R.id.tv_add_address:
                if (user.get("userId").equals("0")){
                    showmessage("You need to Login to use this feature");
                }
                else {
                    startActivity(new Intent(OuterCart.this, AddNewAddress.class));

                }

                break;
            // Opens the slot picker only when the last cart load returned at least one slot;
            // otherwise it shows a toast.
            case R.id.timeslot:
                if(deliveryslotList.size()>0) {
                    showdialog1();
                }else {
                    Custom_Toast_Activity.makeText( this, "No Time Slot Added", Toast.LENGTH_SHORT, 3);
                }
                break;


        }
    }


    /**
     * Shows the delivery slots in an untitled dialog with a transparent background.
     * MyOrdersAdapter receives the dialog so that a row tap can set the slot and close it.
     */
    public void showdialog1() {
        final Dialog dialog = new Dialog(OuterCart.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_timeslot);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        RecyclerView recyclerView = dialog.findViewById(R.id.places_recycler_view);
        MyOrdersAdapter mMyOrdersAdapter = new MyOrdersAdapter(OuterCart.this, dialog);
        recyclerView.setAdapter(mMyOrdersAdapter);
        mMyOrdersAdapter.notifyDataSetChanged();
        dialog.show();
    }

    /**
     * Loads the cart behind a progress dialog, fills the payment options, totals and item list,
     * then chains an address-list request. Both callbacks dismiss the dialog first, so it closes
     * even when the body is null or the request fails.
     */
    private void GetCartList(Map<String, String> parames) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Call<Cart_List_Basket_Model> call_methode = Apis.getAPIService().getCartList(parames);
        call_methode.enqueue(new Callback<Cart_List_Basket_Model>() {
            @Override
            public void onResponse(Call<Cart_List_Basket_Model> call, Response<Cart_List_Basket_Model> response) {
                dialog.dismiss();
                Cart_List_Basket_Model cart_list_model = response.body();
                // A null body, as from an error status or an unparsable reply, leaves the screen
                // as it was and shows no message.
                if (cart_list_model == null) {

                } else {
                    // Any status other than "1" switches to the no-data view and hides the cart
                    // and the item total.
                    if (cart_list_model.getStatus().equals("1")) {
                        // Payment method "1" leaves only cash and "2" only online, and each
                        // preselects its button. Any other value leaves both buttons and
                        // paymentType unchanged.
                        if (cart_list_model.getResponse().getPaymentmethode().equals("1")) {
                            cbcod.setVisibility(View.VISIBLE);
                            cbonline.setVisibility(View.GONE);
                            cbcod.setChecked(true);
                            paymentType = "cash";
                        } else if (cart_list_model.getResponse().getPaymentmethode().equals("2")) {
                            cbcod.setVisibility(View.GONE);
                            cbonline.setVisibility(View.VISIBLE);
                            cbonline.setChecked(true);
                            paymentType = "online";

                        }
                        // The cart count is written to Utility before the totals are shown, and
                        // the non-"1" branch below writes it too.
                        Utility.setCartCount(cart_list_model.getCartCount());

                        // Every cart load resets the discount label to zero; only Apply_Coupon
                        // shows a coupon's discount.
                        tv_discount.setText("Rs 00.00");
                        tv_yousaved.setText("Rs " + cart_list_model.getResponse().getSaving());
                        tv_shipping.setText(cart_list_model.getResponse().getShipping() + "");
                        tv_tax.setText("Rs " + cart_list_model.getResponse().getTax());
                        // Both totalamount and shipping must be whole-number strings, because
                        // Integer.parseInt accepts nothing else.
                        totalamount = cart_list_model.getResponse().getTotalamount();
                        deliverychrge = Integer.parseInt(cart_list_model.getResponse().getShipping());
                        // The bottom bar shows total plus shipping (for example 450 + 40 = 490),
                        // while tv_subtotal shows the bare total.
                        int payable= Integer.parseInt(totalamount)+deliverychrge;
                        tv_subtotal.setText("Rs " + totalamount);
                        shipping = "" + deliverychrge;
                        tv_price_checkout.setText(""+payable);
                        array_cart_list = new ArrayList<>();
                        Gson gson = new Gson();
                        // The JSON is built from the response's cart items and kept for checkout's
                        // obj parameter; the same items are then copied into array_cart_list for
                        // display.
                        cart_list_json = gson.toJson(cart_list_model.getResponse().getCart());
                        array_cart_list.addAll(cart_list_model.getResponse().getCart());
                        // A new adapter is attached on each load, so every row is bound again and
                        // re-runs the pickup and delivery selection in CartAdapter.
                        cartAdapter = new CartAdapter();
                        recyclerView_cart.setAdapter(cartAdapter);
                        cartAdapter.notifyDataSetChanged();
                        no_data_found.setVisibility(View.GONE);
                        cart_rel.setVisibility(View.VISIBLE);
                        item_total_in_bucket.setVisibility(View.VISIBLE);
                        tv_total_items.setText("" + array_cart_list.size());
                        // The fresh empty list is replaced straight away by the response's list,
                        // so deliveryslotList ends up as whatever the server returned.
                        deliveryslotList=new ArrayList<>();
                        deliveryslotList = cart_list_model.getResponse().getDeliveryslot();
                        // Addresses are requested only after the cart has arrived, so AddressId is
                        // set after the totals. onResume sends the same request independently.
                        Map<String, String> params = new HashMap<>();
                        params.put("method", "getAddressList");
                        params.put("userId", user.get("userId"));
                        getAddress(params);
                    } else {
                        Utility.setCartCount(cart_list_model.getCartCount());
                        no_data_found.setVisibility(View.VISIBLE);
                        cart_rel.setVisibility(View.GONE);
                        item_total_in_bucket.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public void onFailure(Call<Cart_List_Basket_Model> call, Throwable t) {
                dialog.dismiss();

                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(OuterCart.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);

            }
        });

    }

    /**
     * Performs the same cart load as GetCartList and is used after a quantity change. It also
     * stores the total through Utility.setCartprice, does not chain an address request, and on
     * failure only logs, without a toast.
     */
    private void GetCartList1(Map<String, String> parames) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Call<Cart_List_Basket_Model> call_methode = Apis.getAPIService().getCartList(parames);
        call_methode.enqueue(new Callback<Cart_List_Basket_Model>() {
            @Override
            public void onResponse(Call<Cart_List_Basket_Model> call, Response<Cart_List_Basket_Model> response) {
                dialog.dismiss();
                Cart_List_Basket_Model cart_list_model = response.body();
                if (cart_list_model == null) {

                } else {
                    if (cart_list_model.getStatus().equals("1")) {
                        Utility.setCartCount(cart_list_model.getCartCount());
                        if (cart_list_model.getResponse().getPaymentmethode().equals("1")) {
                            cbcod.setVisibility(View.VISIBLE);
                            cbonline.setVisibility(View.GONE);
                            cbcod.setChecked(true);
                            paymentType = "cash";
                        } else if (cart_list_model.getResponse().getPaymentmethode().equals("2")) {
                            cbcod.setVisibility(View.GONE);
                            cbonline.setVisibility(View.VISIBLE);
                            cbonline.setChecked(true);
                            paymentType = "online";

                        }

                        tv_discount.setText("Rs 00.00");
                        tv_shipping.setText(cart_list_model.getResponse().getShipping() + "");
                        tv_yousaved.setText("Rs " + cart_list_model.getResponse().getSaving());
                        tv_tax.setText("Rs " + cart_list_model.getResponse().getTax());
                        // Of the two cart loaders, only this one writes the cart price into
                        // Utility.
                        Utility.setCartprice(""+cart_list_model.getResponse().getTotalamount());
                        totalamount = cart_list_model.getResponse().getTotalamount();
                        deliverychrge = Integer.parseInt(cart_list_model.getResponse().getShipping());
                        int payable= Integer.parseInt(totalamount)+deliverychrge;
                        tv_price_checkout.setText(""+payable);
                        shipping = "" + deliverychrge;
                        tv_subtotal.setText("Rs " + cart_list_model.getResponse().getTotalamount());
                        array_cart_list = new ArrayList<>();
                        Gson gson = new Gson();
                        cart_list_json = gson.toJson(cart_list_model.getResponse().getCart());
                        array_cart_list.addAll(cart_list_model.getResponse().getCart());
                        cartAdapter = new CartAdapter();
                        recyclerView_cart.setAdapter(cartAdapter);
                        cartAdapter.notifyDataSetChanged();
                        no_data_found.setVisibility(View.GONE);
                        cart_rel.setVisibility(View.VISIBLE);
                        item_total_in_bucket.setVisibility(View.VISIBLE);
                        tv_total_items.setText("" + array_cart_list.size());
                        // As in GetCartList, the slot list is taken straight from the response, so
                        // the slot picker reflects the latest cart.
                        deliveryslotList=new ArrayList<>();
                        deliveryslotList = cart_list_model.getResponse().getDeliveryslot();
                    } else {
                        Utility.setCartCount(cart_list_model.getCartCount());
                        no_data_found.setVisibility(View.VISIBLE);
                        cart_rel.setVisibility(View.GONE);
                        item_total_in_bucket.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public void onFailure(Call<Cart_List_Basket_Model> call, Throwable t) {
                dialog.dismiss();

                Log.d("response", "vv" + t.getMessage());

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put("method", "getAddressList");
        params.put("userId", user.get("userId"));
        getAddress(params);
    }

    /**
     * Binds each item in array_cart_list and lets the user change or remove its quantity. Binding
     * a row also decides which fulfilment options are offered. Every bound row writes the same
     * pickup and delivery buttons and the bottom price, so the last row bound decides their final
     * state.
     */
    public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
        /**
         * Shared by all rows: a plus or minus tap stores the new quantity here just before calling
         * setText, and the text watcher reads it to build the AddToCart request.
         */
        public int counter;

        @Override
        public CartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cart, parent, false);
            return new CartAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final CartAdapter.ViewHolder holder, final int position) {
            holder.tv_name.setText(array_cart_list.get(position).getTitle());
            holder.tv_price.setText(array_cart_list.get(position).getPrice());
            // The old watcher is removed before the quantity is set, so binding or recycling a row
            // does not send an AddToCart request. The new watcher is attached at the end of this
            // method.
            if (holder.watcher != null) holder.tv_item_count.removeTextChangedListener(holder.watcher);
            holder.tv_item_count.setText(array_cart_list.get(position).getQty());
            holder.tv_item_size.setText("Size: "+array_cart_list.get(position).getSize());
            holder.tv_item_details.setText(array_cart_list.get(position).getVendorname());
            // Pickup empty and delivery set: only delivery is offered, pickup is hidden, and the
            // price includes shipping.
            if(array_cart_list.get(position).getPickup().isEmpty() && !array_cart_list.get(position).getDelivery().equals("")){

                cbselftpickup.setVisibility(View.GONE);
                cbdelivry.setChecked(true);
                int payable=Integer.parseInt(totalamount)+deliverychrge;
                tv_price_checkout.setText(""+payable);
                Log.d("asdf","3");
            }
            else if(array_cart_list.get(position).getDelivery().isEmpty() && !array_cart_list.get(position).getPickup().equals("")){
                cbselftpickup.setChecked(true);
                cbdelivry.setVisibility(View.GONE);
                tv_price_checkout.setText(""+totalamount);
                Log.d("asdf","2");

            }
            else if(array_cart_list.get(position).getDelivery().isEmpty() && array_cart_list.get(position).getPickup().isEmpty()){
                cbselftpickup.setChecked(true);
                cbdelivry.setVisibility(View.GONE);
                tv_price_checkout.setText(""+totalamount);
                Log.d("asdf","2");
            }

            else{
                Log.d("asdf","1");
                cbdelivry.setVisibility(View.VISIBLE);
                cbselftpickup.setVisibility(View.VISIBLE);
                cbdelivry.setChecked(true);
                int payable=Integer.parseInt(totalamount)+deliverychrge;
                tv_price_checkout.setText(""+payable);
            }
           // NO_CACHE makes Picasso skip its disk-cache lookup on each bind, so images are fetched
           // again; a failed load shows no_image.
           Picasso.get().load(Apis.IMAGE_PATH+array_cart_list.get(position).getImage())
                    .error(R.drawable.no_image)
                    .priority(Picasso.Priority.HIGH)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.iv_item);



            holder.tv_remove_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // At zero the quantity stays as it is and a toast is shown. Otherwise the
                    // decrement goes through setText, which fires the watcher and sends the new
                    // quantity, so 1 becomes 0 and sends Qty "0".
                    counter = Integer.parseInt(holder.tv_item_count.getText().toString());
                    if (counter > 0) {
                        counter--;
                        holder.tv_item_count.setText("" + counter);

                    } else {
                        Toast.makeText(OuterCart.this, "You haven't select any of the item", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Removing an item sends AddToCart with Qty "0" directly, without the text watcher,
            // and it sends the same size id so that only this variant is removed.
            holder.iv_item_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (user.get("userId").equals("0")){

                        Map<String, String> params = new HashMap<>();
                        params.put("method", "AddToCart");
                        params.put("Pid", array_cart_list.get(position).getProductId());
                        params.put("Qty", "0");
                        params.put("deviceId", android_id);
                        params.put("size", array_cart_list.get(position).getSizeId());
                        Add_Cart(params);

                    }
                    else {

                        Map<String, String> params = new HashMap<>();
                        params.put("method", "AddToCart");
                        params.put("userId", user.get("userId"));
                        params.put("Pid", array_cart_list.get(position).getProductId());
                        params.put("Qty", "0");
                        params.put("deviceId", android_id);
                        params.put("size", array_cart_list.get(position).getSizeId());
                        Add_Cart(params);

                    }
                }
            });
            holder.tv_add_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The increment has no upper bound here; the new value reaches the server
                    // through the watcher when setText runs.
                    counter = Integer.parseInt(holder.tv_item_count.getText().toString());
                    counter++;
                    holder.tv_item_count.setText("" + counter);
                }
            });
            holder.tv_item_count.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (user.get("userId").equals("0")){

                        Map<String, String> params = new HashMap<>();
                        params.put("method", "AddToCart");
                        params.put("Pid", array_cart_list.get(position).getProductId());
                        params.put("Qty", ""+counter);
                        params.put("deviceId", android_id);
                        params.put("size", array_cart_list.get(position).getSizeId());
                        Add_Cart(params);

                    }
                    else {

                        Map<String, String> params = new HashMap<>();
                        params.put("method", "AddToCart");
                        params.put("userId", user.get("userId"));
                        params.put("Pid", array_cart_list.get(position).getProductId());
                        params.put("Qty", ""+counter);
                        params.put("deviceId", android_id);
                        params.put("size", array_cart_list.get(position).getSizeId());
                        Add_Cart(params);

                    }

                }


                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it changes only when a cart load replaces
            // the list and attaches a new adapter.
            return array_cart_list.size();
        }
        /**
         * watcher keeps the listener added by onBindViewHolder, so the next bind of this holder
         * can remove it before setting the quantity.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout tv_remove_item;

            private ImageView iv_item;
            private ImageView iv_item_remove;
            TextView tv_name, tv_price, tv_item_count, tv_item_details, tv_item_size;
            private LinearLayout tv_add_item;
            private CardView card_cart;
            TextWatcher watcher;

            public ViewHolder(View v) {
                super(v);
                card_cart = v.findViewById(R.id.card_cart);
                iv_item = v.findViewById(R.id.iv_item);
                iv_item_remove = v.findViewById(R.id.iv_item_remove);
                tv_item_size = v.findViewById(R.id.tv_item_size);
                tv_name = v.findViewById(R.id.tv_name);
                tv_item_details = v.findViewById(R.id.tv_item_details);
                tv_price = v.findViewById(R.id.tv_price);
                tv_remove_item = v.findViewById(R.id.tv_remove_item);
                tv_item_count = v.findViewById(R.id.tv_item_count);
                tv_add_item = v.findViewById(R.id.tv_add_item);

            }
        }

    }

    /**
     * Sends an AddToCart change behind a progress dialog. On status "1" it clears any applied
     * coupon in both the labels and the fields, then reloads the cart with GetCartList1 so the
     * totals come from the server again. That reload overwrites totalamount, so the coupon state
     * is reset to match it.
     */
    private void Add_Cart(Map<String, String> parames) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Call<Add_Cart_Model> call_methode = Apis.getAPIService().addCart(parames);
        call_methode.enqueue(new Callback<Add_Cart_Model>() {
            @Override
            public void onResponse(Call<Add_Cart_Model> call, Response<Add_Cart_Model> response) {
                dialog.dismiss();
                Add_Cart_Model addCartModel = response.body();
                if (addCartModel == null) {
                } else {
                    if (addCartModel.getStatus().equals("1")) {

                        tvcoupontext.setText("Apply Coupon(Optional)");
                        tvcoupontext.setTextColor(OuterCart.this.getResources().getColor(R.color.black));
                        // Reset to empty strings, not "0", so a checkout after a cart change sends
                        // empty coupon_id and discount values.
                        coupon_id = "";
                        discount = "";
                        tagshow = "0";
                        tv_discount.setText("0");

                        if (user.get("userId").equals("0")) {
                            Map<String, String> params = new HashMap<>();
                            params.put("method", "CartList");
                            params.put("deviceId", android_id);
                            GetCartList1(params);

                        } else {
                            Map<String, String> params = new HashMap<>();
                            params.put("method", "CartList");
                            params.put("deviceId", android_id);
                            params.put("userId", user.get("userId"));
                            GetCartList1(params);

                        }

                        // The toast style argument is 1 when cartType is "1" and 3 for any other
                        // value; in both cases the text is the server's message.
                        if (addCartModel.getCartType().equals("1")) {
                            Custom_Toast_Activity.makeText(OuterCart.this, addCartModel.getMsg(), Toast.LENGTH_SHORT, 1);
                        } else {
                            Custom_Toast_Activity.makeText(OuterCart.this, addCartModel.getMsg(), Toast.LENGTH_SHORT, 3);
                        }

                    } else {
                        Custom_Toast_Activity.makeText(OuterCart.this, addCartModel.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                }

            }

            @Override
            public void onFailure(Call<Add_Cart_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(OuterCart.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);

            }
        });



    }

    /**
     * Lists the saved addresses and highlights the one the server marks active. Binding that row
     * also copies its id into AddressId, which checkout reads.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        public int counter;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_address, parent, false);
            return new AddressAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final AddressAdapter.ViewHolder holder, final int position) {
            holder.tv_name.setText(addresslist.get(position).getName());
            holder.tv_item_details.setText(addresslist.get(position).getAddress());

            // AddressId is written only here and is never cleared. It is set only when the active
            // row is actually bound, so if no row is active it keeps its previous value.
            if (addresslist.get(position).getActiveaddress().equals("1")) {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_check));
                holder.ivcheck.setVisibility(View.VISIBLE);
                AddressId=addresslist.get(position).getId();

            } else {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                holder.ivcheck.setVisibility(View.GONE);
            }
            // Tapping a row asks the server to make that address active. The highlight moves only
            // after ActiviteAddress succeeds and reloads the list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "activeaddress");
                    params.put("id", addresslist.get(position).getId());
                    params.put("userId", user.get("userId"));
                    ActiviteAddress(params);
                }
            });
        }

        @Override
        public int getItemCount() {
            return addresslist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rlmain;

            private ImageView iv_item;
            private ImageView ivcheck;

            TextView tv_name, tv_item_details;

            public ViewHolder(View v) {
                super(v);
                rlmain = v.findViewById(R.id.rlmain);
                ivcheck = v.findViewById(R.id.ivcheck);
                tv_item_details = v.findViewById(R.id.tv_item_details);
                tv_name = v.findViewById(R.id.tv_name);

            }
        }

    }
    /**
     * Builds the coupon dialog, showing either the remove section or the apply section depending
     * on tagshow, and connects each button to its server call. Both buttons dismiss the dialog as
     * soon as the request is sent, without waiting for the result.
     */
    public void aplycoupn() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(OuterCart.this).inflate(R.layout.coupon_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        Button buttonremove = dialogView.findViewById(R.id.buttonremove);
        LinearLayout llapycoupon = dialogView.findViewById(R.id.llapycoupon);
        LinearLayout llremovecoup = dialogView.findViewById(R.id.llremovecoup);
        AlertDialog.Builder builder = new AlertDialog.Builder(OuterCart.this);

        if(tagshow.equals("1")) {
            llremovecoup.setVisibility(View.VISIBLE);
            llapycoupon.setVisibility(View.GONE);
        }else {
            llremovecoup.setVisibility(View.GONE);
            llapycoupon.setVisibility(View.VISIBLE);
        }

        builder.setView(dialogView);
        final AlertDialog alertdialog = builder.create();
        // The code is sent exactly as typed; there is no check on the client for empty text.
        final AppCompatEditText et_coupon = dialogView.findViewById(R.id.et_coupon);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the request so that remove_coupon can later restore the total from
                // before the coupon.
                finaltoal=totalamount;
                if (user.get("userId").equals("0")){
                    Map<String, String> parames = new HashMap<>();
                    parames.put("method", "apply_coupon");
                    parames.put("coupon_code", et_coupon.getText().toString());
                    parames.put("device_id", android_id);
                    parames.put("totalamount", totalamount + "");
                    Apply_Coupon(parames);
                    alertdialog.dismiss();
                }else {
                    Map<String, String> parames = new HashMap<>();
                    parames.put("method", "apply_coupon");
                    parames.put("userId", user.get("userId"));
                    parames.put("coupon_code", et_coupon.getText().toString());
                    parames.put("device_id", android_id);
                    parames.put("totalamount", totalamount + "");
                    Apply_Coupon(parames);
                    alertdialog.dismiss();
                }
            }
        });
        buttonremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.get("userId").equals("0")){
                    Map<String, String> parames = new HashMap<>();
                    parames.put("method", "remove_coupon");
                    parames.put("device_id", android_id);
                    remove_coupon(parames);
                    alertdialog.dismiss();
                }else {
                    Map<String, String> parames = new HashMap<>();
                    parames.put("method", "remove_coupon");
                    parames.put("userId", user.get("userId"));
                    parames.put("device_id", android_id);
                    remove_coupon(parames);
                    alertdialog.dismiss();
                }

            }
        });
        alertdialog.show();
        // The window attributes are changed after show(), once the dialog window exists, so that
        // it wraps its content in both width and height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertdialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertdialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * On status "1" replaces totalamount with the server's net pay and recomputes the bottom price
     * for the current fulfilment mode. For example, net pay 450 with deliverychrge 40 shows 490
     * when delivery is checked and 450 otherwise. It also stores coupon_id and discount for
     * checkout.
     */
    private void Apply_Coupon(Map<String, String> parames) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Call<Coupon_Apply_Model> call_methode = Apis.getAPIService().apply_coupon(parames);
        call_methode.enqueue(new Callback<Coupon_Apply_Model>() {
            @Override
            public void onResponse(Call<Coupon_Apply_Model> call, Response<Coupon_Apply_Model> response) {
                dialog.dismiss();
                Coupon_Apply_Model couponApplyModel = response.body();
                if (couponApplyModel == null) {
                } else {
                    if (couponApplyModel.getStatus().equals("1")) {
                        // Makes the next coupon dialog show the remove section instead of the
                        // apply section.
                        tagshow="1";
                        tv_discount.setText(couponApplyModel.getResponse().getDiscount());
                        totalamount=""+couponApplyModel.getResponse().getNetpay();
                        if(cbdelivry.isChecked()){
                            int payable= Integer.parseInt(totalamount)+deliverychrge;
                            tv_price_checkout.setText(""+payable);
                        }else{
                            tv_price_checkout.setText(""+couponApplyModel.getResponse().getNetpay());
                        }

                        tvcoupontext.setText("Coupon Applied");
                        tvcoupontext.setTextColor(OuterCart.this.getResources().getColor(R.color.colorGreen));
                        coupon_id = couponApplyModel.getResponse().getCouponId();
                        discount = couponApplyModel.getResponse().getDiscount();
                        Custom_Toast_Activity.makeText(OuterCart.this, couponApplyModel.getMsg(), Toast.LENGTH_SHORT, 1);
                    } else {
                        Custom_Toast_Activity.makeText(OuterCart.this, couponApplyModel.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                }

            }

            @Override
            public void onFailure(Call<Coupon_Apply_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(OuterCart.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);

            }
        });

    }

    /**
     * Uses the same apply_coupon service call, with method set to "remove_coupon". On success it
     * restores totalamount from finaltoal, clears the coupon fields and labels, and recomputes the
     * price the same way Apply_Coupon does.
     */
    private void remove_coupon(Map<String, String> parames) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Call<Coupon_Apply_Model> call_methode = Apis.getAPIService().apply_coupon(parames);
        call_methode.enqueue(new Callback<Coupon_Apply_Model>() {
            @Override
            public void onResponse(Call<Coupon_Apply_Model> call, Response<Coupon_Apply_Model> response) {
                dialog.dismiss();
                Coupon_Apply_Model couponApplyModel = response.body();
                if (couponApplyModel == null) {
                } else {
                    if (couponApplyModel.getStatus().equals("1")) {

                        tagshow="0";
                        // finaltoal is written only when Apply is pressed, so this restores the
                        // total captured at the last Apply press.
                        totalamount=""+finaltoal;
                        tv_discount.setText("0");
                        if(cbdelivry.isChecked()){
                            int payable= Integer.parseInt(totalamount)+deliverychrge;
                            tv_price_checkout.setText(""+payable);
                        }else{
                            tv_price_checkout.setText(""+totalamount);
                        }
                        tvcoupontext.setText("Apply Coupon(Optional)");
                        tvcoupontext.setTextColor(OuterCart.this.getResources().getColor(R.color.black));
                        coupon_id = "";
                        discount = "";
                        Custom_Toast_Activity.makeText(OuterCart.this, couponApplyModel.getMsg(), Toast.LENGTH_SHORT, 1);
                    } else {
                        Custom_Toast_Activity.makeText(OuterCart.this, couponApplyModel.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                }

            }

            @Override
            public void onFailure(Call<Coupon_Apply_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(OuterCart.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);

            }
        });


    }

    /**
     * Reverse-geocodes the stored coordinate strings and shows the locality, plus the first
     * address line with the second appended after a newline when one exists. Nothing changes when
     * no address comes back or the first line is empty.
     */
    public void getAddress() {

        Address locationAddress = getAddress(Double.parseDouble(Utility.getlat()), Double.parseDouble(Utility.getlng()));

        if (locationAddress != null) {
            String address = locationAddress.getAddressLine(0);
            String address1 = locationAddress.getAddressLine(1);
            String city = locationAddress.getLocality();
            String state = locationAddress.getAdminArea();
            String country = locationAddress.getCountryName();
            String postalCode = locationAddress.getPostalCode();

            // Check if address is not empty
            if (!TextUtils.isEmpty(address) ) {
                String fullAddress;

                // Append the second address line if it is not empty
                if (!TextUtils.isEmpty(address1)) {
                    fullAddress = address + "\n" + address1;
                } else {
                    fullAddress = address;
                }

                // Show the city and the full address
                tv_currentlocation.setText(city);
                tvaddress.setText(fullAddress);
            }
        }
    }

    /**
     * Asks Geocoder for at most one result and returns it, or returns null when nothing comes back
     * or the lookup throws IOException. getFromLocation blocks, and here it runs on the caller's
     * thread, which is the main thread when called from initView.
     */
    public Address getAddress(double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return addresses.get(0);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the user's saved addresses, refills addresslist in place and attaches a new
     * AddressAdapter. An empty list hides the address view; a status other than "1" or a null body
     * leaves the previous list on screen.
     */
    private void getAddress(Map<String, String> parames) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Call<AddressListModel> call_methode = Apis.getAPIService().getAddressList(parames);
        call_methode.enqueue(new Callback<AddressListModel>() {
            @Override
            public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {
                dialog.dismiss();
                AddressListModel address_list_model = response.body();
                if (address_list_model == null) {

                } else {
                    Log.d("hgf", "hghgjh");
                    if (address_list_model.getStatus().equals("1")) {

                        addresslist.clear();
                        addresslist.addAll(address_list_model.getResponse());
                        // Attaching a new adapter rebinds every row, which lets the active row
                        // write AddressId again.
                        if (addresslist.size()>0) {
                            recyclerView_address.setVisibility(View.VISIBLE);
                            AddressAdapter addressAdapter = new AddressAdapter();
                            recyclerView_address.setAdapter(addressAdapter);
                            addressAdapter.notifyDataSetChanged();

                        } else {
                            recyclerView_address.setVisibility(View.GONE);
                        }
                    } else {
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressListModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });



    }

    /**
     * Submits the order behind a progress dialog. On status "1", an empty url opens
     * PaymenttSuccess with tag "1"; otherwise the url is appended to a fixed base address and
     * opened in PaymentWebview. A null body shows the HTTP status message from Retrofit's
     * response.
     */
    private void getOrderConfirm(Map<String, String> parames) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Call<OrderConfirmModel> call_methode = Apis.getAPIService().getOrderConfirm(parames);
        call_methode.enqueue(new Callback<OrderConfirmModel>() {
            @Override
            public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                dialog.dismiss();
                OrderConfirmModel order_confirm_model = response.body();
                if (order_confirm_model == null) {
                    Custom_Toast_Activity.makeText(OuterCart.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else {
                    Log.d("hgf", "hghgjh");
                    if (order_confirm_model.getStatus().equals("1")) {

                        if(order_confirm_model.getUrl().isEmpty()){
                            startActivity(new Intent(OuterCart.this, PaymenttSuccess.class).putExtra("tag","1"));
                        }
                        else {
                            startActivity(new Intent(OuterCart.this, PaymentWebview.class).putExtra("url","https://shop.example/"+order_confirm_model.getUrl()));

                        }
                    } else {
                        Custom_Toast_Activity.makeText(OuterCart.this, order_confirm_model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderConfirmModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(OuterCart.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });


    }

    /**
     * Marks an address active on the server and, on success, reloads the address list so that the
     * highlight and AddressId follow the server's choice. A failure status shows the server's
     * message.
     */
    private void ActiviteAddress(Map<String, String> parames) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Call<ActiviteAddressModel> call_methode = Apis.getAPIService().ActiviteAddress(parames);
        call_methode.enqueue(new Callback<ActiviteAddressModel>() {
            @Override
            public void onResponse(Call<ActiviteAddressModel> call, Response<ActiviteAddressModel> response) {
                dialog.dismiss();
                ActiviteAddressModel active_address_model = response.body();
                if (active_address_model == null) {

                } else {
                    Log.d("hgf", "hghgjh");
                    if (active_address_model.getStatus().equals("1")) {
                        Map<String, String> params = new HashMap<>();
                        params.put("method", "getAddressList");
                        params.put("userId", user.get("userId"));
                        getAddress(params);
                    } else {
                        Custom_Toast_Activity.makeText(OuterCart.this, active_address_model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                }
            }

            @Override
            public void onFailure(Call<ActiviteAddressModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(OuterCart.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });


    }

    public class checklist {
        boolean check = false;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * Lists the delivery slots from deliveryslotList in the time-slot dialog. A tap writes the
     * slot name into the timeslot label and its id into SlotId, then closes the dialog passed in.
     */
    public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ViewHolder> {

        private LayoutInflater inflater;
        Context context;
        Dialog dialog;

        MyOrdersAdapter(Context context, Dialog dialog) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.dialog=dialog;

        }

        @Override
        public MyOrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_categoery, parent, false);
            MyOrdersAdapter.ViewHolder viewHolder = new MyOrdersAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyOrdersAdapter.ViewHolder holder, final int position) {
            holder.tvtitle.setText(deliveryslotList.get(position).getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label and SlotId are updated together, so the slot shown always matches
                    // the id that checkout sends.
                    timeslot.setText(deliveryslotList.get(position).getName());
                    SlotId=deliveryslotList.get(position).getId();
                    dialog.dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            return deliveryslotList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvtitle;
            private ImageView iv_cat_images;


            public ViewHolder(View itemView) {
                super(itemView);
                iv_cat_images = itemView.findViewById(R.id.iv_cat_images);
                tvtitle= itemView.findViewById(R.id.tvtitle);

            }
        }


    }

    /**
     * Shows a long snackbar with a Login action that opens LoginOTP. Checkout and add-address use
     * it when the userId is "0".
     */
    public void showmessage(String message) {
        Snackbar.make(OuterCart.this.findViewById(android.R.id.content), message,
                Snackbar.LENGTH_LONG).setAction("Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OuterCart.this, LoginOTP.class));
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
    }
}
