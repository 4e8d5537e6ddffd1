/*
 * State lives in imageList: the picker callbacks add to it, showImages redraws from it,
 * ImageAdapter reads it, and submit turns it into upload parts. Picking can run any number of
 * times before sending, and photos accumulate up to the limit. submit reads each photo into
 * memory, gathers the text fields from the session, the note and the intent, and hands everything
 * to sendOrder. sendOrder posts one multipart request and, depending on the reply, leaves for the
 * history screen or stays for another try. The activity also acts as the picker's image loader.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alredex.Api.Apis;
import com.alredex.DrawerScreen.WhatsappOrderHistory;
import com.alredex.Model.WhatsappModel;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order by photo for one shop (extra "shopId"): the user picks photos of a shopping list, adds a
 * note and sends them with addwhastapporder. On success the photo orders list opens.
 */
public class WhatsappOrder extends AppCompatActivity implements View.OnClickListener,
        BSImagePicker.OnSingleImageSelectedListener,
        BSImagePicker.OnMultiImageSelectedListener,
        BSImagePicker.ImageLoaderDelegate {
    /**
     * Caps both a single pick and the running total. Example: with 3 photos held, picking 4 new
     * ones adds the first 2 and drops the rest.
     */
    private static final int MAX_IMAGES = 5;
    private ImageView iv_menu;
    private Button btn_pick, btn_submit;
    private RecyclerView recyclerView_images;
    private TextView tv_no_image;
    private EditText et_note;
    /**
     * Session details that supply userId, fname, username and phone for the request.
     */
    HashMap<String, String> user;
    UserSessionManager session;
    /**
     * Uris in pick order; they are uploaded in the same order as list_0.jpg, list_1.jpg and so on.
     */
    List<Uri> imageList = new ArrayList<>();
    ImageAdapter imageAdapter = new ImageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_order);
        session = new UserSessionManager(WhatsappOrder.this);
        user = session.getUserDetails();
        iv_menu = findViewById(R.id.iv_menu);
        btn_pick = findViewById(R.id.btn_pick);
        btn_submit = findViewById(R.id.btn_submit);
        recyclerView_images = findViewById(R.id.recyclerView_images);
        tv_no_image = findViewById(R.id.tv_no_image);
        et_note = findViewById(R.id.et_note);
        recyclerView_images.setAdapter(imageAdapter);
        iv_menu.setOnClickListener(this);
        btn_pick.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Sets the empty-state view before anything is picked.
        showImages();
    }

    @Override
    public void onClick(View v) {
        // Handles all three views, which have this activity as their click listener.
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.btn_pick:
                // The picker allows up to MAX_IMAGES per pick; the running limit is applied again
                // when the picks arrive.
                BSImagePicker pickerDialog = new BSImagePicker.Builder("com.alredex.fileprovider")
                        .isMultiSelect()
                        .setMaximumMultiSelectCount(MAX_IMAGES)
                        .build();
                pickerDialog.show(getSupportFragmentManager(), "picker");
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {
        for (Uri uri : uriList) {
            // Uri equality skips a photo already held; picks past the limit are dropped without
            // notice.
            if (imageList.size() < MAX_IMAGES && !imageList.contains(uri)) {
                imageList.add(uri);
            }
        }
        showImages();
    }

    @Override
    public void onSingleImageSelected(Uri uri, String tag) {
        // Same rules as a multi-select pick: no repeats and no more than MAX_IMAGES.
        if (imageList.size() < MAX_IMAGES && !imageList.contains(uri)) {
            imageList.add(uri);
        }
        showImages();
    }

    @Override
    public void loadImage(Uri imageUri, ImageView ivImage) {
        // Called by the picker to draw its thumbnails.
        Glide.with(this).load(imageUri).into(ivImage);
    }

    private void showImages() {
        imageAdapter.notifyDataSetChanged();
        // Exactly one of the empty message and the photo list is visible.
        tv_no_image.setVisibility(imageList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView_images.setVisibility(imageList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Refuses an order without photos before anything is sent. */
    private void submit() {
        String userId = user.get("userId");
        if (imageList.isEmpty()) {
            Custom_Toast_Activity.makeText(this, "Please add a photo of your shopping list", Toast.LENGTH_SHORT, 2);
            return;
        }
        // One part per photo, in list order.
        MultipartBody.Part[] images = new MultipartBody.Part[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            // Each photo is read whole into memory before the request is built.
            byte[] bytes = readBytes(imageList.get(i));
            // The MIME type comes from the content resolver, falling back to image/jpeg; the file
            // name ends in .jpg whatever the type.
            String type = getContentResolver().getType(imageList.get(i));
            RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), bytes);
            // The "[]" suffix sends every photo under one repeated field name.
            images[i] = MultipartBody.Part.createFormData("product_img_url[]", "list_" + i + ".jpg", body);
        }
        String name = user.get("fname");
        // Falls back to username when fname is missing or empty; if both are missing, an empty
        // string is sent.
        if (name == null || name.isEmpty()) {
            name = user.get("username");
        }
        String phone = user.get("phone");
        String shopId = getIntent().getStringExtra("shopId");

        MultipartBody.Part user_id = MultipartBody.Part.createFormData("user_id", userId);
        MultipartBody.Part operation = MultipartBody.Part.createFormData("method", "addwhastapporder");
        MultipartBody.Part order_note = MultipartBody.Part.createFormData("order_note", et_note.getText().toString().trim());
        MultipartBody.Part shop_id = MultipartBody.Part.createFormData("shop_id", shopId != null ? shopId : "");
        MultipartBody.Part user_name = MultipartBody.Part.createFormData("user_name", name != null ? name : "");
        MultipartBody.Part user_phone = MultipartBody.Part.createFormData("user_phone", phone != null ? phone : "");
        MultipartBody.Part tc = MultipartBody.Part.createFormData("tc", "1");
        // The parts are passed positionally, in the order of addwhastapporder's parameters.
        sendOrder(user_id, operation, order_note, shop_id, user_name, user_phone, tc, images);
    }

    private byte[] readBytes(Uri uri) {
        // try-with-resources closes the stream on every path, including an early return.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            Log.d("whatsapp", "read failed " + e.getMessage());
            return null;
        }
    }

    private void sendOrder(MultipartBody.Part user_id, MultipartBody.Part operation, MultipartBody.Part order_note,
                           MultipartBody.Part shop_id, MultipartBody.Part user_name, MultipartBody.Part user_phone,
                           MultipartBody.Part tc, MultipartBody.Part[] images) {
        final Dialog dialog = new Dialog(WhatsappOrder.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // One multipart request carries the text fields and all the photos together.
        Apis.getAPIService().addwhastapporder(user_id, operation, order_note, shop_id, user_name, user_phone, tc, images)
                .enqueue(new Callback<WhatsappModel>() {
                    @Override
                    public void onResponse(Call<WhatsappModel> call, Response<WhatsappModel> response) {
                        dialog.dismiss();
                        WhatsappModel model = response.body();
                        // A null body counts as a failure; the screen stays and keeps the picked
                        // photos for another try.
                        if (model == null) {
                            Custom_Toast_Activity.makeText(WhatsappOrder.this, "Could not send the order", Toast.LENGTH_SHORT, 3);
                            return;
                        }
                        // On status "1" the history screen opens and this one closes, so back does
                        // not return to the sent form.
                        if (model.getStatus().equals("1")) {
                            Custom_Toast_Activity.makeText(WhatsappOrder.this, model.getMsg(), Toast.LENGTH_SHORT, 1);
                            startActivity(new Intent(WhatsappOrder.this, WhatsappOrderHistory.class));
                            finish();
                        } else {
                            Custom_Toast_Activity.makeText(WhatsappOrder.this, model.getMsg(), Toast.LENGTH_SHORT, 3);
                        }
                    }

                    @Override
                    public void onFailure(Call<WhatsappModel> call, Throwable t) {
                        // A failed call keeps the screen and its photos so the order can be sent
                        // again.
                        dialog.dismiss();
                        Log.d("response", "vv" + t.getMessage());
                        Custom_Toast_Activity.makeText(WhatsappOrder.this, "Could not send the order", Toast.LENGTH_SHORT, 3);
                    }
                });
    }

    /** The picked photos. */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_whatsapp_image, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Rows are thumbnails of imageList in order; they have no click handling.
            Glide.with(WhatsappOrder.this).load(imageList.get(position)).into(holder.iv_image);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_image;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_image = itemView.findViewById(R.id.iv_image);
            }
        }
    }
}
