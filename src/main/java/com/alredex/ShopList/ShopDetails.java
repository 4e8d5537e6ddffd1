/*
 * Shows one shop's page. initView wires the views and their click handlers, then calls
 * getShopDetail with the shop id from the launching intent. That request's callback fills the
 * header, stores the phone number and coordinates, and swaps in the category list that the inner
 * ProductListAdapter renders. The fields mobile, lat, lng and productListAdapterList are shared
 * between the network callback and the click handlers, so calling, navigating and category taps
 * only have data after a successful response. A floating cart summary is drawn from Utility's cart
 * count and total, both when the screen is built and on every resume.
 */
package com.alredex.ShopList;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.ShopDetailModel;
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

/**
 * Implements View.OnClickListener, but the views set up in initView each get their own anonymous
 * listener instead.
 */
public class ShopDetails extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_voice, iv_send, iv_bellnotification, iv_menu, ivcart;
    private View ivview;
    private TextView et_search, tvlocation, tvdistence;
    private TextView tvviewAll, tv_total_items, tvtoalprice, tvcall;
    private RelativeLayout header;
    private ImageView iv_other_profile;
    private TextView tv_user_bio;
    private TextView tvuser_name;
    private TextView tv_respect, respect, tv_follower, follower, tv_following, following, tvaddress, tvdelivery, shoptime;
    private LinearLayout rl_respect, rl_follower, rl_following;
    private RecyclerView recycler_productlist;
    private TextView tvgotocart;
    private CardView card_cart;
    FloatingActionButton whatsapporder;

    String quantity_count = "0";
    String Sizeid = "0";

    /**
     * Category entries for the shop, replaced by the server's list in getShopDetail. The adapter
     * reads this field at bind time, so it shows whatever list the field currently points to.
     */
    List<ShopDetailModel.Products> productListAdapterList = new ArrayList<>();

    UserSessionManager session;
    /**
     * Session values read once in onCreate. The click handlers test its "userId" entry and treat
     * "0" as no logged-in user.
     */
    HashMap<String, String> user;
    /**
     * mobile starts empty and lat starts null, so the call and location buttons show a toast until
     * the shop detail response fills them.
     */
    String mobile = "", lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        // The session must be read before initView, because the listeners it installs consult
        // user.
        session = new UserSessionManager(ShopDetails.this);
        user = session.getUserDetails();
        initView();
    }

    /**
     * Looks up the views, attaches listeners, draws the cart summary and finally starts the shop
     * detail request. The request comes last so that every view its callback writes to is already
     * bound.
     */
    private void initView() {
        shoptime = findViewById(R.id.shoptime);
        whatsapporder = findViewById(R.id.whatsapporder);

        // Logged-in users get the terms dialog; otherwise a snackbar offers a Login action.
        whatsapporder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user.get("userId").equals("0")) {
                    showdialogmapscreen();
                } else {
                    showmessage("You need to Login to use this feature");
                }

            }
        });

        // The shop time label runs the same logged-in check and terms dialog as the floating
        // button.
        shoptime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user.get("userId").equals("0")) {
                    showdialogmapscreen();
                } else {
                    showmessage("You need to Login to use this feature");
                }
            }
        });

        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_send = findViewById(R.id.iv_send);
        et_search = findViewById(R.id.et_search);
        tvdelivery = findViewById(R.id.tvdelivery);
        tvviewAll = findViewById(R.id.tvviewAll);
        tvdistence = findViewById(R.id.tvdistence);
        // The distance text is shown exactly as passed in the launching intent's "distence" extra,
        // with no formatting here.
        tvdistence.setText("Distance: " + getIntent().getStringExtra("distence"));
        // The search screen receives this shop's id under the key "vendor_id", not "shopId".
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopDetails.this, SearchProduct_Shop.class).putExtra("vendor_id", getIntent().getStringExtra("shopId")));
            }
        });
        tvviewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopDetails.this, SubCatogries.class));
            }
        });
        iv_voice = findViewById(R.id.iv_voice);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        // Returns to the dashboard as a fresh task. NEW_TASK combined with CLEAR_TASK removes the
        // activities already in the task, including this one.
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopDetails.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });

        header = findViewById(R.id.header);
        iv_other_profile = findViewById(R.id.iv_other_profile);
        tv_user_bio = findViewById(R.id.tv_user_bio);
        tvuser_name = findViewById(R.id.tvuser_name);
        tv_respect = findViewById(R.id.tv_respect);
        tvaddress = findViewById(R.id.tvaddress);
        respect = findViewById(R.id.respect);
        rl_respect = findViewById(R.id.rl_respect);
        tv_follower = findViewById(R.id.tv_follower);
        follower = findViewById(R.id.follower);
        rl_follower = findViewById(R.id.rl_follower);
        tv_following = findViewById(R.id.tv_following);
        following = findViewById(R.id.following);
        rl_following = findViewById(R.id.rl_following);

        recycler_productlist = findViewById(R.id.recycler_productlist);

        tvcall = findViewById(R.id.tvcall);
        // Opens the dialer with the number filled in rather than placing the call. For mobile
        // "12345" the data URI is "tel:12345".
        tvcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mobile.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mobile));
                    startActivity(intent);
                } else {
                    Custom_Toast_Activity.makeText(ShopDetails.this, "Sorry, Mobile number not provided", Toast.LENGTH_SHORT, 3);
                }
            }
        });
        tvlocation = findViewById(R.id.tvlocation);
        // Marks the view selected, which a TextView needs before a marquee ellipsize can scroll
        // its text.
        tvlocation.setSelected(true);
        tvlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only lat is checked before building the URI. With lat "12.9" and lng "77.6" the
                // navigation URI carries q=12.9,77.6 and is handed to whichever app handles it.
                if (lat != null && !lat.isEmpty()) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lng + "&mode=d"));
                    startActivity(intent);
                } else {
                    Custom_Toast_Activity.makeText(ShopDetails.this, "Sorry,Location not provided", Toast.LENGTH_SHORT, 3);
                }
            }
        });
        ivcart = findViewById(R.id.ivcart);
        ivview = findViewById(R.id.ivview);
        tv_total_items = findViewById(R.id.tv_total_items);
        tvtoalprice = findViewById(R.id.tvtoalprice);
        tvgotocart = findViewById(R.id.tvgotocart);
        card_cart = findViewById(R.id.card_cart);
        tvgotocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopDetails.this, OuterCart.class));
            }
        });
        card_cart = findViewById(R.id.card_cart);
        // The card is hidden only when the count string is exactly "0". Otherwise a count of "3"
        // and a total of "250" show "3 items" and "Rs. 250".
        if (Utility.getCartcount().equals("0")) {
            card_cart.setVisibility(View.GONE);
        } else {
            card_cart.setVisibility(View.VISIBLE);
            tvtoalprice.setText("Rs. " + Utility.gettotalPrice());
            tv_total_items.setText(Utility.getCartcount() + " items");
            Log.d("asdfdasedf", Utility.getCartcount() + " items");
        }

        // Request parameters are the API action name "shopdetail" and the shop id from the
        // launching intent.
        Map<String, String> param = new HashMap<>();
        param.put("method", "shopdetail");
        param.put("shopId", getIntent().getStringExtra("shopId"));
        getShopDetail(param);
    }

    /**
     * Shows a loading dialog, then sends the request asynchronously. On Android, Retrofit delivers
     * onResponse and onFailure on the main thread, so both callbacks can touch views directly, and
     * each dismisses the dialog first.
     */
    private void getShopDetail(Map<String, String> param) {
        final Dialog dialog = new Dialog(ShopDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Call<ShopDetailModel> call = Apis.getAPIService().getShopDetail(param);
        call.enqueue(new Callback<ShopDetailModel>() {
            @Override
            public void onResponse(Call<ShopDetailModel> call, Response<ShopDetailModel> response) {
                dialog.dismiss();
                // The body is null for non-success HTTP codes or an empty reply. In that case the
                // HTTP reason phrase from response.message() is shown instead.
                ShopDetailModel shopDetailModel = response.body();
                if (shopDetailModel != null) {
                    // Status "1" marks success; any other status shows the server's msg text.
                    if (shopDetailModel.getStatus().equals("1")) {
                        Log.d("jfjhg", Apis.SHOP_IMAGE_PATH + shopDetailModel.getBannerimage());
                        // NO_CACHE makes Picasso skip the disk cache when reading, so a changed
                        // banner appears on the next visit. A failed load shows no_image.
                        Picasso.get().load(Apis.SHOP_IMAGE_PATH + shopDetailModel.getBannerimage()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(iv_other_profile);
                        productListAdapterList.clear();

                        mobile = shopDetailModel.getData().getPhone();
                        tv_user_bio.setText(shopDetailModel.getData().getShopcategory());
                        tvuser_name.setText(shopDetailModel.getData().getShopname());
                        // The rating, opening hours and minimum order reuse the respect, follower
                        // and following views from the layout. For example, opentime "09:00" and
                        // closetime "21:00" give "09:00 to 21:00".
                        tv_respect.setText(shopDetailModel.getData().getRating());
                        tvaddress.setText("Address: " + shopDetailModel.getData().getAddress());
                        respect.setText(shopDetailModel.getData().getTotalreview() + " Reviews");
                        tv_follower.setText(shopDetailModel.getData().getOpentime() + " to " + shopDetailModel.getData().getClosetime());
                        // Each non-empty flag enables one mode: delivery alone gives "Delivery",
                        // pickup alone gives "Pickup" and both give "Delivery/Pickup". With
                        // neither flag set, the label is hidden.
                        if (shopDetailModel.getData().getDelivery().isEmpty()) {
                            if (!shopDetailModel.getData().getPickup().isEmpty()) {
                                tvdelivery.setText("Delivery type: Pickup");
                            } else {
                                tvdelivery.setVisibility(View.GONE);
                            }
                        } else {
                            if (shopDetailModel.getData().getPickup().isEmpty()) {
                                tvdelivery.setText("Delivery type: Delivery");
                            } else {
                                tvdelivery.setText("Delivery type: Delivery/Pickup");
                            }
                        }
                        tv_following.setText("₹ " + shopDetailModel.getData().getMinorder());

                        productListAdapterList.clear();
                        // The field now points at the server's list, so the adapter created below
                        // reads that list directly.
                        productListAdapterList = shopDetailModel.getData().getProducts();

                        lat = shopDetailModel.getData().getLatitude();
                        lng = shopDetailModel.getData().getLongitude();

                        // When the shop has no products, no adapter is attached and the list stays
                        // empty.
                        if (productListAdapterList.size() > 0) {
                            ProductListAdapter productListAdapter = new ProductListAdapter();
                            recycler_productlist.setAdapter(productListAdapter);
                        }
                    } else {
                        Custom_Toast_Activity.makeText(ShopDetails.this, shopDetailModel.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    Custom_Toast_Activity.makeText(ShopDetails.this, response.message(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<ShopDetailModel> call, Throwable t) {
                // After a network error every shop field keeps its initial value, so the call and
                // location buttons keep showing their "not provided" toasts.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(ShopDetails.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Long snackbar on the root content view. Its Login action opens the OTP login screen.
     */
    public void showmessage(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Login", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ShopDetails.this, LoginOTP.class));

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();

    }

    /**
     * Same snackbar style with a "close" action. The empty listener is enough, because Snackbar
     * dismisses itself when its action is tapped.
     */
    public void showmessage1(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("close", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();

    }

    /**
     * Builds the terms dialog: a WebView shows the privacy page with JavaScript enabled. The next
     * button opens the order screen with this shop's id only once both checkboxes are ticked.
     */
    public void showdialogmapscreen() {
        final Dialog dialog = new Dialog(ShopDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
        dialog.setCancelable(true);
        // Width is set after setContentView so the dialog spans the screen width while its height
        // wraps the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final CheckBox cbone = dialog.findViewById(R.id.cbone);
        final CheckBox cbtwo = dialog.findViewById(R.id.cbtwo);
        final Button btnnext = dialog.findViewById(R.id.btnnext);
        final WebView webView = dialog.findViewById(R.id.webView);
        // Links tapped inside the page load in this same WebView instead of being passed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("http://storefront.example/privacy.php");
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both terms boxes must be ticked before ordering
                if (cbone.isChecked()) {
                    if (cbtwo.isChecked()) {
                        // The dialog is dismissed before leaving, so it is not still open when the
                        // user comes back.
                        dialog.dismiss();
                        startActivity(new Intent(ShopDetails.this, WhatsappOrder.class).putExtra("shopId", getIntent().getStringExtra("shopId")));
                    } else {
                        showmessage1("Please Accept Terms And Conditions");
                    }
                } else {
                    showmessage1("Please Accept Terms And Conditions");
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume because the cart may have changed on another screen while this
        // one was paused.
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
     * Declared as an inner class so it can read productListAdapterList and the intent's shop id,
     * and start activities through the enclosing activity.
     */
    public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
        public int counter;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each row is inflated from list_categoery without being attached to the parent, since
            // RecyclerView attaches it itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_categoery, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Category images come from IMAGE_PATH, not from the SHOP_IMAGE_PATH used for the
            // banner.
            Picasso.get().load(Apis.IMAGE_PATH + productListAdapterList.get(position).getCatImage()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.iv_cat_images);
            holder.tvtitle.setText(productListAdapterList.get(position).getCatName());
            // position is captured when the row is bound. Clicks look it up in whatever list the
            // field holds at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adult categories ask for an age confirmation first
                    if (productListAdapterList.get(position).getAdult().equals("1")) {
                        // The dialog cannot be dismissed by tapping outside or pressing back. Only
                        // Agree continues to the subcategory list; Cancel just closes it.
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ShopDetails.this, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText("Storefront");
                        sweetAlertDialog.setContentText("Are You 18+ ? please agree if you are.");
                        sweetAlertDialog.setConfirmText("Agree");
                        sweetAlertDialog.setCancelText("Cancel");
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.showCancelButton(true);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.cancel();
                                // Opens the subcategory list with the category id as "cid" plus
                                // the shop id, the same extras the non-adult path sends.
                                startActivity(new Intent(ShopDetails.this, SubCatList.class).putExtra("cid", productListAdapterList.get(position).getCatId()).putExtra("shopId", getIntent().getStringExtra("shopId")));
                            }
                        });
                        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.cancel();
                            }
                        });
                        // A new dialog is built on every tap, so this check only guards the
                        // instance just created.
                        if (!sweetAlertDialog.isShowing()) {
                            sweetAlertDialog.show();
                        }
                    } else {
                        startActivity(new Intent(ShopDetails.this, SubCatList.class).putExtra("cid", productListAdapterList.get(position).getCatId()).putExtra("shopId", getIntent().getStringExtra("shopId")));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared field on each call, so the count follows whichever list it
            // currently holds.
            return productListAdapterList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_cat_images;
            private TextView tvtitle;
            private LinearLayout product_details;

            /**
             * Looks up the row's views once, so binding does not search the layout again.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                product_details = itemView.findViewById(R.id.product_details);
                iv_cat_images = itemView.findViewById(R.id.iv_cat_images);
                tvtitle = itemView.findViewById(R.id.tvtitle);
            }
        }

    }
}
