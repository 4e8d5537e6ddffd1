/*
 * Shows the device's wish list and lets the user move items into the cart or remove them. initView
 * wires the header buttons, builds a WishList request keyed by the Android ID and hands it to
 * getWishList, whose callback fills productListAdapterList and installs ProductListAdapter or
 * shows the empty view. Each row's stepper changes a count text, and a TextWatcher on that text
 * posts AddToCart through Add_Cart unless the shared counter is -1. Deleting a row posts through
 * remove_Wishlist, which reloads the list with the stored request on success. Each of the three
 * network calls shows a dialog that its callbacks dismiss.
 */
package com.alredex.DrawerScreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.Model.Add_Cart_Model;
import com.alredex.Model.WishListModel;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.ShopList.ProductDetails;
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
 * Keeps request state in fields that the adapter's listeners read when a tap happens, so a row's
 * handlers see the latest list, user and Sizeid rather than values taken at bind time.
 */
public class WishList extends AppCompatActivity {
    private ImageView iv_menu, iv_send, iv_voice, iv_bellnotification;
    private TextView et_search, tvstartshoping;
    private RelativeLayout header;
    private LinearLayout no_data_found;
    private RecyclerView recycler_productlist;
    private Paint p = new Paint();
    UserSessionManager session;
    /**
     * Session details read once in onCreate; handlers compare its "userId" entry with "0" to
     * choose which fields a request carries.
     */
    HashMap<String, String> user;
    /**
     * Secure.ANDROID_ID read in initView and sent as deviceId in every request built in this
     * class.
     */
    String android_id;
    /** The WishList request that initView sends; sent again after a removal. */
    Map<String, String> request;
    /**
     * Rows shown by ProductListAdapter. Each successful load replaces this reference, and the
     * adapter reads the field on every call, so it always works on the newest list.
     */
    List<WishListModel.Response> productListAdapterList = new ArrayList<>();
    /**
     * Holds "0" until the first AddToCart from any row stores a size id here; it is one field for
     * the whole screen, not one per row.
     */
    String Sizeid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        session = new UserSessionManager(this);
        // Loaded before initView so that the click and text handlers set up there can read
        // "userId".
        user = session.getUserDetails();
        initView();

    }

    private void initView() {
        iv_menu = findViewById(R.id.iv_menu);
        // The back arrow only closes this screen.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_send = findViewById(R.id.iv_send);
        et_search = findViewById(R.id.et_search);
        // The search field acts as a button: tapping it opens SearchProduct instead of taking text
        // here.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WishList.this, SearchProduct.class);
                startActivity(intent);
            }
        });
        iv_voice = findViewById(R.id.iv_voice);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK with CLEAR_TASK starts Dashboard as the root of a fresh task, closing
                // this screen and every activity beneath it.
                startActivity(new Intent(WishList.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        header = findViewById(R.id.header);
        recycler_productlist = findViewById(R.id.recycler_productlist);
        // Identifies the device to the server; the same value goes into the wish list, cart and
        // remove requests.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        request = new HashMap<>();
        request.put("method", "WishList");
        request.put("deviceId", android_id);
        // The call is asynchronous and its callback runs on the main thread after initView
        // returns, so no_data_found, looked up a few lines below, is already set when the callback
        // uses it.
        getWishList(request);

        tvstartshoping = findViewById(R.id.tvstartshoping);
        // The start shopping link on the empty view just closes this screen.
        tvstartshoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        no_data_found = findViewById(R.id.no_data_found);
    }

    /**
     * Loads the wish list for the request's deviceId and shows either the rows or the empty view.
     * A status other than "1" shows the server's msg; a missing body, as Retrofit gives for a
     * non-2xx reply, shows the HTTP reason phrase instead. On failure only a log line is written
     * and the current rows stay on screen.
     */
    private void getWishList(Map<String, String> request) {
        // A dialog built on dialog_login with a transparent background stays up while the call
        // runs; both callbacks dismiss it first.
        final Dialog dialog = new Dialog(WishList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getWishList(request).enqueue(new Callback<WishListModel>() {
            @Override
            public void onResponse(Call<WishListModel> call, Response<WishListModel> response) {
                dialog.dismiss();
                WishListModel wishListModel = response.body();
                if (wishListModel != null) {
                    // Status "1" is the only value treated as success.
                    if (wishListModel.getStatus().equals("1")) {
                        productListAdapterList.clear();
                        // The list is replaced rather than filled, so the adapter built below
                        // reads the new server list through this field.
                        productListAdapterList = wishListModel.getResponse();
                        if (productListAdapterList.size() > 0) {
                            // A new adapter is set on each load, so a reload after a removal
                            // redraws every row from the fresh list.
                            recycler_productlist.setAdapter(new ProductListAdapter());
                            no_data_found.setVisibility(View.GONE);
                            recycler_productlist.setVisibility(View.VISIBLE);
                        } else {
                            no_data_found.setVisibility(View.VISIBLE);
                            recycler_productlist.setVisibility(View.GONE);
                        }
                    } else {
                        Custom_Toast_Activity.makeText(WishList.this, wishListModel.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    Custom_Toast_Activity.makeText(WishList.this, response.message(), Toast.LENGTH_SHORT, 3);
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
     * Binds wish list rows: image, prices of the first size, name, offer, a size spinner and an
     * Add button that opens a quantity stepper. The shared counter field links the stepper buttons
     * to each row's TextWatcher.
     */
    public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
        /**
         * Shared by all rows. The Add tap sets -1 so its own setText sends nothing; the plus and
         * minus taps set it to the new count, which lets the watcher send AddToCart.
         */
        public int counter;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_products_with_delete, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // The lladd part of the row layout is hidden on every bind.
            holder.lladd.setVisibility(View.GONE);
            // NO_CACHE skips Picasso's disk cache so each bind loads the image from the network; a
            // failed load shows no_image instead.
            Picasso.get().load(Apis.IMAGE_PATH + productListAdapterList.get(position).getMainimage()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.iv_item);
            Log.d("imageurl", Apis.IMAGE_PATH + productListAdapterList.get(position).getMainimage());

            final List<WishListModel.Size_chart> sizelist = productListAdapterList.get(position).getSize_chart();
            // The spinner lists this product's sizes, each shown as "Qty: " followed by its size.
            Quntity_Adapter quntity_adapter = new Quntity_Adapter(WishList.this, R.layout.spinner_list_text, R.id.title, sizelist);
            holder.quatity_spinner.setAdapter(quntity_adapter);
            // Prices shown are those of the first size entry; the spinner listener below does
            // nothing, so picking another size leaves them unchanged. With an empty chart both
            // setText calls are skipped.
            if (productListAdapterList.get(position).getSize_chart().size() > 0) {
                holder.tv_oldPrice.setText("Rs. " + productListAdapterList.get(position).getSize_chart().get(0).getActual_Price());
                holder.tv_new_price.setText(productListAdapterList.get(position).getSize_chart().get(0).getSelling_price());
            }
            // OR keeps the view's existing paint flags and adds strike through to the old price.
            holder.tv_oldPrice.setPaintFlags(holder.tv_oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_date.setText("Valid up to " + productListAdapterList.get(position).getValidto());
            holder.tv_name.setText(productListAdapterList.get(position).getProduct_Name());
            holder.tv_off.setText(productListAdapterList.get(position).getOffer());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured at bind time; it picks the product id passed to
                    // ProductDetails as "product_id".
                    startActivity(new Intent(WishList.this, ProductDetails.class).putExtra("product_id", productListAdapterList.get(position).getProduct_id()));
                }
            });
            holder.delivery_id.setText(productListAdapterList.get(position).getProduct_id());

            holder.quatity_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting counter to -1 first matters, because the setText below fires the
                    // row's TextWatcher. With counter at -1 it sends no AddToCart, so tapping Add
                    // only reveals the stepper.
                    counter = -1;
                    // Swaps the Add button for the minus, count and plus controls of the stepper.
                    holder.tv_add.setVisibility(View.GONE);
                    holder.tv_remove_item.setVisibility(View.VISIBLE);
                    holder.tv_add_item.setVisibility(View.VISIBLE);
                    holder.tv_item_count.setVisibility(View.VISIBLE);
                    holder.tv_item_count.setText(productListAdapterList.get(position).getQuantity_count() + "");
                }
            });

            holder.tv_remove_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the count back from the view, so the text is the source of truth for
                    // the quantity; parseInt throws on text that is not a whole number.
                    counter = Integer.parseInt(holder.tv_item_count.getText().toString());
                    // At 0 the count cannot go lower, so a toast is shown and no request is sent.
                    if (counter > 0) {
                        counter--;
                        // This setText fires the TextWatcher, which posts AddToCart with the new
                        // text as Qty. For example, 3 minus one gives counter 2 and Qty "2". Going
                        // down to 0 sends Qty "0", which takes the product out of the cart.
                        holder.tv_item_count.setText(counter + "");
                    } else {
                        Toast.makeText(WishList.this, "You haven't select any of the item", Toast.LENGTH_LONG).show();
                    }
                }
            });
            holder.tv_add_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: text "2" gives counter 3, and setText("3") makes the watcher post
                    // AddToCart with Qty "3". No upper bound is checked here.
                    counter = Integer.parseInt(holder.tv_item_count.getText().toString());
                    counter++;
                    holder.tv_item_count.setText(counter + "");
                }
            });
            // A recycled holder drops the watcher of its previous bind, so one tap sends one request.
            if (holder.watcher != null) holder.tv_item_count.removeTextChangedListener(holder.watcher);
            // The listener is kept in holder.watcher so the next bind of this holder can take it
            // off again.
            holder.tv_item_count.addTextChangedListener(holder.watcher = new TextWatcher() {//product qty listner
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any counter but -1 sends a request. The Add tap sets -1, which lets it set
                    // the count text without calling the server.
                    if (counter != -1) {
                        // Sizeid still "0" means no size has been taken yet. Every add sends the
                        // size picked in this row's spinner.
                        if (Sizeid.equals("0")) {
                            // Both branches store the spinner's size in Sizeid and send userId,
                            // even when it is "0"; they build the same map.
                            if (user.get("userId").equals("0")) {
                                // getSelectedItemPosition picks the entry the spinner shows; for
                                // example position 1 sends the second entry's size id.
                                Sizeid = sizelist.get(holder.quatity_spinner.getSelectedItemPosition()).getSize_id();
                                Map<String, String> add_cart = new HashMap<>();
                                add_cart.put("method", "AddToCart");
                                add_cart.put("deviceId", android_id);
                                add_cart.put("userId", user.get("userId"));
                                add_cart.put("Pid", productListAdapterList.get(position).getProduct_id());
                                add_cart.put("Qty", holder.tv_item_count.getText().toString() + "");
                                add_cart.put("size", Sizeid);
                                Add_Cart(add_cart);
                            } else {
                                Sizeid = sizelist.get(holder.quatity_spinner.getSelectedItemPosition()).getSize_id();
                                Map<String, String> add_cart = new HashMap<>();
                                add_cart.put("method", "AddToCart");
                                add_cart.put("deviceId", android_id);
                                add_cart.put("userId", user.get("userId"));
                                add_cart.put("Pid", productListAdapterList.get(position).getProduct_id());
                                add_cart.put("Qty", holder.tv_item_count.getText().toString() + "");
                                add_cart.put("size", Sizeid);
                                Add_Cart(add_cart);
                            }
                        } else {
                            // When userId is "0" this request carries no userId field; otherwise
                            // it does. The size comes straight from the spinner each time.
                            if (user.get("userId").equals("0")) {
                                Map<String, String> add_cart = new HashMap<>();
                                add_cart.put("method", "AddToCart");
                                add_cart.put("deviceId", android_id);
                                add_cart.put("Pid", productListAdapterList.get(position).getProduct_id());
                                add_cart.put("Qty", holder.tv_item_count.getText().toString() + "");
                                add_cart.put("size", sizelist.get(holder.quatity_spinner.getSelectedItemPosition()).getSize_id());
                                Add_Cart(add_cart);
                            } else {
                                Map<String, String> add_cart = new HashMap<>();
                                add_cart.put("method", "AddToCart");
                                add_cart.put("deviceId", android_id);
                                add_cart.put("userId", user.get("userId"));
                                add_cart.put("Pid", productListAdapterList.get(position).getProduct_id());
                                add_cart.put("Qty", holder.tv_item_count.getText().toString() + "");
                                add_cart.put("size", sizelist.get(holder.quatity_spinner.getSelectedItemPosition()).getSize_id());
                                Add_Cart(add_cart);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Deleting sends a RemoveWishList request with this row's product id and the device
            // id; on success the list is loaded again.
            holder.delete_layout.setOnClickListener(new View.OnClickListener() {//delete action
                @Override
                public void onClick(View view) {
                    // Here userId goes into the request only when it is "0"; other users send only
                    // the product and device ids.
                    if (user.get("userId").equals("0")) {
                        Map<String, String> wishlist = new HashMap<>();
                        wishlist.put("method", "RemoveWishList");
                        wishlist.put("userId", user.get("userId"));
                        wishlist.put("ProductId", productListAdapterList.get(position).getProduct_id());
                        wishlist.put("deviceId", android_id + "");

                        remove_Wishlist(wishlist);
                    } else {
                        Map<String, String> wishlist = new HashMap<>();
                        wishlist.put("method", "RemoveWishList");
                        wishlist.put("ProductId", productListAdapterList.get(position).getProduct_id());
                        wishlist.put("deviceId", android_id + "");
                        remove_Wishlist(wishlist);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the field, so the count follows whichever list the last load stored.
            return productListAdapterList.size();
        }

        /**
         * Looks up each row's views once per inflated row so later binds do not search the view
         * tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout product_details;
            private TextView tv_date, tv_name, tv_oldPrice, tv_new_price, tv_off, tv_item_count, tv_add, delivery_id;
            private FrameLayout delete_layout;
            private ImageView iv_item;
            private Spinner quatity_spinner;
            private LinearLayout lladd, tv_add_item, tv_remove_item;
            /**
             * Listener added by the latest bind; null until this holder is bound for the first
             * time.
             */
            private TextWatcher watcher;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.delete_layout = itemView.findViewById(R.id.delete_layout);
                this.delivery_id = itemView.findViewById(R.id.delivery_id);
                this.product_details = itemView.findViewById(R.id.product_details);
                this.iv_item = itemView.findViewById(R.id.iv_item);
                this.tv_name = itemView.findViewById(R.id.tv_name);
                this.tv_oldPrice = itemView.findViewById(R.id.tv_oldPrice);
                this.tv_new_price = itemView.findViewById(R.id.tv_new_price);
                this.quatity_spinner = itemView.findViewById(R.id.quatity_spinner);
                this.tv_off = itemView.findViewById(R.id.tv_off);
                this.tv_remove_item = itemView.findViewById(R.id.tv_remove_item);
                this.lladd = itemView.findViewById(R.id.lladd);
                this.tv_item_count = itemView.findViewById(R.id.tv_item_count);
                this.tv_add = itemView.findViewById(R.id.tv_add);
                this.tv_add_item = itemView.findViewById(R.id.tv_add_item);
                this.tv_date = itemView.findViewById(R.id.tv_date);
            }
        }
    }

    /**
     * Spinner adapter for size chart entries. Both the closed view and the drop down go through
     * rowview, so the layout and text id given to super are not used for drawing.
     */
    public class Quntity_Adapter extends ArrayAdapter<WishListModel.Size_chart> {
        LayoutInflater flater;

        public Quntity_Adapter(Activity context, int resouceId, int textviewId, List<WishListModel.Size_chart> list) {
            super(context, resouceId, textviewId, list);
            // Replaced again in rowview by the inflater from getContext() whenever a new row is
            // inflated.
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
         * Reuses convertView and its tagged holder when one is given, else inflates
         * spinner_list_text and tags it with a new holder. Each row then reads "Qty: " followed by
         * the entry's size.
         */
        private View rowview(View convertView, int position) {
            WishListModel.Size_chart rowItem = getItem(position);
            viewHolder holder;
            View rowview = convertView;

            if (rowview == null) {
                holder = new viewHolder();
                flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null parent the row is inflated without layout params from a parent view.
                rowview = flater.inflate(R.layout.spinner_list_text, null, false);

                holder.spinner_text = rowview.findViewById(R.id.spinner_text);


                rowview.setTag(holder);
            } else {
                holder = (viewHolder) rowview.getTag();
            }
            holder.spinner_text.setText("Qty: " + rowItem.getSize());

            return rowview;
        }

        private class viewHolder {
            TextView spinner_text;
        }
    }

    /**
     * Posts an AddToCart map built by the row watcher. On status "1" it stores the returned cart
     * count through Utility.setCartCount and shows the server message; other statuses show the
     * message in the other toast style. A null body only dismisses the dialog, and a failure is
     * only logged.
     */
    private void Add_Cart(Map<String, String> add_cart) {
        final Dialog dialog = new Dialog(WishList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().addCart(add_cart).enqueue(new Callback<Add_Cart_Model>() {
            @Override
            public void onResponse(Call<Add_Cart_Model> call, Response<Add_Cart_Model> response) {
                dialog.dismiss();
                Add_Cart_Model add_cart_model = response.body();
                if (add_cart_model != null) {
                    if (add_cart_model.getStatus().equals("1")) {
                        Utility.setCartCount(add_cart_model.getCartCount());
                        Custom_Toast_Activity.makeText(WishList.this, add_cart_model.getMsg(), Toast.LENGTH_SHORT, 1);
                    } else {
                        Custom_Toast_Activity.makeText(WishList.this, add_cart_model.getMsg(), Toast.LENGTH_SHORT, 3);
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
     * Shows a long Snackbar over the content view whose Finish action closes this screen.
     */
    public void showmessage(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).setAction("Finish", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
    }

    /**
     * Sends the RemoveWishList map through the same addCart service call and reads the reply as
     * Add_Cart_Model. The server message is shown whatever the status, and only status "1" reloads
     * the list with the stored request, which brings back a fresh adapter or the empty view.
     */
    private void remove_Wishlist(Map<String, String> wishlist) {
        final Dialog dialog = new Dialog(WishList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().addCart(wishlist).enqueue(new Callback<Add_Cart_Model>() {
            @Override
            public void onResponse(Call<Add_Cart_Model> call, Response<Add_Cart_Model> response) {
                dialog.dismiss();
                Add_Cart_Model removeModel = response.body();
                if (removeModel != null) {
                    Custom_Toast_Activity.makeText(WishList.this, removeModel.getMsg(), Toast.LENGTH_SHORT, 1);
                    if (removeModel.getStatus().equals("1")) {
                        getWishList(request);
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
}
