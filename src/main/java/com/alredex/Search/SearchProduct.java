/*
 * Text changes and the keyboard action both lead to search, which builds the request, lets
 * addParams extend it and posts it; the reply fills searchList, which the inner SearchAdapter
 * reads directly. The handler holds at most one pending typedSearch: each change cancels and
 * reposts it, the search action cancels it before searching, and onDestroy cancels it. Each
 * request keeps its keyword, and a reply is applied only while the field still holds that text, so
 * replies arriving out of order never show older results. The message view and the list take turns
 * on screen.
 */
package com.alredex.Search;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.Extra.Utility;
import com.alredex.Model.Search_Model;
import com.alredex.R;
import com.alredex.ShopList.ProductDetails;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches all products by name (getSearch). Typing searches after a short pause; the keyboard's
 * search action searches at once with the loading dialog. A tap on a result opens ProductDetails.
 */
public class SearchProduct extends AppCompatActivity {
    private ImageView iv_menu;
    private EditText et_search;
    private RecyclerView recyclerView_search;
    private TextView tv_no_data;
    /**
     * Shared with SearchAdapter, which reads it by position; it is cleared and refilled in place
     * on each applied reply.
     */
    List<Search_Model.Response> searchList = new ArrayList<>();
    SearchAdapter searchAdapter = new SearchAdapter();
    /**
     * Bound to the main looper, so the delayed search runs on the UI thread, where it may read the
     * field and change views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable typedSearch = new Runnable() {
        @Override
        public void run() {
            search(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        iv_menu = findViewById(R.id.iv_menu);
        et_search = findViewById(R.id.et_search);
        recyclerView_search = findViewById(R.id.recyclerView_search);
        tv_no_data = findViewById(R.id.tv_no_data);
        recyclerView_search.setAdapter(searchAdapter);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each change cancels the pending search and restarts the 500 ms wait.
                // Typing "milk" quickly sends one request, half a second after the last key.
                handler.removeCallbacks(typedSearch);
                handler.postDelayed(typedSearch, 500);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and get their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Cancels the delayed search so the same text is not sent twice.
                    handler.removeCallbacks(typedSearch);
                    search(true);
                    return true;
                }
                return false;
            }
        });
        // Shown in place of the empty list until a search runs.
        showMessage("Type a product name to search");
    }

    /** Adds the fields a subclass needs to the request (SearchProduct_Shop adds vendor_id). */
    protected void addParams(Map<String, String> map) {
    }

    /**
     * Sends the trimmed text; an empty field clears the list and sends nothing. The loading dialog
     * is shown only for the keyboard's search action, so typing keeps the keyboard.
     */
    private void search(boolean withDialog) {
        final String keyword = et_search.getText().toString().trim();
        // Example: a field holding only spaces trims to "" and takes this branch.
        if (keyword.isEmpty()) {
            searchList.clear();
            searchAdapter.notifyDataSetChanged();
            showMessage("Type a product name to search");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "getSearch");
        map.put("keyword", keyword);
        map.put("lat", Utility.getlat());
        map.put("lng", Utility.getlng());
        // Called after the base fields are put, so a subclass may add fields or replace any of
        // them.
        addParams(map);

        // Built for every request so both callbacks can dismiss it; when withDialog is false it is
        // never shown and dismissing it has no visible effect.
        final Dialog dialog = new Dialog(this);
        if (withDialog) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_login);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        Apis.getAPIService().getSearch(map).enqueue(new Callback<Search_Model>() {
            @Override
            public void onResponse(Call<Search_Model> call, Response<Search_Model> response) {
                // Dismissed before the stale check, so a dropped reply never leaves the dialog up.
                dialog.dismiss();
                // A reply to an older text is dropped: the field has changed since.
                if (isFinishing() || !keyword.equals(et_search.getText().toString().trim())) {
                    return;
                }
                Search_Model model = response.body();
                searchList.clear();
                // Results show only for status "1" with a non-empty list; otherwise the server's
                // message, or "No product found" when there is none, replaces the list.
                if (model != null && "1".equals(model.getStatus()) && model.getResponse() != null
                        && model.getResponse().size() > 0) {
                    searchList.addAll(model.getResponse());
                    tv_no_data.setVisibility(View.GONE);
                    recyclerView_search.setVisibility(View.VISIBLE);
                } else {
                    showMessage(model != null && model.getMsg() != null ? model.getMsg()
                            : "No product found");
                }
                // Runs on both branches; after an empty result the cleared list leaves no rows
                // behind the message.
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Search_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                // No toast once the screen is closing. This branch does not compare keywords, so a
                // failed older request can still toast while newer text is typed.
                if (!isFinishing()) {
                    Custom_Toast_Activity.makeText(SearchProduct.this, "Search failed, please try again", Toast.LENGTH_SHORT, 3);
                }
            }
        });
    }

    private void showMessage(String message) {
        tv_no_data.setText(message);
        tv_no_data.setVisibility(View.VISIBLE);
        recyclerView_search.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending delayed search so it cannot run against a destroyed screen.
        handler.removeCallbacks(typedSearch);
        super.onDestroy();
    }

    /**
     * An inner class, so it can read searchList and start ProductDetails from this activity.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search_product, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Search_Model.Response item = searchList.get(position);
            holder.tv_name.setText(item.getProduct_name());
            // The price is shown as the server sends it, after the "Rs. " prefix.
            holder.tv_price.setText("Rs. " + item.getPrice());
            // Both branches set visibility because a recycled row keeps the previous row's state;
            // the image below is set on both branches for the same reason.
            if (item.getShop_name() != null && !item.getShop_name().isEmpty()) {
                holder.tv_shop.setText(item.getShop_name());
                holder.tv_shop.setVisibility(View.VISIBLE);
            } else {
                holder.tv_shop.setVisibility(View.GONE);
            }
            if (item.getImage() != null && !item.getImage().isEmpty()) {
                // Image names are relative to Apis.IMAGE_PATH; a failed load shows no_image.
                Picasso.get().load(Apis.IMAGE_PATH + item.getImage()).error(R.drawable.no_image).into(holder.iv_product);
            } else {
                holder.iv_product.setImageResource(R.drawable.no_image);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SearchProduct.this, ProductDetails.class).putExtra("product_id", item.getProduct_id()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return searchList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_product;
            TextView tv_name, tv_price, tv_shop;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_product = itemView.findViewById(R.id.iv_product);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_shop = itemView.findViewById(R.id.tv_shop);
            }
        }
    }
}
