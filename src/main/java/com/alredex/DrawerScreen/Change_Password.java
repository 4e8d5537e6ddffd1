/*
 * Checks the three password fields on the device, then posts a change_password request with the
 * session's user id and closes the screen when the server answers status "1". The checks run in a
 * fixed order and stop at the first problem, showing one toast. A request is sent only once every
 * field is filled and the new password matches its repetition.
 */
package com.alredex.DrawerScreen;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.Model.Change_Password_Model;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the signed-in user's password ("change_password"): old password, new password and the
 * new one repeated.
 */
public class Change_Password extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_menu;
    private EditText et_old_password, et_new_password, et_confirm_password;
    private Button btn_submit;
    UserSessionManager session;
    HashMap<String, String> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // The session is read once here, so the user id used later is the one stored when the
        // screen opened.
        session = new UserSessionManager(getApplicationContext());
        user = session.getUserDetails();
        initView();
    }

    private void initView() {
        iv_menu = findViewById(R.id.iv_menu);
        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        btn_submit = findViewById(R.id.btn_submit);

        iv_menu.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Values are trimmed first, so a field holding only spaces counts as empty and "abc " matches
     * "abc".
     */
    private void submit() {
        String oldPassword = et_old_password.getText().toString().trim();
        String newPassword = et_new_password.getText().toString().trim();
        String confirmPassword = et_confirm_password.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            Custom_Toast_Activity.makeText(Change_Password.this, "Please enter your old password", Toast.LENGTH_SHORT, 2);
        } else if (TextUtils.isEmpty(newPassword)) {
            Custom_Toast_Activity.makeText(Change_Password.this, "Please enter the new password", Toast.LENGTH_SHORT, 2);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            Custom_Toast_Activity.makeText(Change_Password.this, "Please confirm the new password", Toast.LENGTH_SHORT, 2);
        } else if (!newPassword.equals(confirmPassword)) {
            // The comparison uses equals, so case matters: "Abc" and "abc" do not match.
            Custom_Toast_Activity.makeText(Change_Password.this, "New password and confirm password do not match", Toast.LENGTH_SHORT, 2);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "change_password");
            // A session without a user id sends "0" instead of leaving the field out.
            map.put("userId", user.get("userId") == null ? "0" : user.get("userId"));
            map.put("oldPassword", oldPassword);
            map.put("newPassword", newPassword);
            changePassword(map);
        }
    }

    public void changePassword(Map<String, String> map) {
        // Shown for the length of the call and dismissed first thing in both callbacks.
        final Dialog pDialog = new Dialog(Change_Password.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_login);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
        // The callbacks run on the main thread through Apis, so toasts, the snackbar and finish()
        // can be called directly.
        Apis.getAPIService().change_password(map).enqueue(new Callback<Change_Password_Model>() {
            @Override
            public void onResponse(Call<Change_Password_Model> call, Response<Change_Password_Model> response) {
                pDialog.dismiss();
                Change_Password_Model change_password_model = response.body();
                // With no body, which Retrofit gives for an unsuccessful HTTP status, the HTTP
                // status message is shown instead of a server message.
                if (change_password_model == null) {
                    Custom_Toast_Activity.makeText(Change_Password.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else if (change_password_model.getStatus().equals("1")) {
                    Custom_Toast_Activity.makeText(Change_Password.this, change_password_model.getMsg(), Toast.LENGTH_SHORT, 1);
                    finish();
                } else {
                    Custom_Toast_Activity.makeText(Change_Password.this, change_password_model.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<Change_Password_Model> call, Throwable t) {
                pDialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                // A transport failure is shown as a snackbar on the activity's content view rather
                // than as a toast.
                Snackbar.make(findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
