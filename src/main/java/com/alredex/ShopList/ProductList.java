/*
 * Shows one shop's products for one category, loaded from the server page by page, and lets the
 * user change each product's cart quantity from its row. The shop and category come from the
 * Intent extras shopId and cat_id, and a guest (userId "0") is identified by the device's Android
 * ID instead of a user id. getProductList loads page 1 and replaces the shared list, and
 * getProductList1 appends later pages once the scroll listener reaches the end. The loading flag
 * stops the listener from asking for another page until a reply succeeds. Row buttons build
 * AddToCart requests for Add_Cart, which updates the row's quantity and the cart summary card from
 * the server's reply. onResume refreshes the card from Utility and reloads page 1.
 */
package com.alredex.ShopList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.Model.Add_Cart_Model;
import com.alredex.Model.WishListModel;
import com.alredex.OuterCart.OuterCart;
import com.alredex.R;
import com.alredex.Search.SearchProduct_Shop;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity holding the product list, the paging state and the cart summary; its two inner adapters
 * read the activity's fields directly.
 */
public class ProductList extends AppCompatActivity {

    private ImageView iv_menu;
    private ImageView iv_bellnotification;
    private RelativeLayout header;
    private ImageView iv_send;
    private TextView et_search;
    private ImageView iv_voice;
    private RecyclerView recycler_productlist;
    /**
     * Single adapter instance; getProductList and getProductList1 call notifyDataSetChanged on it
     * after changing the list.
     */
    ProductListAdapter productListAdapter;
    UserSessionManager session;
    /**
     * Error card shown in place of the list when page 1 comes back with no products.
     */
    LinearLayout carderror;
    String Sizeid = "0";
    /**
     * Session details read once in onCreate; a "userId" entry equal to "0" marks a guest and
     * switches requests to the deviceId form.
     */
    HashMap<String, String> user;
    /**
     * Device Android ID, sent as deviceId in guest product-list requests and in every cart
     * request.
     */
    String android_id;
    private ImageView ivcart;
    private View ivview;
    private TextView tv_total_items;
    private TextView tvtoalprice;
    private TextView tvgotocart;
    /**
     * Cart summary card; hidden while Utility's cached cart count is "0", otherwise it shows the
     * cached total price and item count.
     */
    private CardView card_cart;
    /**
     * The adapter reads this field on every call, so assigning a new list to it, as getProductList
     * does, is enough for the rows to follow it.
     */
    List<WishListModel.Response> ProductListAdapterList = new ArrayList<>();
    /**
     * Last page asked for; the scroll listener raises it before each further request, and
     * getProductList sets it back to 1.
     */
    int currentpage = 1;
    /**
     * Scratch values copied from the layout manager on each downward scroll to test whether the
     * last row is in view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // The session must be read before initView, because initView builds the first product-list
        // request from user.
        session=new UserSessionManager(this);
        user=session.getUserDetails();
        initView();

    }

    private void initView() {
        // Read before any request is built, because guest requests and cart requests both carry it
        // as deviceId.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        iv_menu = findViewById(R.id.iv_menu);
        carderror = findViewById(R.id.carderror);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu icon works as a back button and simply closes this screen.
                finish();

            }
        });
        iv_send =  findViewById(R.id.iv_send);
        et_search =  findViewById(R.id.et_search);
        iv_voice =  findViewById(R.id.iv_voice);
        iv_bellnotification =  findViewById(R.id.iv_bellnotification);
        header =  findViewById(R.id.header);
        recycler_productlist =  findViewById(R.id.recycler_productlist);
        // The adapter holds no list of its own and reads ProductListAdapterList, so it can be
        // attached before any data arrives.
        productListAdapter = new ProductListAdapter();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(ProductList.this);
        recycler_productlist.setLayoutManager(mLayoutManager);
        recycler_productlist.setAdapter(productListAdapter);
        recycler_productlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can reach the end of the list, so upward
                // scrolls never trigger paging.
                if (dy > 0) {

                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Load the next page once the end of the list is reached
                    if (loading) {
                        Log.d("Sdsdfa", currentpage + "+_____" + visibleItemCount + "______" + pastVisiblesItems + "____" + totalItemCount);
                        // With 5 rows visible, the first visible row at position 15 and 20 rows
                        // loaded, 5 + 15 >= 20, so page currentpage + 1 is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so that later scroll events don't send
                            // the same page again; only a successful reply sets it back to true.
                            loading = false;
                            currentpage++;
                            // A guest sends deviceId and a signed-in user sends userId; both send
                            // the shop, the category and the new page number to getProductList1,
                            // which appends rather than replaces.
                            if (user.get("userId").equals("0")) {
                                Map<String, String> req = new HashMap<>();
                                req.put("method", "ProductList");
                                req.put("deviceId", android_id);
                                req.put("shopId", getIntent().getStringExtra("shopId"));
                                req.put("category_Id", getIntent().getStringExtra("cat_id"));
                                req.put("page", "" + currentpage);
                                getProductList1(req);
                            } else {
                                Map<String, String> req = new HashMap<>();
                                req.put("method", "ProductList");
                                req.put("userId", user.get("userId"));
                                req.put("shopId", getIntent().getStringExtra("shopId"));
                                req.put("category_Id", getIntent().getStringExtra("cat_id"));
                                req.put("page", "" + currentpage);
                                getProductList1(req);
                            }
                        }
                    }

                }
            }
        });

        // The search field is not typed into here; tapping it opens the shop search screen,
        // passing this shop's id as vendor_id.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductList.this, SearchProduct_Shop.class).putExtra("vendor_id", getIntent().getStringExtra("shopId")));
            }
        });

        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK together with NEW_TASK empties the task's back stack, so Dashboard
                // starts as the only activity.
                startActivity(new Intent(ProductList.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

            }
        });

        // First page request; it goes through getProductList, which replaces the list and resets
        // paging.
        if (user.get("userId").equals("0")){
            Map<String, String> req = new HashMap<>();
            req.put("method", "ProductList");
            req.put("deviceId", android_id);
            req.put("shopId", getIntent().getStringExtra("shopId"));
            req.put("category_Id", getIntent().getStringExtra("cat_id"));
            req.put("page", "1");
            getProductList(req);
        }else {
            Map<String, String> req = new HashMap<>();
            req.put("method", "ProductList");
            req.put("userId", user.get("userId"));
            req.put("shopId", getIntent().getStringExtra("shopId"));
            req.put("category_Id", getIntent().getStringExtra("cat_id"));
            req.put("page", "1");
            getProductList(req);
        }

         // The cart card views are looked up after the first request is queued; getProductList
         // never touches them, and its reply arrives asynchronously anyway.
         ivcart =  findViewById(R.id.ivcart);
         ivview =  findViewById(R.id.ivview);
         tv_total_items =  findViewById(R.id.tv_total_items);
         tvtoalprice =  findViewById(R.id.tvtoalprice);
         tvgotocart =  findViewById(R.id.tvgotocart);
         card_cart =  findViewById(R.id.card_cart);
        // Opens the outer cart screen; when the user comes back, onResume refreshes the card and
        // the list.
        tvgotocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProductList.this, OuterCart.class));
            }
        });
        card_cart =  findViewById(R.id.card_cart);
        // Count and total come from Utility's cached values, not from a request; for example a
        // count of "3" and a price of "450" show "3 items" and "Rs. 450".
        if (Utility.getCartcount().equals("0")){
            card_cart.setVisibility(View.GONE);
        }else {
            card_cart.setVisibility(View.VISIBLE);
            tvtoalprice.setText("Rs. "+Utility.gettotalPrice());
            tv_total_items.setText(Utility.getCartcount()+" items");
            Log.d("asdfdasedf",Utility.getCartcount()+" items");
        }
    }

    /**
     * Loads page 1 and replaces the whole list with it, with a blocking progress dialog on screen
     * until the reply arrives.
     */
    private void getProductList(Map<String, String> req) {

        final Dialog dialog = new Dialog(ProductList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        // The transparent window background means only the dialog_login layout's own content shows
        // over the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown before the call is queued, and both callbacks dismiss it.
        dialog.show();

        // enqueue runs the call in the background; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which is why these callbacks can change views.
        Call<WishListModel> call = Apis.getAPIService().getWishList(req);
        call.enqueue(new Callback<WishListModel>() {
            @Override
            public void onResponse(Call<WishListModel> call, Response<WishListModel> response) {
                // Dismissed first so that the dialog closes on every reply path, including a null
                // body.
                dialog.dismiss();
                WishListModel productListModel = response.body();
                // A null body means there is no parsed reply, as happens with a non-2xx HTTP
                // status.
                if (productListModel != null) {
                    if (productListModel.getStatus().equals("1")) {
                        // Re-enables paging only after a successful first page; the next page
                        // asked for is 2.
                        loading = true;
                        currentpage = 1;
                        // The old list is emptied, and the field then points at the reply's list,
                        // which the adapter reads from then on.
                        ProductListAdapterList.clear();
                        ProductListAdapterList = productListModel.getResponse();
                        // An empty first page swaps the list for the error card, and the adapter
                        // is not notified in that case.
                        if (ProductListAdapterList.size() > 0) {
                            productListAdapter.notifyDataSetChanged();
                            carderror.setVisibility(View.GONE);
                            recycler_productlist.setVisibility(View.VISIBLE);
                        } else {
                            carderror.setVisibility(View.VISIBLE);
                            recycler_productlist.setVisibility(View.GONE);
                        }

                    } else {
                        // A status other than "1" leaves the current list and the loading flag as
                        // they were and shows the server's message.
                        Custom_Toast_Activity.makeText(ProductList.this, productListModel.getMsg(), Toast.LENGTH_SHORT, 3);

                    }
                } else {
                    // A null body shows Retrofit's HTTP reason message instead.
                    Custom_Toast_Activity.makeText(ProductList.this, response.message(), Toast.LENGTH_SHORT, 3);

                }
            }

            @Override
            public void onFailure(Call<WishListModel> call, Throwable t) {
                // Network and parsing failures are only logged; the list and the paging state stay
                // unchanged.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    /**
     * Loads a later page and appends it to the list; unlike getProductList, it shows no message
     * when the reply is an error.
     */
    private void getProductList1(Map<String, String> req) {

        final Dialog dialog = new Dialog(ProductList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Call<WishListModel> call = Apis.getAPIService().getWishList(req);
        call.enqueue(new Callback<WishListModel>() {
            @Override
            public void onResponse(Call<WishListModel> call, Response<WishListModel> response) {
                dialog.dismiss();
                WishListModel productListModel = response.body();
                if (productListModel != null) {
                    if (productListModel.getStatus().equals("1")) {
                        // Only a reply with status "1" re-arms the scroll listener. Any other
                        // reply or a failure leaves loading false, so no further pages are
                        // requested until getProductList succeeds again, for example from
                        // onResume.
                        loading = true;
                        ProductListAdapterList.addAll(productListModel.getResponse());

                        // The whole list is redrawn, not just the new rows.
                        if (ProductListAdapterList.size() > 0) {
                            productListAdapter.notifyDataSetChanged();

                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<WishListModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    /**
     * Sends an AddToCart request and, on success, updates the row at positon and its count view
     * directly. A type of 1 raises the row's quantity by one, and any other value lowers it by
     * one.
     */
    private void Add_Cart(Map<String, String> req, int positon, TextView tv_item_count, int type) {

        final Dialog dialog = new Dialog(ProductList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Each call shows its own progress dialog, including the retry started from the
        // confirmation alert.
        Call<Add_Cart_Model> call = Apis.getAPIService().addCart(req);
        call.enqueue(new Callback<Add_Cart_Model>() {
            @Override
            public void onResponse(Call<Add_Cart_Model> call, Response<Add_Cart_Model> response) {
                dialog.dismiss();
                Add_Cart_Model addCartModel = response.body();
                if (addCartModel != null) {
                    if (addCartModel.getStatus().equals("1")) {

                        // The server's cart count is cached first, so the check below sees the new
                        // value.
                        Utility.setCartCount(addCartModel.getCartCount());
                        // When the cart is now empty, the summary card is hidden and the row's
                        // quantity drops by one whatever type is; for example, removing the last
                        // unit takes the quantity from 1 to 0.
                        if (Utility.getCartcount().equals("0")) {
                            card_cart.setVisibility(View.GONE);
                            int upadateQuantity = Integer.parseInt(ProductListAdapterList.get(positon).getQuantity_count());
                            upadateQuantity--;
                            ProductListAdapterList.get(positon).setQuantity_count("" + (upadateQuantity));
                            tv_item_count.setText("" + ProductListAdapterList.get(positon).getQuantity_count());
                            Log.d("asdasd", "" + ProductListAdapterList.get(positon).getQuantity_count());

                        } else {
                            // Otherwise the cached quantity moves by one in the direction given by
                            // type: from 2, type 1 gives 3 and type 2 gives 1. The count view is
                            // set directly, without notifying the adapter.
                            int upadateQuantity = Integer.parseInt(ProductListAdapterList.get(positon).getQuantity_count());
                            if (type == 1) {
                                upadateQuantity++;
                                ProductListAdapterList.get(positon).setQuantity_count("" + (upadateQuantity));
                                tv_item_count.setText("" + ProductListAdapterList.get(positon).getQuantity_count());
                                Log.d("asdasd", "" + ProductListAdapterList.get(positon).getQuantity_count());
                            } else {
                                upadateQuantity--;
                                ProductListAdapterList.get(positon).setQuantity_count("" + (upadateQuantity));
                                tv_item_count.setText("" + ProductListAdapterList.get(positon).getQuantity_count());
                                Log.d("asdasd", "" + ProductListAdapterList.get(positon).getQuantity_count());
                            }

                            // The card is refreshed from the reply's count and total amount, which
                            // are both cached in Utility so that onResume reads the same values.
                            Utility.setCartCount(addCartModel.getCartCount());
                            Utility.setCartprice(addCartModel.getTotalcartamount());
                            card_cart.setVisibility(View.VISIBLE);
                            tvtoalprice.setText("Rs. " + Utility.gettotalPrice());
                            tv_total_items.setText(Utility.getCartcount() + " items");
                            Log.d("asdfdasedf", Utility.getCartcount() + " items");
                        }

                        // The reply's cart type chooses the toast style passed to
                        // Custom_Toast_Activity: 1 when it is "1", otherwise 3.
                        if (addCartModel.getCartType().equals("1")) {
                            Custom_Toast_Activity.makeText(ProductList.this, addCartModel.getMsg(), Toast.LENGTH_SHORT, 1);

                        } else {
                            Custom_Toast_Activity.makeText(ProductList.this, addCartModel.getMsg(), Toast.LENGTH_SHORT, 3);

                        }


                    } else if (addCartModel.getStatus().equals("2")) {
                        // Ask before forcing the cart change
                        final SweetAlertDialog sweetSuccess = new SweetAlertDialog(ProductList.this, SweetAlertDialog.WARNING_TYPE);
                        // The alert is not cancelable, so the user has to press Yes or NO.
                        sweetSuccess.setTitleText("AlreDex");
                        sweetSuccess.setContentText(addCartModel.getMsg());
                        sweetSuccess.setConfirmText("Yes");
                        sweetSuccess.setCancelable(false);
                        sweetSuccess.setCancelText("NO");
                        sweetSuccess.showCancelButton(true);
                        sweetSuccess.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetSuccess.cancel();
                                // Yes adds forecedelete=1 to the same request map and sends it
                                // again with type 1, so a successful retry raises the row's
                                // quantity by one.
                                req.put("forecedelete", "1");

                                Add_Cart(req, positon, tv_item_count, 1);

                            }
                        });
                        sweetSuccess.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // NO only closes the alert; the row and the cart stay as they
                                // were.
                                sweetAlertDialog.cancel();
                            }
                        });
                        if (!sweetSuccess.isShowing()) {
                            sweetSuccess.show();
                        }

                    } else {
                        // Any other status only shows the server's message, and a null body shows
                        // nothing.
                        Custom_Toast_Activity.makeText(ProductList.this, addCartModel.getMsg(), Toast.LENGTH_SHORT, 2);
                    }
                }
            }

            @Override
            public void onFailure(Call<Add_Cart_Model> call, Throwable t) {
                // Failures are only logged; the row and the cart card keep their earlier values.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    /**
     * Adapter over ProductListAdapterList. As an inner class it can use the activity's user,
     * android_id and Add_Cart, which lets each row's buttons change the cart.
     */
    public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            // The row is inflated against the parent without being attached, because RecyclerView
            // attaches rows itself.
            View myView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_products, viewGroup, false);
            return new ViewHolder(myView);
        }

        public int counter;

        /**
         * Fills one row: image, prices and discount, stock label, country, size text and name. It
         * then sets up the stepper controls, whose handlers send cart requests for this position.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // NO_CACHE skips the disk cache and loads the image from the network on each bind; a
            // failed load shows no_image.
            Picasso.get().load(Apis.IMAGE_PATH + ProductListAdapterList.get(position).getMainimage())
                    .error(R.drawable.no_image)
                    .priority(Picasso.Priority.HIGH)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.iv_item);


            Log.d("imageurl", Apis.IMAGE_PATH + ProductListAdapterList.get(position).getMainimage());

            List<WishListModel.Size_chart> spinnerlist = ProductListAdapterList.get(position).getSize_chart();

            // The product's size chart feeds a spinner that is disabled below, so it only shows
            // the selected entry as "Qty." followed by its size.
            final Quntity_Adapter spinAdp1 = new Quntity_Adapter(ProductList.this, R.layout.spinner_list_text, R.id.title, spinnerlist);
            holder.quatity_spinner.setAdapter(spinAdp1);
            holder.tv_oldPrice.setText("Rs. " + ProductListAdapterList.get(position).getMrp());
            holder.tv_new_price.setText(ProductListAdapterList.get(position).getOfferprice());
            // parseDouble throws NumberFormatException if either price text is not a number, and
            // an MRP of 0 makes the double division give infinity or NaN instead of throwing.
            Double mrp = Double.parseDouble(ProductListAdapterList.get(position).getMrp());
            Double offerPrice = Double.parseDouble(ProductListAdapterList.get(position).getOfferprice());
            // Discount percentage of the offer price against the MRP
            Double res = ((mrp - offerPrice) / mrp) * 100;
            // The "##" pattern drops decimals using half-even rounding. An MRP of 200 and an offer
            // of 150 give (50 / 200) * 100 = 25, shown as "25%", and 12.5 would show as "12%".
            String numberAsString = new DecimalFormat("##").format(res);
            holder.tv_off.setText(numberAsString + "%");


            // A stock value of "0" shows the out-of-stock label; the cart buttons are set up below
            // either way.
            if (ProductListAdapterList.get(position).getQty().equals("0")) {
                holder.out_stock.setVisibility(View.VISIBLE);
            } else {
                holder.out_stock.setVisibility(View.GONE);
            }
            // Strikes through the MRP so it reads as the old price; OR-ing the flag keeps any
            // existing paint flags.
            holder.tv_oldPrice.setPaintFlags(holder.tv_oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_oldPrice.setPaintFlags(holder.tv_oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // An empty country string falls back to a fixed text.
            if (ProductListAdapterList.get(position).getCountry().isEmpty()) {
                holder.tv_date.setText("Country: Not available");

            } else {
                holder.tv_date.setText("Country: " + ProductListAdapterList.get(position).getCountry());

            }
            // The size text comes from the product's complete size, not from the spinner's
            // entries.
            holder.tv_qty.setText("Size. " + ProductListAdapterList.get(position).getComplete_size());
            holder.tv_name.setText(ProductListAdapterList.get(position).getProduct_Name());
            holder.tv_name.setSelected(true);
            holder.tv_qty.setSelected(true);

            // Both the details area and the image open ProductDetails for this row's product id.
            holder.product_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(ProductList.this, ProductDetails.class).putExtra("product_id", ProductListAdapterList.get(position).getProduct_id()));

                }
            });


            holder.iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(ProductList.this, ProductDetails.class).putExtra("product_id", ProductListAdapterList.get(position).getProduct_id()));

                }
            });
            // The spinner never accepts a choice here, and its selection listener does nothing.
            holder.quatity_spinner.setEnabled(false);
            holder.quatity_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Rows are recycled, so the watcher attached in an earlier bind is removed first;
            // without this, each bind would stack another watcher on the same view.
            if (holder.watcher != null) holder.tv_item_count.removeTextChangedListener(holder.watcher);
            // A quantity of "0" shows only the add button; any other value shows the minus and
            // plus controls and the current count.
            if (ProductListAdapterList.get(position).getQuantity_count().equals("0")) {
                holder.tv_add.setVisibility(View.VISIBLE);
                holder.tv_remove_item.setVisibility(View.GONE);
                holder.tv_add_item.setVisibility(View.GONE);
                holder.tv_item_count.setVisibility(View.GONE);
            } else {
                holder.tv_add.setVisibility(View.GONE);
                holder.tv_remove_item.setVisibility(View.VISIBLE);
                holder.tv_add_item.setVisibility(View.VISIBLE);
                holder.tv_item_count.setVisibility(View.VISIBLE);
                holder.tv_item_count.setText("" + ProductListAdapterList.get(position).getQuantity_count());
            }
            // First add: the row switches to the stepper at once, showing 0, and asks for quantity
            // 1. The count becomes 1 only when Add_Cart gets a successful reply.
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    counter = 0;
                    ProductListAdapterList.get(position).setQuantity_count("0");

                    holder.tv_add.setVisibility(View.GONE);
                    holder.tv_remove_item.setVisibility(View.VISIBLE);
                    holder.tv_add_item.setVisibility(View.VISIBLE);
                    holder.tv_item_count.setVisibility(View.VISIBLE);
                    holder.tv_item_count.setText("" + ProductListAdapterList.get(position).getQuantity_count());
                    int upadateQuantity = Integer.parseInt(ProductListAdapterList.get(position).getQuantity_count());
                    upadateQuantity++;

                    // Guest requests leave out userId, while signed-in requests carry both
                    // deviceId and userId. The row's size string is sent as size in every case.
                    if (user.get("userId").equals("0")) {
                        if (ProductListAdapterList.get(position).getSize().isEmpty()) {
                            Map<String, String> req = new HashMap<>();
                            req.put("method", "AddToCart");
                            req.put("deviceId", android_id);
                            req.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                            req.put("Qty", "" + upadateQuantity);
                            req.put("size", ProductListAdapterList.get(position).getSize());
                            Add_Cart(req, position, holder.tv_item_count, 1);
                        } else {
                            Map<String, String> req1 = new HashMap<>();
                            req1.put("method", "AddToCart");
                            req1.put("deviceId", android_id);
                            req1.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                            req1.put("Qty", "" + upadateQuantity);
                            req1.put("size", ProductListAdapterList.get(position).getSize());
                            Add_Cart(req1, position, holder.tv_item_count, 1);
                        }
                    } else {
                        if (ProductListAdapterList.get(position).getSize().isEmpty()) {
                            Map<String, String> req = new HashMap<>();
                            req.put("method", "AddToCart");
                            req.put("deviceId", android_id);
                            req.put("userId", user.get("userId"));
                            req.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                            req.put("Qty", "" + upadateQuantity);
                            req.put("size", ProductListAdapterList.get(position).getSize());
                            Add_Cart(req, position, holder.tv_item_count, 1);
                        } else {

                            Map<String, String> req = new HashMap<>();
                            req.put("method", "AddToCart");
                            req.put("deviceId", android_id);
                            req.put("userId", user.get("userId"));
                            req.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                            req.put("Qty", "" + upadateQuantity);
                            req.put("size", ProductListAdapterList.get(position).getSize());
                            Add_Cart(req, position, holder.tv_item_count, 1);
                        }

                    }

                }
            });


            // Minus sends the quantity lowered by one with type 2; at 0 nothing is sent and a
            // toast is shown instead.
            holder.tv_remove_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int upadateQuantity = Integer.parseInt(ProductListAdapterList.get(position).getQuantity_count());
                    Log.d("asdasd", "" + upadateQuantity);
                    // For example, a count of 2 sends Qty 1, and a count of 0 skips the request.
                    if (upadateQuantity > 0) {
                        upadateQuantity--;
                        if (user.get("userId").equals("0")) {
                            if (ProductListAdapterList.get(position).getSize().equals("0")) {
                                Map<String, String> req = new HashMap<>();
                                req.put("method", "AddToCart");
                                req.put("deviceId", android_id);
                                req.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                                req.put("Qty", "" + upadateQuantity);
                                req.put("size", ProductListAdapterList.get(position).getSize());
                                Add_Cart(req, position, holder.tv_item_count, 2);

                            } else {
                                Map<String, String> req1 = new HashMap<>();
                                req1.put("method", "AddToCart");
                                req1.put("deviceId", android_id);
                                req1.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                                req1.put("Qty", "" + upadateQuantity);
                                req1.put("size", ProductListAdapterList.get(position).getSize());
                                Add_Cart(req1, position, holder.tv_item_count, 2);
                            }

                        } else {
                            if (ProductListAdapterList.get(position).getSize().isEmpty()) {
                                Map<String, String> req = new HashMap<>();
                                req.put("method", "AddToCart");
                                req.put("deviceId", android_id);
                                req.put("userId", user.get("userId"));
                                req.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                                req.put("Qty", "" + upadateQuantity);
                                req.put("size", ProductListAdapterList.get(position).getSize());
                                Add_Cart(req, position, holder.tv_item_count, 2);
                            } else {
                                Map<String, String> req = new HashMap<>();
                                req.put("method", "AddToCart");
                                req.put("deviceId", android_id);
                                req.put("userId", user.get("userId"));
                                req.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                                req.put("Qty", "" + upadateQuantity);
                                req.put("size", ProductListAdapterList.get(position).getSize());
                                Add_Cart(req, position, holder.tv_item_count, 2);
                            }
                        }
                    } else {
                        Toast.makeText(ProductList.this, "You haven't select any of the item", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Plus sends the cached quantity plus one; for example, 2 sends Qty 3, and Add_Cart
            // raises the row to 3 on success.
            holder.tv_add_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int upadateQuantity = Integer.parseInt(ProductListAdapterList.get(position).getQuantity_count()) + 1;

                    if (user.get("userId").equals("0")) {
                        if (ProductListAdapterList.get(position).getSize().isEmpty()) {
                            Map<String, String> req = new HashMap<>();
                            req.put("method", "AddToCart");
                            req.put("deviceId", android_id);
                            req.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                            req.put("Qty", "" + upadateQuantity);
                            req.put("size", ProductListAdapterList.get(position).getSize());
                            Add_Cart(req, position, holder.tv_item_count, 1);
                        } else {
                            Map<String, String> req1 = new HashMap<>();
                            req1.put("method", "AddToCart");
                            req1.put("deviceId", android_id);
                            req1.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                            req1.put("Qty", "" + upadateQuantity);
                            req1.put("size", ProductListAdapterList.get(position).getSize());
                            Add_Cart(req1, position, holder.tv_item_count, 1);
                        }
                    } else {
                        if (ProductListAdapterList.get(position).getSize().isEmpty()) {
                            Map<String, String> req = new HashMap<>();
                            req.put("method", "AddToCart");
                            req.put("deviceId", android_id);
                            req.put("userId", user.get("userId"));
                            req.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                            req.put("Qty", "" + upadateQuantity);
                            req.put("size", ProductListAdapterList.get(position).getSize());
                            Add_Cart(req, position, holder.tv_item_count, 1);
                        } else {

                            Map<String, String> req = new HashMap<>();
                            req.put("method", "AddToCart");
                            req.put("deviceId", android_id);
                            req.put("userId", user.get("userId"));
                            req.put("Pid", ProductListAdapterList.get(position).getProduct_id());
                            req.put("Qty", "" + upadateQuantity);
                            req.put("size", ProductListAdapterList.get(position).getSize());
                            Add_Cart(req, position, holder.tv_item_count, 1);
                        }

                    }

                }
            });

            // The new watcher is kept in the holder so the next bind of this view can detach it;
            // none of its callbacks change anything.
            holder.tv_item_count.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (holder.tv_add.getText().toString().equals("0")) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        }


        @Override
        public int getItemCount() {
            // Reads the field each time, so the count follows whichever list getProductList last
            // assigned.
            return ProductListAdapterList.size();
        }

        /**
         * Looks up each row's views once per inflated layout so that later binds reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout product_details;
            private TextView tv_qty;
            private ImageView iv_item;
            private TextView tv_name;
            private TextView tv_oldPrice;
            private TextView tv_new_price;
            private Spinner quatity_spinner;
            private TextView tv_off;
            private LinearLayout tv_remove_item;
            private TextView tv_item_count;
            private TextView tv_add;
            private LinearLayout tv_add_item;
            private TextView out_stock;
            private TextView tv_date;
            /**
             * The last TextWatcher attached to tv_item_count, kept only so that onBindViewHolder
             * can remove it.
             */
            TextWatcher watcher;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                product_details = itemView.findViewById(R.id.product_details);
                tv_qty = itemView.findViewById(R.id.tv_qty);
                iv_item = itemView.findViewById(R.id.iv_item);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_oldPrice = itemView.findViewById(R.id.tv_oldPrice);
                tv_new_price = itemView.findViewById(R.id.tv_new_price);
                quatity_spinner = itemView.findViewById(R.id.quatity_spinner);
                tv_off = itemView.findViewById(R.id.tv_off);
                tv_remove_item = itemView.findViewById(R.id.tv_remove_item);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_add = itemView.findViewById(R.id.tv_add);
                tv_add_item = itemView.findViewById(R.id.tv_add_item);
                out_stock = itemView.findViewById(R.id.out_stock);
                tv_date = itemView.findViewById(R.id.tv_date);


            }
        }
    }


    /**
     * Spinner adapter that shows each size-chart entry as "Qty." followed by its size, both in the
     * closed spinner and in its drop-down.
     */
    public class Quntity_Adapter extends ArrayAdapter<WishListModel.Size_chart> {
        LayoutInflater flater;


        /**
         * The inflater taken from the activity is replaced in rowview whenever a new row is
         * inflated.
         */
        public Quntity_Adapter(Activity context, int resouceId, int textviewId, List<WishListModel.Size_chart> list) {
            super(context, resouceId, textviewId, list);
            flater = context.getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The closed view and the drop-down rows share rowview, so both use the
            // spinner_list_text layout.
            return rowview(convertView, position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return rowview(convertView, position);
        }

        /**
         * Reuses convertView when one is given, keeping its text view in the tag; a new row is
         * inflated only when there is none to reuse.
         */
        private View rowview(View convertView, int position) {
            WishListModel.Size_chart rowItem = getItem(position);
            viewHolder holder;
            View rowview = convertView;
            if (rowview == null) {
                holder = new viewHolder();
                flater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the layout parameters set on the row's root are not
                // applied.
                rowview = flater.inflate(R.layout.spinner_list_text, null, false);
                holder.spinner_text = rowview.findViewById(R.id.spinner_text);
                rowview.setTag(holder);
            } else {
                holder = (viewHolder) rowview.getTag();
            }
            // For example, a size of "2" shows "Qty.2".
            holder.spinner_text.setText("Qty." + rowItem.getSize());

            return rowview;
        }

        private class viewHolder {
            TextView spinner_text;
        }
    }

    /**
     * Shows a long Snackbar with a Finish action that closes this activity.
     */
    public void showmessage(String message) {
        Snackbar.make(findViewById(android.R.id.content), message,
                Snackbar.LENGTH_LONG)
                .setAction("Finish", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    /**
     * Runs after onCreate and whenever the screen comes back, for example from ProductDetails or
     * the cart. It redraws the cart card from Utility and reloads page 1, so the rows are rebuilt
     * from the server's current list and paging starts again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // card_cart and its text views are set by now, because initView in onCreate finds them
        // before onResume runs.
        if (Utility.getCartcount().equals("0")) {
            card_cart.setVisibility(View.GONE);
        } else {
            card_cart.setVisibility(View.VISIBLE);
            tvtoalprice.setText("Rs. " + Utility.gettotalPrice());
            tv_total_items.setText(Utility.getCartcount() + " items");
            Log.d("asdfdasedf", Utility.getCartcount() + " items");
        }
        if (user.get("userId").equals("0")) {
            Map<String, String> req1 = new HashMap<>();
            req1.put("method", "ProductList");
            req1.put("deviceId", android_id);
            req1.put("shopId", getIntent().getStringExtra("shopId"));
            req1.put("category_Id", getIntent().getStringExtra("cat_id"));
            req1.put("page", "1");
            getProductList(req1);
        } else {
            Map<String, String> req = new HashMap<>();
            req.put("method", "ProductList");
            req.put("userId", user.get("userId"));
            req.put("shopId", getIntent().getStringExtra("shopId"));
            req.put("category_Id", getIntent().getStringExtra("cat_id"));
            req.put("page", "1");
            getProductList(req);
        }

    }

    /**
     * Gate for scroll paging: true lets the scroll listener request the next page, and it is false
     * while a page request is outstanding or after one has failed. It starts true so the first
     * scroll to the end can ask for page 2.
     */
    private boolean loading = true;

}
