/*
 * Drives a checkout screen: it loads the cart from the server, lets the user change quantities,
 * apply or remove a coupon, and choose delivery or self pickup, an address, a delivery slot and a
 * payment type, then posts an orderConfirm request. onCreateView calls initView, which wires the
 * listeners and calls GetCartList. A successful cart load fills the totals and the cart list,
 * stores the delivery slots and, for a signed-in user, chains a load of the saved addresses.
 * Fields such as totalamount, deliverychrge, AddressIdfinal, SlotId, paymentType, coupon_id and
 * discount are written by the server callbacks and adapters and read when checkout is tapped. A
 * userId of "0" marks a guest: guest requests carry only the device id, and the address, location
 * and checkout actions show a login prompt instead.
 */
package com.alredex.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.DrawerScreen.AddNewAddress;
import com.alredex.DrawerScreen.Notification_Screen;
import com.alredex.Extra.Utility;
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

public class Basket extends Fragment implements View.OnClickListener  {

    private RecyclerView recyclerView_cart, recyclerView_address;
    private TextView tv_total_items, tv_add_address,tvaddress;
    /**
     * Gson JSON of the cart items from the last successful cart load. Checkout sends it as the obj
     * field of orderConfirm, and it stays empty until a cart load succeeds.
     */
    String cart_list_json = "";
    private LinearLayout no_data_found, item_total_in_bucket;
    private TextView tv_price_checkout, tv_subtotal;
    Intent intent;
    private TextView tv_discount;
    private TextView tv_shipping;
    private TextView tv_yousaved;
    private TextView tv_tax;
    /**
     * Session details from UserSessionManager. Only the "userId" key is read in this class, and
     * the value "0" is treated as no signed-in user throughout.
     */
    HashMap<String, String> user;
    private TextView tv_checkout;
    private TextView timeslot;
    private RelativeLayout cart_rel;
    private CardView card_amount_calculation;
    /**
     * Replaced by a new adapter on every successful cart load, so it always reads the
     * array_cart_list of that load.
     */
    CartAdapter cartAdapter;
    AddressAdapter addressAdapter = new AddressAdapter();
    /**
     * Backs AddressAdapter. getAddress(Map) clears and refills this same list object on each
     * successful address load, so adapters built over it see the new rows.
     */
    List<AddressListModel.Response> addresslist = new ArrayList<>();
    UserSessionManager session;
    String android_id;
    private RadioButton cbselftpickup, cbdelivry;
    /**
     * Checkout state kept as strings. AddressId is the id of the address row last bound as active.
     * AddressIdfinal is the id sent for a delivery order, and "0" blocks delivery checkout.
     * totalamount starts as the server total and is replaced by the coupon net pay while a coupon
     * applies; it never includes the delivery charge. SlotId stays "0" until a slot is picked in
     * the slot dialog.
     */
    String coupon_id = "0", AddressId = "0", AddressIdfinal = "0", totalamount = "0", SlotId = "0";
    /**
     * deliverychrge is the server shipping value parsed as an int. It is added to totalamount for
     * display whenever delivery is the chosen option. Example: total "500" and shipping "40" show
     * 540.
     */
    int deliverychrge = 0, subtotal = 0;
    /**
     * Sent as the paymentType field. It is switched between "cash" and "online" by the two payment
     * radios and by the payment method flag in each cart response.
     */
    String paymentType = "online";

    /**
     * Text copy of deliverychrge, sent as the shipping field of a delivery order; a pickup order
     * sends "0" instead.
     */
    String shipping = "0";
    String pickup = "delivery";
    /**
     * Coupon discount sent with the order. Apply_Coupon sets it from the server, and both
     * remove_coupon and a successful Add_Cart clear it to an empty string.
     */
    String discount = "0";
    /**
     * Copy of totalamount taken when the coupon apply button is tapped, so that remove_coupon can
     * put the pre-coupon total back into totalamount.
     */
    String finaltoal = "";
    AlertDialog.Builder builder;

    private TextView tvcoupontext, not_found_text;
    private RadioButton cbcod, cbonline;
    private RelativeLayout rlcoupon, rlselftpickup;
    private ImageView iv_apply_coupon;
    /**
     * Rows shown by CartAdapter. Each successful cart load replaces it with a new list, and
     * CartAdapter reads it by position on every bind.
     */
    List<Cart_List_Basket_Model.Cart> array_cart_list;
    /**
     * Holds "1" while a coupon is applied, which makes the coupon dialog open on its remove panel;
     * otherwise it holds "0" and the dialog shows the apply panel.
     */
    String tagshow = "0";
    private TextView tv_currentlocation;

    /**
     * Delivery slots from the last GetCartList response. Only GetCartList assigns it, so it stays
     * null until that request succeeds, and GetCartList1 leaves it as it was.
     */
    List<Cart_List_Basket_Model.Deliveryslot> deliveryslotList;
    private FusedLocationProviderClient fusedLocationClient;
    private Location currentLocation;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;

