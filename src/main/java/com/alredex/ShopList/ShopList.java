/*
 * Lists the shops near the user for the category passed in the "cat_id" extra, fetched page by
 * page from the "nearbyshop" API method using the latitude and longitude held by Utility. The
 * first page fills the main list, and later pages are appended when the scroll view reaches its
 * bottom. The loading flag lets only one page request run at a time. Both requests replace the
 * exclusive-shop list and reload the banner. A cart summary card is shown whenever Utility reports
 * a non-zero cart count, and tapping any shop opens ShopDetails with its id and distance.
 */
package com.alredex.ShopList;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.NearByShopModel;
import com.alredex.OuterCart.OuterCart;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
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
 * The screen owns both shop lists; its two inner adapters read them directly instead of keeping
 * copies.
 */
public class ShopList extends AppCompatActivity {

    private RecyclerView recycler_nerbyshop,recycler_Exclusive_shop;
    UserSessionManager session;
    HashMap<String, String> user;
    ShopListAdapter shopListAdapter;
    private ImageView ivcart,offeeruppper;
    private View ivview;
    private RelativeLayout dialogView;
    /**
     * Backing list of ShopListAdapter. The first-page request clears and refills it, later pages
     * only append to it, and each change is followed by notifyDataSetChanged so the RecyclerView
     * stays in step.
     */
    List<NearByShopModel.Data> array_list_Bottom_offer =new ArrayList<>();
    /**
     * Backing list of Exclusive_shopAdapter. It is cleared and refilled on every successful
     * response, whether for the first page or a later one.
     */
    List<NearByShopModel.Exclusive> exclusiveList =new ArrayList<>();
    LinearLayout no_data_found;
    private RelativeLayout header;
    private TextView not_found_text,Shop_category_title;
    private TextView tv_total_items,tvtoalprice,tvgotocart;
    private CardView card_cart;
    private ImageView iv_send,iv_voice;
    private TextView et_search;
    private ImageView iv_bellnotification,iv_menu,cart_image;
    private TextView tv_currentlocation;
    NestedScrollView nestedscrollview;
    /**
     * Number of the page last requested. The first request sends "1" literally. Each
     * scroll-triggered request increments this before sending, so the first scroll asks for page 2
     * and the next for page 3.
     */
    int currentpage=1;
 /**
  * True means one more page may be requested. The scroll listener sets it false before sending.
  * Only a successful response with status "1" sets it true again, so after a failure, a null body
  * or another status, scrolling requests no further pages.
  */
 private  boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_shop_list);
        session = new UserSessionManager(this);
        user = session.getUserDetails();
        initView();
    }

    /**
     * Binds the views, wires their listeners, shows the cart card, and only then sends the
     * first-page request. The request comes last because its callback touches no_data_found, both
     * RecyclerViews and the banner, all of which are looked up above it.
     */
    private void initView() {
        no_data_found=findViewById(R.id.no_data_found);
        iv_menu=findViewById(R.id.iv_menu);
        nestedscrollview=findViewById(R.id.nestedscrollview);

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_bellnotification=findViewById(R.id.iv_bellnotification);
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(ShopList.this, Dashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK together with CLEAR_TASK empties the current task, so Dashboard becomes
                // the only activity and Back cannot return to this list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        tv_currentlocation=findViewById(R.id.tv_currentlocation);
    recycler_Exclusive_shop=findViewById(R.id.recycler_Exclusive_shop);
    header=findViewById(R.id.header);
    iv_send=findViewById(R.id.iv_send);
    offeeruppper=findViewById(R.id.offeeruppper);
    et_search=findViewById(R.id.et_search);
    et_search.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(ShopList.this, SearchProduct.class));
        }
    });
    iv_voice=findViewById(R.id.iv_voice);
        // The adapter is attached before any data arrives. Its count is 0 until a response fills
        // array_list_Bottom_offer.
        shopListAdapter=new ShopListAdapter();
        recycler_nerbyshop=findViewById(R.id.recycler_nerbyshop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_nerbyshop.setLayoutManager(linearLayoutManager);
        recycler_nerbyshop.setAdapter(shopListAdapter);
        // load the next page once the scroll view reaches its bottom while scrolling down
        nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int x, int y, int oldX, int oldY) {
                // The content is the scroll view's last child, and the scroll range is its height
                // minus the viewport height. For example, with 3000 px of content and a 1800 px
                // viewport, the bottom is reached once y is at least 1200. The y > oldY check
                // counts only downward scrolls.
                View contentView = view.getChildAt(view.getChildCount() - 1);

                if (contentView!=null && y>= contentView.getMeasuredHeight() -  view.getMeasuredHeight()&& y > oldY){
                    // Scroll events keep arriving while the user stays at the bottom. This gate
                    // turns them into a single request until the response re-opens it.
                    if(loading)
                    {
                        Log.d("Sdsdfa",currentpage+"+_____"+visibleItemCount+"______"+pastVisiblesItems+"____"+totalItemCount);

                        loading=false;
                        // Incremented before the map is built, so the map carries the new page
                        // number.
                        currentpage++;
                        Map<String, String> map = new HashMap<>();
                        map.put("method", "nearbyshop");
                        // The same category and coordinates as the first request, so every page
                        // belongs to one query.
                        map.put("categoryId", getIntent().getStringExtra("cat_id"));
                        map.put("latitude", Utility.getlat());
                        map.put("longitude", Utility.getlng());
                        map.put("page", ""+currentpage);
                        GetNearBYShop2(map);
                    }
                };
            }
        });


        Shop_category_title=findViewById(R.id.Shop_category_title);
        cart_image=findViewById(R.id.cart_image);
        not_found_text=findViewById(R.id.not_found_text);
        dialogView=findViewById(R.id.dialogView);
        ivcart=findViewById(R.id.ivcart);
        ivview=findViewById(R.id.ivview);
        tv_total_items=findViewById(R.id.tv_total_items);
        tvtoalprice=findViewById(R.id.tvtoalprice);
        tvgotocart=findViewById(R.id.tvgotocart);
        tvgotocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopList.this, OuterCart.class));
            }
        });
        card_cart=findViewById(R.id.card_cart);
        // The cart count comes back as a string and is compared with "0". For example, "3" shows
        // the card with "3 items" and "Rs. " plus the total price. onResume repeats this block so
        // the card follows changes made on other screens.
        if (Utility.getCartcount().equals("0")){
            card_cart.setVisibility(View.GONE);
        }
        else {
            card_cart.setVisibility(View.VISIBLE);
            tvtoalprice.setText("Rs. " + Utility.gettotalPrice());
            tv_total_items.setText(Utility.getCartcount() + " items");
            Log.d("asdfdasedf",Utility.getCartcount() + " items");
        }

        // First page of the query. The literal "1" matches the starting value of currentpage, so
        // the first scroll asks for page 2.
        Map<String, String> map = new HashMap<>();
        map.put("method", "nearbyshop");
        map.put("page", "1");
        map.put("categoryId", getIntent().getStringExtra("cat_id"));
        map.put("latitude", Utility.getlat());
        map.put("longitude", Utility.getlng());
        GetNearBYShop(map);
    }

    /**
     * Loads the first page and replaces what is shown. A dialog using the dialog_login layout acts
     * as a loading indicator while the call runs asynchronously. Retrofit delivers callbacks on
     * the Android main thread, which is why they can touch views directly.
     */
    private void GetNearBYShop(Map<String, String> map) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        // The transparent background leaves only the layout's own content visible, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getNearByShop(map).enqueue(new Callback<NearByShopModel>() {
            @Override
            public void onResponse(Call<NearByShopModel> call, Response<NearByShopModel> response) {
                // Dismissed first in both callbacks, so the indicator closes whichever branch
                // follows.
                dialog.dismiss();
                NearByShopModel nearByShopModel=response.body();
                if (nearByShopModel!=null){

                    // Status "1" means shops were returned. Any other status is treated as no
                    // shops around the user.
                    if (nearByShopModel.getStatus().equals("1")){
                        loading=true;
                        // Clearing before adding means a repeated first load replaces the rows
                        // instead of duplicating them.
                        array_list_Bottom_offer.clear();
                        exclusiveList.clear();
                        array_list_Bottom_offer.addAll(nearByShopModel.getData());
                        exclusiveList.addAll(nearByShopModel.getExclusive());
                        if (array_list_Bottom_offer.size()>0){
                            no_data_found.setVisibility(View.GONE);
                            recycler_nerbyshop.setVisibility(View.VISIBLE);
                            shopListAdapter.notifyDataSetChanged();

                        }else {
                            Custom_Toast_Activity.makeText(ShopList.this,"No Shop Around you", Toast.LENGTH_SHORT,4);
                            no_data_found.setVisibility(View.VISIBLE);
                            recycler_nerbyshop.setVisibility(View.GONE);

                        }


                        // A new adapter is set each time instead of notifying the old one. Either
                        // way, the rows are rebound from exclusiveList.
                        if (exclusiveList.size()>0){
                            recycler_Exclusive_shop.setAdapter(new Exclusive_shopAdapter());
                            recycler_Exclusive_shop.setVisibility(View.VISIBLE);
                        }else {
                            recycler_Exclusive_shop.setVisibility(View.GONE);
                        }
                        // The banner is loaded on both status branches. NO_CACHE makes Picasso
                        // skip the cache and go to the network, and the shopbanner drawable is
                        // shown if the load fails.
                        Picasso.get().load(Apis.IMAGE_PATH+nearByShopModel.getBannerimage()).priority(Picasso.Priority.HIGH).error(R.drawable.shopbanner).networkPolicy(NetworkPolicy.NO_CACHE).into(offeeruppper);

                    }else {

                        Picasso.get().load(Apis.IMAGE_PATH+nearByShopModel.getBannerimage()).priority(Picasso.Priority.HIGH).error(R.drawable.shopbanner).networkPolicy(NetworkPolicy.NO_CACHE).into(offeeruppper);
                        no_data_found.setVisibility(View.VISIBLE);
                        recycler_nerbyshop.setVisibility(View.GONE);
                        Custom_Toast_Activity.makeText(ShopList.this,"No Shop Around you", Toast.LENGTH_SHORT,4);

                    }
                }else {
                    // A null body arrives for an unsuccessful HTTP response, and the toast then
                    // shows the HTTP status message.
                    Custom_Toast_Activity.makeText(ShopList.this,response.message(), Toast.LENGTH_SHORT,3);
                }
            }

            @Override
            public void onFailure(Call<NearByShopModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response","vv" +t.getMessage());
                Custom_Toast_Activity.makeText(ShopList.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Loads a later page. It differs from GetNearBYShop by appending to array_list_Bottom_offer
     * without clearing it, so earlier pages stay. For example, 10 shops on page 1 plus 10 on page
     * 2 give 20 rows. The exclusive list is still replaced by the newest response.
     */
    private void GetNearBYShop2(Map<String, String> map) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getNearByShop(map).enqueue(new Callback<NearByShopModel>() {
            @Override
            public void onResponse(Call<NearByShopModel> call, Response<NearByShopModel> response) {
                dialog.dismiss();
                NearByShopModel nearByShopModel=response.body();
                if (nearByShopModel!=null){

                    if (nearByShopModel.getStatus().equals("1")){
                        loading=true;
                        exclusiveList.clear();
                        array_list_Bottom_offer.addAll(nearByShopModel.getData());
                        exclusiveList.addAll(nearByShopModel.getExclusive());
                        // Once any earlier page has loaded, this holds even when the new page
                        // brings no shops, and the list stays visible.
                        if (array_list_Bottom_offer.size()>0){
                            loading=true;
                            // Rebinds every row, including the new ones at the end of the list.
                            shopListAdapter.notifyDataSetChanged();
                            no_data_found.setVisibility(View.GONE);
                            recycler_nerbyshop.setVisibility(View.VISIBLE);




                        }

                        if (exclusiveList.size()>0){
                            recycler_Exclusive_shop.setAdapter(new Exclusive_shopAdapter());
                            recycler_Exclusive_shop.setVisibility(View.VISIBLE);
                        }else {
                            recycler_Exclusive_shop.setVisibility(View.GONE);
                        }
                        Picasso.get().load(Apis.IMAGE_PATH+nearByShopModel.getBannerimage()).priority(Picasso.Priority.HIGH).error(R.drawable.shopbanner).networkPolicy(NetworkPolicy.NO_CACHE).into(offeeruppper);

                    }else {

                        Picasso.get().load(Apis.IMAGE_PATH+nearByShopModel.getBannerimage()).priority(Picasso.Priority.HIGH).error(R.drawable.shopbanner).networkPolicy(NetworkPolicy.NO_CACHE).into(offeeruppper);
                        // A refused later page (past the last one) keeps the shops already loaded.
                        if (array_list_Bottom_offer.isEmpty()) {
                            no_data_found.setVisibility(View.VISIBLE);
                            recycler_nerbyshop.setVisibility(View.GONE);
                            Custom_Toast_Activity.makeText(ShopList.this,"No Shop Around you", Toast.LENGTH_SHORT,4);
                        }

                    }
                }else {
                    // Same handling as the first-page request when the body is null.
                    Custom_Toast_Activity.makeText(ShopList.this,response.message(), Toast.LENGTH_SHORT,3);
                }
            }

            @Override
            public void onFailure(Call<NearByShopModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response","vv" +t.getMessage());
                Custom_Toast_Activity.makeText(ShopList.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Shows a long Snackbar with a "Login" action that opens LoginOTP, with the action text in the
     * platform's light red.
     */
    public void showmessage(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).setAction("Login", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopList.this, LoginOTP.class));

            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utility.getCartcount().equals("0")){
            card_cart.setVisibility(View.GONE);
        }
        else {
            card_cart.setVisibility(View.VISIBLE);
            tvtoalprice.setText("Rs. " + Utility.gettotalPrice());
            tv_total_items.setText(Utility.getCartcount() + " items");
            Log.d("asdfdasedf",Utility.getCartcount() + " items");
        }
    }

    /**
     * Binds one row per entry of array_list_Bottom_offer using the list_shop layout.
     */
    public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shop, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The click listener uses the position captured at bind time. Each
            // notifyDataSetChanged rebinds the visible rows, which refreshes that captured index.
            holder.tv_name.setText(array_list_Bottom_offer.get(position).getShopname());
            // TextView marquee scrolling only runs on a selected view, so selecting it lets a long
            // name scroll if the layout enables marquee.
            holder.tv_name.setSelected(true);

            holder.tv_address.setText(array_list_Bottom_offer.get(position).getShopname());
            holder.tv_offer.setText(array_list_Bottom_offer.get(position).getOffer());
            holder.tvaddress.setText(array_list_Bottom_offer.get(position).getAddress());
            // Maps the two fields to a label. If only pickup is non-empty, the label is "Pickup".
            // If only delivery is non-empty, it is "Delivery". If both are non-empty, it is
            // "Delivery/Pickup". If both are empty, it is blank.
            if (array_list_Bottom_offer.get(position).getDelivery().isEmpty()){
                if (!array_list_Bottom_offer.get(position).getPickup().isEmpty()){
                    holder.tvdilivry.setText("Delivery type: Pickup");
                }else {
                    holder.tvdilivry.setText("");
                }
            }else {
                if (array_list_Bottom_offer.get(position).getPickup().isEmpty()){
                    holder.tvdilivry.setText("Delivery type: Delivery");
                }else {
                    holder.tvdilivry.setText("Delivery type: Delivery/Pickup");

                }
            }

            // The km value from the model is shown as given, with no unit added.
            holder.tvdistence.setText("Distance : "+array_list_Bottom_offer.get(position).getKm());

            holder.tvaddress.setSelected(true);
            holder.tv_rating.setText(array_list_Bottom_offer.get(position).getRating());
            Log.d("jfjhg",Apis.SHOP_IMAGE_PATH+array_list_Bottom_offer.get(position).getImage());
            // Glide ties the request to this activity's lifecycle. The URL is SHOP_IMAGE_PATH
            // followed by the shop's image name, and no_image replaces it on error.
            Glide.with(ShopList.this)
                    .load(Apis.SHOP_IMAGE_PATH+array_list_Bottom_offer.get(position).getImage())
                    .error(R.drawable.no_image)
                    .into(holder.iv_item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ShopDetails receives the id under "shopId" and the distance under
                    // "distence". These keys must match exactly what ShopDetails reads.
                    startActivity(new Intent(ShopList.this,ShopDetails.class)
                            .putExtra("shopId",array_list_Bottom_offer.get(position).getShopID())
                                    .putExtra("distence",array_list_Bottom_offer.get(position).getKm()));
                }
            });

        }

        @Override
        public int getItemCount() {
            // Read live from the shared list, so the count changes as soon as a response alters
            // it.
            return array_list_Bottom_offer.size();
        }

        /**
         * Caches the row's views once per inflated layout, so binding does not search the view
         * tree each time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            private CardView card_cart;
            private LinearLayout tv_add_item,tv_remove_item;
            private TextView tv_item_count,tv_name,tv_rating,tvdilivry,tvdistence,tv_offer,tv_address,tvaddress;
            private ImageView iv_item,ivcheck;
            private RelativeLayout rlmain;

            public ViewHolder(View view) {
                super(view);
                tvdilivry=view.findViewById(R.id.tvdilivry);
                tv_name=view.findViewById(R.id.tv_name);
                tvaddress=view.findViewById(R.id.tvaddress);
                tv_address=view.findViewById(R.id.tv_address);
                tv_offer=view.findViewById(R.id.tv_offer);
                tvdistence=view.findViewById(R.id.tvdistence);
                iv_item=view.findViewById(R.id.iv_item);
                tv_rating=view.findViewById(R.id.tv_rating);

            }
        }
    }

    /**
     * Binds rows from exclusiveList into the list_shop_exclusive layout, setting the same fields
     * as ShopListAdapter. The activity creates a new instance for each response that has exclusive
     * shops.
     */
    public class Exclusive_shopAdapter extends RecyclerView.Adapter<Exclusive_shopAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shop_exclusive, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.tv_name.setText(exclusiveList.get(position).getShopname());
            holder.tv_name.setSelected(true);
            holder.tv_address.setText(exclusiveList.get(position).getShopname());
            holder.tv_offer.setText(exclusiveList.get(position).getOffer());
            holder.tvaddress.setText(exclusiveList.get(position).getAddress());
            // The delivery-type label follows the same four cases as in ShopListAdapter.
            if (exclusiveList.get(position).getDelivery().isEmpty()){
                if (!exclusiveList.get(position).getPickup().isEmpty()){
                    holder.tvdilivry.setText("Delivery type: Pickup");
                }else {
                    holder.tvdilivry.setText("");
                }
            }else {
                if (exclusiveList.get(position).getPickup().isEmpty()){
                    holder.tvdilivry.setText("Delivery type: Delivery");
                }else {
                    holder.tvdilivry.setText("Delivery type: Delivery/Pickup");

                }
            }
            holder.tvdistence.setText("Distance : "+exclusiveList.get(position).getKm());
            holder.tvaddress.setSelected(true);
            holder.tv_rating.setText(exclusiveList.get(position).getRating());
            Log.d("jfjhg",Apis.SHOP_IMAGE_PATH+exclusiveList.get(position).getImage());
            Glide.with(ShopList.this)
                    .load(Apis.SHOP_IMAGE_PATH+exclusiveList.get(position).getImage())
                    .error(R.drawable.no_image)
                    .into(holder.iv_item);
            // Opens ShopDetails with the same "shopId" and "distence" extras as a tap on the main
            // list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(ShopList.this,ShopDetails.class)
                            .putExtra("shopId",exclusiveList.get(position).getShopID())
                            .putExtra("distence",exclusiveList.get(position).getKm()));
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts exclusiveList, so an empty response leaves this list with no rows, and the
            // view is hidden anyway.
            return exclusiveList.size();
        }

        /**
         * Same view lookups as ShopListAdapter's holder. The exclusive layout must provide these
         * ids as well.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            private CardView card_cart;
            private LinearLayout tv_add_item,tv_remove_item;
            private TextView tv_item_count,tv_name,tv_rating,tvdilivry,tvdistence,tv_offer,tv_address,tvaddress;
            private ImageView iv_item,ivcheck;
            private RelativeLayout rlmain;

            public ViewHolder(View view) {
                super(view);
                tvdilivry=view.findViewById(R.id.tvdilivry);
                tv_name=view.findViewById(R.id.tv_name);
                tvaddress=view.findViewById(R.id.tvaddress);
                tv_address=view.findViewById(R.id.tv_address);
                tv_offer=view.findViewById(R.id.tv_offer);
                tvdistence=view.findViewById(R.id.tvdistence);
                iv_item=view.findViewById(R.id.iv_item);
                tv_rating=view.findViewById(R.id.tv_rating);

            }
        }
    }
}
