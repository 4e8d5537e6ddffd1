/*
 * Shows one product's details fetched from the server and lets the user change its cart quantity
 * and wishlist state. onCreate reads the product id from the launching intent and the session
 * user, then initView binds views, wires click handlers and sends the first details request;
 * onResume sends it again and refreshes the floating cart bar from Utility's shared cart count and
 * total. The details callback fills the name, prices, discount, stock and delivery labels, the
 * wishlist icons and the thumbnail list, and it stores the server's product and size ids, which
 * every later cart and wishlist request reuses. Add_Cart posts an absolute quantity and, on
 * success, updates both the on-screen count and Utility's cart totals; a status of "2" asks the
 * user to confirm and then resends. onBackPressed hands the shown count back to the caller.
 */
package com.alredex.ShopList;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.Add_Cart_Model;
import com.alredex.Model.Product_Detail_Model;
import com.alredex.OuterCart.OuterCart;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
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

public class ProductDetails extends AppCompatActivity implements View.OnClickListener {
    private TextView et_search;
    private ImageView iv_menu, iv_voice,iv_send,ivcart;
    private RelativeLayout rl_header, header;
    private ImageView iv_bellnotification;
    private RecyclerView recycler_product_images;
    List<Drawable> list_image;
    private TextView tv_total_items, tvtoalprice, tvgotocart;
    private CardView card_cart;
    private TextView tv_currentlocation;
    private ImageView iv_back;
    private Spinner quantity;
    private TextView tv_item_count;
    private LinearLayout tv_remove_item;
    private LinearLayout tv_add_item;
    List<Product_Detail_Model.Size_chart> chart_list;
    private LinearLayout sdf;
    private View ivview;
    /**
     * Quantity computed by the last Add, plus or minus tap: it is parsed from tv_item_count's text
     * and then moved by one before being sent as Qty.
     */
    public int counter;
    private TextView tv_product_description;
    private TextView product_title;
    private TextView selling_product_prize;
    private TextView tv_old_price;
    private TextView tv_off;
    private TextView tv_price, tvdelivery;
    private ImageView iv_product_full_image;
    ProductImagesAdapter productImagesAdapter;
    private TextView tv_add, tvvendorname;
    ImageView ivfavorite, ivaddfavorite;
    private ImageView ivout_of_stock;
    /**
     * Session details read once in onCreate; a "userId" value of "0" selects the request variants
     * that leave userId out of the cart and details maps.
     */
    HashMap<String, String> user;
    String quantity_count;
    /**
     * Product id from the launching intent; used for the details requests, for the image viewer
     * and for the result of onBackPressed.
     */
    String product_id;
    UserSessionManager session;
    AlertDialog.Builder builder;
    /**
     * Product id as returned by the server, set in getProductDetail; the cart and wishlist
     * requests send this one, so it stays null until the first successful details response.
     */
    String Product_id;
    /**
     * Starts at "0" and is replaced by the size from the details response; every cart request
     * sends it as "size".
     */
    String Size_id = "0";
    /**
     * Device id from Settings.Secure, sent as deviceId on every request, including those without a
     * userId.
     */
    String android_id;
    ArrayList<String> Quantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        session = new UserSessionManager(ProductDetails.this);
        // The session user must be loaded before initView, because initView immediately branches
        // on user.get("userId") to build the details request.
        user = session.getUserDetails();
        product_id = getIntent().getStringExtra("product_id");
        quantity_count = "0";
        builder = new AlertDialog.Builder(this);
        initView();
    }


    public void initView() {
        // Read first because the details request built later in this method sends it.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        iv_product_full_image = findViewById(R.id.iv_product_full_image);
        ivaddfavorite = findViewById(R.id.ivaddfavorite);
        ivfavorite = findViewById(R.id.ivfavorite);
        tvdelivery = findViewById(R.id.tvdelivery);
        quantity = findViewById(R.id.quantity);
        // The spinner is disabled so it cannot be opened; its adapter is later given an empty
        // list.
        quantity.setEnabled(false);
        recycler_product_images = findViewById(R.id.recycler_product_images);
        tv_price = findViewById(R.id.tv_price);
        tv_old_price = findViewById(R.id.tv_old_price);
        tvvendorname = findViewById(R.id.tvvendorname);
        // Strike-through marks the MRP as the crossed-out old price; the details callback sets the
        // flag again after filling the text.
        tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_off = findViewById(R.id.tv_off);
        tv_remove_item = findViewById(R.id.tv_remove_item);
        tv_item_count = findViewById(R.id.tv_item_count);
        tv_add = findViewById(R.id.tv_add);
        tv_add_item = findViewById(R.id.tv_add_item);
        tv_product_description = findViewById(R.id.tv_product_description);
        iv_menu = findViewById(R.id.iv_menu);
        ivout_of_stock=findViewById(R.id.ivout_of_stock);
        iv_menu.setOnClickListener(this);
        iv_send = findViewById(R.id.iv_send);
        iv_send.setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductDetails.this, SearchProduct.class));
            }
        });
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductDetails.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

            }
        });
        iv_voice = findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(this);
        header = findViewById(R.id.header);
        header.setOnClickListener(this);
        sdf = findViewById(R.id.sdf);
        sdf.setOnClickListener(this);
        tv_add_item.setOnClickListener(this);
        tv_remove_item.setOnClickListener(this);
        ivfavorite.setOnClickListener(this);
        ivaddfavorite.setOnClickListener(this);
        iv_product_full_image.setOnClickListener(this);

        product_title = findViewById(R.id.product_title);
        product_title.setOnClickListener(this);
        selling_product_prize = findViewById(R.id.selling_product_prize);
        selling_product_prize.setOnClickListener(this);
        // The first Add tap swaps the Add button for the minus/count/plus stepper at once, before
        // the server replies. The count text itself changes only when Add_Cart succeeds. For
        // example, if the count text reads "0", counter becomes 1 and Qty "1" is sent with type
        // "1".
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_add.setVisibility(View.GONE);
                tv_remove_item.setVisibility(View.VISIBLE);
                tv_add_item.setVisibility(View.VISIBLE);
                tv_item_count.setVisibility(View.VISIBLE);
                counter = Integer.parseInt(tv_item_count.getText().toString());
                counter++;

                // Both branches send Qty as the new total quantity, not as a change; only the
                // logged-in branch adds userId.
                if (user.get("userId").equals("0")) {
                    final Map<String, String> map = new HashMap<>();
                    map.put("method", "AddToCart");
                    map.put("Pid", ProductDetails.this.Product_id);
                    map.put("deviceId", android_id);
                    map.put("Qty", "" + counter);
                    map.put("size", Size_id);
                    Add_Cart(map, counter, "1");

                } else {
                    final Map<String, String> map = new HashMap<>();
                    map.put("method", "AddToCart");
                    map.put("userId", user.get("userId"));
                    map.put("Pid", ProductDetails.this.Product_id);
                    map.put("deviceId", android_id);
                    map.put("Qty", "" + counter);
                    map.put("size", Size_id);
                    Add_Cart(map, counter, "1");
                }
            }
        });

        // Selection events on the quantity spinner are received but change nothing.
        quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        tv_item_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

        tv_item_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // First details request; the map always carries ProductId and deviceId, and userId is
        // added only when the session user is not "0".
        if (user.get("userId").equals("0")) {
            final Map<String, String> map = new HashMap<>();
            map.put("method", "Product_Details");
            map.put("ProductId", product_id);
            map.put("deviceId", "" + android_id);
            getProductDetail(map);
        } else {
            final Map<String, String> map = new HashMap<>();
            map.put("method", "Product_Details");
            map.put("ProductId", product_id);
            map.put("deviceId", "" + android_id);
            map.put("userId",user.get("userId"));
            getProductDetail(map);
        }


        // These cart-bar views are looked up after the details request is queued. That order works
        // because Retrofit delivers the response later on the main thread, after initView has
        // returned.
        ivcart=findViewById(R.id.ivcart);
        ivview=findViewById(R.id.ivview);
        tv_total_items=findViewById(R.id.tv_total_items);
        tvtoalprice=findViewById(R.id.tvtoalprice);
        tvgotocart=findViewById(R.id.tvgotocart);
        card_cart=findViewById(R.id.card_cart);
        tvgotocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProductDetails.this, OuterCart.class));
            }
        });

        card_cart=findViewById(R.id.card_cart);
        // The cart bar is hidden while Utility's cart count is "0". Otherwise it shows the total
        // and the item count; for example, count "3" and total "450" display "Rs. 450" and "3
        // items".
        if (Utility.getCartcount().equals("0")) {
            card_cart.setVisibility(View.GONE);
        } else {
            card_cart.setVisibility(View.VISIBLE);
            tvtoalprice.setText("Rs. "+Utility.gettotalPrice());
            tv_total_items.setText(Utility.getCartcount()+" items");
            Log.d("asdfdasedf",Utility.getCartcount() +" items");
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks for every view registered with setOnClickListener(this), picking the
        // case by view id.
        switch (v.getId()) {

            case R.id.iv_menu:
                finish();
                break;

            // Plus tap: same request as the first Add tap, with type "1". For example, a count
            // text of "2" sends Qty "3", and the count shows 3 only after the server accepts.
            case R.id.tv_add_item:
                tv_add.setVisibility(View.GONE);
                tv_remove_item.setVisibility(View.VISIBLE);
                tv_item_count.setVisibility(View.VISIBLE);
                counter = Integer.parseInt(tv_item_count.getText().toString());
                counter++;
                if (user.get("userId").equals("0")) {
                    final Map<String, String> map = new HashMap<>();
                    map.put("method", "AddToCart");
                    map.put("Pid", ProductDetails.this.Product_id);
                    map.put("deviceId", android_id);
                    map.put("Qty", "" + counter);
                    map.put("size", Size_id);
                    Add_Cart(map, counter, "1");

                } else {
                    final Map<String, String> map = new HashMap<>();
                    map.put("method", "AddToCart");
                    map.put("userId", user.get("userId"));
                    map.put("Pid", ProductDetails.this.Product_id);
                    map.put("deviceId", android_id);
                    map.put("Qty", "" + counter);
                    map.put("size", Size_id);
                    Add_Cart(map, counter, "1");
                }

                break;
            // Minus tap: it sends a request only while the shown count is above zero, passing the
            // decremented total with type "2".
            case R.id.tv_remove_item:
                counter = Integer.parseInt(tv_item_count.getText().toString());
                if (counter > 0) {
                    counter--;
                    if (user.get("userId").equals("0")) {
                        final Map<String, String> map = new HashMap<>();
                        map.put("method", "AddToCart");
                        map.put("Pid", ProductDetails.this.Product_id);
                        map.put("deviceId", android_id);
                        map.put("Qty", "" + counter);
                        map.put("size", Size_id);
                        Add_Cart(map, counter, "2");
                    } else {
                        final Map<String, String> map = new HashMap<>();
                        map.put("method", "AddToCart");
                        map.put("userId", user.get("userId"));
                        map.put("Pid", ProductDetails.this.Product_id);
                        map.put("deviceId", android_id);
                        map.put("Qty", "" + counter);
                        map.put("size", Size_id);
                        Add_Cart(map, counter, "2");
                    }

                    // The new count is written immediately, without waiting for the reply;
                    // Add_Cart writes the same value again on success. For example, "1" becomes
                    // "0" here, and a successful reply then sees "0" and brings back the Add
                    // button.
                    tv_item_count.setText("" + counter);
                } else {
                    // With the count already at 0, no request is sent; the stepper is hidden and
                    // the Add button is restored.
                    tv_add.setVisibility(View.VISIBLE);
                    tv_remove_item.setVisibility(View.GONE);
                    tv_item_count.setVisibility(View.GONE);
                    tv_add_item.setVisibility(View.GONE);
                    Toast.makeText(this, "You haven't select any of the item", Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.tv_currentlocation:
                Toast.makeText(ProductDetails.this, "You clicked on Current Location", Toast.LENGTH_LONG).show();
                break;

            case R.id.iv_bellnotification:
                Intent intent = new Intent(ProductDetails.this, Notification.class);
                startActivity(intent);

                break;

            // ivfavorite is the icon shown for a wishlisted product, so tapping it sends
            // RemoveWishList with ProductId and deviceId. The branch for userId "0" also puts
            // userId in the map.
            case R.id.ivfavorite:
                if (user.get("userId").equals("0")) {
                    final Map<String, String> map = new HashMap<>();
                    map.put("method", "RemoveWishList");
                    map.put("userId", user.get("userId"));
                    map.put("ProductId", Product_id);
                    map.put("deviceId", "" + android_id);
                    remove_Wishlist(map);

                } else {
                    final Map<String, String> map = new HashMap<>();
                    map.put("method", "RemoveWishList");
                    map.put("ProductId", Product_id);
                    map.put("deviceId", "" + android_id);
                    remove_Wishlist(map);
                }
                break;
            // ivaddfavorite is shown for a product not on the wishlist; the tap sends AddToWish
            // with Pid and deviceId, and the branch for userId "0" also puts userId in the map.
            case R.id.ivaddfavorite:
                if (user.get("userId").equals("0")) {
                    final Map<String, String> map = new HashMap<>();
                    map.put("method", "AddToWish");
                    map.put("userId", user.get("userId"));
                    map.put("Pid", Product_id);
                    map.put("deviceId", "" + android_id);
                    Add_Wishlist(map);
                } else {
                    final Map<String, String> map = new HashMap<>();
                    map.put("method", "AddToWish");
                    map.put("Pid", Product_id);
                    map.put("deviceId", "" + android_id);
                    Add_Wishlist(map);
                }
                break;
            case R.id.iv_product_full_image:
                // Opens the image viewer with the id from the launching intent, not the
                // server-returned Product_id.
                startActivity(new Intent(ProductDetails.this,ProductImageView.class).putExtra("product_id",product_id));
        }
    }

    private void getProductDetail(final Map<String, String> map) {
        // The loading dialog stays up until either callback dismisses it. A response with a null
        // body still dismisses it but leaves every view unchanged.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getProductDetails(map).enqueue(new Callback<Product_Detail_Model>() {
            @Override
            public void onResponse(Call<Product_Detail_Model> call, Response<Product_Detail_Model> response) {
                dialog.dismiss();
                Product_Detail_Model product_detail_model = response.body();
                if (product_detail_model != null) {
                    String status = product_detail_model.getStatus();
                    // Only status "1" updates the screen, and every value is read from the first
                    // element of getResponse().
                    if (status.equals("1")) {
                        ProductDetails.this.product_title.setText(product_detail_model.getResponse().get(0).getProduct_Name());
                        // Stores the server's product id and, a few lines below, its size id; the
                        // cart and wishlist requests depend on both.
                        ProductDetails.this.Product_id = product_detail_model.getResponse().get(0).getProduct_id();
                        tv_product_description.setText(product_detail_model.getResponse().get(0).getDiscription());
                        tvvendorname.setText(product_detail_model.getResponse().get(0).getShopname());

                        // A fresh empty list on every response, so the quantity adapter built
                        // below always starts with no rows.
                        chart_list = new ArrayList<>();
                        ProductDetails.this.Size_id= product_detail_model.getResponse().get(0).getSize();

                        ProductDetails.this.selling_product_prize.setText("Rs " + product_detail_model.getResponse().get(0).getSale_price());
                        ProductDetails.this.tv_old_price.setText("Rs " + product_detail_model.getResponse().get(0).getMRP());

                        // A stock quantity of "0" shows the out-of-stock badge; any other value
                        // hides it.
                        if(product_detail_model.getResponse().get(0).getQty().equals("0"))
                        {
                            ivout_of_stock.setVisibility(View.VISIBLE);

                        }else {
                            ivout_of_stock.setVisibility(View.GONE);

                        }

                        // The label depends on which of the Delivery and Pickup fields are
                        // non-empty. If both are empty, tvdelivery keeps whatever text it already
                        // had.
                        if (product_detail_model.getResponse().get(0).getDelivery().isEmpty()){
                            if (product_detail_model.getResponse().get(0).getPickup().isEmpty()){

                            }else {
                                tvdelivery.setText("Delivery type: Pickup");
                            }

                        }else {
                            if (product_detail_model.getResponse().get(0).getPickup().isEmpty()){
                                tvdelivery.setText("Delivery type: Delivery");
                            }
                            else {
                                tvdelivery.setText("Delivery type: Delivery/Pickup");
                            }
                        }

                        // The percentage comes from MRP and sale price. For example, MRP 500 and
                        // sale 400 give a difference of 100, then 100/500*100 = 20, shown as "20%
                        // off".
                        Double listPrice = Double.parseDouble(product_detail_model.getResponse().get(0).getMRP());
                        Double salsePrice = Double.parseDouble(product_detail_model.getResponse().get(0).getSale_price());
                        Double discountprice = listPrice - salsePrice;
                        Double presentage = (discountprice / listPrice) * 100;
                        // The pattern "##" prints no decimals and uses DecimalFormat's default
                        // half-even rounding: 33.33 prints "33" and 12.5 prints "12".
                        DecimalFormat formatter = new DecimalFormat("##");
                        String limited = formatter.format(presentage);
                        tv_off.setText(limited + "% off");
                        tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        // A Wish value of "0" shows the add-to-wishlist icon; any other value
                        // shows the wishlisted icon. The two icons are never visible together.
                        if (product_detail_model.getResponse().get(0).getWish().equals("0")) {
                            ivaddfavorite.setVisibility(View.VISIBLE);
                            ivfavorite.setVisibility(View.GONE);
                        } else {
                            ivaddfavorite.setVisibility(View.GONE);
                            ivfavorite.setVisibility(View.VISIBLE);
                        }

                        Quntity_Adapter quntity_adapter = new ProductDetails.Quntity_Adapter(ProductDetails.this, R.layout.spinner_list_text, R.id.title, chart_list);
                        ProductDetails.this.quantity.setAdapter(quntity_adapter);

                        // A thumbnail adapter is built only when there are images. The large image
                        // is loaded only from that adapter's binding, so a product without images
                        // leaves the large view untouched.
                        if (product_detail_model.getResponse().get(0).getImages().size() != 0) {
                            List<Product_Detail_Model.Images> product_images = new ArrayList<>();
                            product_images.addAll(product_detail_model.getResponse().get(0).getImages());
                            productImagesAdapter = new ProductImagesAdapter(ProductDetails.this, product_images);
                            recycler_product_images.setAdapter(productImagesAdapter);
                        }



                        // The server's cart quantity decides the control. "0" shows the Add
                        // button; otherwise the stepper is shown with that count. Because onResume
                        // refetches, this overwrites any locally shown count each time the screen
                        // returns.
                        if (product_detail_model.getResponse().get(0).getQuantity_count().equals("0")){
                            tv_add.setVisibility(View.VISIBLE);
                            tv_remove_item.setVisibility(View.GONE);
                            tv_add_item.setVisibility(View.GONE);
                            tv_item_count.setVisibility(View.GONE);
                        }else {
                            tv_add.setVisibility(View.GONE);
                            tv_remove_item.setVisibility(View.VISIBLE);
                            tv_add_item.setVisibility(View.VISIBLE);
                            tv_item_count.setVisibility(View.VISIBLE);
                            tv_item_count.setText("" + product_detail_model.getResponse().get(0).getQuantity_count());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Product_Detail_Model> call, Throwable t) {
                // On network failure, only the dialog is closed and the message is logged; the
                // views keep their previous content.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns the shown count and the intent's product id with RESULT_OK, so the launching
        // screen can update its own row for this product.
        Intent intent = new Intent();
        intent.putExtra("quantity_count", tv_item_count.getText().toString());
        intent.putExtra("product_id", getIntent().getStringExtra("product_id"));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void Add_Wishlist(Map<String, String> map) {

        // Uses the same addCart endpoint as the cart. The "method" entry in the map (AddToWish)
        // picks the action, and status "1" switches the icons to the wishlisted state.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().addCart(map).enqueue(new Callback<Add_Cart_Model>() {
            @Override
            public void onResponse(Call<Add_Cart_Model> call, Response<Add_Cart_Model> response) {
                dialog.dismiss();
                Add_Cart_Model add_cart_model = response.body();
                if (add_cart_model != null) {
                    String status = add_cart_model.getStatus();
                    if (status.equals("1")) {
                        ivaddfavorite.setVisibility(View.GONE);
                        ivfavorite.setVisibility(View.VISIBLE);
                        // The custom toast gets type 1 on success and type 3 otherwise, each time
                        // with the server's message.
                        Custom_Toast_Activity.makeText(ProductDetails.this, add_cart_model.getMsg(), Toast.LENGTH_SHORT, 1);
                    } else {
                        Custom_Toast_Activity.makeText(ProductDetails.this, add_cart_model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                }
            }

            @Override
            public void onFailure(Call<Add_Cart_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    private void remove_Wishlist(Map<String, String> map) {
        // Mirror of Add_Wishlist: sends the map through addCart, and on status "1" it shows the
        // add icon again and hides the wishlisted one.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().addCart(map).enqueue(new Callback<Add_Cart_Model>() {
            @Override
            public void onResponse(Call<Add_Cart_Model> call, Response<Add_Cart_Model> response) {
                dialog.dismiss();
                Add_Cart_Model add_cart_model = response.body();
                if (add_cart_model != null) {
                    String status = add_cart_model.getStatus();
                    if (status.equals("1")) {
                        ProductDetails.this.ivaddfavorite.setVisibility(View.VISIBLE);
                        ProductDetails.this.ivfavorite.setVisibility(View.GONE);
                        Custom_Toast_Activity.makeText(ProductDetails.this, add_cart_model.getMsg(), Toast.LENGTH_SHORT, 1);
                    } else {
                        Custom_Toast_Activity.makeText(ProductDetails.this, add_cart_model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                }
            }

            @Override
            public void onFailure(Call<Add_Cart_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }


    /**
     * counter is the quantity already placed in the map; it is written to the count view only
     * after success. type is "1" for increases and "2" for decreases, and here it is only passed
     * on to the resend.
     */
    private void Add_Cart(final Map<String, String> map, final int counter, final String type) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().addCart(map).enqueue(new Callback<Add_Cart_Model>() {
            @Override
            public void onResponse(Call<Add_Cart_Model> call, Response<Add_Cart_Model> response) {
                dialog.dismiss();
                Add_Cart_Model add_cart_model = response.body();
                if (add_cart_model != null) {
                    String status = add_cart_model.getStatus();
                    if (status.equals("1")) {
                        // The server's cart totals go into Utility first, so the bar update below
                        // and any other screen reading Utility see the same values.
                        Utility.setCartCount(add_cart_model.getCartCount());
                        Utility.setCartprice(add_cart_model.getTotalcartamount());
                        // Setting the count from counter and then comparing the text returns the
                        // screen to the Add button when the quantity reaches zero.
                        tv_item_count.setText(""+counter);
                        if (tv_item_count.getText().toString().equals("0")) {
                            tv_add.setVisibility(View.VISIBLE);
                            tv_remove_item.setVisibility(View.GONE);
                            tv_item_count.setVisibility(View.GONE);
                            tv_add_item.setVisibility(View.GONE);
                        }

                        // The bar is refreshed from the values just stored. For example, a cart
                        // count of "0" after the last item is removed hides the bar.
                        if (Utility.getCartcount().equals("0")) {
                            card_cart.setVisibility(View.GONE);
                        } else {
                            Utility.setCartCount(add_cart_model.getCartCount());
                            Utility.setCartprice(add_cart_model.getTotalcartamount());
                            card_cart.setVisibility(View.VISIBLE);
                            tvtoalprice.setText("Rs. "+Utility.gettotalPrice());
                            tv_total_items.setText(Utility.getCartcount()+" items");
                            Log.d("asdfdasedf",Utility.getCartcount() +" items");
                        }


                        // CartType "1" uses toast type 1 and any other value uses type 3; both
                        // show the server's message.
                        if (add_cart_model.getCartType().equals("1")){
                            Custom_Toast_Activity.makeText(ProductDetails.this, add_cart_model.getMsg(), Toast.LENGTH_SHORT, 1);
                        }else {
                            Custom_Toast_Activity.makeText(ProductDetails.this, add_cart_model.getMsg(), Toast.LENGTH_SHORT, 3);
                        }

                    } else if (status.equals("2")) {
                        // Status "2" means the server wants confirmation. The warning dialog shows
                        // the server's message; Yes resends with the same map, counter and type,
                        // and No closes the dialog without a request, leaving the count unchanged.
                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ProductDetails.this,SweetAlertDialog.WARNING_TYPE);

                        sweetAlertDialog.setTitleText("AlreDex");
                        sweetAlertDialog.setContentText(add_cart_model.getMsg());
                        sweetAlertDialog.setConfirmText("Yes");

                        // Not cancelable, so the dialog closes only through Yes or No.
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.setCancelText("NO");
                        sweetAlertDialog.showCancelButton(true);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                // Retry the same request, asking the server to force the change
                                map.put("forecedelete", "1");
                                // The map is the captured final parameter, so the added flag stays
                                // in it for this resend.
                                Add_Cart(map, counter, type);
                            }
                        });
                        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();

                            }
                        });
                        if (!sweetAlertDialog.isShowing()){
                            sweetAlertDialog.show();
                        }
                    } else {
                        // Any other status only shows the server's message; the count and the cart
                        // bar keep their previous values.
                        Custom_Toast_Activity.makeText(ProductDetails.this, add_cart_model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                }
            }

            @Override
            public void onFailure(Call<Add_Cart_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        // Each time the activity comes to the front, it rereads Utility's shared cart totals for
        // the bar and refetches the details, so the count and wishlist state reflect the server
        // after returning from another screen. onResume also follows onCreate, so the first
        // display sends this request as well as initView's.
        super.onResume();
        if (Utility.getCartcount().equals("0")) {
            card_cart.setVisibility(View.GONE);
        } else {
            card_cart.setVisibility(View.VISIBLE);
            tvtoalprice.setText("Rs. "+Utility.gettotalPrice());
            tv_total_items.setText(Utility.getCartcount()+" items");
            Log.d("asdfdasedf",Utility.getCartcount() +" items");
        }

        if (user.get("userId").equals("0")) {
            final Map<String, String> map = new HashMap<>();
            map.put("method", "Product_Details");
            map.put("ProductId", product_id);
            map.put("deviceId", "" + android_id);
            getProductDetail(map);
        } else {
            final Map<String, String> map = new HashMap<>();
            map.put("method", "Product_Details");
            map.put("ProductId", product_id);
            map.put("deviceId", "" + android_id);
            map.put("userId",user.get("userId"));
            getProductDetail(map);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Shows a long Snackbar with the given message and a red Login action that opens LoginOTP.
     */
    public void showmessage(String msg) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).setAction("Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductDetails.this, LoginOTP.class));
            }
        });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    /**
     * Horizontal thumbnail list for the product images. Each row loads its own image, and tapping
     * a row loads that image into the activity's large image view.
     */
    public class ProductImagesAdapter extends RecyclerView.Adapter<ProductImagesAdapter.ViewHolder> {

        Context context;
        LayoutInflater inflater;
        List<Product_Detail_Model.Images> imagelist;

        public ProductImagesAdapter(Context context, List<Product_Detail_Model.Images> imagelist) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imagelist = imagelist;
        }

        @Override
        public ProductImagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product_images, parent, false);
            return new ProductImagesAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Log.d("sdsdsdsd", Apis.IMAGE_PATH + imagelist.get(position).getProduct_Image());

            // Picasso loads Apis.IMAGE_PATH plus the image name, skipping its disk cache
            // (NO_CACHE), and shows no_image if loading fails.
            Picasso.get().load(Apis.IMAGE_PATH + imagelist.get(position).getProduct_Image()).error(R.drawable.no_image)
                    .priority(Picasso.Priority.HIGH)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.iv_product_images);
            // Every bind also reloads the first image into the large view. Any bind, including one
            // caused by scrolling, therefore puts the large view back to image 0, even after a tap
            // chose another image.
            Picasso.get().load(Apis.IMAGE_PATH + imagelist.get(0).getProduct_Image()).error(R.drawable.no_image)
                    .priority(Picasso.Priority.HIGH)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(ProductDetails.this.iv_product_full_image);

            // The click uses the position captured at bind time to load that thumbnail's image
            // into the large view.
            holder.iv_product_images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Picasso.get()
                            .load(Apis.IMAGE_PATH + imagelist.get(position).getProduct_Image()).error(R.drawable.no_image)
                            .priority(Picasso.Priority.HIGH)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(ProductDetails.this.iv_product_full_image);
                }
            });

        }

        @Override
        public int getItemCount() {
            return imagelist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_product_images;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_product_images = itemView.findViewById(R.id.iv_product_images);
            }
        }
    }

    interface UpdateCallback {
        void update(String newValue);
    }

    /**
     * Spinner adapter over size-chart entries, showing each row as "Qty. " followed by the entry's
     * size; the same row view serves both the closed spinner and its drop-down.
     */
    public class Quntity_Adapter extends ArrayAdapter<Product_Detail_Model.Size_chart> {

        LayoutInflater flater;

        public Quntity_Adapter(Activity context, int resouceId, int textviewId, List<Product_Detail_Model.Size_chart> list) {
            super(context, resouceId, textviewId, list);
            // This inflater is replaced by the system inflater service whenever rowview inflates a
            // new row.
            flater = context.getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        /**
         * Reuses convertView when one is given and reads its holder from the tag; otherwise it
         * inflates spinner_list_text with no parent and stores a new holder as the tag.
         */
        private View rowview(View convertView, int position) {

            Product_Detail_Model.Size_chart rowItem = getItem(position);
            viewHolder holder;
            View rowview = convertView;
            if (rowview == null) {

                holder = new viewHolder();
                flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowview = flater.inflate(R.layout.spinner_list_text, null, false);

                holder.spinner_text = rowview.findViewById(R.id.spinner_text);
                rowview.setTag(holder);
            } else {
                holder = (viewHolder) rowview.getTag();
            }

            // For example, an entry with size "2" reads "Qty. 2".
            holder.spinner_text.setText("Qty. " + rowItem.getSize());

            return rowview;
        }

        private class viewHolder {
            TextView spinner_text;
        }

    }
}