    private LocationCallback locationCallback;
    List  <checklist> list_address;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_basket, container, false);
        session = new UserSessionManager(getActivity());
        user = session.getUserDetails();
        recyclerView_cart = view.findViewById(R.id.recyclerView_cart);
        recyclerView_address = view.findViewById(R.id.recyclerView_address);
        card_amount_calculation = view.findViewById(R.id.card_amount_calculation);


       // Seeds list_address with three checklist entries, each unchecked.
       list_address=new ArrayList<checklist>();
        for (int i=0;i<3;i++){
            checklist obj=new checklist();
            obj.setCheck(false);
            list_address.add(obj);
        }
        // initView needs session and user to be set first, because it reads the userId right away
        // to build the first cart request.
        initView(view);

        return view;
    }	

    /**
     * Binds the views, wires the click handlers and sends the first cart request. The
     * delivery/pickup radios and the cash/online radios are kept exclusive by hand: each click
     * handler unchecks its partner and updates the matching state.
     */
    public void initView(View view) {
        builder = new AlertDialog.Builder(getActivity());
        tvaddress = view.findViewById(R.id.tvaddress);
        cbcod = view.findViewById(R.id.cbcod);
        cbonline = view.findViewById(R.id.cbonline);
        tv_yousaved = view.findViewById(R.id.tv_yousaved);
        timeslot = view.findViewById(R.id.timeslot);
        rlcoupon = view.findViewById(R.id.rlcoupon);
        cbselftpickup = view.findViewById(R.id.cbselftpickup);
        cbdelivry = view.findViewById(R.id.cbdelivry);
        rlselftpickup = view.findViewById(R.id.rlselftpickup);
        tv_currentlocation = view.findViewById(R.id.tv_currentlocation);
        tv_add_address = view.findViewById(R.id.tv_add_address);
        iv_apply_coupon = view.findViewById(R.id.iv_apply_coupon);
        tv_total_items = view.findViewById(R.id.tv_total_items);
        not_found_text = view.findViewById(R.id.not_found_text);
        item_total_in_bucket = view.findViewById(R.id.item_total_in_bucket);
        tvcoupontext = view.findViewById(R.id.tvcoupontext);
        no_data_found = view.findViewById(R.id.no_data_found);
        cart_rel = view.findViewById(R.id.cart_rel);
        tv_price_checkout = view.findViewById(R.id.tv_price_checkout);
        tv_discount = view.findViewById(R.id.tv_discount);
        tv_shipping = view.findViewById(R.id.tv_shipping);
        tv_tax = view.findViewById(R.id.tv_tax);
        tv_subtotal = view.findViewById(R.id.tv_subtotal);
        card_amount_calculation = view.findViewById(R.id.card_amount_calculation);
        tv_checkout = view.findViewById(R.id.tv_checkout);
        // The device id names the guest cart. It goes into the cart and coupon requests as
        // deviceId or device_id, and signed-in users send it together with their userId.
        android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        tv_checkout.setOnClickListener(this);

        tv_add_address.setOnClickListener(this);

        timeslot.setOnClickListener(this);

        // Opens the navigation drawer of the host activity, which must contain a DrawerLayout with
        // the id drawer.
        view.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout) getActivity().findViewById(R.id.drawer)).openDrawer(GravityCompat.START);
            }
        });

        view.findViewById(R.id.iv_bellnotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Notification_Screen.class));
            }
        });


        // Guests are identified by the device id alone. Signed-in users send both ids, the same
        // pattern used by onResume, the coupon dialog and the cart row actions.
        if (user.get("userId").equals("0")) {
            Map<String, String> mapcart = new HashMap<String, String>();
            mapcart.put("method", "CartList");
            mapcart.put("deviceId", android_id);
            GetCartList(mapcart);
        } else {
            Map<String, String> mapcart = new HashMap<String, String>();
            mapcart.put("method", "CartList");
            mapcart.put("deviceId", android_id);
            mapcart.put("userId", user.get("userId"));
            GetCartList(mapcart);
        }


        // The icon, the label and the row around them each open the same coupon dialog through
        // aplycoupn.
        iv_apply_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aplycoupn();
            }
        });

        tvcoupontext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aplycoupn();
            }
        });
        rlcoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aplycoupn();
            }
        });


        // getAddress() parses both stored coordinates as doubles and fills the location labels
        // from the first geocoder match for them.
        if (!Utility.getlng().equals("0.0")){
            getAddress();

        }
       

        tv_currentlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the login Snackbar; signed-in users get the address picker from
                // showdialog1, which only changes the two location labels.
                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");

                } else {
                    showdialog1();
                }
            }
        });

        // Choosing pickup unchecks delivery and shows totalamount alone, without the delivery
        // charge. The checkout handler then sends billingAddressId "0" and shipping "0".
        cbselftpickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbselftpickup.isChecked()){
                    cbdelivry.setChecked(false);
                    tv_price_checkout.setText(""+totalamount);
                }

            }
        });
        cbdelivry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing delivery copies the active address id into AddressIdfinal and shows
                // totalamount plus deliverychrge: 450 and 40 show 490. totalamount must be a
                // whole-number string, as Integer.parseInt throws on anything else.
                if (cbdelivry.isChecked()){
                    AddressIdfinal=AddressId;
                    cbselftpickup.setChecked(false);
                    int finaltotalamount=Integer.parseInt(totalamount)+deliverychrge;
                    tv_price_checkout.setText(""+finaltotalamount);
                }

            }
        });



        // Checking online unchecks cash and sets paymentType to "online"; the cash handler below
        // does the reverse. A later cart load can change both from the server flag.
        cbonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbonline.isChecked()){
                    cbcod.setChecked(false);
                    paymentType="online";
                }

            }
        });

        cbcod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbcod.isChecked()){
                    cbonline.setChecked(false);
                    paymentType="cash";
                }

            }
        });
    }

    /**
     * Shows the coupon dialog with either its apply panel or its remove panel, chosen by tagshow.
     * Apply sends the typed code together with the current totalamount; remove sends only the user
     * and device ids. Both buttons dismiss the dialog right after starting their request, and the
     * result is handled in Apply_Coupon or remove_coupon.
     */
    public void aplycoupn() {

        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);


        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.coupon_dialog, viewGroup, false);
        Button btn_apply = dialogView.findViewById(R.id.buttonOk);
        Button btn_remove = dialogView.findViewById(R.id.buttonremove);
        LinearLayout llapycoupon = dialogView.findViewById(R.id.llapycoupon);
        LinearLayout llremovecoup = dialogView.findViewById(R.id.llremovecoup);

        if (tagshow.equals("1")) {
            llremovecoup.setVisibility(View.VISIBLE);
            llapycoupon.setVisibility(View.GONE);
        } else {
            llremovecoup.setVisibility(View.GONE);
            llapycoupon.setVisibility(View.VISIBLE);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        //creating the alert dialog
        final AlertDialog alertDialog = builder.create();


        AppCompatEditText et_coupon = dialogView.findViewById(R.id.et_coupon);


        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the request so remove_coupon can restore it. With totalamount
                // "500", applying a coupon that nets 450 leaves finaltoal "500" and totalamount
                // "450".
                finaltoal = totalamount;

                if (user.get("userId").equals("0")) {

                    Map<String, String> mapcart = new HashMap<String, String>();
                    mapcart.put("method", "apply_coupon");
                    mapcart.put("coupon_code", et_coupon.getText().toString());
                    mapcart.put("device_id", android_id);
                    mapcart.put("totalamount", totalamount + "");
                    Apply_Coupon(mapcart);
                    alertDialog.dismiss();

                } else {
                    Map<String, String> mapcart = new HashMap<String, String>();
                    mapcart.put("method", "apply_coupon");
                    mapcart.put("userId", user.get("userId"));
                    mapcart.put("coupon_code", et_coupon.getText().toString());
                    mapcart.put("device_id", android_id);
                    mapcart.put("totalamount", totalamount + "");
                    Apply_Coupon(mapcart);
                    alertDialog.dismiss();

                }

            }
        });

        // Removal sends no amount; the restored total comes from finaltoal when remove_coupon
        // succeeds.
        btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.get("userId").equals("0")) {

                    Map<String, String> mapcart = new HashMap<String, String>();
                    mapcart.put("method", "remove_coupon");
                    mapcart.put("device_id", android_id);
                    remove_coupon(mapcart);
                    alertDialog.dismiss();

                } else {
                    Map<String, String> mapcart = new HashMap<String, String>();
                    mapcart.put("method", "remove_coupon");
                    mapcart.put("userId", user.get("userId"));
                    mapcart.put("device_id", android_id);
                    remove_coupon(mapcart);
                    alertDialog.dismiss();

                }

            }
        });

        alertDialog.show();


        //Grab the window of the dialog, and change its size
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // These attributes are set after show(), so WRAP_CONTENT replaces the width and height the
        // dialog window had when it was shown.
        Window window = alertDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onResume() {
        // Refreshes the cart each time the fragment resumes, so returning from AddNewAddress or
        // another screen reloads totals, slots and, for a signed-in user, the address list. On
        // first display this runs right after initView has sent the same request.
        super.onResume();

        if (user.get("userId").equals("0")) {
            Map<String, String> mapcart = new HashMap<String, String>();
            mapcart.put("method", "CartList");
            mapcart.put("deviceId", android_id);

            GetCartList(mapcart);
        } else {
            Map<String, String> mapcart = new HashMap<String, String>();
            mapcart.put("method", "CartList");
            mapcart.put("deviceId", android_id);
            mapcart.put("userId", user.get("userId"));
            GetCartList(mapcart);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered with this fragment as listener. Checkout needs a
        // signed-in user and one of the delivery or pickup radios checked; delivery also needs
        // AddressIdfinal other than "0". totalAmount is always sent without the delivery charge,
        // which goes separately in shipping.
        switch (v.getId()) {
            case R.id.tv_add_address:
                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");

                } else {
                    startActivity(new Intent(getActivity(), AddNewAddress.class));
                }
                break;
            case R.id.tv_checkout:
                if (user.get("userId").equals("0")) {
                    showmessage("You need to Login to use this feature");

                } else {
                    // A pickup order needs no address, so billingAddressId and shipping are both
                    // sent as "0" while the slot, payment type, cart JSON and coupon fields are
                    // sent as they stand.
                    if (cbselftpickup.isChecked()){
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("method", "orderConfirm");
                        map.put("userId", user.get("userId"));
                        map.put("totalAmount", totalamount);
                        map.put("billingAddressId", "0");
                        map.put("deliveryslotid", SlotId);
                        map.put("paymentType", paymentType);
                        map.put("obj", cart_list_json);
                        map.put("pickup", "Self pickup");
                        map.put("coupon_id", coupon_id);
                        map.put("discount", discount);
                        map.put("shipping", "0");
                        getOrderConfirm(map);
                    }else if (cbdelivry.isChecked()){
                        // AddressIdfinal is set by AddressAdapter when it binds the active address
                        // and by the delivery radio, so it stays "0" while the user has no address
                        // marked active.
                        if (AddressIdfinal.equals("0")){
                            Custom_Toast_Activity.makeText(getActivity(), "Please select the Address", Toast.LENGTH_SHORT, 3);
                        }else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("method", "orderConfirm");
                            map.put("userId", user.get("userId"));
                            map.put("totalAmount", totalamount);
                            map.put("billingAddressId", AddressIdfinal);
                            map.put("deliveryslotid", SlotId);
                            map.put("pickup", "delivery");
                            map.put("obj", cart_list_json);
                            map.put("coupon_id", coupon_id);
                            map.put("paymentType", paymentType);
                            map.put("shipping", shipping);
                            map.put("discount", discount);
                            getOrderConfirm(map);
                        }
                    }else {
                        Custom_Toast_Activity.makeText(getActivity(), "Please select shoping method", Toast.LENGTH_SHORT, 3);
                    }


                }
                break;
            case R.id.timeslot:
                // The slot picker opens only when the last cart load returned at least one
                // delivery slot.
                if (deliveryslotList.size()>0){
                    showdialog();
                }else {
                    Custom_Toast_Activity.makeText(getActivity(), "No Time Slot Added", Toast.LENGTH_SHORT, 3);
                }

                break;

        }
    }


    /**
     * Shows the slot picker dialog. Tapping a row in MyOrdersAdapter sets SlotId and the timeslot
     * label, then closes this dialog. The size check matches the one in onClick.
     */
    public void showdialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_timeslot);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView;
        recyclerView = dialog.findViewById(R.id.places_recycler_view);
        if (deliveryslotList.size()>0){
            MyOrdersAdapter myOrdersAdapter = new MyOrdersAdapter(getActivity(),  dialog);
            recyclerView.setAdapter(myOrdersAdapter);
            dialog.show();

        }else {
            Custom_Toast_Activity.makeText(getActivity(), "No Time Slot Added", Toast.LENGTH_SHORT, 1);
        }






    }

    /**
     * Loads the cart and rebuilds the screen from it. On status "1" it updates the badge, payment
     * options, totals, cart rows and delivery slots, then for a signed-in user requests the
     * address list; any other status shows the empty-cart view. A null body only dismisses the
     * overlay, and a network failure also shows a toast.
     */
    private void GetCartList(Map<String, String> mapcart) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getCartList(mapcart).enqueue(new Callback<Cart_List_Basket_Model>() {
            @Override
            public void onResponse(Call<Cart_List_Basket_Model> call, Response<Cart_List_Basket_Model> response) {

                dialog.dismiss();
                Cart_List_Basket_Model mCartList = response.body();
                if (mCartList != null) {


                    if (mCartList.getStatus().equals("1")) {
                        // The Dashboard badge is updated only for a non-zero count, so a zero
                        // count leaves the old badge text. The cast needs the host activity to be
                        // a Dashboard.
                        Utility.setCartCount(mCartList.getCartCount());
                        if (!Utility.getCartcount().equals("0")) {

                            Utility.setCartCount(mCartList.getCartCount());
                            ((Dashboard) getActivity()).setSetbadgeText(Utility.getCartcount());

                        }


                         // Flag "1" allows only cash and "2" only online. Any other value leaves
                         // both radios visible as they were and keeps the current paymentType.
                         if (mCartList.getResponse().getPaymentmethode().equals("1")){
                             cbcod.setVisibility(View.VISIBLE);
                             cbonline.setVisibility(View.GONE);
                             cbcod.setChecked(true);
                             paymentType="cash";
                        }else if (mCartList.getResponse().getPaymentmethode().equals("2")){
                             cbcod.setVisibility(View.GONE);
                             cbonline.setVisibility(View.VISIBLE);
                             cbonline.setChecked(true);
                             paymentType="online";

                        }

                        tv_yousaved.setText("Rs "+mCartList.getResponse().getSaving());
                        tv_discount.setText("Rs " + "00.00");
                        tv_shipping.setText("" + mCartList.getResponse().getShipping());
                        tv_tax.setText("Rs " + mCartList.getResponse().getTax());
                        // Shipping and total must both be whole-number strings for parseInt.
                        // Example: total "500" and shipping "40" put 540 in the checkout label and
                        // "Rs 500" in the subtotal; the cart row binds can then redraw the
                        // checkout label.
                        totalamount = mCartList.getResponse().getTotalamount();
                        deliverychrge = Integer.parseInt(mCartList.getResponse().getShipping());

                        int finaltotalamount=Integer.parseInt(totalamount)+deliverychrge;
                        tv_price_checkout.setText("" + finaltotalamount);

                        shipping = deliverychrge + "";
                        tv_subtotal.setText("Rs " + mCartList.getResponse().getTotalamount());


                        array_cart_list = new ArrayList<>();

                        Gson gson = new Gson();
                        // The cart is serialized straight from the response, and this JSON is what
                        // checkout sends as obj.
                        cart_list_json = gson.toJson(mCartList.getResponse().getCart());
                        array_cart_list.addAll(mCartList.getResponse().getCart());
                        // Setting the new adapter makes the list bind its rows, and those binds
                        // set the delivery/pickup radios and the checkout total again from each
                        // row's pickup and delivery values.
                        cartAdapter = new CartAdapter();
                        recyclerView_cart.setAdapter(cartAdapter);
                        cartAdapter.notifyDataSetChanged();

                        no_data_found.setVisibility(View.GONE);
                        cart_rel.setVisibility(View.VISIBLE);
                        item_total_in_bucket.setVisibility(View.VISIBLE);
                        tv_total_items.setText("" + array_cart_list.size());

                        deliveryslotList=new ArrayList<>();
                        deliveryslotList=mCartList.getResponse().getDeliveryslot();

                        // The address load is chained here so it follows each cart load; guests
                        // never get an address list.
                        if (!user.get("userId").equals("0")) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("method", "getAddressList");
                            map.put("userId", user.get("userId"));

                            getAddress(map);
                        }


                    } else {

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
                if (getActivity() != null) Custom_Toast_Activity.makeText(getActivity(), "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Refreshes the cart the same way as GetCartList and is used after Add_Cart. It leaves
     * deliveryslotList as it was, does not reload the address list and shows no toast on a network
     * failure.
     */
    private void GetCartList1(Map<String, String> mapcart) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getCartList(mapcart).enqueue(new Callback<Cart_List_Basket_Model>() {
            @Override
            public void onResponse(Call<Cart_List_Basket_Model> call, Response<Cart_List_Basket_Model> response) {

                dialog.dismiss();
                Cart_List_Basket_Model mCartList = response.body();
                if (mCartList != null) {


                    if (mCartList.getStatus().equals("1")) {
                        Utility.setCartCount(mCartList.getCartCount());
                        if (!Utility.getCartcount().equals("0")) {

                            Utility.setCartCount(mCartList.getCartCount());
                            ((Dashboard) getActivity()).setSetbadgeText(Utility.getCartcount());

                        }




                        tv_yousaved.setText("Rs "+mCartList.getResponse().getSaving());
                        if (mCartList.getResponse().getPaymentmethode().equals("1")){
                            cbcod.setVisibility(View.VISIBLE);
                            cbonline.setVisibility(View.GONE);
                            cbcod.setChecked(true);
                            paymentType="cash";
                        }else if (mCartList.getResponse().getPaymentmethode().equals("2")){
                            cbcod.setVisibility(View.GONE);
                            cbonline.setVisibility(View.VISIBLE);
                            cbonline.setChecked(true);
                            paymentType="online";

                        }
                        tv_discount.setText("Rs " + "00.00");
                        tv_shipping.setText("" + mCartList.getResponse().getShipping());
                        tv_tax.setText("Rs " + mCartList.getResponse().getTax());
                        totalamount = mCartList.getResponse().getTotalamount();
                        deliverychrge = Integer.parseInt(mCartList.getResponse().getShipping());

                        int finaltotalamount=Integer.parseInt(totalamount)+deliverychrge;
                        tv_price_checkout.setText("" + finaltotalamount);

                        shipping = deliverychrge + "";
                        tv_subtotal.setText("Rs " + mCartList.getResponse().getTotalamount());


                        array_cart_list = new ArrayList<>();

                        Gson gson = new Gson();
                        cart_list_json = gson.toJson(mCartList.getResponse().getCart());
                        array_cart_list.addAll(mCartList.getResponse().getCart());
                        cartAdapter = new CartAdapter();
                        recyclerView_cart.setAdapter(cartAdapter);
                        cartAdapter.notifyDataSetChanged();

                        no_data_found.setVisibility(View.GONE);
                        cart_rel.setVisibility(View.VISIBLE);
                        item_total_in_bucket.setVisibility(View.VISIBLE);
                        tv_total_items.setText("" + array_cart_list.size());

                    } else {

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

    /**
     * Sends an AddToCart request with a new quantity, where 0 removes the row. On status "1" it
     * clears the local coupon state and coupon label, reloads the cart through GetCartList1 and
     * shows the server message, with the toast style chosen by the cart type field. Any other
     * status only shows the message.
     */
    private void Add_Cart(Map<String, String> mapcart) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().addCart(mapcart).enqueue(new Callback<Add_Cart_Model>() {
            @Override
            public void onResponse(Call<Add_Cart_Model> call, Response<Add_Cart_Model> response) {

                dialog.dismiss();
                Add_Cart_Model mAddCart = response.body();
                if (mAddCart != null) {


                    if (mAddCart.getStatus().equals("1")) {
                        tvcoupontext.setText("Apply Coupon(Optional)");
                        tvcoupontext.setTextColor(getResources().getColor(R.color.black));
                        // coupon_id and discount become empty strings rather than "0", so a later
                        // checkout sends them empty.
                        coupon_id = "";
                        discount = "";
                        tagshow = "0";
                        tv_discount.setText("0");

                        Utility.setCartCount(mAddCart.getCartCount());
                        if (!Utility.getCartcount().equals("0")) {

                            Utility.setCartCount(mAddCart.getCartCount());
                            ((Dashboard) getActivity()).setSetbadgeText(Utility.getCartcount());

                        }

                        if (user.get("userId").equals("0")) {
                            Map<String, String> mapcart = new HashMap<String, String>();
                            mapcart.put("method", "CartList");
                            mapcart.put("deviceId", android_id);
                            GetCartList1(mapcart);
                        } else {
                            Map<String, String> mapcart = new HashMap<String, String>();
                            mapcart.put("method", "CartList");
                            mapcart.put("deviceId", android_id);
                            mapcart.put("userId", user.get("userId"));
                            GetCartList1(mapcart);
                        }

                        if (mAddCart.getCartType().equals("1")) {
                            Custom_Toast_Activity.makeText(getActivity(), mAddCart.getMsg(), Toast.LENGTH_SHORT, 1);
                        } else {
                            Custom_Toast_Activity.makeText(getActivity(), mAddCart.getMsg(), Toast.LENGTH_SHORT, 3);
                        }

                    } else {
                        Custom_Toast_Activity.makeText(getActivity(), mAddCart.getMsg(), Toast.LENGTH_SHORT, 3);

                    }
                }
            }

            @Override
            public void onFailure(Call<Add_Cart_Model> call, Throwable t) {
                dialog.dismiss();

                Log.d("response", "vv" + t.getMessage());
                if (getActivity() != null) Custom_Toast_Activity.makeText(getActivity(), "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Sends the typed coupon code with the current total. On status "1" it replaces totalamount
     * with the net pay, shows the discount, sets tagshow to "1" and stores coupon_id and discount
     * for checkout. Example: a net pay of 450 with a delivery charge of 40 shows 490 when delivery
     * is checked and 450 otherwise. Other statuses only show the server message.
     */
    private void Apply_Coupon(Map<String, String> mapcart) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().apply_coupon(mapcart).enqueue(new Callback<Coupon_Apply_Model>() {
            @Override
            public void onResponse(Call<Coupon_Apply_Model> call, Response<Coupon_Apply_Model> response) {

                dialog.dismiss();
                Coupon_Apply_Model mapply = response.body();
                if (mapply != null) {

                    if (mapply.getStatus().equals("1")) {
                        tagshow = "1";
                        totalamount = "" + mapply.getResponse().getNetpay();

                        tv_discount.setText(mapply.getResponse().getDiscount());

                        if (cbdelivry.isChecked()){
                            int finaltotalamount=Integer.parseInt(totalamount)+deliverychrge;
                            tv_price_checkout.setText(""+finaltotalamount);
                        }else {
                            tv_price_checkout.setText("" + mapply.getResponse().getNetpay());
                        }

                        tvcoupontext.setText("Coupon Applied");
                        tvcoupontext.setTextColor(getResources().getColor(R.color.colorGreen));
                        coupon_id = mapply.getResponse().getCouponId();
                        discount = mapply.getResponse().getDiscount();

                        Custom_Toast_Activity.makeText(getActivity(), mapply.getMsg(), Toast.LENGTH_SHORT, 1);

                    } else {
                        Custom_Toast_Activity.makeText(getActivity(), mapply.getMsg(), Toast.LENGTH_SHORT, 3);

                    }
                }
            }

            @Override
            public void onFailure(Call<Coupon_Apply_Model> call, Throwable t) {
                dialog.dismiss();

                Log.d("response", "vv" + t.getMessage());
                if (getActivity() != null) Custom_Toast_Activity.makeText(getActivity(), "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Uses the same apply_coupon service call as Apply_Coupon; the caller's method field
     * "remove_coupon" marks the request as a removal. On status "1" totalamount goes back to
     * finaltoal, the total saved by the apply button, and the checkout label is redrawn with or
     * without the delivery charge. The coupon fields return to empty strings and tagshow to "0".
     */
    private void remove_coupon(Map<String, String> mapcart) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().apply_coupon(mapcart).enqueue(new Callback<Coupon_Apply_Model>() {
            @Override
            public void onResponse(Call<Coupon_Apply_Model> call, Response<Coupon_Apply_Model> response) {

                dialog.dismiss();
                Coupon_Apply_Model mapply = response.body();
                if (mapply != null) {

                    if (mapply.getStatus().equals("1")) {
                        totalamount = "" + finaltoal;
                        if (cbdelivry.isChecked()){

                            int finaltotalamount=Integer.parseInt(totalamount)+deliverychrge;
                            tv_price_checkout.setText(""+finaltotalamount);
                        }else {
                            tv_price_checkout.setText("" + totalamount);
                        }
                        tvcoupontext.setText("Apply Coupon(Optional)");
                        tvcoupontext.setTextColor(getResources().getColor(R.color.black));
                        coupon_id = "";
                        discount = "";
                        tagshow = "0";
                        tv_discount.setText("0");
                        Custom_Toast_Activity.makeText(getActivity(), mapply.getMsg(), Toast.LENGTH_SHORT, 1);

                    } else {
                        Custom_Toast_Activity.makeText(getActivity(), mapply.getMsg(), Toast.LENGTH_SHORT, 3);

                    }
                }
            }

            @Override
            public void onFailure(Call<Coupon_Apply_Model> call, Throwable t) {
                dialog.dismiss();

                Log.d("response", "vv" + t.getMessage());
                if (getActivity() != null) Custom_Toast_Activity.makeText(getActivity(), "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Binds array_cart_list rows, and each bind also drives the delivery/pickup radios and the
     * checkout total. counter is one field for the whole adapter, shared by every row, and holds
     * the quantity last set by a plus or minus tap.
     */
    public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
        public int counter;
        @NonNull
        @Override
        public CartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_cart, viewGroup, false);
            CartAdapter.ViewHolder view = new CartAdapter.ViewHolder(itemView);
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull final CartAdapter.ViewHolder holder, final int position) {

            holder.tv_name.setText(array_cart_list.get(position).getTitle());
            holder.tv_price.setText(array_cart_list.get(position).getPrice());
            if (holder.watcher != null) holder.tv_item_count.removeTextChangedListener(holder.watcher);
            holder.tv_item_count.setText(array_cart_list.get(position).getQty());
            holder.tv_item_size.setText("Size: " + array_cart_list.get(position).getSize());
            holder.tv_item_details.setText(array_cart_list.get(position).getVendorname());




            // Each bound row overwrites the delivery/pickup radios and the checkout total, so the
            // last row bound decides. Empty pickup with a non-empty delivery value means delivery
            // only. Empty delivery with a non-empty pickup value means pickup only, and both empty
            // forces pickup; either shows the total without the delivery charge. Otherwise both
            // options are shown and delivery is checked by default.
            if (array_cart_list.get(position).getPickup().isEmpty() && !array_cart_list.get(position).getDelivery().equals("")){
                cbselftpickup.setVisibility(View.GONE);
                cbdelivry.setChecked(true);

                int finaltotalamount=Integer.parseInt(totalamount)+deliverychrge;
                tv_price_checkout.setText(""+finaltotalamount);
                Log.d("qwerty","3___qwerty");

            }else  if (array_cart_list.get(position).getDelivery().isEmpty() && !array_cart_list.get(position).getPickup().equals("")) {
                cbselftpickup.setChecked(true);
                cbdelivry.setVisibility(View.GONE);
                tv_price_checkout.setText(""+totalamount);
                Log.d("qwerty","2___qwerty");
            }else  if (array_cart_list.get(position).getDelivery().isEmpty() && array_cart_list.get(position).getPickup().isEmpty()) {
                cbselftpickup.setChecked(true);
                cbdelivry.setVisibility(View.GONE);
                tv_price_checkout.setText(""+totalamount);
                Log.d("asdf","4___qwerty");
            }else {
                Log.d("qwerty","1___qwerty");
                cbdelivry.setVisibility(View.VISIBLE);
                cbselftpickup.setVisibility(View.VISIBLE);

                cbdelivry.setChecked(true);

                int finaltotalamount=Integer.parseInt(totalamount)+deliverychrge;
                tv_price_checkout.setText(""+finaltotalamount);

            }

            Log.d("asdfasdf",array_cart_list.get(position).getPickup());

            // NO_CACHE skips the disk cache, so each bind fetches the image over the network; a
            // failed load shows no_image.
            Picasso.get().load(Apis.IMAGE_PATH + array_cart_list.get(position).getImage())
                    .error(R.drawable.no_image)
                    .priority(Picasso.Priority.HIGH)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.iv_item);

            holder.tv_remove_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Minus lowers the shown quantity by one and writes it back, which fires the
                    // watcher: at "2" it sends Qty 1, and at "1" it sends Qty 0, the same request
                    // the remove icon sends. At "0" nothing is sent and a toast is shown. The
                    // count text must hold an integer for parseInt.
                    counter = Integer.parseInt(holder.tv_item_count.getText().toString());
                    if (counter > 0) {
                        counter--;
                        holder.tv_item_count.setText("" + counter);
                    } else {
                        Toast.makeText(getActivity(), "You haven't select any of the item", Toast.LENGTH_LONG).show();
                    }
                }
            });

            holder.iv_item_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The remove icon sends Qty "0" for this row's product and size directly,
                    // without going through the shown count or counter.
                    if (user.get("userId").equals("0")) {
                        Map<String, String> mapcart = new HashMap<String, String>();
                        mapcart.put("method", "AddToCart");
                        mapcart.put("Pid", array_cart_list.get(position).getProductId());
                        mapcart.put("Qty", "0");
                        mapcart.put("deviceId", android_id);
                        mapcart.put("size", array_cart_list.get(position).getSizeId());
                        Add_Cart(mapcart);
                    } else {
                        Map<String, String> mapcart = new HashMap<String, String>();
                        mapcart.put("method", "AddToCart");
                        mapcart.put("Pid", array_cart_list.get(position).getProductId());
                        mapcart.put("Qty", "0");
                        mapcart.put("userId", user.get("userId"));
                        mapcart.put("deviceId", android_id);
                        mapcart.put("size", array_cart_list.get(position).getSizeId());

                        Add_Cart(mapcart);

                    }

                }
            });

            holder.tv_add_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus raises the shown quantity by one: at "2" counter becomes 3 and the
                    // watcher sends Qty 3. No upper limit is checked on this side.
                    counter = Integer.parseInt(holder.tv_item_count.getText().toString());
                    counter++;
                    holder.tv_item_count.setText("" + counter);
                }
            });

            // This watcher fires on every later change to the quantity text (the holder keeps it,
            // and a rebind removes it before its own setText). It sends an AddToCart request with
            // the adapter-wide counter as Qty, so the + and − handlers must set counter before they
            // call setText.
            holder.tv_item_count.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Pid and size come from the row at the position captured when this watcher
                    // was added, and each successful update rebuilds the adapter through
                    // GetCartList1.
                    if (user.get("userId").equals("0")) {
                        Map<String, String> mapcart = new HashMap<String, String>();
                        mapcart.put("method", "AddToCart");
                        mapcart.put("Pid", array_cart_list.get(position).getProductId());
                        mapcart.put("Qty", counter + "");
                        mapcart.put("deviceId", android_id);
                        mapcart.put("size", array_cart_list.get(position).getSizeId());
                        Add_Cart(mapcart);
                    } else {
                        Map<String, String> mapcart = new HashMap<String, String>();
                        mapcart.put("method", "AddToCart");
                        mapcart.put("userId", user.get("userId"));
                        mapcart.put("Pid", array_cart_list.get(position).getProductId());
                        mapcart.put("Qty", counter + "");
                        mapcart.put("deviceId", android_id);
                        mapcart.put("size", array_cart_list.get(position).getSizeId());
                        Add_Cart(mapcart);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        }

        @Override
        public int getItemCount() {
            return array_cart_list.size();
        }

        /**
         * watcher keeps the TextWatcher last added to tv_item_count, so the next bind of this
         * holder can detach it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_item_size;
            private CardView card_cart;
            private ImageView iv_item;
            private ImageView iv_item_remove;
            private TextView tv_name;
            private TextView tv_item_details;
            private TextView tv_price;
            private LinearLayout tv_remove_item;
            private TextView tv_item_count;
            private LinearLayout tv_add_item;
            TextWatcher watcher;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                card_cart = itemView.findViewById(R.id.card_cart);
                iv_item = itemView.findViewById(R.id.iv_item);
                iv_item_remove = itemView.findViewById(R.id.iv_item_remove);
                tv_item_size = itemView.findViewById(R.id.tv_item_size);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_item_details = itemView.findViewById(R.id.tv_item_details);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_remove_item = itemView.findViewById(R.id.tv_remove_item);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_add_item = itemView.findViewById(R.id.tv_add_item);
            }
        }
    }

    /**
     * Shows the saved addresses from addresslist. Binding a row whose active flag is "1" copies
     * its id into AddressId and AddressIdfinal, so checkout uses the active row bound last. A tap
     * asks the server to make that address active through ActiviteAddress, whose success reloads
     * the list and rebinds the rows with the new flags.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        public int counter;
        @NonNull
        @Override
        public AddressAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_address, viewGroup, false);
            AddressAdapter.ViewHolder view = new AddressAdapter.ViewHolder(itemView);
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull final AddressAdapter.ViewHolder holder, final int position) {

            holder.tv_name.setText(addresslist.get(position).getName());
            holder.tv_item_details.setText(addresslist.get(position).getAddress());


            if (addresslist.get(position).getActiveaddress().equals("1")) {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_check));
                holder.ivcheck.setVisibility(View.VISIBLE);
                AddressId= addresslist.get(position).getId();
                AddressIdfinal= addresslist.get(position).getId();
            } else {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                holder.ivcheck.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("method", "activeaddress");
                    map.put("id", addresslist.get(position).getId());
                    map.put("userId", user.get("userId"));
                    ActiviteAddress(map);

                }
            });

        }

        @Override
        public int getItemCount() {
            return addresslist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_name;
            private TextView tv_item_details;
            private ImageView iv_item;
            private RelativeLayout rlmain;
            private ImageView ivcheck;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                rlmain = itemView.findViewById(R.id.rlmain);
                ivcheck = itemView.findViewById(R.id.ivcheck);
                tv_item_details = itemView.findViewById(R.id.tv_item_details);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    // shows the locality and address lines of the stored location
    public void getAddress() {
        // Both stored coordinates must parse as doubles. If the geocoder finds no match, or the
        // first address line is empty, both labels keep their current text.
        Address location = getAddress(Double.parseDouble(Utility.getlat()), Double.parseDouble(Utility.getlng()));
        if (location != null) {
            String firstLine = location.getAddressLine(0);
            String secondLine = location.getAddressLine(1);
            String locality = location.getLocality();
            location.getAdminArea();
            location.getCountryName();
            location.getPostalCode();
            if (!TextUtils.isEmpty(firstLine)) {
                // Lines "A" and "B" give "A\nB"; an empty second line gives just "A". The locality
                // goes to the upper label and the full text to the lower one.
                String fullAddress = !TextUtils.isEmpty(secondLine) ? firstLine + "\n" + secondLine : firstLine;
                tv_currentlocation.setText(locality);
                tvaddress.setText(fullAddress);
            }
        }
    }

    /**
     * Returns the first reverse-geocode match for the point, or null when there is none or the
     * lookup throws IOException. Geocoder.getFromLocation blocks the thread that calls it until it
     * answers.
     */
    public Address getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> results = geocoder.getFromLocation(latitude, longitude, 1);
            if (results == null || results.isEmpty()) {
                return null;
            }
            return results.get(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This loads the saved addresses into the main list. An empty list hides it; no_data_found is
     * the empty-cart view, which the address list leaves alone.
     */
    private void getAddress(Map<String, String> map) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getAddressList(map).enqueue(new Callback<AddressListModel>() {
            @Override
            public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {
                dialog.dismiss();
                AddressListModel madd = response.body();


                if (madd != null) {
                    Log.d("hgf", "hghgjh");

                    if (madd.getStatus().equals("1")) {

                        // On status "1" the shared list is cleared and refilled before a new
                        // adapter is set, and that adapter's binds then update AddressId and
                        // AddressIdfinal from the active row. Any other status leaves the list and
                        // its view as they were.
                        addresslist.clear();
                        addresslist.addAll(madd.getResponse());
                        if (addresslist.size() > 0) {

                            recyclerView_address.setVisibility(View.VISIBLE);
                            // A local adapter is set here, built over the same shared addresslist.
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
     * Posts the order. On status "1" an empty url opens PaymenttSuccess with tag "1"; otherwise
     * PaymentWebview gets the returned url appended to a fixed base address. Other statuses show
     * the server message, a null body shows response.message(), and a network failure shows a
     * toast.
     */
    private void getOrderConfirm(Map<String, String> map) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getOrderConfirm(map).enqueue(new Callback<OrderConfirmModel>() {
            @Override
            public void onResponse(Call<OrderConfirmModel> call, Response<OrderConfirmModel> response) {
                dialog.dismiss();
                OrderConfirmModel mmodel = response.body();


                if (mmodel != null) {
                    Log.d("hgf", "hghgjh");

                    if (mmodel.getStatus().equals("1")) {
                        if (mmodel.getUrl().isEmpty()){
                            startActivity(new Intent(getActivity(), PaymenttSuccess.class).putExtra("tag","1"));

                        }else {
                            startActivity(new Intent(getActivity(), PaymentWebview.class).putExtra("url","https://shop.example/"+mmodel.getUrl()));

                        }
                    } else {
                        Custom_Toast_Activity.makeText(getActivity(), mmodel.getMsg(), Toast.LENGTH_SHORT, 3);

                    }
                } else {
                    Custom_Toast_Activity.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<OrderConfirmModel> call, Throwable t) {
                dialog.dismiss();

                Log.d("response", "vv" + t.getMessage());
                if (getActivity() != null) Custom_Toast_Activity.makeText(getActivity(), "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Marks the tapped address as active on the server. On status "1" it reloads the address list
     * through getAddress(Map), which redraws the active row and updates AddressId and
     * AddressIdfinal; other statuses show the server message.
     */
    private void ActiviteAddress(Map<String, String> map) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().ActiviteAddress(map).enqueue(new Callback<ActiviteAddressModel>() {
            @Override
            public void onResponse(Call<ActiviteAddressModel> call, Response<ActiviteAddressModel> response) {
                dialog.dismiss();
                ActiviteAddressModel mmodel = response.body();


                if (mmodel != null) {
                    Log.d("hgf", "hghgjh");

                    if (mmodel.getStatus().equals("1")) {

                        Map<String, String> mapa = new HashMap<String, String>();
                        mapa.put("method", "getAddressList");
                        mapa.put("userId", user.get("userId"));

                        getAddress(mapa);
                    } else {
                        Custom_Toast_Activity.makeText(getActivity(), mmodel.getMsg(), Toast.LENGTH_SHORT, 3);

                    }
                }
            }

            @Override
            public void onFailure(Call<ActiviteAddressModel> call, Throwable t) {
                dialog.dismiss();

                Log.d("response", "vv" + t.getMessage());
                if (getActivity() != null) Custom_Toast_Activity.makeText(getActivity(), "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Opens an address picker dialog right away and fills it when getAddressList answers; no
     * separate loading overlay is shown. Picking a row changes only the two location labels, not
     * AddressIdfinal or the server's active address. The button opens AddNewAddress. A network
     * failure closes the dialog, and a status other than "1" leaves it open and empty.
     */
    public void showdialog1() {
        // A list owned by this dialog's adapter, kept apart from the addresslist field used by
        // AddressAdapter.
        List<AddressListModel.Response> addresslist1 = new ArrayList<>();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shopcatogire);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView search_list = dialog.findViewById(R.id.search_list);
        Button btn_submit = dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddNewAddress.class));
                dialog.dismiss();
            }
        });


        dialog.show();


        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("method", "getAddressList");
        map1.put("userId", user.get("userId"));

        Apis.getAPIService().getAddressList(map1).enqueue(new Callback<AddressListModel>() {
            @Override
            public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {

                AddressListModel mAddressList = response.body();
                if (mAddressList != null) {
                    Log.d("hgf", "hghgjh");

                    if (mAddressList.getStatus().equals("1")) {
                        addresslist1.clear();
                        addresslist1.addAll(mAddressList.getResponse());
                        if (addresslist1.size() > 0) {

                            search_list.setVisibility(View.VISIBLE);

                            AddressAdapter1 mAddressAdapter = new AddressAdapter1(addresslist1, dialog);
                            search_list.setAdapter(mAddressAdapter);
                            mAddressAdapter.notifyDataSetChanged();
                        } else {
                            search_list.setVisibility(View.GONE);
                        }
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
     * Lists addresses inside the showdialog1 dialog from the list it is given, and closes that
     * dialog when a row is picked.
     */
    public class AddressAdapter1 extends RecyclerView.Adapter<AddressAdapter1.ViewHolder> {
        Dialog dialog;
        List<AddressListModel.Response> addresslist;
        public int counter;

        public AddressAdapter1(List<AddressListModel.Response> addresslist, Dialog dialog) {
            this.addresslist = addresslist;
            this.dialog=dialog;
        }

        @NonNull
        @Override
        public AddressAdapter1.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_address_profile, viewGroup, false);
            AddressAdapter1.ViewHolder view = new AddressAdapter1.ViewHolder(itemView);
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull final AddressAdapter1.ViewHolder holder, final int position) {

            holder.tv_name.setText(addresslist.get(position).getName());
            holder.tv_item_details.setText(addresslist.get(position).getAddress());


            // Both branches draw the row the same way, so this picker shows no mark on the active
            // address.
            if (addresslist.get(position).getActiveaddress().equals("1")) {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                holder.ivcheck.setVisibility(View.GONE);
            } else {
                holder.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                holder.ivcheck.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the picked address's name and text in the location labels, then closes
                    // the picker.
                    tv_currentlocation.setText(addresslist.get(position).getName());
                    tvaddress.setText(addresslist.get(position).getAddress());
                    dialog.dismiss();

                }
            });

        }

        @Override
        public int getItemCount() {
            return addresslist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rlmain;
            private ImageView ivcheck;
            TextView tv_name,tv_item_details;
            private ImageView iv_item;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                rlmain = itemView.findViewById(R.id.rlmain);
                ivcheck = itemView.findViewById(R.id.ivcheck);
                 tv_item_details = itemView.findViewById(R.id.tv_item_details);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Shows a long Snackbar on the activity's content view with a Login action that opens
     * LoginOTP; used wherever a guest taps a feature that needs sign-in.
     */
    public void showmessage(String str) {

        Snackbar.make(getActivity().findViewById(android.R.id.content), str, Snackbar.LENGTH_LONG).setAction("Login", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LoginOTP.class));
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
    }


    /**
     * A holder for one boolean flag, used to fill list_address.
     */
    public class checklist {
        boolean check=false;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * Lists deliveryslotList in the slot dialog, reading the fragment field on every bind rather
     * than keeping its own copy. Tapping a row stores its id in SlotId, shows its name in the
     * timeslot label and closes the dialog passed in.
     */
    public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ViewHolder> {
        LayoutInflater inflater;
        Dialog dialog;
        Context context;


        MyOrdersAdapter(Context mContext,Dialog dialog) {
            this.context = mContext;
            this.inflater = LayoutInflater.from(context);
            this.dialog = dialog;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_cat_images;
            private TextView tvtitle;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_cat_images = itemView.findViewById(R.id.iv_cat_images);
                tvtitle = itemView.findViewById(R.id.tvtitle);


            }
        }

        @NonNull
        @Override
        public MyOrdersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_categoery, viewGroup, false);
            MyOrdersAdapter.ViewHolder view = new MyOrdersAdapter.ViewHolder(itemView);
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull final MyOrdersAdapter.ViewHolder holder, final int position) {
            holder.tvtitle.setText(deliveryslotList.get(position).getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    }
}
