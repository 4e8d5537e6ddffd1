/*
 * onCreate wires the buttons and at once asks the server for the code; the reply stores it in
 * referalCode and shows it. share reads that field only when the button is tapped. A tap before
 * the reply arrives, or after a failed request, therefore sends the invitation without a code.
 * Nothing retries the request.
 */
package com.alredex.ProductDeliver;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alredex.Api.Apis;
import com.alredex.Model.User_Referal_Code;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's referral code (getRferalCode) and shares an invitation that carries it through
 * the system share sheet.
 */
public class ShareApp extends AppCompatActivity {
    private ImageView iv_menu;
    private TextView tv_referal_code;
    private Button btn_share;
    /**
     * Session details; only userId is read, sent as "0" when absent.
     */
    HashMap<String, String> user;
    /** Empty until the server has answered; the share message then leaves the code out. */
    String referalCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        user = new UserSessionManager(ShareApp.this).getUserDetails();
        iv_menu = findViewById(R.id.iv_menu);
        tv_referal_code = findViewById(R.id.tv_referal_code);
        btn_share = findViewById(R.id.btn_share);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "getRferalCode");
        map.put("userId", user.get("userId") != null ? user.get("userId") : "0");
        getReferalCode(map);
    }

    private void getReferalCode(HashMap<String, String> map) {
        // A title-less loading dialog on a transparent background stays up until the request ends
        // either way.
        final Dialog dialog = new Dialog(ShareApp.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().getRferalCode(map).enqueue(new Callback<User_Referal_Code>() {
            @Override
            public void onResponse(Call<User_Referal_Code> call, Response<User_Referal_Code> response) {
                dialog.dismiss();
                User_Referal_Code model = response.body();
                // An empty body leaves the code empty and shows nothing.
                if (model == null) {
                    return;
                }
                // A status "1" reply without a code is handled like an error and shows the
                // server's message.
                if (model.getStatus().equals("1") && model.getReferal_code() != null) {
                    referalCode = model.getReferal_code();
                    tv_referal_code.setText(referalCode);
                } else {
                    Custom_Toast_Activity.makeText(ShareApp.this, model.getMsg(), Toast.LENGTH_SHORT, 3);
                }
            }

            @Override
            public void onFailure(Call<User_Referal_Code> call, Throwable t) {
                dialog.dismiss();
                // A failed request is only logged; the code stays empty.
                Log.d("response", "vv" + t.getMessage());
            }
        });
    }

    private void share() {
        // Example: with code "AB12" the text reads "Shop from the stores near you with <app name>.
        // Use my referral code AB12 when you sign up."; without a code, only the first sentence is
        // sent.
        String message = "Shop from the stores near you with " + getString(R.string.app_name) + ".";
        if (!referalCode.isEmpty()) {
            message += " Use my referral code " + referalCode + " when you sign up.";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // createChooser shows the app picker on every share instead of reusing a default app.
        startActivity(Intent.createChooser(intent, "Share via"));
    }
}
