/*
 * Shows the image gallery of one product: a zoomable large image above a horizontal thumbnail
 * list. onCreate reads the product id from the launching Intent and hands off to initView.
 * initView wires the clicks and starts one product-detail request. When the server answers,
 * getProductDetail copies the first product's images into array_image_list and only then attaches
 * ProductImagesAdapter, which reads that shared list both to fill the thumbnails and to swap the
 * picture shown in the large view.
 */
package com.alredex.ShopList;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Image_Zoom_Custom.ZoomImageView;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.Model.Product_Detail_Model;
import com.alredex.R;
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

public class ProductImageView extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recycler_product_images ;
    List<Drawable> list_image;
    private ImageView iv_close;
    private ImageView iv_back;
    private ZoomImageView iv_product_image;
    ProductImagesAdapter productImagesAdapter;
    List<Product_Detail_Model.Images> array_image_list;
    HashMap<String, String> user;
    UserSessionManager session;
    String Product_id;
    private ImageView iv_bellnotification;
    private ImageView iv_menu;
    private TextView tv_currentlocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_image_view);
        session = new UserSessionManager(this);
        user = session.getUserDetails();
        // Comes from the "product_id" extra; if the launching Intent has none, this is null and is
        // sent as ProductId unchanged.
        Product_id = getIntent().getStringExtra("product_id");
        initView();
    }

    private void initView() {

        list_image = new ArrayList<>();
        list_image.add(getResources().getDrawable(R.drawable.grapesmages));
        list_image.add(getResources().getDrawable(R.drawable.grapesmages));
        list_image.add(getResources().getDrawable(R.drawable.grapesmages));
        list_image.add(getResources().getDrawable(R.drawable.grapesmages));
        list_image.add(getResources().getDrawable(R.drawable.grapesmages));
        recycler_product_images=findViewById(R.id.recycler_product_images);
        iv_close=findViewById(R.id.iv_close);
        iv_product_image=findViewById(R.id.iv_product_image);
        recycler_product_images=findViewById(R.id.recycler_product_images);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        iv_menu = findViewById(R.id.iv_menu);

        iv_bellnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setFlags sets CLEAR_TOP and addFlags adds NEW_TASK and CLEAR_TASK, so Dashboard
                // starts as the root of a fresh task with every earlier screen removed.
                startActivity(new Intent(ProductImageView.this, Dashboard.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });

        iv_close.setOnClickListener(this);
        // Both the menu and close icons are handled in onClick below, where each simply goes back.
        iv_menu.setOnClickListener(this);

        // This adapter is built before any data exists and is never attached; the one the recycler
        // uses is created in the response callback, after array_image_list is filled.
        productImagesAdapter=new ProductImagesAdapter();

        // The server picks the action from the "method" field, so one endpoint serves many request
        // types.
        Map<String, String> map = new HashMap<>();
        map.put("method", "Product_Details");
        map.put("ProductId", Product_id);
        getProductDetail(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_currentlocation:
                Toast.makeText(this, "You clicked on Current Location", Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_menu:
                onBackPressed();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }


    private void getProductDetail(Map<String, String> map) {
        // A borderless loading dialog stays up for the call; each callback dismisses it first, so
        // it closes on success and on failure alike.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Apis.getAPIService().getProductDetails(map).enqueue(new Callback<Product_Detail_Model>() {
            @Override
            public void onResponse(Call<Product_Detail_Model> call, retrofit2.Response<Product_Detail_Model> response) {
                dialog.dismiss();

                // Retrofit gives a null body for a non-2xx reply; then nothing past the dismiss
                // runs and the screen stays empty.
                Product_Detail_Model product_detail_model = response.body();

                if (product_detail_model != null) {
                    // Status "1" marks success; any other status shows the server's own message as
                    // a type 2 custom toast.
                    if (product_detail_model.getStatus().equals("1")) {

                        // Only the first item of the response is read. If it has no images, no
                        // adapter is attached, so no thumbnails appear and the large view is never
                        // loaded.
                        if (product_detail_model.getResponse().get(0).getImages().size() != 0) {

                            // A new list is made for each response, so a later reply replaces the
                            // images instead of appending to them.
                            array_image_list = new ArrayList<>();
                            array_image_list.addAll(product_detail_model.getResponse().get(0).getImages());
                            productImagesAdapter=new ProductImagesAdapter();
                            recycler_product_images.setAdapter(productImagesAdapter);
                        }
                    } else {
                        Custom_Toast_Activity.makeText(ProductImageView.this, product_detail_model.getMsg(), Toast.LENGTH_SHORT, 2);
                    }
                }
            }

            @Override
            public void onFailure(Call<Product_Detail_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                // Type 3 is used here for network errors, unlike the type 2 used for a server-side
                // refusal.
                Custom_Toast_Activity.makeText(ProductImageView.this, "Could not reach the server", Toast.LENGTH_SHORT, 3);
            }
        });
    }

    /**
     * Shows a long snackbar whose "Login" action opens LoginOTP over this screen.
     */
    public void showmessage(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Login", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ProductImageView.this, LoginOTP.class));
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Reads the outer array_image_list directly, so it must be attached only after that list is
     * set, or getItemCount would dereference null.
     */
    public class ProductImagesAdapter extends RecyclerView.Adapter<ProductImagesAdapter.ViewHolder> {

        @NonNull
        @Override
        public ProductImagesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product_images, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ProductImagesAdapter.ViewHolder holder, final int position) {
            // IMAGE_PATH is joined with each image's stored name; NO_CACHE makes Picasso skip its
            // disk cache and fetch from the network, and no_image is shown if loading fails.
            Picasso.get().load(Apis.IMAGE_PATH + array_image_list.get(position).getProduct_Image()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.iv_product_images);
            // The large view starts with the first image.
            Picasso.get().load(Apis.IMAGE_PATH + array_image_list.get(0).getProduct_Image()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(iv_product_image);
            holder.iv_product_images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so tapping, for example, the
                    // third thumbnail (position 2) loads array_image_list.get(2) into the zoomable
                    // view.
                    Picasso.get().load(Apis.IMAGE_PATH + array_image_list.get(position).getProduct_Image()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(iv_product_image);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per image; for a product with 4 images the list shows 4 thumbnails.
            return array_image_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_product_images;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // The lookup is done once per holder, so rebinding a recycled row reuses this
                // ImageView.
                iv_product_images = itemView.findViewById(R.id.iv_product_images);
            }
        }
    }
}
