/*
 * Shows the details of one past order and lets the user cancel it, reorder it or rate it. The
 * order id comes from the launching intent's "id" extra, and the user id comes from the session
 * map. getOrderDetail fills the summary views, computes the total, attaches the item list and sets
 * which status label, cancel button and rating section are visible. cancel_order, addReview and
 * RepetOrder use the same service call and differ only in the "method" parameter and in what they
 * do on success. Each request shows a blocking loading dialog until the callback dismisses it.
 */
package com.alredex.DrawerScreen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Model.OrderDetail_Model;
import com.alredex.OuterCart.OuterCart;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener; the shared onClick dispatches by view id for the views
 * registered in initView.
 */
public class Order_History_Details extends AppCompatActivity implements View.OnClickListener {

    private ImageView cart_image, iv_send, iv_voice, iv_bellnotification, iv_back, iv_menu;
    private RelativeLayout header, dialogView, ll_header;
    private LinearLayout rl_header, no_data_found, llratiing, llrating;
    private RecyclerView recyclerView_myOrders;
    private TextView et_search, not_found_text, tv_paymentType, tv_currentlocation, tv_payorder, tv_cancel, tv_orderID, tv_vendor_name, tv_datetime, tv_itemtotal, tv_Delivery_Charge, tv_Discount_Applied, tv_total, tv_panding, tv_delivered, tv_deliveryType, tv_timeslot, tv_address, tv_pin;
    UserSessionManager session;
    /**
     * Holds the session's user details. Every request reads the "userId" entry from it, so it must
     * be filled before initView runs.
     */
    HashMap<String, String> user;
    MyOrders_detailsAdapter myOrders_detailsAdapter;
    /**
     * array_order_list holds the current order's line items. The adapter reads this field directly
     * instead of keeping its own copy, so assigning a new list here changes what the next bind
     * shows.
     */
    List<OrderDetail_Model.Data> array_order_list, array_order_list1;
    private Button btn_cancel, btn_repetorder,btn_submit;
    private EditText et_review;
    private RatingBar rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session is read before initView because initView builds the first detail request
        // from the user map.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order__history__details);
        session = new UserSessionManager(Order_History_Details.this);
        user = session.getUserDetails();
        initView();
    }

    /**
     * Binds the views, wires the listeners and starts the detail request. The request is queued
     * before tv_orderID and the other summary views are looked up. This works because Retrofit on
     * Android delivers callbacks on the main thread, and the main thread is still inside this
     * method until it returns, so every view field is assigned before onResponse can touch it.
     */
    private void initView() {
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        btn_repetorder = findViewById(R.id.btn_repetorder);
        btn_cancel = findViewById(R.id.btn_cancel);
        llrating = findViewById(R.id.llrating);
        tv_pin = findViewById(R.id.tv_pin);
        llratiing = findViewById(R.id.llratiing);

        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK together with NEW_TASK removes the whole back stack, so Dashboard
                // becomes the only screen and back from it does not return here.
                startActivity(new Intent(Order_History_Details.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });

        iv_menu = findViewById(R.id.iv_menu);
        recyclerView_myOrders = findViewById(R.id.recyclerView_myOrders);
        cart_image = findViewById(R.id.cart_image);
        not_found_text = findViewById(R.id.not_found_text);
        dialogView = findViewById(R.id.dialogView);
        tv_payorder = findViewById(R.id.tv_payorder);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_paymentType = findViewById(R.id.tv_paymentType);
        no_data_found = findViewById(R.id.no_data_found);
        // Created here but attached only once data arrives. getOrderDetail replaces it with a new
        // instance.
        myOrders_detailsAdapter = new MyOrders_detailsAdapter();
        iv_send = findViewById(R.id.iv_send);
        et_search = findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_voice = findViewById(R.id.iv_voice);
        header = findViewById(R.id.header);
        rl_header = findViewById(R.id.rl_header);

        // The server picks the operation from the "method" entry. "orderDetail" fetches the
        // summary and line items for the order named by the intent's "id" extra.
        Map<String, String> params = new HashMap<>();
        params.put("method", "orderDetail");
        params.put("userId", user.get("userId"));
        params.put("orderId", getIntent().getStringExtra("id"));
        getOrderDetail(params);

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_orderID = findViewById(R.id.tv_orderID);
        tv_vendor_name = findViewById(R.id.tv_vendor_name);
        tv_datetime = findViewById(R.id.tv_datetime);
        tv_itemtotal = findViewById(R.id.tv_itemtotal);
        tv_Delivery_Charge = findViewById(R.id.tv_Delivery_Charge);
        tv_Discount_Applied = findViewById(R.id.tv_Discount_Applied);
        tv_total = findViewById(R.id.tv_total);
        tv_panding = findViewById(R.id.tv_panding);
        tv_panding.setOnClickListener(this);
        tv_delivered = findViewById(R.id.tv_delivered);
        tv_deliveryType = findViewById(R.id.tv_deliveryType);
        tv_delivered.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        rating = findViewById(R.id.rating);
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keeps the rating at 1 or above once the user changes it. Dragging to 0 is reset
                // to 1, and that reset fires this listener again with 1.0, which passes the check,
                // so it does not loop.
                if (rating < 1.0f) {
                    ratingBar.setRating(1);
                }
            }
        });
        et_review = findViewById(R.id.et_review);
        et_review.setOnClickListener(this);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        tv_timeslot = findViewById(R.id.tv_timeslot);
        tv_timeslot.setOnClickListener(this);
        tv_address = findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        btn_repetorder.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen and returns to whatever launched it.
        finish();
    }

    /**
     * Inner, non-static adapter, so it reads the outer array_order_list. getItemCount would fail
     * on a null list, which is why the adapter is only attached after the list has been assigned
     * from a response.
     */
    public class MyOrders_detailsAdapter extends RecyclerView.Adapter<MyOrders_detailsAdapter.ViewHolder> {

        MyOrders_detailsAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_orders_details, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            // The row text is the quantity and title, for example "2 X Rice". The selected state
            // is what lets a TextView with marquee ellipsizing scroll text that does not fit.
            viewHolder.tv_name.setText(array_order_list.get(i).getQty() + " X " + (array_order_list.get(i).getTitle()));
            viewHolder.tv_name.setSelected(true);
            viewHolder.tv_price.setText(" Rs " + array_order_list.get(i).getActualprice());
            // An empty size string hides the size line. The visibility is set in both branches
            // because recycled rows keep the state of the item they last showed.
            if (array_order_list.get(i).getSize().isEmpty()) {
                viewHolder.tv_size.setVisibility(View.GONE);
            } else {
                viewHolder.tv_size.setText("Size: " + array_order_list.get(i).getSize());
                viewHolder.tv_size.setVisibility(View.VISIBLE);
            }

            // The image URL is the API image base path joined with the item's image name. NO_CACHE
            // skips the disk cache, so each bind fetches the image from the network, and no_image
            // is shown if the load fails.
            Picasso.get()
                    .load(Apis.IMAGE_PATH + array_order_list.get(i).getImage())
                    .error(R.drawable.no_image)
                    .priority(Picasso.Priority.HIGH)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(viewHolder.iv_item);
        }

        @Override
        public int getItemCount() {
            return array_order_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_item;
            private TextView tv_name, tv_price, tv_size;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_item = itemView.findViewById(R.id.iv_item);
                tv_size = itemView.findViewById(R.id.tv_size);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_price = itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Fetches the order and refreshes the whole screen. It runs at start and again after a
     * successful cancel, so every view it touches is set again from the new response.
     */
    private void getOrderDetail(Map<String, String> params) {

        final Dialog dialog = new Dialog(Order_History_Details.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getOrderDeatils(params).enqueue(new Callback<OrderDetail_Model>() {
            @Override
            public void onResponse(Call<OrderDetail_Model> call, Response<OrderDetail_Model> response) {
                dialog.dismiss();
                // A null body, for example on an HTTP error status, only dismisses the dialog and
                // leaves the screen unchanged.
                OrderDetail_Model model = response.body();
                if (model != null) {
                    if (model.getStatus().equals("1")) {
                        array_order_list = new ArrayList<>();
                        // A review flag of "0" means the order has not been rated, so the rating
                        // section is shown. Otherwise the section and the cancel button are
                        // hidden. The status switch below runs later and can show the cancel
                        // button again.
                        if (model.getResponse().getSummary().getReview().equals("0")) {
                            llrating.setVisibility(View.VISIBLE);
                        } else {
                            llrating.setVisibility(View.GONE);
                            btn_cancel.setVisibility(View.GONE);
                        }

                        tv_orderID.setText(model.getResponse().getSummary().getOrderid());
                        tv_vendor_name.setText(model.getResponse().getSummary().getShopname());
                        tv_pin.setText(model.getResponse().getSummary().getOtp());
                        tv_datetime.setText(model.getResponse().getSummary().getDate());
                        tv_deliveryType.setText(model.getResponse().getSummary().getDeliverytype());
                        tv_paymentType.setText(model.getResponse().getSummary().getPaymenttype());
                        tv_address.setText(model.getResponse().getSummary().getAddress());
                        tv_payorder.setText(model.getResponse().getSummary().getPayment_status());
                        tv_timeslot.setText(model.getResponse().getSummary().getDeliveryslotid());
                        // Total price, shipping charge and discount must be whole-number strings,
                        // because Integer.parseInt throws NumberFormatException on a value such as
                        // "40.5". A shipping charge or discount of "0" skips parsing and keeps 0.
                        int total_price = Integer.parseInt(model.getResponse().getSummary().getTotalprice());
                        int shipping_charges = 0, discount = 0;

                        if (!model.getResponse().getSummary().getShippingcharge().equals("0")) {
                            shipping_charges = Integer.parseInt(model.getResponse().getSummary().getShippingcharge());
                        }
                        if (!model.getResponse().getSummary().getDiscount().equals("0")) {
                            discount = Integer.parseInt(model.getResponse().getSummary().getDiscount());
                        }
                        Log.d("sdfa____sd", total_price + "__" + discount + "__" + shipping_charges);
                        tv_itemtotal.setText(total_price + "");
                        tv_Delivery_Charge.setText(model.getResponse().getSummary().getShippingcharge());
                        tv_Discount_Applied.setText("-" + model.getResponse().getSummary().getDiscount());
                        // The grand total is item total plus shipping minus discount. For example,
                        // totalprice "500", shippingcharge "40" and discount "50" give 500 + 40 -
                        // 50 = 490. The delivery and discount views show the raw strings, so "-50"
                        // is displayed for the discount.
                        tv_total.setText(total_price + shipping_charges - discount + "");

                        array_order_list = model.getResponse().getData();
                        // An empty item list attaches no adapter, so any adapter set by an earlier
                        // response stays attached. A new adapter is created each time so that it
                        // binds the freshly assigned list.
                        if (array_order_list.size() > 0) {
                            myOrders_detailsAdapter = new MyOrders_detailsAdapter();
                            recyclerView_myOrders.setAdapter(myOrders_detailsAdapter);
                            myOrders_detailsAdapter.notifyDataSetChanged();
                        }

                        // The order status decides which of the pending label, delivered label,
                        // cancelled label, cancel button and llratiing section are visible.
                        // llratiing is shown only for "Delivered", and the cancel button only for
                        // "Pending", "On The Way" and "Ready To Ship". A status that matches no
                        // case leaves every visibility as it was.
                        String statnew = model.getResponse().getSummary().getOrder_status();
                        switch (statnew) {
                            case "Cancelled":
                                llratiing.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                tv_delivered.setVisibility(View.GONE);
                                tv_panding.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                tv_cancel.setVisibility(View.VISIBLE);
                                tv_panding.setText("Cancelled");
                                break;
                            case "On The Way":
                                llratiing.setVisibility(View.GONE);
                                tv_panding.setVisibility(View.VISIBLE);
                                tv_delivered.setVisibility(View.GONE);
                                tv_cancel.setVisibility(View.GONE);
                                tv_panding.setText("On The Way");
                                btn_cancel.setVisibility(View.VISIBLE);
                                break;
                            case "Delivered":
                                btn_cancel.setVisibility(View.GONE);
                                llratiing.setVisibility(View.VISIBLE);
                                tv_delivered.setVisibility(View.VISIBLE);
                                tv_panding.setVisibility(View.GONE);
                                tv_cancel.setVisibility(View.GONE);
                                tv_panding.setText("Delivered");
                                break;
                            case "Pending":
                                tv_panding.setVisibility(View.VISIBLE);
                                tv_delivered.setVisibility(View.GONE);
                                llratiing.setVisibility(View.GONE);
                                tv_cancel.setVisibility(View.GONE);
                                tv_panding.setText("Pending");
                                btn_cancel.setVisibility(View.VISIBLE);
                                break;
                            case "Failed":
                                llratiing.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                tv_delivered.setVisibility(View.GONE);
                                tv_panding.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                tv_cancel.setVisibility(View.VISIBLE);
                                tv_panding.setText("Payment Faild");
                                break;
                            case "Ready To Ship":
                                llratiing.setVisibility(View.GONE);
                                tv_panding.setVisibility(View.VISIBLE);
                                tv_delivered.setVisibility(View.GONE);
                                tv_cancel.setVisibility(View.GONE);
                                tv_panding.setText("Ready To Ship");
                                btn_cancel.setVisibility(View.VISIBLE);
                                break;
                        }

                    } else {
                        // A status other than "1" shows the server's message using the custom
                        // toast type 2.
                        Custom_Toast_Activity.makeText(Order_History_Details.this, model.getMsg(), Toast.LENGTH_SHORT, 2);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail_Model> call, Throwable t) {
                // On a network or parse failure the dialog is closed and a generic message is
                // shown with toast type 3. The screen keeps whatever it showed before.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(Order_History_Details.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Sends the rating request built by submit. On success a success alert shows the server's
     * message. The alert cannot be dismissed by back or an outside touch, so the user must press
     * OK, which closes the alert and finishes the activity.
     */
    private void addReview(Map<String, String> params) {

        final Dialog dialog = new Dialog(Order_History_Details.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // This uses the same service call as the detail request. The "rating" method in the map is
        // what makes the server store a review, and the reply is parsed as the same model so that
        // its status and message can be read.
        Apis.getAPIService().getOrderDeatils(params).enqueue(new Callback<OrderDetail_Model>() {
            @Override
            public void onResponse(Call<OrderDetail_Model> call, Response<OrderDetail_Model> response) {
                dialog.dismiss();
                OrderDetail_Model model = response.body();
                if (model != null) {
                    if (model.getStatus().equals("1")) {
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Order_History_Details.this, SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setTitleText("AlreDex");
                        sweetAlertDialog.setContentText(model.getMsg());
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.showCancelButton(false);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog1) {
                                // The alert is cancelled before finish so that it is not still
                                // attached to the activity window when the activity closes.
                                sweetAlertDialog.cancel();
                                finish();
                            }
                        });
                        if (!sweetAlertDialog.isShowing())
                            sweetAlertDialog.show();
                    } else {
                        Custom_Toast_Activity.makeText(Order_History_Details.this, model.getMsg(), Toast.LENGTH_SHORT, 2);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(Order_History_Details.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Sends the cancel request. On success the screen does not change its views directly. It
     * reloads the order, so the server's new status drives the visibility switch; for "Cancelled"
     * that hides the cancel button.
     */
    private void cancel_order(Map<String, String> params) {

        final Dialog dialog = new Dialog(Order_History_Details.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getOrderDeatils(params).enqueue(new Callback<OrderDetail_Model>() {
            @Override
            public void onResponse(Call<OrderDetail_Model> call, Response<OrderDetail_Model> response) {
                dialog.dismiss();
                OrderDetail_Model model = response.body();
                if (model != null) {
                    if (model.getStatus().equals("1")) {
                        // reload the order details after a successful cancel
                        Map<String, String> params = new HashMap<>();
                        params.put("method", "orderDetail");
                        params.put("userId", user.get("userId"));
                        params.put("orderId", getIntent().getStringExtra("id"));
                        getOrderDetail(params);

                    } else {
                        Custom_Toast_Activity.makeText(Order_History_Details.this, model.getMsg(), Toast.LENGTH_SHORT, 2);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(Order_History_Details.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Asks the server to repeat the order. On success it opens the OuterCart screen, and this
     * activity stays on the back stack beneath it.
     */
    private void RepetOrder(Map<String, String> params) {

        final Dialog dialog = new Dialog(Order_History_Details.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getOrderDeatils(params).enqueue(new Callback<OrderDetail_Model>() {
            @Override
            public void onResponse(Call<OrderDetail_Model> call, Response<OrderDetail_Model> response) {
                dialog.dismiss();
                OrderDetail_Model model = response.body();
                if (model != null) {
                    if (model.getStatus().equals("1")) {
                        startActivity(new Intent(Order_History_Details.this, OuterCart.class));

                    } else {
                        Custom_Toast_Activity.makeText(Order_History_Details.this, model.getMsg(), Toast.LENGTH_SHORT, 2);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(Order_History_Details.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only btn_cancel, btn_repetorder and btn_submit have cases. Clicks from the other views
        // registered with this listener match no case and do nothing.
        switch (view.getId()) {
            case R.id.btn_cancel:
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Order_History_Details.this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("AlreDex");
                sweetAlertDialog.setContentText("Are you sure you want to cancel this order?");
                sweetAlertDialog.setConfirmText("Yes");
                sweetAlertDialog.setCancelText("No");
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                });
                // Pressing "Yes" closes the warning and sends the "cancelorder" request for the
                // order in the intent. The dialog cannot be dismissed by back or an outside touch,
                // so the user must choose a button.
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        Map<String, String> params = new HashMap<>();
                        params.put("method", "cancelorder");
                        params.put("orderId", getIntent().getStringExtra("id"));
                        params.put("userId", user.get("userId"));
                        cancel_order(params);
                    }
                });
                if (!sweetAlertDialog.isShowing())
                    sweetAlertDialog.show();
                break;

            // The repeat request is sent straight away, with no confirmation dialog.
            case R.id.btn_repetorder:
                Map<String, String> params = new HashMap<>();
                params.put("method", "repeatorder");
                params.put("orderId", getIntent().getStringExtra("id"));
                params.put("userId", user.get("userId"));
                RepetOrder(params);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Checks the review text and sends it with the current star rating.
     */
    private void submit() {
        String comment = et_review.getText().toString().trim();

        // The comment is trimmed first, so text made only of spaces counts as empty and the
        // request is not sent.
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(this, "Add review", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("method", "rating");
        // The order id from the intent is sent as "pid", and the user id is sent as "uid". These
        // keys differ from the "orderId" and "userId" used by the other requests.
        params.put("pid", getIntent().getStringExtra("id"));
        params.put("uid", user.get("userId"));
        params.put("comment", comment);
        // The float rating is sent as its string form, so 4 stars is sent as "4.0".
        params.put("rating", rating.getRating() + "");
        addReview(params);
    }
}
