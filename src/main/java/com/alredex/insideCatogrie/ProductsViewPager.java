/*
 * Loads the products of one sub-category from the server, lists them in a RecyclerView with a size
 * spinner and a minus/plus quantity bar on each row, and sends an AddToCart call whenever a row's
 * count text changes. onCreateView reads the category from the arguments and calls GetProductList,
 * whose callback fills array_product_list and installs a new ProductsAdapter. The adapter,
 * Add_Cart and onActivityResult share that list and the fields quantity_count and product_id.
 * Tapping a row or its image opens ProductDetails for a result; the returned count and id go into
 * those two fields and every row is rebound so the matching row shows that count.
 */
package com.alredex.insideCatogrie;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.Extra.Utility;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.Add_Cart_Model;
import com.alredex.Model.Categories_Model;
import com.alredex.Model.Product_ViewPager_Model;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.ShopList.ProductDetails;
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

public class ProductsViewPager extends Fragment {

    /**
     * Comes from the "product_id" argument; its getCatId() is sent as CategoryId in the product
     * list request.
     */
    private Categories_Model.SsubCatData ssubCatData;
    private RecyclerView recycler_products;
    LinearLayout no_data_found;
    ProductsAdapter productsAdapter;
    /**
     * The session's user map; a "userId" of "0" picks the AddToCart branch that sends no userId.
     */
    UserSessionManager session;
    HashMap<String, String> user;
    /**
     * Size_id, size, Actual_Price and selling_price are overwritten by the size loop in
     * onBindViewHolder, so they hold the last size chart entry of the most recently bound row;
     * android_id is sent as deviceId with every AddToCart.
     */
    String id, Quantity, Size_id, size, Actual_Price, selling_price, android_id;
    AlertDialog.Builder builder;
    /**
     * Set only by a successful list response, and always before productsAdapter is created, so
     * getItemCount never runs before it exists.
     */
    List<Product_ViewPager_Model.Response> array_product_list;
    /**
     * Request code given to startActivityForResult by the row and image clicks and matched in
     * onActivityResult.
     */
    int QUANTITY_COUNT = 18946;
    /**
     * Until a ProductDetails result arrives, onBindViewHolder compares each row's product id with
     * the starting "0" and uses the starting count "0".
     */
    String quantity_count = "0", name, product_id = "0";                    //quantity_count=quantity selected count....product_id quantity selected product id

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_view_pager, container, false);
        session = new UserSessionManager(getActivity());
        user = session.getUserDetails();
        builder = new AlertDialog.Builder(getActivity());
        // The arguments must hold a serializable SsubCatData under "product_id"; if it is absent,
        // getCatId() below throws a NullPointerException.
        ssubCatData = (Categories_Model.SsubCatData) getArguments().getSerializable("product_id");       //get the catagories id or name from catagories activity
        // The device's ANDROID_ID, read once here and reused as deviceId in every cart request
        // from this screen.
        android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        name = getArguments().getString("name");

        Log.d("id1=", "kjgkljg" + ssubCatData.getCatId());

        recycler_products = root.findViewById(R.id.recycler_products);
        no_data_found = root.findViewById(R.id.no_data_found);


        // Request parameters: DetailProduct asks for the products of the category id taken from
        // the arguments.
        Map<String, String> params = new HashMap<>();
        params.put("method", "DetailProduct");
        params.put("CategoryId", ssubCatData.getCatId());

        GetProductList(params);         //calling product list api
        return root;
    }

    /**
     * Shows dialog_login as a busy overlay on a transparent background, then enqueues the request
     * asynchronously; Retrofit on Android delivers both callbacks on the main thread, where the
     * views are changed.
     */
    private void GetProductList(Map<String, String> params) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getProductList(params).enqueue(new Callback<Product_ViewPager_Model>() {
            @Override
            public void onResponse(Call<Product_ViewPager_Model> call, Response<Product_ViewPager_Model> response) {
                dialog.dismiss();
                Product_ViewPager_Model model = response.body();
                // A null body, as with a non-2xx reply, only closes the dialog: the list and the
                // empty view stay as they were and no message is shown.
                if (model != null) {
                    // Status "1" means products were returned; any other status shows the no-data
                    // layout instead.
                    if (model.getStatus().equals("1")) {
                        no_data_found.setVisibility(View.GONE);
                        // Each success builds a new list and a new adapter, which also starts with
                        // an empty counts map, so counts from an earlier load are dropped.
                        array_product_list = new ArrayList<>();
                        array_product_list.addAll(model.getResponse());
                        productsAdapter = new ProductsAdapter();
                        recycler_products.setAdapter(productsAdapter);
                        productsAdapter.notifyDataSetChanged();
                    } else {
                        no_data_found.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Product_ViewPager_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(getActivity(), "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Binds one product per row; counter and Sizeid are shared by every row, while counts is keyed
     * by product id so each row's count survives view recycling.
     */
    public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {

        /**
         * Shared by all rows; each click reads the row's count text into it first, so it only
         * holds the last clicked row's value.
         */
        public int counter;
        /**
         * Set to the chosen size id on every spinner selection, in whichever row that selection
         * happened.
         */
        public String Sizeid;
        /** The count set in the list for each product id, which its row shows whatever view it gets. */
        Map<String, String> counts = new HashMap<>();

        @NonNull
        @Override
        public ProductsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_products, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductsAdapter.ViewHolder holder, final int position) {

            holder.tv_name.setText(array_product_list.get(position).getProduct_Name());
            Product_ViewPager_Model.Response item = array_product_list.get(position);
            // A recycled view first drops its watcher, so the setText below sends nothing, and
            // shows this product's count (0 until one is set), not the previous product's.
            if (holder.watcher != null) holder.tv_item_count.removeTextChangedListener(holder.watcher);
            // Default state: quantity bar shown with the count; the ProductDetails check below may
            // switch the row to the Add button.
            holder.tv_add.setVisibility(View.GONE);
            holder.tv_remove_item.setVisibility(View.VISIBLE);
            holder.tv_item_count.setVisibility(View.VISIBLE);
            // Example: with counts holding "12" -> "3", product 12 shows 3; a product without an
            // entry shows "0".
            holder.tv_item_count.setText(counts.containsKey(item.getProduct_id()) ? counts.get(item.getProduct_id()) : "0");
            // quantity_count can become null after onActivityResult when the extra is missing.
            // This check stops equals() being called on null. The row whose product id matches
            // product_id shows the count from ProductDetails until it is changed in the list.
            if (quantity_count != null) {
                // Applies only when the list holds no count of its own for that product;
                // onActivityResult removes the entry, so the value from ProductDetails wins right
                // after returning. Example: a returned "0" shows the Add button and hides the bar.
                if (product_id.equals(array_product_list.get(position).getProduct_id()) && !counts.containsKey(product_id)) {                                                                       //condition for quantity of selected product
                    if (quantity_count.equals("0")) {
                        holder.tv_add.setVisibility(View.VISIBLE);
                        holder.tv_remove_item.setVisibility(View.GONE);
                        holder.tv_item_count.setVisibility(View.GONE);
                    } else {
                        holder.tv_add.setVisibility(View.GONE);
                        holder.tv_remove_item.setVisibility(View.VISIBLE);
                        holder.tv_item_count.setVisibility(View.VISIBLE);
                        holder.tv_item_count.setText("" + quantity_count);
                    }
                }
            }

            List<Product_ViewPager_Model.Size_chart> sizelist = item.getSize_chart();       //variable for spinner for send the values on apaptor where spinner is defined
            // The loop keeps only the last entry. Example: sizes S (100/80) and M (200/150) leave
            // Actual_Price "200" and selling_price "150"; an empty chart leaves the values from
            // the previous bind.
            for (int i = 0; i < sizelist.size(); i++) {
                Size_id = sizelist.get(i).getSize_id();
                size = sizelist.get(i).getSize();
                Actual_Price = sizelist.get(i).getActual_Price();
                selling_price = sizelist.get(i).getSelling_price();

            }

            // NO_CACHE makes Picasso skip reading the disk cache and fetch from the network; a
            // failed load shows no_image.
            Picasso.get()
                    .load(Apis.IMAGE_PATH + array_product_list.get(position).getMainimage())                          //for set image on imageview from url
                    .error(R.drawable.no_image)
                    .priority(Picasso.Priority.HIGH)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.iv_item);

            // A new spinner adapter is built on every bind from this row's size chart.
            ProductsViewPager.Quntity_Adapter adapter = new ProductsViewPager.Quntity_Adapter(
                    getActivity(),
                    R.layout.spinner_list_text,
                    R.id.title,
                    sizelist);
            holder.quatity_spinner.setAdapter(adapter);
            holder.quatity_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The price strings must parse as numbers, or Double.parseDouble throws a
                    // NumberFormatException inside the listener.
                    holder.tv_new_price.setText("" + sizelist.get(pos).getSelling_price());
                    holder.tv_oldPrice.setText("Rs " + sizelist.get(pos).getActual_Price());
                    Double oldprice = Double.parseDouble(sizelist.get(pos).getActual_Price());
                    Double newprice = Double.parseDouble(sizelist.get(pos).getSelling_price());
                    Double amount = oldprice - newprice;
                    Sizeid = sizelist.get(pos).getSize_id();
                    // Discount percent. Example: actual "200", selling "150" gives amount 50, avg
                    // 25.0, formatted as "25" and shown as "25%"; equal prices give "0", which
                    // hides the offer badge.
                    Double avg = amount / oldprice * 100;
                    // The "##" pattern has no decimals and rounds half-even, so 33.33 becomes "33"
                    // and 12.5 becomes "12".
                    DecimalFormat format = new DecimalFormat("##");
                    String OffPrice = format.format(avg);
                    if (OffPrice.equals("0")) {
                        holder.offer.setVisibility(View.GONE);
                    } else {
                        holder.offer.setVisibility(View.VISIBLE);
                    }
                    holder.tv_off.setText(OffPrice + "%");
                    holder.tv_oldPrice.setPaintFlags(holder.tv_oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    parent.setSelection(pos);

                    // Each size selected replaces the row's watcher. From then on, every change
                    // to the count text sends AddToCart with that text as Qty, so setting the text
                    // is what updates the cart.
                    if (holder.watcher != null) holder.tv_item_count.removeTextChangedListener(holder.watcher);
                    // Kept in holder.watcher so that both the next bind and the next selection can
                    // remove it, leaving one watcher per row at a time.
                    holder.tv_item_count.addTextChangedListener(holder.watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            //for add the product in cart of offline user
                            if (user.get("userId").equals("0")) {
                                if (quantity_count == null) {

                                    Map<String, String> params = new HashMap<>();
                                    params.put("method", "AddToCart");
                                    params.put("Pid", array_product_list.get(position).getProduct_id());
                                    // Qty is the whole new count, not a step. Example: plus on "2"
                                    // sets "3", so Qty is 3.
                                    params.put("Qty", holder.tv_item_count.getText().toString());
                                    // Uses the size at the spinner position selected when this
                                    // watcher was made, not the current Sizeid field.
                                    params.put("size", sizelist.get(pos).getSize_id());
                                    params.put("deviceId", android_id);

                                    Add_Cart(params);
                                    // Once a Qty of 0 has been sent, the row switches back to the
                                    // Add button.
                                    if (holder.tv_item_count.getText().toString().equals("0")) {
                                        holder.tv_add.setVisibility(View.VISIBLE);
                                        holder.tv_remove_item.setVisibility(View.GONE);
                                        holder.tv_item_count.setVisibility(View.GONE);
                                    }
                                } else {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("method", "AddToCart");
                                    params.put("Pid", array_product_list.get(position).getProduct_id());
                                    params.put("Qty", holder.tv_item_count.getText().toString());
                                    params.put("size", sizelist.get(pos).getSize_id());
                                    params.put("deviceId", android_id);

                                    Add_Cart(params);
                                    if (holder.tv_item_count.getText().toString().equals("0")) {
                                        holder.tv_add.setVisibility(View.VISIBLE);
                                        holder.tv_remove_item.setVisibility(View.GONE);
                                        holder.tv_item_count.setVisibility(View.GONE);
                                    }
                                }
                            } else {

                                //for add the product in cart of online user
                                if (quantity_count == null) {

                                    Map<String, String> params = new HashMap<>();
                                    params.put("method", "AddToCart");
                                    params.put("userId", user.get("userId"));
                                    params.put("Pid", array_product_list.get(position).getProduct_id());
                                    params.put("Qty", holder.tv_item_count.getText().toString());
                                    params.put("size", sizelist.get(pos).getSize_id());
                                    params.put("deviceId", android_id);


                                    Add_Cart(params);
                                    if (holder.tv_item_count.getText().toString().equals("0")) {
                                        holder.tv_add.setVisibility(View.VISIBLE);
                                        holder.tv_remove_item.setVisibility(View.GONE);
                                        holder.tv_item_count.setVisibility(View.GONE);
                                    }
                                } else {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("method", "AddToCart");
                                    params.put("userId", user.get("userId"));
                                    params.put("Pid", array_product_list.get(position).getProduct_id());
                                    params.put("Qty", holder.tv_item_count.getText().toString());
                                    params.put("size", sizelist.get(pos).getSize_id());
                                    params.put("deviceId", android_id);


                                    Add_Cart(params);

                                    if (holder.tv_item_count.getText().toString().equals("0")) {
                                        holder.tv_add.setVisibility(View.VISIBLE);
                                        holder.tv_remove_item.setVisibility(View.GONE);
                                        holder.tv_item_count.setVisibility(View.GONE);
                                    }
                                }


                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // These come from the size loop above, so they show the last size in the chart until a
            // spinner selection replaces them with the chosen size's prices.
            holder.tv_new_price.setText("" + selling_price);
            holder.tv_oldPrice.setText("Rs " + Actual_Price);

            holder.product_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the product id and the row's current count text; ProductDetails is
                    // expected to send back "quantity_count" and "product_id" with RESULT_OK.
                    Intent intent = new Intent(getActivity(), ProductDetails.class)
                            .putExtra("product_id", array_product_list.get(position).getProduct_id()).putExtra("quantity_count",holder.tv_item_count.getText().toString())
                            .putExtra("product_id", array_product_list.get(position).getProduct_id());
                    startActivityForResult(intent, QUANTITY_COUNT);
                }
            });

            holder.iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same request as the details area, started by a tap on the image.
                    Intent intent = new Intent(getActivity(), ProductDetails.class)
                            .putExtra("product_id", array_product_list.get(position).getProduct_id()).putExtra("quantity_count",holder.tv_item_count.getText().toString())
                            .putExtra("product_id", array_product_list.get(position).getProduct_id());                          //send the product details activity for tap on image
                    startActivityForResult(intent, QUANTITY_COUNT);
                }
            });

            holder.tv_remove_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count text is set only by this adapter with whole numbers, so it parses.
                    // At 0 nothing is sent: the row only switches to the Add button and shows a
                    // toast.
                    counter = Integer.parseInt(holder.tv_item_count.getText().toString());
                    if (counter > 0) {
                        counter--;
                        // Stored before setText so a later rebind shows this count and the
                        // ProductDetails value no longer overrides this product. Example: "1"
                        // becomes "0", which sends Qty 0 and then shows the Add button.
                        counts.put(array_product_list.get(position).getProduct_id(), "" + counter);
                        holder.tv_item_count.setText("" + counter);
                    } else {
                        holder.tv_add.setVisibility(View.VISIBLE);
                        holder.tv_remove_item.setVisibility(View.GONE);
                        holder.tv_item_count.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "You haven't select any of the item", Toast.LENGTH_LONG).show();
                    }
                }
            });                                                                                                              //this code for quantity bar for item count

            holder.tv_add_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the bar first; from the Add state the text is "0", so the first tap
                    // sets "1" and sends Qty 1.
                    holder.tv_add.setVisibility(View.GONE);
                    holder.tv_remove_item.setVisibility(View.VISIBLE);
                    holder.tv_item_count.setVisibility(View.VISIBLE);
                    counter = Integer.parseInt(holder.tv_item_count.getText().toString());
                    counter++;

                    counts.put(array_product_list.get(position).getProduct_id(), "" + counter);
                    holder.tv_item_count.setText("" + counter);

                }
            });

            holder.tv_oldPrice.setPaintFlags(holder.tv_oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);         // the function of this line for cancel out the original price of the product

        }

        @Override
        public int getItemCount() {
            return array_product_list.size();
        }

        /**
         * Holds the row's views and its current TextWatcher; watcher is null until the first size
         * selection on this view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name, tv_oldPrice, tv_new_price, tv_off, tv_item_count, tv_add;
            private ImageView iv_item;
            private Spinner quatity_spinner;
            private LinearLayout offer, tv_remove_item, tv_add_item, product_details;
            TextWatcher watcher;

            public ViewHolder(View itemView) {
                super(itemView);
                product_details = itemView.findViewById(R.id.product_details);
                iv_item = itemView.findViewById(R.id.iv_item);
                tv_name = itemView.findViewById(R.id.tv_name);
                quatity_spinner = itemView.findViewById(R.id.quatity_spinner);
                tv_oldPrice = itemView.findViewById(R.id.tv_oldPrice);
                tv_new_price = itemView.findViewById(R.id.tv_new_price);
                tv_off = itemView.findViewById(R.id.tv_off);
                offer = itemView.findViewById(R.id.offer);

                tv_remove_item = itemView.findViewById(R.id.tv_remove_item);
                tv_add_item = itemView.findViewById(R.id.tv_add_item);
                tv_item_count = itemView.findViewById(R.id.tv_item_count);
                tv_add = itemView.findViewById(R.id.tv_add);


            }
        }
    }


    /**
     * Shows the same busy overlay as the list call; each call opens its own dialog, so quick taps
     * stack several overlays that close as their replies arrive.
     */
    private void Add_Cart(Map<String, String> params) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().addCart(params).enqueue(new Callback<Add_Cart_Model>() {
            @Override
            public void onResponse(Call<Add_Cart_Model> call, Response<Add_Cart_Model> response) {
                dialog.dismiss();
                Add_Cart_Model model = response.body();
                if (model != null) {
                    // On status "1" the cart count from the reply updates the shared cart badge
                    // and the server's message is shown; otherwise the server's message is shown
                    // as an error toast.
                    if (model.getStatus().equals("1")) {

                        Utility.setCartCount(model.getCartCount());                                                                    //this code for inc the value of cart on bottom bar
                        Custom_Toast_Activity.makeText(getActivity(), model.getMsg(), Toast.LENGTH_SHORT, 1);
                    } else {
                        Custom_Toast_Activity.makeText(getActivity(), model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                }
            }

            @Override
            public void onFailure(Call<Add_Cart_Model> call, Throwable t) {
                // On a network failure the count text already shows the new value, and nothing
                // resets it.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(getActivity(), "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Spinner adapter over a product's size chart; the closed view and the dropdown rows both come
     * from rowview and show each entry's size name.
     */
    public class Quntity_Adapter extends ArrayAdapter<Product_ViewPager_Model.Size_chart> {

        LayoutInflater flater;

        public Quntity_Adapter(Activity context, int resouceId, int textviewId, List<Product_ViewPager_Model.Size_chart> list) {

            super(context, resouceId, textviewId, list);
            // Taken from the activity here; rowview replaces it with the system inflater service
            // whenever it has to inflate a row.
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
         * Reuses convertView and its tagged holder when the spinner passes one, and inflates
         * spinner_list_text only when none is passed, so each view finds its TextView once.
         */
        private View rowview(View convertView, int position) {

            Product_ViewPager_Model.Size_chart rowItem = getItem(position);

            viewHolder holder;
            View rowview = convertView;
            if (rowview == null) {

                holder = new viewHolder();
                flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the layout's root layout params are not applied.
                rowview = flater.inflate(R.layout.spinner_list_text, null, false);

                holder.spinner_text = rowview.findViewById(R.id.spinner_text);

                rowview.setTag(holder);
            } else {
                holder = (viewHolder) rowview.getTag();
            }

            // Shows getSize_name(), while the selection listener reads the size id and prices of
            // the same entry.
            holder.spinner_text.setText(rowItem.getSize_name());
            return rowview;
        }

        private class viewHolder {
            private TextView spinner_text;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == QUANTITY_COUNT) {
                quantity_count = data.getStringExtra("quantity_count");
                product_id = data.getStringExtra("product_id");
                // Removing the list's own count lets the returned value show. Example: product
                // "12" with count "4" rebinds row 12 as "4" with the bar visible; a missing count
                // extra leaves quantity_count null, which skips that check.
                productsAdapter.counts.remove(product_id);
                // Rebinds every row so the row matching the returned product_id picks up the new
                // values.
                productsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a long Snackbar over the activity's content view whose "Login" action opens LoginOTP;
     * its action text is holo red.
     */
    public void showmessage(String message) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).setAction("Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginOTP.class));
            }

        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
    }
}
