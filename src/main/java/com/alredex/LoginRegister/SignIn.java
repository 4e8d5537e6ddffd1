/*
 * Holds three forms on one screen (sign-in, forgot password and the reset panel) and switches
 * between them by visibility. signIn posts the typed account and password; on status "1" with user
 * data it hands the user to LoginOTP.startSession. The reset path runs in order: sendCode posts
 * the account, a status "1" reply stores it in forgotUsername and shows the reset panel, and
 * resetPassword then posts that stored account with the code and the new password. A successful
 * change returns to the sign-in form with the account filled in. The menu icon and the back button
 * close the forgot form before leaving the screen.
 */
package com.alredex.LoginRegister;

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
import com.alredex.Model.ChangePassModel;
import com.alredex.Model.ForgetPassModel;
import com.alredex.Model.SignInModel;
import com.alredex.R;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign in with a mobile number or email and a password ("signIn"). Forgot password asks the server
 * for a code ("forgetPassword") and then sets the new password with it ("changePassword"). This is
 * also the screen logoutUser() opens, so it reads nothing from the (cleared) session.
 */
public class SignIn extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_menu;
    private TextView tv_title;
    /**
     * showForgot shows layout_signin and layout_forgot one at a time. layout_reset is hidden on
     * every showForgot call and shown only after a code request succeeds.
     */
    private LinearLayout layout_signin, layout_forgot, layout_reset;
    private EditText et_username, et_password;
    private EditText et_forgot_username, et_code, et_new_password;
    private Button btn_signin, btn_send_code, btn_reset;
    private TextView tv_forgot, tv_signup, tv_login_otp;
    /**
     * The mobile or email the reset code was sent for; changePassword posts this one.
     */
    String forgotUsername = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        initView();
    }

    private void initView() {
        iv_menu = findViewById(R.id.iv_menu);
        tv_title = findViewById(R.id.tv_title);
        layout_signin = findViewById(R.id.layout_signin);
        layout_forgot = findViewById(R.id.layout_forgot);
        layout_reset = findViewById(R.id.layout_reset);
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        et_forgot_username = findViewById(R.id.et_forgot_username);
        et_code = findViewById(R.id.et_code);
        et_new_password = findViewById(R.id.et_new_password);
        btn_signin = findViewById(R.id.btn_signin);
        btn_send_code = findViewById(R.id.btn_send_code);
        btn_reset = findViewById(R.id.btn_reset);
        tv_forgot = findViewById(R.id.tv_forgot);
        tv_signup = findViewById(R.id.tv_signup);
        tv_login_otp = findViewById(R.id.tv_login_otp);

        iv_menu.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        tv_forgot.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
        tv_login_otp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                // Going through onBackPressed lets the menu icon close the forgot form first, just
                // like the system back button.
                onBackPressed();
                break;
            case R.id.btn_signin:
                signIn();
                break;
            case R.id.tv_forgot:
                // Carries over whatever was typed in the sign-in account field so it need not be
                // retyped.
                et_forgot_username.setText(et_username.getText().toString().trim());
                showForgot(true);
                break;
            case R.id.btn_send_code:
                sendCode();
                break;
            case R.id.btn_reset:
                resetPassword();
                break;
            case R.id.tv_signup:
                // SignUp opens on top, and this screen stays underneath.
                startActivity(new Intent(SignIn.this, SignUp.class));
                break;
            case R.id.tv_login_otp:
                // LoginOTP opens on top; if it logs in, startSession's flags clear this screen as
                // well.
                startActivity(new Intent(SignIn.this, LoginOTP.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // From the forgot-password form, back returns to the sign-in form.
        if (layout_forgot.getVisibility() == View.VISIBLE) {
            showForgot(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Always hides the reset panel, so reopening the forgot form starts again from requesting a
     * code. The title follows whichever form is shown.
     */
    private void showForgot(boolean forgot) {
        layout_signin.setVisibility(forgot ? View.GONE : View.VISIBLE);
        layout_forgot.setVisibility(forgot ? View.VISIBLE : View.GONE);
        layout_reset.setVisibility(View.GONE);
        tv_title.setText(forgot ? "Forgot Password" : "Sign In");
    }

    private void signIn() {
        String username = et_username.getText().toString().trim();
        // The password is trimmed as well, so spaces at either end are dropped before it is
        // posted.
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Custom_Toast_Activity.makeText(SignIn.this, "Please enter your mobile number or email", Toast.LENGTH_SHORT, 2);
        } else if (TextUtils.isEmpty(password)) {
            Custom_Toast_Activity.makeText(SignIn.this, "Please enter your password", Toast.LENGTH_SHORT, 2);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "signIn");
            // The same key takes either a mobile number or an email, and no format check happens
            // on this side.
            map.put("username", username);
            map.put("password", password);
            getSignIn(map);
        }
    }

    private void sendCode() {
        // Reads the forgot form's own field, which may hold text prefilled from the sign-in field.
        String username = et_forgot_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Custom_Toast_Activity.makeText(SignIn.this, "Please enter your mobile number or email", Toast.LENGTH_SHORT, 2);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "forgetPassword");
            map.put("username", username);
            // The account goes along separately so that forgotUsername is set only once the server
            // has sent a code.
            forgetPassword(map, username);
        }
    }

    private void resetPassword() {
        // Both fields are checked for emptiness only; the code and the account are matched on the
        // server.
        String code = et_code.getText().toString().trim();
        String password = et_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Custom_Toast_Activity.makeText(SignIn.this, "Please enter the code", Toast.LENGTH_SHORT, 2);
        } else if (TextUtils.isEmpty(password)) {
            Custom_Toast_Activity.makeText(SignIn.this, "Please enter the new password", Toast.LENGTH_SHORT, 2);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "changePassword");
            // Posts forgotUsername, not the current forgot-field text, so editing that field after
            // the code was sent does not switch accounts.
            map.put("username", forgotUsername);
            map.put("otp", code);
            map.put("password", password);
            changePassword(map);
        }
    }

    /**
     * Same loader as in LoginOTP: titleless and transparent, and each callback must dismiss it.
     */
    private Dialog showLoader() {
        Dialog pDialog = new Dialog(SignIn.this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_login);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
        return pDialog;
    }

    public void getSignIn(Map<String, String> map) {
        final Dialog pDialog = showLoader();
        Apis.getAPIService().signInApi(map).enqueue(new Callback<SignInModel>() {
            @Override
            public void onResponse(Call<SignInModel> call, Response<SignInModel> response) {
                pDialog.dismiss();
                SignInModel signInModel = response.body();
                if (signInModel == null) {
                    Custom_Toast_Activity.makeText(SignIn.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else if (signInModel.getStatus().equals("1") && signInModel.getUserData() != null) {
                    Custom_Toast_Activity.makeText(SignIn.this, signInModel.getMsg(), Toast.LENGTH_SHORT, 1);
                    // startSession is a package-private static method of LoginOTP. It fills the
                    // session, opens Dashboard in a cleared task and finishes this screen.
                    LoginOTP.startSession(SignIn.this, signInModel.getUserData());
                } else {
                    Custom_Toast_Activity.makeText(SignIn.this, signInModel.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<SignInModel> call, Throwable t) {
                pDialog.dismiss();
                // Failures log the throwable's message and show a connection snackbar rather than
                // the custom toast.
                Log.d("response", "gh" + t.getMessage());
                showmessage("Please check your internet connection");
            }
        });
    }

    public void forgetPassword(Map<String, String> map, final String username) {
        final Dialog pDialog = showLoader();
        // Each step of the reset flow has its own endpoint: forgetPasswordApi here and
        // changePasswordApi for the new password.
        Apis.getAPIService().forgetPasswordApi(map).enqueue(new Callback<ForgetPassModel>() {
            @Override
            public void onResponse(Call<ForgetPassModel> call, Response<ForgetPassModel> response) {
                pDialog.dismiss();
                ForgetPassModel forgetPassModel = response.body();
                if (forgetPassModel == null) {
                    Custom_Toast_Activity.makeText(SignIn.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else if (forgetPassModel.getStatus().equals("1")) {
                    // Set only on success, so a refused request leaves the previous account in
                    // place.
                    forgotUsername = username;
                    // The reset panel appears with both fields emptied, so asking for a new code
                    // also clears any half-typed code and password.
                    layout_reset.setVisibility(View.VISIBLE);
                    et_code.setText("");
                    et_new_password.setText("");
                    Custom_Toast_Activity.makeText(SignIn.this, forgetPassModel.getMsg(), Toast.LENGTH_SHORT, 1);
                } else {
                    Custom_Toast_Activity.makeText(SignIn.this, forgetPassModel.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<ForgetPassModel> call, Throwable t) {
                pDialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Please check your internet connection");
            }
        });
    }

    public void changePassword(Map<String, String> map) {
        final Dialog pDialog = showLoader();
        Apis.getAPIService().changePasswordApi(map).enqueue(new Callback<ChangePassModel>() {
            @Override
            public void onResponse(Call<ChangePassModel> call, Response<ChangePassModel> response) {
                pDialog.dismiss();
                ChangePassModel changePassModel = response.body();
                if (changePassModel == null) {
                    Custom_Toast_Activity.makeText(SignIn.this, response.message(), Toast.LENGTH_SHORT, 3);
                } else if (changePassModel.getStatus().equals("1")) {
                    // Back to the sign-in form with the account filled in.
                    et_username.setText(forgotUsername);
                    // The old password is cleared so that the new one must be typed.
                    et_password.setText("");
                    // Also hides the reset panel and sets the title back to "Sign In".
                    showForgot(false);
                    Custom_Toast_Activity.makeText(SignIn.this, changePassModel.getMsg(), Toast.LENGTH_SHORT, 1);
                } else {
                    Custom_Toast_Activity.makeText(SignIn.this, changePassModel.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<ChangePassModel> call, Throwable t) {
                pDialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
                showmessage("Please check your internet connection");
            }
        });
    }

    public void showmessage(String message) {
        // Snackbar on the content root, used only for request failures.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
