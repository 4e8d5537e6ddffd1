/*
 * Logs a user in with a one-time code sent to their mobile number. sendOtp checks that the number
 * is exactly ten digits and posts it with method "OTP". Only a reply with status "1" stores the
 * number in phone and reveals the code form. verifyOtp and the resend link both post that stored
 * number, not whatever is now in the mobile field, so editing the field changes nothing until a
 * new code is sent. A verify reply with status "1" and user data goes to startSession, which
 * SignIn and SignUp also call, and each request shows a loading dialog that both callbacks
 * dismiss.
 */
package com.alredex.LoginRegister;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.alredex.Api.Apis;
import com.alredex.DashBoard.Dashboard;
import com.alredex.Model.OTPModel;
import com.alredex.Model.SignInModel;
import com.alredex.Model.Resend_OTP_Model;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login by mobile number: the server sends a code ("OTP"), the user types it, and the server
 * checks it ("verifyOTP") and returns the user, who is then stored in the session.
 */
public class LoginOTP extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_menu;
    private EditText et_mobile, et_otp;
    private Button btn_send_otp, btn_verify;
    private LinearLayout layout_otp;
    private TextView tv_otp_sent, tv_resend, tv_signin;
    /**
     * The number the last code was sent to; the verification and resend post this one.
     */
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_otp);
        initView();
    }

    /**
     * Each of the five clickable views reports to this activity, and onClick tells them apart by
     * id.
     */
    private void initView() {
        iv_menu = findViewById(R.id.iv_menu);
        et_mobile = findViewById(R.id.et_mobile);
        et_otp = findViewById(R.id.et_otp);
        btn_send_otp = findViewById(R.id.btn_send_otp);
        btn_verify = findViewById(R.id.btn_verify);
        layout_otp = findViewById(R.id.layout_otp);
        tv_otp_sent = findViewById(R.id.tv_otp_sent);
        tv_resend = findViewById(R.id.tv_resend);
        tv_signin = findViewById(R.id.tv_signin);

        iv_menu.setOnClickListener(this);
        btn_send_otp.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        tv_resend.setOnClickListener(this);
        tv_signin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views whose id is not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_menu:
                // The menu icon simply closes this screen, returning to whatever started it.
                finish();
                break;
            case R.id.btn_send_otp:
                sendOtp();
                break;
            case R.id.btn_verify:
                verifyOtp();
                break;
            case R.id.tv_resend:
                // Resend posts the stored phone, which is the number the last successful send went
                // to, not the current field text.
                HashMap<String, String> map = new HashMap<>();
                map.put("method", "Resendotp");
                map.put("phone", phone);
                resendOtp(map);
                break;
            case R.id.tv_signin:
                // SignIn opens on top of this screen without finishing it, so back returns here.
                startActivity(new Intent(LoginOTP.this, SignIn.class));
                break;
        }
    }

    private void sendOtp() {
        // Trimming first keeps leading or trailing spaces from failing the digit check.
        String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Custom_Toast_Activity.makeText(LoginOTP.this, "Please enter your mobile number", Toast.LENGTH_SHORT, 2);
        } else if (!mobile.matches("[0-9]{10}")) {
            Custom_Toast_Activity.makeText(LoginOTP.this, "Please enter a valid 10 digit mobile number", Toast.LENGTH_SHORT, 2);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "OTP");
            map.put("phone", mobile);
            // The number is passed along separately so that it reaches phone only once the server
            // accepts it.
            getOtp(map, mobile);
        }
    }

    private void verifyOtp() {
        // Only emptiness is checked here; the server decides whether the code is right.
        String otp = et_otp.getText().toString().trim();
        if (TextUtils.isEmpty(otp)) {
            Custom_Toast_Activity.makeText(LoginOTP.this, "Please enter the OTP", Toast.LENGTH_SHORT, 2);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "verifyOTP");
            map.put("phone", phone);
            map.put("otp", otp);
            checkOtp(map);
        }
    }

    /**
     * Builds and shows a titleless dialog on a transparent background. The caller keeps the
     * returned dialog and must dismiss it in both onResponse and onFailure, or it stays on screen.
     */
    private Dialog showLoader() {
        Dialog pDialog = new Dialog(LoginOTP.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_login);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
        return pDialog;
    }

    public void getOtp(Map<String, String> map, final String mobile) {
        final Dialog pDialog = showLoader();
        // Retrofit runs the request in the background and, on Android, delivers the callback on
        // the main thread, so views can be changed directly inside it.
        Apis.getAPIService().OTPapi(map).enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, Response<OTPModel> response) {
                pDialog.dismiss();
                // body() is null when the HTTP status is not successful, and the HTTP reason
                // phrase is shown instead.
                OTPModel otpModel = response.body();
                if (otpModel == null) {
                    Custom_Toast_Activity.makeText(LoginOTP.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else if (otpModel.getStatus().equals("1")) {
                    // Assigned only on success, so a refused send keeps the earlier number for
                    // verify and resend.
                    phone = mobile;
                    layout_otp.setVisibility(View.VISIBLE);
                    tv_otp_sent.setText("Enter the OTP sent to " + mobile);
                    // Clears any code typed for an earlier number.
                    et_otp.setText("");
                    Custom_Toast_Activity.makeText(LoginOTP.this, otpModel.getMsg(), Toast.LENGTH_SHORT, 1);
                } else {
                    Custom_Toast_Activity.makeText(LoginOTP.this, otpModel.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<OTPModel> call, Throwable t) {
                pDialog.dismiss();
                // Only the throwable's message is logged, and the user sees a generic connection
                // snackbar.
                Log.d("response", "gh" + t.getMessage());
                showmessage("Please check your internet connection");
            }
        });
    }

    public void checkOtp(Map<String, String> map) {
        final Dialog pDialog = showLoader();
        // Verification goes to the same OTPapi call as sending; only the method value in the map
        // differs.
        Apis.getAPIService().OTPapi(map).enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, Response<OTPModel> response) {
                pDialog.dismiss();
                OTPModel otpModel = response.body();
                if (otpModel == null) {
                    Custom_Toast_Activity.makeText(LoginOTP.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else if (otpModel.getStatus().equals("1") && otpModel.getUserData() != null) {
                    Custom_Toast_Activity.makeText(LoginOTP.this, otpModel.getMsg(), Toast.LENGTH_SHORT, 1);
                    // startSession finishes this activity, so nothing after it should touch its
                    // views.
                    LoginOTP.startSession(LoginOTP.this, otpModel.getUserData());
                } else {
                    Custom_Toast_Activity.makeText(LoginOTP.this, otpModel.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<OTPModel> call, Throwable t) {
                pDialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Please check your internet connection");
            }
        });
    }

    public void resendOtp(Map<String, String> map) {
        final Dialog pDialog = showLoader();
        // Resend uses its own endpoint. On success it only shows the message and leaves phone and
        // the form unchanged.
        Apis.getAPIService().Resendotp(map).enqueue(new Callback<Resend_OTP_Model>() {
            @Override
            public void onResponse(Call<Resend_OTP_Model> call, Response<Resend_OTP_Model> response) {
                pDialog.dismiss();
                Resend_OTP_Model resend_otp_model = response.body();
                if (resend_otp_model == null) {
                    Custom_Toast_Activity.makeText(LoginOTP.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else if (resend_otp_model.getStatus().equals("1")) {
                    Custom_Toast_Activity.makeText(LoginOTP.this, resend_otp_model.getMsg(), Toast.LENGTH_SHORT, 1);
                } else {
                    Custom_Toast_Activity.makeText(LoginOTP.this, resend_otp_model.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<Resend_OTP_Model> call, Throwable t) {
                pDialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Please check your internet connection");
            }
        });
    }

    /**
     * Keeps the signed-in user in the session and opens the app as that user. The session keeps
     * Strings that later screens read without null checks.
     */
    static void startSession(Activity activity, SignInModel.UserData data) {
        // The arguments are positional, so this order (userId, username, fname, email, image,
        // phone, gender, dob, token) must match the parameters of createUserLoginSession. Each one
        // passes through value() first.
        new UserSessionManager(activity).createUserLoginSession(value(data.getUserId()),
                value(data.getUsername()), value(data.getFname()), value(data.getEmail()),
                value(data.getImage()), value(data.getPhone()), value(data.getGender()),
                value(data.getDob()), value(data.getToken()));
        // NEW_TASK with CLEAR_TASK empties the back stack, so back from Dashboard cannot reach any
        // login screen underneath, such as SignIn below LoginOTP.
        activity.startActivity(new Intent(activity, Dashboard.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    public void showmessage(String message) {
        // Request failures use this snackbar on the content root, while server replies use the
        // custom toast.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
