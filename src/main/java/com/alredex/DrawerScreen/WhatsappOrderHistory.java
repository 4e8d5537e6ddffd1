/*
 * Loads the signed-in user's order list from the server and shows it in a RecyclerView, or shows a
 * no-data panel when the server reports no orders. onCreate reads the user map from the session
 * before initView runs, because initView builds the request from its userId and starts the call
 * straight away. getOrderList shows a progress dialog and enqueues the Retrofit call. On success
 * it copies the response into array_order_list and attaches a new MyOrdersAdapter. Tapping a row
 * opens WhatsappOrderHistoryDetail with the row's id as the "id" extra, the search box opens
 * SearchProduct and the bell icon returns to Dashboard.
 */
package com.alredex.DrawerScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Model.WhatsappOrderlist;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so views registered with "this" are handled by the
 * single onClick switch below.
 */
public class WhatsappOrderHistory extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView recyclerView_myOrders;
    /// all init
    private ImageView iv_menu, iv_send, iv_voice, iv_bellnotification;
    private RelativeLayout header;
    private LinearLayout rl_header;
    private TextView et_search;
    private ImageView cart_image;
    UserSessionManager session;
    HashMap<String, String> user;
    /**
     * Rebuilt on each successful response and handed to the adapter, which reads it by position.
     */
    List<WhatsappOrderlist.Response> array_order_list;
    private TextView not_found_text;
    private RelativeLayout dialogView;
    private LinearLayout no_found;
    private LinearLayout no_data_found;
    /**
     * Holds the status of the row bound most recently; onBindViewHolder writes it and then reads
     * it back in the same call.
     */
    String orderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_order_history);
        session = new UserSessionManager(getApplicationContext());
        // The user map must be loaded before initView, because initView reads its "userId" entry
        // to build the order-list request.
        user = session.getUserDetails();
        initView();
    }

    //  init view all
    private void initView() {
        iv_menu = findViewById(R.id.iv_menu);
        // The menu icon closes this screen and returns to whatever activity started it.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_send = findViewById(R.id.iv_send);
        et_search = findViewById(R.id.et_search);
        iv_voice = findViewById(R.id.iv_voice);

        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        header = findViewById(R.id.header);
        rl_header = findViewById(R.id.rl_header);


        /////// init view id here//////
        recyclerView_myOrders = findViewById(R.id.recyclerView_myOrders);
        cart_image = findViewById(R.id.cart_image);
        not_found_text = findViewById(R.id.not_found_text);
        dialogView = findViewById(R.id.dialogView);
        no_data_found = findViewById(R.id.no_data_found);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WhatsappOrderHistory.this, SearchProduct.class));
            }
        });


        // Only the bell is routed to the activity's onClick here; search and menu use their own
        // anonymous listeners.
        iv_bellnotification.setOnClickListener(this);

        ///  method of order list
        Map<String, String> map = new HashMap<>();
        // The "method" key tells the server which action to run, so the request body is e.g.
        // {method=orderListWhatsapp, userId=<session user id>}.
        map.put("method", "orderListWhatsapp");
        map.put("userId", user.get("userId"));
        this.getOrderList(map);// order list method


    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no matching case does nothing.
        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;


            case R.id.tv_currentlocation:
                Toast.makeText(this, "You clicked on Current Location", Toast.LENGTH_LONG).show();
                break;

            case R.id.iv_bellnotification:
                // CLEAR_TASK together with NEW_TASK empties the current task before Dashboard
                // starts, so the back button does not return here.
                Intent intent = new Intent(this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    //  get whatsapp order list
    private void getOrderList(Map<String, String> param) {
        // The dialog_login layout serves as a loading overlay with a transparent window
        // background; both callbacks dismiss it first.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Call<WhatsappOrderlist> listCall = Apis.getAPIService().WhatsappOrderlist(param);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be updated directly.
        listCall.enqueue(new Callback<WhatsappOrderlist>() {
            @Override
            public void onResponse(Call<WhatsappOrderlist> call, Response<WhatsappOrderlist> response) {
                dialog.dismiss();
                WhatsappOrderlist orderlist = response.body();
                // A null body, for example after a non-2xx HTTP reply, leaves every view as it was
                // and shows no message.
                if (orderlist != null) {
                    // Status "1" means the server found orders; any other status hides the list
                    // and shows the no-data panel.
                    if (orderlist.getStatus().equals("1")) {
                        no_data_found.setVisibility(View.GONE);
                        recyclerView_myOrders.setVisibility(View.VISIBLE);

                        // A new list is built for each response, so the new adapter does not share
                        // the previous response's list.
                        array_order_list = new ArrayList<>();
                        array_order_list.addAll(orderlist.getResponse());

                        MyOrdersAdapter adapter = new MyOrdersAdapter(WhatsappOrderHistory.this, array_order_list);
                        recyclerView_myOrders.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        no_data_found.setVisibility(View.VISIBLE);
                        recyclerView_myOrders.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<WhatsappOrderlist> call, Throwable t) {
                // On a network failure a toast says the server could not be reached. The list and
                // no-data views keep whatever visibility they already had.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(WhatsappOrderHistory.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /// order list adapter
    public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ViewHolder> {
        LayoutInflater inflater;
        List<WhatsappOrderlist.Response> orderlist;
        Context context;

        /**
         * Keeps the caller's list by reference, so item count and row data follow that list.
         */
        MyOrdersAdapter(Context context, List<WhatsappOrderlist.Response> orderlist) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.orderlist = orderlist;
        }

        // create new view holder
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_orders, parent, false);
            return new ViewHolder(view);

        }

        // set data in view layout
        // and methods
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.tv_item_order_date.setText(orderlist.get(position).getDate());
            holder.tv_price.setText("Shop Name: " + orderlist.get(position).getShopname());
            // Each row shows date, shop name, order number and pin, all read from the item at this
            // position.
            holder.tv_name.setText("Order No: " + orderlist.get(position).getOrderId());
            orderStatus = orderlist.get(position).getOrder_status();
            holder.tv_otp.setText("Pin:" + orderlist.get(position).getOtp());

            // The inner order_rel layout and the whole row both open the detail screen with the
            // same order id, so a tap anywhere on the row does the same thing.
            holder.order_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound and is used later, when the tap
                    // happens, to look up the id.
                    startActivity(new Intent(WhatsappOrderHistory.this, WhatsappOrderHistoryDetail.class).putExtra("id", orderlist.get(position).getId()));
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(WhatsappOrderHistory.this, WhatsappOrderHistoryDetail.class).putExtra("id", orderlist.get(position).getId()));
                }
            });
            // The three in-progress statuses show tv_panding with the status text, and "Delivered"
            // shows tv_delivered instead. Any other status changes no visibility, so a recycled
            // row keeps the visibility it had from its previous binding.
            switch (orderStatus) {

                case "Pending":
                    holder.tv_panding.setVisibility(View.VISIBLE);
                    holder.tv_delivered.setVisibility(View.GONE);
                    holder.tv_panding.setText("Pending");
                    break;

                case "On The Way":
                    holder.tv_panding.setVisibility(View.VISIBLE);
                    holder.tv_delivered.setVisibility(View.GONE);
                    holder.tv_panding.setText("On The Way");
                    break;

                case "Ready To Ship":
                    holder.tv_panding.setVisibility(View.VISIBLE);
                    holder.tv_delivered.setVisibility(View.GONE);
                    holder.tv_panding.setText("Ready To Ship");
                    break;

                case "Delivered":
                    holder.tv_delivered.setVisibility(View.VISIBLE);
                    holder.tv_panding.setVisibility(View.GONE);
                    holder.tv_panding.setText("Delivered");
                    break;
            }

        }

        /// get view all item return
        @Override
        public int getItemCount() {
            // The row count is the current size of the list passed to the constructor.
            return orderlist.size();
        }

        //// view id here//
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name, tv_item_order_date, tv_price,tv_otp;
            private TextView tv_panding, tv_delivered;
            private CardView card_myOrders;
            private ImageView iv_item;

            private RelativeLayout order_rel;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                card_myOrders = itemView.findViewById(R.id.card_myOrders);
                iv_item = itemView.findViewById(R.id.iv_item);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_item_order_date = itemView.findViewById(R.id.tv_item_order_date);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_panding = itemView.findViewById(R.id.tv_panding);
                tv_delivered = itemView.findViewById(R.id.tv_delivered);
                order_rel = itemView.findViewById(R.id.order_rel);
                tv_otp=itemView.findViewById(R.id.tv_otp);
            }
        }
    }

}
