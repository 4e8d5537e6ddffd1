/*
 * A fragment that shows the logged-in user's profile, lets them edit and resubmit it with an
 * optional new photo, and lists their saved addresses. On creation it reads the user id from the
 * session, binds the views, asks for storage permission, prepares a temp file for cropping, and
 * requests the profile. A successful profile reply chains into an address-list request, all behind
 * one shared loading dialog. A picked photo is copied into the temp file, cropped with UCrop, and
 * kept as a Base64 JPEG string in selectedImagePath, which submit sends with the form fields as a
 * multipart update. Tapping an address marks it active on the server and reloads the list, and
 * onResume re-reads the profile without reloading addresses.
 */
package com.alredex.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.alredex.Api.Apis;
import com.alredex.DrawerScreen.Change_Password;
import com.alredex.DrawerScreen.EditProfile;
import com.alredex.Extra.Utility;
import com.alredex.Model.ActiviteAddressModel;
import com.alredex.Model.AddressListModel;
import com.alredex.Model.Get_User_Profile_Model;
import com.alredex.Model.Update_Profile_Model;
import com.alredex.R;
import com.alredex.Search.SearchProduct;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfile extends Fragment implements View.OnClickListener, BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.OnMultiImageSelectedListener, BSImagePicker.ImageLoaderDelegate {
    public ImageView ivno_address,iv_menu,user_image,iv_send,iv_voice,iv_bellnotification;
    public TextView et_search;
    public EditText et_username,et_mobile,et_email,et_gender,et_dob,et_aniver;
    public LinearLayout layout_username,layout_mobile,layout_email,layout_dob,gender_text,layout_gender,layout_aniver;
 public Button change_pass_button,btn_submit;
    public View rootView;
    public RelativeLayout header;
    private static final String IMAGE_DIRECTORY = "/NeedsQuite App Camara Image";
    private final static int gallery = 2;
    /**
     * Holds the Base64 text of the last cropped photo, sent as the "image" form part. It starts as
     * "", so an update without a new photo sends an empty image value.
     */
    String selectedImagePath="";
    /**
     * Request code passed to UCrop so that onActivityResult can recognise the crop result.
     */
    static final int REQ_CODE_GALLERY_PICKER3=30;
    private int mYear, mMonth, mDay;
    public static final String TEMP_PHOTO_FILE_NAME = "GoTo.png";
    /**
     * Scratch file that the picked image is copied into and that UCrop crops in place. It is
     * assigned by createAppDir, so it must run before any image is picked.
     */
    private File mFileTemp;
   public RecyclerView recyclerView_address;
    /**
     * A single adapter instance is reused; it reads the outer addressList field at bind time, so
     * reassigning that field is enough for new data to show.
     */
    AddressAdapter addressAdapter=new AddressAdapter();
    private int mHour, mMinute;
    private Calendar myCalendar;
    public LinearLayout layout_password;

    String Gender="";
    UserSessionManager session;
    /**
     * Session details map; only the "userId" entry is read here, to fill the UserId or userId
     * request parameter.
     */
    HashMap<String, String> user;
    /**
     * Backing data for AddressAdapter, replaced wholesale by each successful getAddress reply.
     */
    List<AddressListModel.Response> addressList=new ArrayList<>();
    /**
     * Loading dialog shown in intit and closed by the profile or address callbacks.
     */
    Dialog dialog;
    File file;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_profile, container,
                false);
        // Installs a VM policy built with no detections or penalties, replacing any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        session = new UserSessionManager(getActivity());
        user = session.getUserDetails();
        // Order matters: intit needs session and user to build the profile request, and
        // createAppDir sets mFileTemp for the image picker.
        intit(view);
        runTimePermission();
        createAppDir();

        return view;
    }

    private void intit(View rootView) {
        iv_menu=rootView.findViewById(R.id.iv_menu);
        ivno_address=rootView.findViewById(R.id.ivno_address);
        iv_send=rootView.findViewById(R.id.iv_send);
        et_search=rootView.findViewById(R.id.et_search);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), SearchProduct.class);
                startActivity(intent);
            }
        });
        iv_voice=rootView.findViewById(R.id.iv_voice);
        iv_bellnotification=rootView.findViewById(R.id.iv_bellnotification);
        header=rootView.findViewById(R.id.header);
        user_image=rootView.findViewById(R.id.user_image);
        user_image.setOnClickListener(this);
        et_username=rootView.findViewById(R.id.et_username);
        layout_username=rootView.findViewById(R.id.layout_username);
        et_email=rootView.findViewById(R.id.et_email);
        layout_email=rootView.findViewById(R.id.layout_email);
        et_dob=rootView.findViewById(R.id.et_dob);
        layout_dob=rootView.findViewById(R.id.layout_dob);
        et_aniver=rootView.findViewById(R.id.et_aniver);
        layout_aniver=rootView.findViewById(R.id.layout_aniver);
        et_gender=rootView.findViewById(R.id.et_gender);
        et_gender.setOnClickListener(this);
        gender_text=rootView.findViewById(R.id.gender_text);
        layout_gender=rootView.findViewById(R.id.layout_gender);
        et_mobile=rootView.findViewById(R.id.et_mobile);
        layout_mobile=rootView.findViewById(R.id.layout_mobile);
        change_pass_button=rootView.findViewById(R.id.change_pass_button);
        layout_password=rootView.findViewById(R.id.layout_password);
        btn_submit=rootView.findViewById(R.id.btn_submit);
        recyclerView_address=rootView.findViewById(R.id.recyclerView_address);
        change_pass_button.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        layout_password.setOnClickListener(this);
        iv_menu=rootView.findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
        iv_bellnotification.setOnClickListener(this);
        recyclerView_address=rootView.findViewById(R.id.recyclerView_address);
        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(et_dob);
            }
        });

       et_aniver.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               showDatePicker(et_aniver);
           }
       });
        Map<String,String> map=new HashMap<>();
        map.put("method","Profile");
        map.put("UserId",user.get("userId"));
        // The call is only enqueued here; Retrofit delivers its callbacks later on the main
        // thread, after dialog below has been assigned.
        getProfile(map);
        // This loading dialog is shared with getProfile and getAddress. It is dismissed when
        // getAddress answers or fails, or when the profile request fails or is not answered
        // with status "1".
        dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Only on API 23 and above, and only when either storage permission is missing. Both are
     * requested together with request code 1000. The call does not wait for the user's answer, so
     * createAppDir runs straight after either way.
     */
    private void runTimePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE

                        }, 1000);
            }
        }
    }
    /**
     * Opens a date dialog preset to today, not to the field's current text, and writes the pick as
     * day-month-year without zero padding. For example, day 5 with monthOfYear 2 is written as
     * "5-3-" followed by the year, because DatePicker months are 0-based.
     */
    public void showDatePicker(EditText editText) {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        editText.setText(dayOfMonth + "-"+ (monthOfYear + 1) + "-" + year);


                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
         // Labels offered by the gender dialog; the chosen entry's text is written into et_gender
         // as is.
         final String[] types = {"Male", "Female"};
        switch (view.getId()){
            // Both the button and the whole password row open the same change-password screen.
            case R.id.change_pass_button:
                startActivity(new Intent(getActivity(),Change_Password.class));
                break;
            case R.id.layout_password:
                startActivity(new Intent(getActivity(),Change_Password.class));
                break;
            case R.id.iv_menu:
                // The drawer is in the host activity's layout, not in this fragment's view.
                DrawerLayout drawer = getActivity().findViewById(R.id.drawer);
                drawer.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_bellnotification:
                startActivity(new Intent(getActivity(),EditProfile.class));
                break;
            case R.id.et_gender:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                builder.setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        et_gender.setText(types[i]);
                    }
                });
                builder.show();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.user_image:
                // The picker is shown through the child fragment manager with a FileProvider
                // authority. This fragment implements the picker's single-image, multi-image and
                // image-loader interfaces to receive its results.
                BSImagePicker pickerDialog = new BSImagePicker.Builder("com.alredex.fileprovider")
                        .build();
                pickerDialog.show(getChildFragmentManager(), "picker");
                break;
            default:
                break;
        }
    }
    /**
     * Collects the form into the UpdateProfile request. Name, email, dob and phone are trimmed,
     * but the anniversary and gender text is sent as typed.
     */
    private void submit() {
        String username=et_username.getText().toString().trim();
        String email=et_email.getText().toString().trim();
        String dob=et_dob.getText().toString().trim();
        String phone=et_mobile.getText().toString().trim();
        final Map<String, String> map = new HashMap<>();
        map.put("UserId", user.get("userId"));
        map.put("method","UpdateProfile");
        map.put("name",username);
        map.put("email",email);
        map.put("dob",dob);
        map.put("anniversarydate",et_aniver.getText().toString());
        map.put("gender",et_gender.getText().toString());
        map.put("phone",phone);
        Log.d("jhfjh", selectedImagePath);
        // image is "" until a crop has finished; after that it is the Base64 string built in
        // onActivityResult.
        if (selectedImagePath!=null)
        {
            map.put("image",selectedImagePath);
        }
        else {
            map.put("image","");
        }
        Update_Profiles((HashMap<String, String>) map);
    }
    /**
     * Loads the profile and, only when status is "1", chains into getAddress, which then closes
     * the shared dialog. On any other status, on a missing body or on failure it closes the dialog
     * itself.
     */
    private void getProfile(Map<String, String> map)
    {

        Apis.getAPIService().getProfile(map).enqueue(new Callback<Get_User_Profile_Model>() {
            @Override
            public void onResponse(Call<Get_User_Profile_Model> call, final Response<Get_User_Profile_Model> response) {

                Get_User_Profile_Model getProfileModel=response.body();
                if(getProfileModel!=null) {
                    if (getProfileModel.getStatus().equals("1")) {
                        // Stores the cart count reported with the profile in Utility.
                        Utility.setCartCount(getProfileModel.getCartCount());
                        if(!Utility.getCartcount().equals("0")){
                            Utility.setCartCount(response.body().getCartCount());
                        }
                        // Each entry in the response overwrites the same fields, so with several
                        // entries the last one stays visible, and an empty list leaves the fields
                        // unchanged.
                        for (int i=0;i<getProfileModel.getResponse().size();i++) {
                            et_username.setText(getProfileModel.getResponse().get(i).getName());
                            et_email.setText(getProfileModel.getResponse().get(i).getEmail());
                            et_mobile.setText(getProfileModel.getResponse().get(i).getPhone());
                            Log.d("gjh", Apis.USER_IMAGE_PATH +getProfileModel.getResponse().get(i).getImage());
                            // NO_CACHE skips Picasso's disk cache, so a photo replaced on the
                            // server under the same name is fetched again. Any load error shows
                            // no_image instead.
                            Picasso.get().load(Apis.USER_IMAGE_PATH + getProfileModel.getResponse().get(i).getImage()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(user_image);
                            et_gender.setText(getProfileModel.getResponse().get(i).getGender());
                            et_aniver.setText(getProfileModel.getResponse().get(i).getAnniversarydate());
                            et_dob.setText(getProfileModel.getResponse().get(i).getDob());
                        }
                        Map<String,String> map=new HashMap<>();
                        map.put("method","getAddressList");
                        map.put("userId",user.get("userId"));
                        getAddress(map);
                    } else {
                        dialog.dismiss();
                        Custom_Toast_Activity.makeText(getActivity(),getProfileModel.getMsg(),Toast.LENGTH_SHORT,3);
                    }

                }
                else
                {
                    // no body to read a message from
                    dialog.dismiss();
                    Custom_Toast_Activity.makeText(getActivity(),response.message(),Toast.LENGTH_SHORT,3);
                }
            }
            @Override
            public void onFailure(Call<Get_User_Profile_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());

            }

        });
    }
    /**
     * Same profile refresh as getProfile, but it neither chains into getAddress nor dismisses the
     * shared dialog on a reply; only its onFailure dismisses it. Because onResume follows
     * onCreateView, a first display sends both getProfile and this request.
     */
    private void getProfile1(Map<String, String> map)
    {

        Apis.getAPIService().getProfile(map).enqueue(new Callback<Get_User_Profile_Model>() {
            @Override
            public void onResponse(Call<Get_User_Profile_Model> call, final Response<Get_User_Profile_Model> response) {

                Get_User_Profile_Model getProfileModel=response.body();
                if(getProfileModel!=null) {
                    if (getProfileModel.getStatus().equals("1")) {
                        Utility.setCartCount(getProfileModel.getCartCount());
                        if(!Utility.getCartcount().equals("0")){
                            Utility.setCartCount(response.body().getCartCount());
                            }
                        for (int i=0;i<getProfileModel.getResponse().size();i++) {
                            et_username.setText(getProfileModel.getResponse().get(i).getName());
                            et_email.setText(getProfileModel.getResponse().get(i).getEmail());
                            et_mobile.setText(getProfileModel.getResponse().get(i).getPhone());
                            Log.d("gjh", Apis.USER_IMAGE_PATH +getProfileModel.getResponse().get(i).getImage());
                            Picasso.get().load(Apis.USER_IMAGE_PATH + getProfileModel.getResponse().get(i).getImage()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(user_image);
                            et_gender.setText(getProfileModel.getResponse().get(i).getGender());
                            et_aniver.setText(getProfileModel.getResponse().get(i).getAnniversarydate());
                            et_dob.setText(getProfileModel.getResponse().get(i).getDob());
                        }

                    } else {
                        Custom_Toast_Activity.makeText(getActivity(),getProfileModel.getMsg(),Toast.LENGTH_SHORT,3);
                    }

                }
                else
                {
                    // no body to read a message from
                    Custom_Toast_Activity.makeText(getActivity(),response.message(),Toast.LENGTH_SHORT,3);

                }
            }
            @Override
            public void onFailure(Call<Get_User_Profile_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());

            }

        });
    }
    /**
     * Sends the update as multipart form data behind its own local dialog, which shadows the
     * shared field. Every map value except image must be non-null: a missing session userId, for
     * example, makes requireNonNull throw NullPointerException after this dialog is already shown.
     */
    private void Update_Profiles(HashMap<String, String> map) {
        final Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        MultipartBody.Part UserId= MultipartBody.Part.createFormData("UserId", Objects.requireNonNull(map.get("UserId")));
        MultipartBody.Part method= MultipartBody.Part.createFormData("method", Objects.requireNonNull(map.get("method")));
        MultipartBody.Part name= MultipartBody.Part.createFormData("name", Objects.requireNonNull(map.get("name")));
        MultipartBody.Part email= MultipartBody.Part.createFormData("email", Objects.requireNonNull(map.get("email")));
        MultipartBody.Part anniversarydate= MultipartBody.Part.createFormData("anniversarydate", Objects.requireNonNull(map.get("anniversarydate")));
        MultipartBody.Part phone= MultipartBody.Part.createFormData("phone", Objects.requireNonNull(map.get("phone")));
        MultipartBody.Part dob= MultipartBody.Part.createFormData("dob", Objects.requireNonNull(map.get("dob")));
        MultipartBody.Part gender= MultipartBody.Part.createFormData("gender", Objects.requireNonNull(map.get("gender")));
        // The image part is taken from selectedImagePath directly rather than from map, though
        // submit put the same value there.
        MultipartBody.Part image= MultipartBody.Part.createFormData("image", selectedImagePath);


        Apis.getAPIService().Update_profile( UserId, method, name, email, phone, anniversarydate, dob, gender, image).enqueue(new Callback<Update_Profile_Model>() {
            @Override
            public void onResponse(Call<Update_Profile_Model> call, Response<Update_Profile_Model> response) {
                dialog.dismiss();
                Update_Profile_Model updateProfileModel=response.body();
                if(updateProfileModel==null) {
                    Custom_Toast_Activity.makeText(getActivity(),response.message(),Toast.LENGTH_SHORT,3);
                }
                else if(updateProfileModel.getStatus().equals("1")) {
                    // Only name, email, dob, phone and photo are refreshed from the reply; gender
                    // and anniversary keep what the user typed.
                    et_username.setText(updateProfileModel.getUserData().getName());
                    et_email.setText(updateProfileModel.getUserData().getEmail());
                    et_dob.setText(updateProfileModel.getUserData().getDob());
                    et_mobile.setText(updateProfileModel.getUserData().getPhone());
                    Picasso.get().load(Apis.USER_IMAGE_PATH +updateProfileModel.getUserData().getImage()).error(R.drawable.no_image).priority(Picasso.Priority.HIGH).networkPolicy(NetworkPolicy.NO_CACHE).into(user_image);
                    session.iseditor();
                    // Rewrites the stored login session with the returned user data, so later
                    // reads of the session see the updated name, email, image, phone, gender, dob
                    // and token.
                    session.createUserLoginSession(String.valueOf(updateProfileModel.getUserData().getUserId()), updateProfileModel.getUserData().getUsername(), updateProfileModel.getUserData().getName(), updateProfileModel.getUserData().getEmail(), updateProfileModel.getUserData().getImage(), updateProfileModel.getUserData().getPhone(), updateProfileModel.getUserData().getGender(), updateProfileModel.getUserData().getDob(), updateProfileModel.getUserData().getToken());

                    Custom_Toast_Activity.makeText(getActivity(),updateProfileModel.getMsg(),Toast.LENGTH_SHORT,1);
                }
                else
                {

                    Custom_Toast_Activity.makeText(getActivity(),updateProfileModel.getMsg(),Toast.LENGTH_SHORT,3);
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
     * Used by the picker to draw its thumbnails, loading each Uri with Glide.
     */
    @Override
    public void loadImage(Uri imageUri, ImageView ivImage) {
        Glide.with(getActivity()).load(imageUri).into(ivImage);
    }

    @Override
    public void onSingleImageSelected(Uri uri, String tag) {
        // selectedImagePath stays as it was until the crop finishes with the Base64 image. The
        // picked bytes are read through the content resolver below.
        InputStream in;
        try{
            in = getActivity().getContentResolver().openInputStream(uri);
        }
        catch(FileNotFoundException e){
            e.printStackTrace();
            in = null;
        }

        try{
            // copy the picked image into the temp file that gets cropped
            FileOutputStream out = new FileOutputStream(mFileTemp);
            this.copyStream(in,out);
            out.close();
            in.close();
            // Source and destination are the same temp file, so the crop overwrites the copy. The
            // 3:4 ratio is fixed, and starting with this fragment routes the result to this
            // fragment's onActivityResult with code 30.
            UCrop.of(Uri.fromFile(mFileTemp), Uri.fromFile(mFileTemp)).withAspectRatio(3, 4).start(getActivity(),this, REQ_CODE_GALLERY_PICKER3);

        }
        catch(FileNotFoundException e){
            e.printStackTrace();
            // Both catch branches show the same message, and no crop is started.
            Custom_Toast_Activity.makeText(getActivity(),"Could not open the image",Toast.LENGTH_SHORT,3);
        }
        catch(IOException e){
            e.printStackTrace();
            Custom_Toast_Activity.makeText(getActivity(),"Could not open the image",Toast.LENGTH_SHORT,3);
        }

    }

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled crop or any non-OK result leaves selectedImagePath unchanged.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        if (requestCode == REQ_CODE_GALLERY_PICKER3) {
            final Uri resultUri = UCrop.getOutput(intent);
            // The file path stored here is replaced a few lines below by the Base64 text, which is
            // what gets uploaded.
            selectedImagePath=resultUri.getPath();
            // the cropped image is uploaded as a Base64 string
            Bitmap bitmap = decodeUriToBitmap(getActivity(), resultUri);
            ByteArrayOutputStream outputStreamImage = new ByteArrayOutputStream();
            // Quality 100 re-encodes the crop as JPEG. Base64 then grows it by about a third: a
            // 300000-byte JPEG becomes 400000 characters, plus the line breaks that Base64.DEFAULT
            // inserts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,outputStreamImage);
            byte[] byteArrayImage = outputStreamImage.toByteArray();
            selectedImagePath = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

            // Shows the cropped file immediately; the server copy is only shown after a successful
            // update.
            user_image.setImageURI(resultUri);

            Log.d("dfsdf","sdfsdf");

        }

    }




    /**
     * Builds the path external storage directory / app_name / temp and creates the folders. The
     * mkdirs result is ignored, so an existing folder is fine. The temp photo goes there when
     * external storage is mounted, otherwise into the app's private files directory.
     */
    private void createAppDir(){

        String state = Environment.getExternalStorageState();
        String appDir = Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name);
        String tempDir = Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name)+"/temp";
        File mallDir = new File(tempDir);
        mallDir.mkdirs();



        if(Environment.MEDIA_MOUNTED.equals(state)){
            mFileTemp = new File(appDir+"/"+"temp/",TEMP_PHOTO_FILE_NAME);
        }else{
            mFileTemp = new File(getActivity().getFilesDir(),TEMP_PHOTO_FILE_NAME);
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read. A 2500-byte input goes
     * out as 1024, 1024 and 452 bytes. It closes neither stream; the caller does that.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException{
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1){
            output.write(buffer,0,bytesRead);

        }
    }


    /**
     * Same conversion as in onActivityResult: JPEG at quality 100, then Base64 with default flags.
     */
    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);

        return encImage;
    }

    /**
     * Lists addresses from the outer addressList, highlighting the active one. Tapping a row asks
     * the server to make that address active.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        public int counter;
        @Override
        public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_address, parent, false);
            return new AddressAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AddressAdapter.ViewHolder item, final int position) {


            // The server marks the active address with activeaddress "1". That row gets the
            // checked background and visible tick, and every other row the unchecked look.
            if (addressList.get(position).getActiveaddress().equals("1")){
                item.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_check));
                item.ivcheck.setVisibility(View.VISIBLE);
            }
            else{
                item.rlmain.setBackground(getResources().getDrawable(R.drawable.bg_uncheck));
                item.ivcheck.setVisibility(View.GONE);

            }
            item.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String,String> map=new HashMap<>();
                    map.put("method","activeaddress");
                    // Uses the position captured at bind time to pick the address id.
                    map.put("id",addressList.get(position).getId());
                    map.put("userId",user.get("userId"));
                    ActiviteAddress(map);


                }
            });
            item.tv_name.setText(addressList.get(position).getName());
            // Shows landmark, address and pin joined by single spaces.
            item. tv_item_details.setText(addressList.get(position).getLandmark()+" "+addressList.get(position).getAddress()+" "+addressList.get(position).getPin());
        }


        @Override
        public int getItemCount() {
            return addressList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivcheck;
            private TextView tv_name, tv_item_details;
            private CardView card_cart;
            private RelativeLayout rlmain;
            private LinearLayout product_details;

            public ViewHolder(View itemView) {
                super(itemView);
                rlmain = itemView.findViewById(R.id.rlmain);
                ivcheck = itemView.findViewById(R.id.ivcheck);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_item_details = itemView.findViewById(R.id.tv_item_details);

            }
        }

    }
    /**
     * Closes the shared dialog on any reply or failure. On status "1" it replaces addressList and
     * toggles between the list and the no-address image. On another status it shows the image but
     * leaves the list's visibility as it was. A missing body changes nothing else.
     */
    private void getAddress(Map<String,String> map)
    {

        Apis.getAPIService().getAddressList(map).enqueue(new Callback<AddressListModel>() {
            @Override
            public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {
                dialog.dismiss();
                AddressListModel addressListModel=response.body();
                if(addressListModel!=null) {
                    Log.d("hgf","hghgjh");
                    if(addressListModel.getStatus().equals("1")) {
                        // Empties the old list object before the field is pointed at the list from
                        // the reply.
                        addressList.clear();
                        addressList=addressListModel.getResponse();
                        if (addressList.size()>0)
                        {
                            recyclerView_address.setVisibility(View.VISIBLE);
                            ivno_address.setVisibility(View.GONE);
                            Log.d("asdf",""+addressList.size());
                            // Setting the adapter again makes the RecyclerView rebind every row
                            // from the new addressList.
                            recyclerView_address.setAdapter(addressAdapter);
                        }
                        else {
                            recyclerView_address.setVisibility(View.GONE);
                            ivno_address.setVisibility(View.VISIBLE);
                        }

                    }else {
                        ivno_address.setVisibility(View.VISIBLE);
                    }

                }
            }
            @Override
            public void onFailure(Call<AddressListModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());

            }

        });
    }

    /**
     * Shows its own dialog while the activation request runs. Only status "1" reloads the list
     * through getAddress; any other status or a missing body gives no feedback.
     */
    private void ActiviteAddress(Map<String,String> map)
    {
        final Dialog dialogs=new Dialog(getActivity());
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.dialog_login);
        dialogs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogs.show();
        Apis.getAPIService().ActiviteAddress(map).enqueue(new Callback<ActiviteAddressModel>() {
            @Override
            public void onResponse(Call<ActiviteAddressModel> call, Response<ActiviteAddressModel> response) {
                dialogs.dismiss();
                ActiviteAddressModel activiteAddressModel=response.body();
                if(activiteAddressModel!=null) {
                    Log.d("hgf","hghgjh");
                    if(activiteAddressModel.getStatus().equals("1")) {
                        Map<String,String> map=new HashMap<>();
                        map.put("method","getAddressList");
                        map.put("userId",user.get("userId"));
                        getAddress(map);

                        }

                }
            }
            @Override
            public void onFailure(Call<ActiviteAddressModel> call, Throwable t) {
                dialogs.dismiss();
                Log.d("response", "vv" + t.getMessage());

            }

        });
    }


    /**
     * Returns null when the Uri cannot be opened or its bytes cannot be decoded, since
     * BitmapFactory.decodeStream returns null for undecodable data. Any other exception is also
     * caught and logged, and null is returned.
     */
    public static Bitmap decodeUriToBitmap(Context mContext, Uri sendUri) {
        Bitmap getBitmap = null;
        try {
            InputStream image_stream;
            try {
                image_stream = mContext.getContentResolver().openInputStream(sendUri);
                getBitmap = BitmapFactory.decodeStream(image_stream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBitmap;
    }
    @Override
    public void onResume() {
        super.onResume();

        Map<String,String> map=new HashMap<>();
        map.put("method","Profile");
        map.put("UserId",user.get("userId"));

        // Refreshes the profile fields every time the fragment resumes, for example after
        // returning from the edit or password screens, without showing a dialog or reloading
        // addresses.
        getProfile1(map);
    }
}
