/*
 * Shows one order's details, fetched from the server using the id passed in the "id" extra, and
 * lets the user submit a star rating and a review for that order. onCreate loads the session user
 * before initView, which wires up the views and calls getOrderDetail with the user id and order
 * id. On a status "1" reply the text fields are filled and the image list is stored in allimages,
 * which MyOrders_detailsAdapter reads directly to show each image. The submit button sends the
 * review text and rating through addReview, and confirming its success dialog closes the screen.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Model.OrderDetail_Model;
import com.alredex.Model.WhatsappdetailModel;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WhatsappOrderHistoryDetail extends AppCompatActivity implements View.OnClickListener {

    /// all init
    private ImageView iv_menu, iv_send, iv_voice, iv_bellnotification, cart_image;
    private RelativeLayout header;
    private LinearLayout rl_header;
    private TextView et_search, tvdiscription;

    private TextView tvorderId, tv_datetime, tv_vendor_name, tv_panding, adresss, tv_vendor_otp, tv_delivered, phone, tvpin;
    private RecyclerView recyclerView_address;
    UserSessionManager session;
    HashMap<String, String> user;
    private TextView not_found_text;
    private RelativeLayout dialogView;
    private LinearLayout no_data_found;
    private RatingBar rating;
    private EditText et_review;
    private Button btn_submit;
    private LinearLayout llrating;
    /**
     * Shared with MyOrders_detailsAdapter, which reads it for every row; it is assigned before an
     * adapter is created, and an adapter is created only when the list is non-empty.
     */
    List<WhatsappdetailModel.Allimages> allimages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_order_history_detail);
        session = new UserSessionManager(this);
        // initView reads this map's "userId" to build the detail request, so it has to be loaded
        // first.
        user = session.getUserDetails();
        initView();
    }

    private void initView() {
        iv_menu = findViewById(R.id.iv_menu);
        // The menu icon finishes this activity and returns to the order list that opened it.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_send = findViewById(R.id.iv_send);
        et_search = findViewById(R.id.et_search);
        tvpin = findViewById(R.id.tvpin);
        tvorderId = findViewById(R.id.tvorderId);
        iv_voice = findViewById(R.id.iv_voice);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        header = findViewById(R.id.header);
        rl_header = findViewById(R.id.rl_header);
        tvdiscription = findViewById(R.id.tvdiscription);
        tv_datetime = findViewById(R.id.tv_datetime);
        tv_vendor_name = findViewById(R.id.tv_vendor_name);
        phone = findViewById(R.id.phone);
        recyclerView_address = findViewById(R.id.recyclerView_address);
        tv_panding = findViewById(R.id.tv_panding);
        adresss = findViewById(R.id.adresss);
        tv_vendor_otp = findViewById(R.id.tv_vendor_otp);
        tv_delivered = findViewById(R.id.tv_delivered);
        rating = findViewById(R.id.rating);
        et_review = findViewById(R.id.et_review);
        btn_submit = findViewById(R.id.btn_submit);
        llrating = findViewById(R.id.llrating);
        /////// init view id here//////
        cart_image = findViewById(R.id.cart_image);
        not_found_text = findViewById(R.id.not_found_text);
        dialogView = findViewById(R.id.dialogView);
        no_data_found = findViewById(R.id.no_data_found);

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WhatsappOrderHistoryDetail.this, SearchProduct.class));
            }
        });

        // The bell and submit button both go through the activity's onClick switch.
        iv_bellnotification.setOnClickListener(this);
        btn_submit.setOnClickListener(this);


        ///  method of order detail
        Map<String, String> map = new HashMap<>();
        // The request body looks like {method=orderDetailWhatsapp, userId=<session id>,
        // orderId=<id extra>}.
        map.put("method", "orderDetailWhatsapp");
        map.put("userId", user.get("userId"));
        // The order id comes from the "id" extra put by the list screen; if the extra is absent,
        // the map holds null for orderId.
        map.put("orderId", getIntent().getStringExtra("id"));

        this.getOrderDetail(map);// order detail method

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no matching case is ignored.
        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            // The submit button checks the form and then sends the review.
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_currentlocation:
                Toast.makeText(this, "You clicked on Current Location", Toast.LENGTH_LONG).show();
                break;

            case R.id.iv_bellnotification:
                // NEW_TASK with CLEAR_TASK clears the task, so Dashboard starts with nothing
                // behind it.
                Intent intent = new Intent(this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    private void submit() {
        // Trimming makes a comment of only spaces count as empty.
        String comment = et_review.getText().toString().trim();
        // Without a comment no request is sent, and only a short toast asks for one.
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(this, "Add review", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<>();

            map.put("method", "ratingWhatsapp");
            // The same order id sent to getOrderDetail is sent here under "pid", with the user id
            // under "uid".
            map.put("pid", getIntent().getStringExtra("id"));
            map.put("uid", user.get("userId"));
            map.put("comment", comment);
            // The float rating is turned into text, e.g. 3.5 stars becomes "3.5". Only the comment
            // is checked, so zero stars is sent as "0.0".
            map.put("rating", rating.getRating() + "");
            this.addReview(map);

        }
    }

    //  get order detail
    private void getOrderDetail(Map<String, String> param) {
        // Loading overlay shown while the detail request runs; both callbacks dismiss it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Call<WhatsappdetailModel> listCall = Apis.getAPIService().getWhastappOrderdeatail(param);
        listCall.enqueue(new Callback<WhatsappdetailModel>() {
            @Override
            public void onResponse(Call<WhatsappdetailModel> call, Response<WhatsappdetailModel> response) {
                dialog.dismiss();
                WhatsappdetailModel detailModel = response.body();
                // A null body, such as after a non-2xx HTTP reply, leaves the screen unfilled with
                // no message.
                if (detailModel != null) {
                    if (detailModel.getStatus().equals("1")) {

                        // Every field comes from the single response object and gets a fixed label
                        // prefix, e.g. an order id of 42 is shown as "Order ID: 42".
                        tvorderId.setText("Order ID: " + detailModel.getResponse().getOrderId());
                        tvpin.setText("PIN: " + detailModel.getResponse().getOtp());
                        adresss.setText("Address: " + detailModel.getResponse().getAddress());
                        phone.setText("Mobile no.: " + detailModel.getResponse().getMobile());
                        tv_vendor_name.setText("Shop Name: " + detailModel.getResponse().getShopname());
                        tv_vendor_otp.setText("Pin: " + detailModel.getResponse().getOtp());
                        tv_vendor_otp.setText("Delivery type: " + detailModel.getResponse().getPickup());
                        tv_datetime.setText("Date/Time: " + detailModel.getResponse().getDate());
                        tvdiscription.setText(detailModel.getResponse().getDescription());


                        // If the image list is empty no adapter is attached, so the image
                        // RecyclerView stays blank.
                        allimages = detailModel.getResponse().getAllimages();
                        if (allimages.size() > 0) {
                            MyOrders_detailsAdapter adapter = new MyOrders_detailsAdapter();
                            recyclerView_address.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        // Same status mapping as the list screen: in-progress statuses show
                        // tv_panding with the status text, "Delivered" shows tv_delivered, and
                        // other values change nothing.
                        switch (detailModel.getResponse().getOrder_status()) {

                            case "Pending":
                                tv_panding.setVisibility(View.VISIBLE);
                                tv_delivered.setVisibility(View.GONE);
                                tv_panding.setText("Pending");
                                break;

                            case "On The Way":
                                tv_panding.setVisibility(View.VISIBLE);
                                tv_delivered.setVisibility(View.GONE);
                                tv_panding.setText("On The Way");
                                break;

                            case "Ready To Ship":
                                tv_panding.setVisibility(View.VISIBLE);
                                tv_delivered.setVisibility(View.GONE);
                                tv_panding.setText("Ready To Ship");
                                break;

                            case "Delivered":
                                tv_delivered.setVisibility(View.VISIBLE);
                                tv_panding.setVisibility(View.GONE);
                                tv_panding.setText("Delivered");
                                break;
                        }
                    } else {
                        // When the status is not "1", the server's own message is shown as a
                        // toast.
                        Custom_Toast_Activity.makeText(WhatsappOrderHistoryDetail.this, detailModel.getMsg(), Toast.LENGTH_SHORT, 2);
                    }
                }

            }

            @Override
            public void onFailure(Call<WhatsappdetailModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(WhatsappOrderHistoryDetail.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /// add review
    private void addReview(Map<String, String> param) {
        // Same loading overlay as getOrderDetail, dismissed when the review call returns.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The "method" value "ratingWhatsapp" in the map selects the server action, and the reply
        // is read as an OrderDetail_Model for its status and message.
        Call<OrderDetail_Model> listCall = Apis.getAPIService().getOrderDeatils(param);
        listCall.enqueue(new Callback<OrderDetail_Model>() {
            @Override
            public void onResponse(Call<OrderDetail_Model> call, Response<OrderDetail_Model> response) {
                dialog.dismiss();
                OrderDetail_Model model = response.body();
                if (model != null) {
                    if (model.getStatus().equals("1")) {


                        // The success dialog cannot be cancelled and has only an OK button, so the
                        // user has to confirm it; confirming closes it and finishes the activity.
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WhatsappOrderHistoryDetail.this, SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setTitleText("AlreDex");
                        sweetAlertDialog.setContentText(model.getMsg());
                        sweetAlertDialog.setConfirmText("OK");
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.showCancelButton(false);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetDialog) {
                                sweetAlertDialog.cancel();
                                finish();
                            }
                        });
                        // Shows the dialog only if it is not already on screen.
                        if (!sweetAlertDialog.isShowing()) {
                            sweetAlertDialog.show();
                        }


                    } else {
                        // A status other than "1" shows the server's message, and the screen stays
                        // open so the user can try again.
                        Custom_Toast_Activity.makeText(WhatsappOrderHistoryDetail.this, model.getMsg(), Toast.LENGTH_SHORT, 2);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail_Model> call, Throwable t) {
                // On a network failure a toast says the server could not be reached, and the
                // screen stays open.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(WhatsappOrderHistoryDetail.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /// order images adapter
    public class MyOrders_detailsAdapter extends RecyclerView.Adapter<MyOrders_detailsAdapter.ViewHolder> {


        /**
         * Holds no state of its own; rows and count come from the activity's allimages field.
         */
        MyOrders_detailsAdapter() {
        }

        // create new view holder
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_whatsapporders_details, parent, false);
            return new ViewHolder(view);

        }

        // set data in view layout
        // and methods
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The URL is WHATSAPP_IMAGE_PATH followed by the stored image name. no_image is shown
            // if loading fails, and NO_CACHE makes Picasso skip its disk cache when fetching over
            // the network.
            Picasso.get().load(Apis.WHATSAPP_IMAGE_PATH + allimages.get(position).getImage()).error(R.drawable.no_image).
                    priority(Picasso.Priority.HIGH)
                    .networkPolicy(NetworkPolicy.NO_CACHE).into(holder.iv_item);
            // Logs the full image URL built for this row.
            Log.d("sdfasdf", Apis.WHATSAPP_IMAGE_PATH + allimages.get(position).getImage());
        }

        /// get view all item return
        @Override
        public int getItemCount() {
            // The row count follows the current size of allimages.
            return allimages.size();
        }

        //// view id here//
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;
            private ImageView iv_item;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_item = itemView.findViewById(R.id.iv_item);

            }
        }
    }

}
