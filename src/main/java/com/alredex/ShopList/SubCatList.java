/*
 * Shows the subcategories of one category inside one shop and lets the user open the products of a
 * chosen subcategory. The screen expects "cid" and "shopId" extras. initView sends both to the
 * server through getSubCategory, whose callback fills productListAdapterList and attaches a
 * ProductListAdapter that reads that field on every bind. A cart summary card is shown or hidden
 * from Utility's cart count, both at setup and in onResume. Each row tap passes the shop id and
 * the row's category id on to ProductList.
 */
package com.alredex.ShopList;

import android.app.Dialog;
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

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.Model.SubcatModel;
import com.alredex.OuterCart.OuterCart;
import com.alredex.R;
import com.alredex.Search.SearchProduct_Shop;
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

public class SubCatList extends AppCompatActivity {

    private ImageView iv_menu;
    private ImageView iv_send;
    private TextView et_search;
    private ImageView iv_voice;
    private ImageView iv_bellnotification;
    private RelativeLayout header;
    private RecyclerView recycler_productlist;

    /**
     * Rows for the adapter. getSubCategory points this field at the server's list, and
     * ProductListAdapter always reads the field itself rather than keeping its own reference, so
     * later binds see the replacement.
     */
    List<SubcatModel.Response> productListAdapterList = new ArrayList<>();
    /**
     * Error card that takes the list's place when the server answers with status "1" but no rows.
     */
    LinearLayout carderror;
    UserSessionManager session;
    HashMap<String, String> user;
    private ImageView ivcart;
    private TextView tv_total_items;
    private TextView tvtoalprice;
    private TextView tvgotocart;
    private CardView card_cart;
    private View ivview;
    private LinearLayout dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_cat_list);
        session = new UserSessionManager(SubCatList.this);
        user = session.getUserDetails();
        initView();
    }

    private void initView() {

        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_send = findViewById(R.id.iv_send);
        carderror=findViewById(R.id.carderror);
        et_search = findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is limited to this shop: the incoming "shopId" extra is passed on under
                // the key "vendor_id".
                startActivity(new Intent(SubCatList.this, SearchProduct_Shop.class).putExtra("vendor_id",getIntent().getStringExtra("shopId")));
            }
        });
        iv_voice = findViewById(R.id.iv_voice);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        header = findViewById(R.id.header);
        recycler_productlist = findViewById(R.id.recycler_productlist);

        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK empties the current task, so Dashboard
                // becomes its only activity and Back from there does not come back here.
                startActivity(new Intent(SubCatList.this, Dashboard.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });

        // The "method" key selects the endpoint, and catId and shopId are copied from the
        // launching intent's "cid" and "shopId" extras, so a missing extra puts null into the map.
        Map<String, String> subCatListMap = new HashMap<>();
        subCatListMap.put("method", "getSubCategory");
        subCatListMap.put("catId", getIntent().getStringExtra("cid"));
        subCatListMap.put("shopId", getIntent().getStringExtra("shopId"));

        // The call is only enqueued, and Retrofit delivers its callback on the main thread after
        // onCreate returns, so the cart views found below are set up before any response is
        // handled.
        getSubCategory(subCatListMap);

        ivcart = findViewById(R.id.ivcart);
        ivview = findViewById(R.id.ivview);
        tv_total_items = findViewById(R.id.tv_total_items);
        tvtoalprice = findViewById(R.id.tvtoalprice);
        tvgotocart = findViewById(R.id.tvgotocart);

        tvgotocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SubCatList.this, OuterCart.class));

            }
        });

        card_cart=findViewById(R.id.card_cart);


        // The count is compared as text, so only the exact string "0" hides the card. Any other
        // value shows it with the price prefixed by "Rs. " and the count followed by " items", so
        // a count of "3" reads "3 items".
        if (Utility.getCartcount().equals("0")) {
            card_cart.setVisibility(View.GONE);
        } else {
            card_cart.setVisibility(View.VISIBLE);


            tvtoalprice.setText("Rs. " + Utility.gettotalPrice());
            tv_total_items.setText(Utility.getCartcount() + " items");
            Log.d("asdfdasedf", Utility.getCartcount() + " items");

        }
    }

    /**
     * A title-less dialog with a transparent background stays on screen while the request runs.
     * Both callbacks dismiss it first, whatever the outcome.
     */
    private void getSubCategory(Map<String, String> subCatListMap) {

        final Dialog dialog = new Dialog(SubCatList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getSubCat(subCatListMap).enqueue(new Callback<SubcatModel>() {
            @Override
            public void onResponse(Call<SubcatModel> call, Response<SubcatModel> response) {
                dialog.dismiss();
                // Retrofit's body() is null for a non-2xx response, and in that case the HTTP
                // status message is shown instead.
                SubcatModel subcatModel = response.body();
                if (subcatModel != null) {
                    // "1" marks success. Any other status shows the server's msg and leaves the
                    // current list and adapter untouched.
                    if (subcatModel.getStatus().equals("1")) {
                        // The old list is emptied and the field is then pointed at the server's
                        // list, so the adapter created below reads only the new rows.
                        productListAdapterList.clear();
                        productListAdapterList = subcatModel.getResponse();
                        // Each successful response attaches a fresh adapter. An empty result hides
                        // the list and shows carderror instead.
                        if (productListAdapterList.size() > 0) {
                            recycler_productlist.setAdapter(new ProductListAdapter());
                            carderror.setVisibility(View.GONE);
                            recycler_productlist.setVisibility(View.VISIBLE);

                        }else{
                            carderror.setVisibility(View.VISIBLE);
                            recycler_productlist.setVisibility(View.GONE);
                        }
                    } else {
                        Custom_Toast_Activity.makeText(SubCatList.this, subcatModel.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    Custom_Toast_Activity.makeText(SubCatList.this, response.message(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<SubcatModel> call, Throwable t) {
                dialog.dismiss();
                // A network failure is logged and told to the user. The dialog closes and the
                // screen keeps whatever it showed before.
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(SubCatList.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }


    /**
     * A long Snackbar on the root content view whose "finish" action closes this screen.
     */
    public void showmessage(String msg) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG)
                .setAction("finish", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }


    /**
     * Binds each SubcatModel.Response in productListAdapterList to one list_shop_category row.
     */
    public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
        public int counter;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_shop_category, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {

            // The image URL is Apis.IMAGE_PATH followed by the row's image name. NO_CACHE skips
            // the disk cache so the image is fetched again over the network, and no_image is shown
            // if loading fails.
            Picasso.get().load(Apis.IMAGE_PATH + productListAdapterList.get(i).getCatImage()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(viewHolder.iv_category);

            viewHolder.tv_categoryName.setText(productListAdapterList.get(i).getCatName());
            // A TextView set to marquee ellipsizing scrolls a long name only while it is selected.
            viewHolder.tv_categoryName.setSelected(true);




            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time. ProductList receives this screen's
                    // "shopId" extra and the tapped row's category id as "cat_id".
                    startActivity(new Intent(SubCatList.this, ProductList.class).putExtra("shopId", getIntent().getStringExtra("shopId")).putExtra("cat_id",   productListAdapterList.get(i).getCatId()));

                }
            });
        }

        @Override
        public int getItemCount() {
            return productListAdapterList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_category;
            private TextView tv_categoryName;
            private LinearLayout product_details;

            public ViewHolder(@NonNull View view) {
                super(view);
                product_details = view.findViewById(R.id.product_details);
                iv_category = view.findViewById(R.id.iv_category);
                tv_categoryName = view.findViewById(R.id.tv_categoryName);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, and again each time the user returns (for example
        // from OuterCart), so the card reflects cart changes made on other screens. It repeats the
        // check in initView.
        if (Utility.getCartcount().equals("0")) {
            card_cart.setVisibility(View.GONE);
        } else {
            card_cart.setVisibility(View.VISIBLE);

            tvtoalprice.setText("Rs. " + Utility.gettotalPrice());
            tv_total_items.setText(Utility.getCartcount() + " items");
            Log.d("asdfdasedf", Utility.getCartcount() + " items");

        }

    }
}
