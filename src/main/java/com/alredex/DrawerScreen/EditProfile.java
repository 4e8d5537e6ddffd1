/*
 * Shows and edits the signed-in user's profile. onCreate reads the session, prepares a temp image
 * file and loads the profile from the server into the form. Fields are edited directly, through
 * date pickers, or through a two-item gender dialog. A picked image is copied into the temp file,
 * cropped with UCrop, and stored in selectedImagePath as Base64 JPEG text. submit gathers the form
 * into a map, and Update_Profiles sends it as multipart fields; on success it rewrites the session
 * and closes the screen.
 */
package com.alredex.DrawerScreen;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.alredex.Api.Apis;
import com.alredex.Extra.Utility;
import com.alredex.Model.Get_User_Profile_Model;
import com.alredex.Model.Update_Profile_Model;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks and the picker's callbacks, and acts as the picker's image loader, so the
 * picker's thumbnails load through Glide in loadImage.
 */
public class EditProfile extends AppCompatActivity implements View.OnClickListener,
        BSImagePicker.OnSingleImageSelectedListener,
        BSImagePicker.OnMultiImageSelectedListener,
        BSImagePicker.ImageLoaderDelegate {
    private ImageView iv_menu, iv_send,iv_voice,iv_bellnotification,user_image;
    private TextView et_search;
    private RelativeLayout header;
    private EditText et_username,et_email,et_dob,et_mobile,et_aniver;
    private EditText et_gender;
    private Button btn_submit;
    /**
     * Holds the image field sent on submit. It stays "" until a crop succeeds, then holds Base64
     * text of the cropped JPEG rather than a file path.
     */
    String selectedImagePath = "";
    String picturePath;
    /**
     * mYear, mMonth and mDay are overwritten with today's date on every showDatePicker call.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private Calendar myCalendar;
    private LinearLayout layout_username,layout_email,layout_dob,layout_mobile,layout_aniver,layout_gender,gender_text;
    String Gender="";
    /**
     * Progress dialog for the profile load; getProfile creates it and both of its callbacks
     * dismiss it.
     */
    Dialog dialog;
    File file;

    private static final String IMAGE_DIRECTORY = "/NeedsQuite App Camara Image";
    private static final int gallery = 2;


    /**
     * Session details read once in onCreate; the "userId" entry supplies UserId for both the load
     * and the update requests.
     */
    HashMap<String, String> user;
    UserSessionManager session;
    /**
     * Request code passed to UCrop and matched in onActivityResult to pick out the crop result.
     */
    static final int REQ_CODE_GALLERY_PICKER3 = 30;
    /**
     * Set by createAppDir and used as both the source and the destination of the crop, so each new
     * pick overwrites it.
     */
    private File mFileTemp;
    public static final String TEMP_PHOTO_FILE_NAME = "GoTo.png";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // The session must be read before initView, because initView builds the load request from
        // user.get("userId"). createAppDir must also run before any image is picked, since it sets
        // mFileTemp.
        session = new UserSessionManager(EditProfile.this);
        user = session.getUserDetails();
        runTimePermission();
        createAppDir();
        initView();
    }

    private void initView() {
        iv_menu = findViewById(R.id.iv_menu);
        // The menu icon acts as a back button and just closes the screen.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        iv_send = findViewById(R.id.iv_send);

        et_search = findViewById(R.id.et_search);
        iv_voice = findViewById(R.id.iv_voice);
        iv_bellnotification = findViewById(R.id.iv_bellnotification);
        header = findViewById(R.id.header);

        user_image = findViewById(R.id.user_image);
        et_username = findViewById(R.id.et_username);
        layout_username = findViewById(R.id.layout_username);
        et_email = findViewById(R.id.et_email);
        layout_email = findViewById(R.id.layout_email);
        et_dob = findViewById(R.id.et_dob);
        layout_dob = findViewById(R.id.layout_dob);
        et_aniver = findViewById(R.id.et_aniver);
        layout_aniver = findViewById(R.id.layout_aniver);
        et_gender = findViewById(R.id.et_gender);
        gender_text = findViewById(R.id.gender_text);
        layout_gender = findViewById(R.id.layout_gender);
        et_mobile = findViewById(R.id.et_mobile);
        layout_mobile = findViewById(R.id.layout_mobile);
        btn_submit = findViewById(R.id.btn_submit);

        // The gender field, submit button and avatar share the switch in onClick; the two date
        // fields get their own listeners.
        et_gender.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        user_image.setOnClickListener(this);
        et_dob.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(et_dob);
            }
        });

        et_aniver.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(et_aniver);
            }
        });

        // Request map for the profile load: "method" selects the server action and UserId comes
        // from the session.
        Map<String, String> user_profile = new HashMap<>();
        user_profile.put("method", "Profile");
        user_profile.put("UserId", user.get("userId"));

        getProfile(user_profile);
    }

    /**
     * Asks for both storage permissions together under request code 1000 when either one is
     * missing, on Android M and later only. The request is asynchronous, so onCreate goes on
     * without waiting for the answer.
     */
    private void runTimePermission() {


        // Check whether this app has read and write external storage permissions or not.
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If either permission is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED || writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // Request user to grant read and write external storage permissions.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        }
    }

    /**
     * Opens a picker that starts at today's date, not at the date already in the field. It writes
     * the choice as day-month-year without zero padding. For example, day 5 with the zero-based
     * monthOfYear 2 becomes "5-3-" followed by the year.
     */
    public void showDatePicker(EditText mEditTextreturn) {
        // calender class's instance and get current date , month and year from calender
        final EditText mEditText = mEditTextreturn;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(EditProfile.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        mEditText.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {

        // The dialog's `which` index maps straight into this array, so 0 gives "Male" and 1 gives
        // "Female".
        final String[] marray = {"Male", "Female"};
        switch (view.getId()) {

            case R.id.iv_bellnotification:
                startActivity(new Intent(EditProfile.this, EditProfile.class));
                break;

            case R.id.btn_submit:
                submit();
                break;

            case R.id.et_gender:
                AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
                builder.setTitle("");
                builder.setItems(marray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        et_gender.setText(marray[which]);
                    }
                });

                builder.show();
                break;
            case R.id.user_image:
                // The string is the FileProvider authority the picker uses for camera captures,
                // and it must match the provider declared for the app. A single chosen image comes
                // back through onSingleImageSelected.
                BSImagePicker pickerDialog = new BSImagePicker.Builder("com.alredex.fileprovider")
                        .build();
                pickerDialog.show(getSupportFragmentManager(), "picker");
                break;

            default:
                break;
        }
    }


    /**
     * Name, email, dob and phone are trimmed; the anniversary and gender text are sent as typed.
     * Every key is always put in the map, which Update_Profiles relies on when it wraps each
     * value.
     */
    private void submit() {
        final String fname = et_username.getText().toString().trim();
        final String e_mail = et_email.getText().toString().trim();
        final String dob = et_dob.getText().toString().trim();
        final String phone = et_mobile.getText().toString().trim();

        HashMap<String, String> propert = new HashMap<>();
        propert.put("UserId", user.get("userId"));
        propert.put("method", "UpdateProfile");
        propert.put("name", fname);
        propert.put("email", e_mail);
        propert.put("dob", dob);
        propert.put("anniversarydate", et_aniver.getText().toString());
        propert.put("gender", et_gender.getText().toString());
        propert.put("phone", phone);

        Log.d("jhfjh", selectedImagePath);

        // With no crop done, selectedImagePath is still "", so the image field goes out empty.
        if (selectedImagePath != null)
            propert.put("image", selectedImagePath);
        else
            propert.put("image", "");

        Update_Profiles(propert);
    }

    /**
     * Shows the progress dialog, then queues the request. Retrofit delivers the callback on the
     * main thread, so the views can be set inside it.
     */
    private void getProfile(Map<String, String> user_profile) {
        dialog = new Dialog(EditProfile.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getProfile(user_profile).enqueue(new Callback<Get_User_Profile_Model>() {
            @Override
            public void onResponse(Call<Get_User_Profile_Model> call, Response<Get_User_Profile_Model> response) {
                dialog.dismiss();
                Get_User_Profile_Model get_user_profile_model = response.body();

                if (get_user_profile_model != null) {
                    // Status "1" means the profile was returned. Any other status shows the
                    // server's message, and a missing body shows the HTTP status message.
                    if (get_user_profile_model.getStatus().equals("1")) {
                        // Stores the cart count from the response in Utility.
                        Utility.setCartCount(get_user_profile_model.getCartCount());
                        if (!Utility.getCartcount().equals("0")) {
                            Utility.setCartCount(get_user_profile_model.getCartCount());
                        }

                        // Each response entry overwrites the same fields, so with several entries
                        // the last one is what stays on screen.
                        for (int i = 0; i < get_user_profile_model.getResponse().size(); i++) {
                            et_username.setText(get_user_profile_model.getResponse().get(i).getName());
                            et_email.setText(get_user_profile_model.getResponse().get(i).getEmail());
                            et_mobile.setText(get_user_profile_model.getResponse().get(i).getPhone());

                            Log.d("gjh", Apis.USER_IMAGE_PATH + get_user_profile_model.getResponse().get(i).getImage());
                            // NO_CACHE skips Picasso's disk cache, so an uploaded image that keeps
                            // its file name still shows its new content. A failed load shows
                            // no_image.
                            Picasso
                                    .get()
                                    .load(Apis.USER_IMAGE_PATH + get_user_profile_model.getResponse().get(i).getImage())
                                    .error(R.drawable.no_image)
                                    .priority(Picasso.Priority.HIGH)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .into(user_image);
                            et_gender.setText(get_user_profile_model.getResponse().get(i).getGender());
                            et_aniver.setText(get_user_profile_model.getResponse().get(i).getAnniversarydate());
                            et_dob.setText(get_user_profile_model.getResponse().get(i).getDob());
                        }

                    } else {
                        Custom_Toast_Activity.makeText(EditProfile.this, get_user_profile_model.getMsg(), Toast.LENGTH_SHORT, 3);
                    }
                } else {
                    Custom_Toast_Activity.makeText(EditProfile.this, response.message(), Toast.LENGTH_SHORT, 3);

                }
            }

            @Override
            public void onFailure(Call<Get_User_Profile_Model> call, Throwable t) {
                // On a network failure the dialog closes and the form stays empty; the error is
                // only logged.
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    /**
     * Uses a local progress dialog, separate from the field one. It wraps each map value as a
     * plain form-data part; requireNonNull throws NullPointerException on a null value. Since
     * submit fills every key, only a null session "userId" can trigger it.
     */
    private void Update_Profiles(HashMap<String, String> profileParam) {
        Dialog dialog = new Dialog(EditProfile.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        MultipartBody.Part UserId = MultipartBody.Part.createFormData("UserId", Objects.requireNonNull(profileParam.get("UserId")));
        MultipartBody.Part Method = MultipartBody.Part.createFormData("method", Objects.requireNonNull(profileParam.get("method")));
        MultipartBody.Part Name = MultipartBody.Part.createFormData("name", Objects.requireNonNull(profileParam.get("name")));
        MultipartBody.Part email = MultipartBody.Part.createFormData("email", Objects.requireNonNull(profileParam.get("email")));
        MultipartBody.Part aniverdate = MultipartBody.Part.createFormData("anniversarydate", Objects.requireNonNull(profileParam.get("anniversarydate")));

        MultipartBody.Part phone = MultipartBody.Part.createFormData("phone", Objects.requireNonNull(profileParam.get("phone")));
        MultipartBody.Part dob = MultipartBody.Part.createFormData("dob", Objects.requireNonNull(profileParam.get("dob")));
        MultipartBody.Part gender = MultipartBody.Part.createFormData("gender", Objects.requireNonNull(profileParam.get("gender")));
        MultipartBody.Part profileImage;
        // The image goes as an ordinary text field holding the Base64 string (or ""), not as a
        // file part.
        profileImage = MultipartBody.Part.createFormData("image", selectedImagePath);

        // The parts are passed by position, so this order must match the parameter order of
        // Update_profile.
        Apis.getAPIService().Update_profile(UserId, Method, Name, email, phone, aniverdate, dob, gender, profileImage).enqueue(new Callback<Update_Profile_Model>() {
            @Override
            public void onResponse(Call<Update_Profile_Model> call, Response<Update_Profile_Model> response) {
                dialog.dismiss();

                Update_Profile_Model update_profile_model = response.body();
                // Status "1" means the update was accepted. Anything else shows the server's
                // message, or the HTTP status message when there is no body, and leaves the
                // screen open.
                if (update_profile_model == null) {
                    Custom_Toast_Activity.makeText(EditProfile.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else if (update_profile_model.getStatus().equals("1")) {
                    // Only name, email, dob and phone are refilled from the returned user data,
                    // along with the avatar below; the screen closes right after anyway.
                    et_username.setText(update_profile_model.getUserData().getName());
                    et_email.setText(update_profile_model.getUserData().getEmail());
                    et_dob.setText(update_profile_model.getUserData().getDob());
                    et_mobile.setText(update_profile_model.getUserData().getPhone());

                    Picasso.get()
                            .load(Apis.USER_IMAGE_PATH + update_profile_model.getUserData().getImage())
                            .error(R.drawable.no_image)
                            .priority(Picasso.Priority.HIGH)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(user_image);

                    // Called before the login session is rewritten. The stored id, names, email,
                    // image, phone, gender, dob and token are then replaced with what the server
                    // returned, so other screens read the updated values.
                    session.iseditor();
                    session.createUserLoginSession(String.valueOf(update_profile_model.getUserData().getUserId()),
                            update_profile_model.getUserData().getUsername(),
                            update_profile_model.getUserData().getName(),
                            update_profile_model.getUserData().getEmail(),
                            update_profile_model.getUserData().getImage(),
                            update_profile_model.getUserData().getPhone(),
                            update_profile_model.getUserData().getGender(),
                            update_profile_model.getUserData().getDob(),
                            update_profile_model.getUserData().getToken()
                    );

                    Custom_Toast_Activity.makeText(EditProfile.this, update_profile_model.getMsg(), Toast.LENGTH_SHORT, 1);

                    // The screen closes only on status "1". Failures leave the form open so the
                    // user can retry.
                    finish();
                } else {
                    Custom_Toast_Activity.makeText(EditProfile.this, update_profile_model.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<Update_Profile_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
            }

        });
    }

    /**
     * Multi-selection is not used; the picker is built for a single image.
     */
    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {

    }

    @Override
    public void loadImage(Uri imageUri, ImageView ivImage) {
        Glide.with(this).load(imageUri).into(ivImage);
    }

    /**
     * Reads the provider's SIZE column and returns it in kilobytes as a float, so 2048 bytes gives
     * 2.0. It returns 0 when the query gives no cursor.
     */
    public static float getImageSize(Context ctx, Uri fileUri) {
        float imageSizeKB = 0.0f;
        Cursor returnCursor = ctx.getContentResolver().query(fileUri, null, null, null, null);
        if (returnCursor != null) {
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            returnCursor.moveToFirst();
            imageSizeKB = returnCursor.getLong(sizeIndex) / 1024.0f;
            returnCursor.close();
        }

        return imageSizeKB;
    }

    /**
     * The picked content is copied into mFileTemp because the crop is started with file URIs.
     * UCrop then reads and overwrites that same file, at a 4:4 (square) ratio, and reports back
     * under REQ_CODE_GALLERY_PICKER3.
     */
    @Override
    public void onSingleImageSelected(Uri uri, String tag) {


        // selectedImagePath stays as it was until the crop finishes with the Base64 image.
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Opening the stream truncates any earlier temp image before the new bytes are
            // written.
            FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
            copyStream(in, fileOutputStream);
            fileOutputStream.close();
            in.close();

            UCrop.of(Uri.fromFile(mFileTemp), Uri.fromFile(mFileTemp))
                    .withAspectRatio(4, 4)
                    .start(EditProfile.this, REQ_CODE_GALLERY_PICKER3);
        } catch (FileNotFoundException e) {
            // A copy that cannot be opened or written shows an error toast, and no crop is
            // started.
            e.printStackTrace();
            Custom_Toast_Activity.makeText(EditProfile.this, "Could not open the image", Toast.LENGTH_SHORT, 3);
        } catch (IOException e) {
            e.printStackTrace();
            Custom_Toast_Activity.makeText(EditProfile.this, "Could not open the image", Toast.LENGTH_SHORT, 3);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop returns here, leaving the previous image and
        // selectedImagePath unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_GALLERY_PICKER3 && resultCode == RESULT_OK) {
            Uri resultUri = UCrop.getOutput(data);
            // The file path is held only briefly; the Base64 text on the following lines replaces
            // it.
            selectedImagePath = resultUri.getPath();
            Bitmap bm = decodeUriToBitmap(this, resultUri);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Re-encodes the cropped bitmap as JPEG at full quality. Base64.DEFAULT wraps the
            // output with line breaks every 76 characters, and that wrapped text is what gets
            // uploaded.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            // the cropped image is sent to the server as a Base64 string
            selectedImagePath = Base64.encodeToString(byteArray, Base64.DEFAULT);
            // The avatar preview is shown straight from the cropped file, not from the Base64
            // text.
            user_image.setImageURI(resultUri);
            Log.d("dfsdf", "sdfsdf");
        }
    }


    /**
     * Creates the temp directory under external storage before checking its state. When external
     * storage is mounted the temp image lives there; otherwise it falls back to the app's internal
     * files directory.
     */
    private void createAppDir() {
        String sdCardPath = Environment.getExternalStorageDirectory().toString();
        // create directory like <external storage>/<app name>/temp
        File customDir = new File(sdCardPath + "/" + getString(R.string.app_name) + "/temp");
        customDir.mkdirs();

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { //if sdcard is available

            mFileTemp = new File(sdCardPath + "/" + getString(R.string.app_name) + "/temp/", TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. It leaves both streams open, so closing them is
     * up to the caller, as onSingleImageSelected does.
     */
    public void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Returns null if the URI cannot be opened, decoding throws, or BitmapFactory cannot decode
     * the data.
     */
    public static Bitmap decodeUriToBitmap(Context mContext, Uri sendUri) {
        Bitmap getBitmap = null;
        try {
            InputStream image_stream;

            image_stream = mContext.getContentResolver().openInputStream(sendUri);
            getBitmap = BitmapFactory.decodeStream(image_stream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return getBitmap;
    }
}
