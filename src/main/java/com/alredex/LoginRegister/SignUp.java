/*
 * Collects name, email, mobile and password, checks them in a fixed order and posts them with
 * method "signUp". A reply with status "1" and user data goes straight to LoginOTP.startSession,
 * so a new account lands on Dashboard without a separate sign-in. Any other reply shows the
 * server's msg, and a failed request shows a connection snackbar.
 */
package com.alredex.LoginRegister;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.Model.SignUpModel;
import com.alredex.R;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account ("signUp"); the reply carries the new user, who is logged in at once.
 */
public class SignUp extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_menu;
    private EditText et_name, et_email, et_mobile, et_password;
    private Button btn_signup;
    private TextView tv_signin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initView();
    }

    private void initView() {
        iv_menu = findViewById(R.id.iv_menu);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        btn_signup = findViewById(R.id.btn_signup);
        tv_signin = findViewById(R.id.tv_signin);

        iv_menu.setOnClickListener(this);
        btn_signup.setOnClickListener(this);
        tv_signin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                // The menu icon closes this screen.
                finish();
                break;
            case R.id.btn_signup:
                submit();
                break;
            case R.id.tv_signin:
                // SignIn opens on top, leaving this screen underneath.
                startActivity(new Intent(SignUp.this, SignIn.class));
                break;
        }
    }

    private void submit() {
        String name = et_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // Checks stop at the first failure. For example, a blank name together with a bad email
        // shows only the name message.
        if (TextUtils.isEmpty(name)) {
            Custom_Toast_Activity.makeText(SignUp.this, "Please enter your name", Toast.LENGTH_SHORT, 2);
        } else if (TextUtils.isEmpty(email)) {
            Custom_Toast_Activity.makeText(SignUp.this, "Please enter your email", Toast.LENGTH_SHORT, 2);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Custom_Toast_Activity.makeText(SignUp.this, "Please enter a valid email", Toast.LENGTH_SHORT, 2);
        } else if (TextUtils.isEmpty(mobile)) {
            Custom_Toast_Activity.makeText(SignUp.this, "Please enter your mobile number", Toast.LENGTH_SHORT, 2);
        } else if (!mobile.matches("[0-9]{10}")) {
            Custom_Toast_Activity.makeText(SignUp.this, "Please enter a valid 10 digit mobile number", Toast.LENGTH_SHORT, 2);
        } else if (TextUtils.isEmpty(password)) {
            Custom_Toast_Activity.makeText(SignUp.this, "Please enter a password", Toast.LENGTH_SHORT, 2);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "signUp");
            map.put("name", name);
            map.put("email", email);
            // The mobile number goes under "phone", the same key the OTP requests use.
            map.put("phone", mobile);
            map.put("password", password);
            getSignUp(map);
        }
    }

    public void getSignUp(Map<String, String> map) {
        // The loader is built inline like showLoader in the other screens, and both callbacks
        // dismiss it.
        final Dialog pDialog = new Dialog(SignUp.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_login);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
        Apis.getAPIService().signUpApi(map).enqueue(new Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                pDialog.dismiss();
                SignUpModel signUpModel = response.body();
                if (signUpModel == null) {
                    Custom_Toast_Activity.makeText(SignUp.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else if (signUpModel.getStatus().equals("1") && signUpModel.getUserData() != null) {
                    Custom_Toast_Activity.makeText(SignUp.this, signUpModel.getMsg(), Toast.LENGTH_SHORT, 1);
                    // startSession finishes this screen and clears the task, which also removes
                    // SignIn if it was underneath.
                    LoginOTP.startSession(SignUp.this, signUpModel.getUserData());
                } else {
                    Custom_Toast_Activity.makeText(SignUp.this, signUpModel.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                pDialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Please check your internet connection");
            }
        });
    }

    public void showmessage(String message) {
        // Snackbar on the content root for request failures.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
