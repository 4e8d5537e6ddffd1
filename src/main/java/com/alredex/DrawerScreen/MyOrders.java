/*
 * Shows the signed-in user's orders in a list. Each time the activity is created and each time it
 * resumes, it posts a request with method "orderList" and the session's userId, and a loading
 * dialog stays up until the reply arrives. A successful reply fills the list, and any other reply
 * shows the no-data panel instead. Each row shows the date, total, order number and pin, and a tap
 * on the row opens Order_History_Details with that order's id. The inner adapter reads the list
 * the activity hands it, and on every bind it writes the activity's orderStatus field before it
 * picks a status label.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Model.My_Order_Model;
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

public class MyOrders extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_currentlocation;
    private ImageView iv_bellnotification;
    private RecyclerView recyclerView_myOrders;
    private ImageView iv_menu;
    private ImageView iv_send;
    private TextView et_search;
    private ImageView iv_voice;
    private RelativeLayout header;
    String image;
    String itmeprice;
    private RelativeLayout dialogView;
    private ImageView cart_image;
    private TextView not_found_text;
    private LinearLayout no_data_found;
    private LinearLayout rl_header;
    MyOrdersAdapter myOrdersAdapter;
    /**
     * Session details map, filled in onCreate; only its "userId" entry is read, to build each
     * order request.
     */
    HashMap<String, String> user;
    UserSessionManager session;
    private LinearLayout no_found;
    /**
     * Replaced by a fresh list on every successful reply, so a reload swaps the rows rather than
     * adding to them.
     */
    List<My_Order_Model.Response> array_order_list;
    String producttitle;
    /**
     * Written by the adapter on each bind and read straight after by that bind's status switch, so
     * it only ever holds the status of the row bound last.
     */
    String orderStatus;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        // The session is read before initView because initView sends the first request, and that
        // request needs userId.
        session = new UserSessionManager(getApplicationContext());
        user = session.getUserDetails();
        initView();
    }

    public void initView() {

        no_found = findViewById(R.id.no_data_found);
        tv_currentlocation = findViewById(R.id.tv_currentlocation);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        recyclerView_myOrders = findViewById(R.id.recyclerView_myOrders);


      iv_menu = findViewById(R.id.iv_menu);
      // The menu icon closes this screen and returns to whatever activity opened it.
      iv_menu.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });

        iv_send = findViewById(R.id.iv_send);
        iv_send.setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        // The search field here is only a tap target: a tap opens SearchProduct, and typing
        // happens on that screen.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyOrders.this, SearchProduct.class));
            }
        });

        // These views all go to the shared onClick below, which handles just three ids; taps on
        // any other registered view hit no case and change nothing.
        iv_bellnotification.setOnClickListener(this);
        iv_voice = findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(this);
        header = findViewById(R.id.header);
        header.setOnClickListener(this);
        rl_header = findViewById(R.id.rl_header);
        rl_header.setOnClickListener(this);
        cart_image = findViewById(R.id.cart_image);
        cart_image.setOnClickListener(this);
        not_found_text = findViewById(R.id.not_found_text);
        not_found_text.setOnClickListener(this);
        dialogView = findViewById(R.id.dialogView);
        dialogView.setOnClickListener(this);
        no_data_found = findViewById(R.id.no_data_found);
        no_data_found.setOnClickListener(this);

        // onResume builds the same map; both send method "orderList" together with the session's
        // userId.
        Map<String,String> info = new HashMap<>();
        info.put("method","orderList");
        info.put("userId",user.get("userId"));

        getOrderList(info);
    }

    private void getOrderList(Map<String,String> info) {
        // The login dialog layout serves as a loading overlay: it has no title and a transparent
        // window background, so only the layout's own content shows over the screen.
        Dialog dialog = new Dialog(MyOrders.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getOrderList(info).enqueue(new Callback<My_Order_Model>() {
            @Override
            public void onResponse(Call<My_Order_Model> call, Response<My_Order_Model> response) {
                // The dialog is dismissed before the body is checked. For an unsuccessful HTTP
                // response Retrofit gives a null body, so the overlay still goes away, and both
                // the list and the empty panel stay as they were.
                dialog.dismiss();
                My_Order_Model myOrderModel = response.body();
                if (myOrderModel!= null) {
                    // The status "1" marks success; any other status string shows the no-data
                    // panel and hides the list.
                    if (myOrderModel.getStatus().equals("1")) {

                        no_found.setVisibility(View.GONE);
                        recyclerView_myOrders.setVisibility(View.VISIBLE);
                        array_order_list = new ArrayList<>();
                        array_order_list.addAll(myOrderModel.getResponse());
                        // Each successful reply gets a new adapter over the new list, so no state
                        // carries over from an earlier adapter.
                        myOrdersAdapter = new MyOrdersAdapter(MyOrders.this, array_order_list);
                        recyclerView_myOrders.setAdapter(myOrdersAdapter);
                        myOrdersAdapter.notifyDataSetChanged();
                    } else {
                        no_found.setVisibility(View.VISIBLE);
                        recyclerView_myOrders.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<My_Order_Model> call, Throwable t) {
                dialog.dismiss();
                // On a network or parsing failure the screen keeps whatever it showed before the
                // request, and a toast says the server could not be reached.
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(MyOrders.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });


    }



    @Override
    public void onClick(View view) {
        // Views are matched by id. The back and location cases have no listener set in initView,
        // so in practice only the bell icon reaches a case.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_currentlocation:
                Toast.makeText(this, "You clicked on Current Location", Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_bellnotification:
                // CLEAR_TASK together with NEW_TASK empties the current task before Dashboard
                // starts, so Dashboard becomes the only activity and Back from it will not return
                // here.
                startActivity(new Intent(MyOrders.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));


                break;

        }
    }


    /**
     * Binds each order to a list_my_orders row. Order data comes only from the list passed to the
     * constructor, but every bind also writes the outer activity's orderStatus field.
     */
    public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ViewHolder> {

        Context context;
        LayoutInflater inflater;
        List<My_Order_Model.Response> orderlist;

        /**
         * Keeps a reference to the caller's list as it is; the row count and every bind read from
         * that same list.
         */
        MyOrdersAdapter(Context context, List<My_Order_Model.Response> myOrderLists) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.orderlist = myOrderLists;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_orders, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // All three status labels are hidden first because holders are recycled. A status that
            // none of the cases below matches therefore leaves the row with no status label at
            // all.
            holder.tv_panding.setVisibility(View.GONE);
            holder. tv_delivered.setVisibility(View.GONE);
            holder.tv_cancel.setVisibility(View.GONE);
            holder.tv_item_order_date.setText(orderlist.get(position).getDate());
            holder.tv_price.setText("Total: Rs "+orderlist.get(position).getTotalAmount());
            // The row shows getOrderId, while a tap sends getId to the details screen, so these
            // two fields need not hold the same value.
            holder.tv_name.setText("Order No: "+orderlist.get(position).getOrderId());
            orderStatus = orderlist.get(position).getOrderStatus();
            // With an otp of 4821, for example, the row reads "Pin:4821".
            holder.tv_otp.setText("Pin"+":"+orderlist.get(position).getOtp());

            // The inner container and the whole item view both open the same details screen, so a
            // tap anywhere on the row opens that order.
            holder.order_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MyOrders.this, Order_History_Details.class).putExtra("id",orderlist.get(position).getId()));
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MyOrders.this, Order_History_Details.class).putExtra("id",orderlist.get(position).getId()));
                }
            });


                Log.d("qwerty",orderStatus+"_____"+orderlist.get(position).getOrderId());
                // Show the status label matching the order status
                switch (orderStatus) {

                    // The three in-progress statuses share the tv_panding view and differ only in
                    // its text, with "New" shown as "Pending". Matching is exact and
                    // case-sensitive, so "new" would hit no case.
                    case "New":
                        holder.tv_panding.setVisibility(View.VISIBLE);
                        holder. tv_delivered.setVisibility(View.GONE);
                        holder.tv_cancel.setVisibility(View.GONE);
                        holder.tv_panding.setText("Pending");
                        break;
                    case "Ready To Ship":
                        holder.tv_panding.setVisibility(View.VISIBLE);
                        holder. tv_delivered.setVisibility(View.GONE);
                        holder.tv_cancel.setVisibility(View.GONE);
                        holder.tv_panding.setText("Ready To Ship");
                        break;
                    case "On The Way":
                        holder.tv_panding.setVisibility(View.VISIBLE);
                       holder. tv_delivered.setVisibility(View.GONE);
                       holder.tv_cancel.setVisibility(View.GONE);
                        holder.tv_panding.setText("On The Way");
                        break;
                    // Delivered and Cancelled each use their own label view, so the layout can
                    // style them apart from the in-progress label.
                    case "Delivered":
                        holder.tv_delivered.setVisibility(View.VISIBLE);
                        holder.tv_panding.setVisibility(View.GONE);
                        holder.tv_cancel.setVisibility(View.GONE);
                        holder.tv_delivered.setText("Delivered");
                        break;
                    case "Cancelled":
                        holder.tv_delivered.setVisibility(View.GONE);
                        holder.tv_panding.setVisibility(View.GONE);
                        holder.tv_cancel.setVisibility(View.VISIBLE);
                        holder.tv_cancel.setText("Cancelled");
                        break;
                }

        }

        @Override
        public int getItemCount() {
            // The count comes from the list passed to the constructor.
            return orderlist.size();
        }

        /**
         * Looks up each row's views once, when the holder is created, so binds only set text and
         * visibility on them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            private CardView card_myOrders;
            private ImageView iv_item;
            private TextView tv_name;
            private TextView tv_cancel;
            private TextView tv_item_order_date;
            private TextView tv_price;
            private TextView tv_panding;
            private TextView tv_delivered;
            private RelativeLayout order_rel;
            private TextView tv_otp;


            public ViewHolder(View itemView) {
                super(itemView);

                card_myOrders = itemView.findViewById(R.id.card_myOrders);
                iv_item = itemView.findViewById(R.id.iv_item);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_cancel = itemView.findViewById(R.id.tv_cancel);
                tv_item_order_date = itemView.findViewById(R.id.tv_item_order_date);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_panding = itemView.findViewById(R.id.tv_panding);
                tv_delivered = itemView.findViewById(R.id.tv_delivered);
                order_rel = itemView.findViewById(R.id.order_rel);
                tv_otp=itemView.findViewById(R.id.tv_otp);
            }
        }
    }


    /**
     * onResume also runs right after onCreate. Each time the activity returns to the foreground it
     * sends a new request, shows a new loading dialog and replaces the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Map<String,String> info = new HashMap<>();
        info.put("method","orderList");
        info.put("userId",user.get("userId"));

        getOrderList(info);

    }
}
