/*
 * onCreate checks the start URL, sets up the WebView and loads it. Every URL the page moves to
 * then passes through checkResult, from both shouldOverrideUrlLoading overloads and from
 * onPageStarted. checkResult sorts a URL into failure, success or neither, and on success builds
 * the request that paymentSuccess posts; that reply decides whether PaymenttSuccess opens. The
 * resultHandled flag is the state these share: once a result is taken, every later URL is refused,
 * so the server is told at most once even when the same URL reaches checkResult from two hooks.
 */
package com.alredex.Payment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alredex.Api.Apis;
import com.alredex.Model.Confirm_Payment_Success_Model;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;
import com.alredex.custom_toast.Custom_Toast_Activity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the online payment page (extra "url") and watches the pages it goes to. A page whose path
 * contains "fail" is a failed payment: the screen says so and closes. A page whose path contains
 * "success" is a paid order: the server is told (paymentSuccess with the order id and transaction
 * id from the URL's query) and PaymenttSuccess opens.
 */
public class PaymentWebview extends AppCompatActivity {
    private ImageView iv_menu;
    private WebView webView;
    private ProgressBar progressBar;
    private String startUrl;
    /** Set once a result page is seen, so a result is handled only once. */
    private boolean resultHandled = false;
    /**
     * Session details read once in onCreate; only userId is used, in the paymentSuccess request.
     */
    HashMap<String, String> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_webview);
        user = new UserSessionManager(PaymentWebview.this).getUserDetails();
        iv_menu = findViewById(R.id.iv_menu);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startUrl = getIntent().getStringExtra("url");
        // A null or empty extra leaves nothing to load, so the screen closes before the WebView is
        // set up.
        if (startUrl == null || startUrl.isEmpty()) {
            Custom_Toast_Activity.makeText(this, "Payment page not available", Toast.LENGTH_SHORT, 3);
            finish();
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps the WebView from loading a result page; false lets any
                // other page load normally.
                return checkResult(request.getUrl().toString());
            }

            // Older form of the same hook, called on Android versions before the request-based
            // overload (API 24); both forms share checkResult.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return checkResult(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // loadUrl does not go through shouldOverrideUrlLoading, so the start URL and other
                // such loads are checked here too. A URL seen by both hooks is handled once
                // because resultHandled is already set. The return value is ignored here since
                // checkResult has already stopped the load.
                checkResult(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(startUrl);
    }

    /**
     * Judges a URL by its path only (the gateway's own URLs may carry the result URLs in their
     * query). Returns true when the URL is a result page, so the WebView does not load it.
     */
    boolean checkResult(String url) {
        // Once a result is taken, every later URL returns true, so nothing more loads; a null URL
        // before that returns false and is left alone.
        if (url == null || resultHandled) {
            return resultHandled;
        }
        Uri uri = Uri.parse(url);
        // Lower-casing makes the match case-blind: "/Pay/SUCCESS" becomes "/pay/success". A URL
        // without a path gives an empty string, which matches neither result.
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        // Failure is tested first, so a path holding both words, such as "/success-fail", counts
        // as a failure.
        if (path.contains("fail")) {
            resultHandled = true;
            // Stops the result page from loading before the screen closes.
            webView.stopLoading();
            Custom_Toast_Activity.makeText(this, "Payment failed", Toast.LENGTH_SHORT, 3);
            finish();
            return true;
        }
        if (path.contains("success")) {
            resultHandled = true;
            webView.stopLoading();
            String orderId = query(uri, "order_id");
            if (orderId.isEmpty()) {
                orderId = query(Uri.parse(startUrl), "order_id");
            }
            String txnId = query(uri, "txn_id");
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "paymentSuccess");
            // A missing userId is sent as "0".
            map.put("userId", user.get("userId") != null ? user.get("userId") : "0");
            map.put("order_id", orderId);
            map.put("txn_id", txnId);
            paymentSuccess(map);
            return true;
        }
        return false;
    }

    /**
     * Gives the query value, or an empty string when the key is absent. getQueryParameter throws
     * UnsupportedOperationException for opaque URIs such as "mailto:x", which also yields an empty
     * string.
     */
    private static String query(Uri uri, String key) {
        try {
            String value = uri.getQueryParameter(key);
            return value != null ? value : "";
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }

    private void paymentSuccess(HashMap<String, String> map) {
        // A title-less loading dialog on a transparent background stays up until the server
        // answers or the call fails.
        final Dialog dialog = new Dialog(PaymentWebview.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Apis.getAPIService().Succeess_Payment_Update(map).enqueue(new Callback<Confirm_Payment_Success_Model>() {
            @Override
            public void onResponse(Call<Confirm_Payment_Success_Model> call, Response<Confirm_Payment_Success_Model> response) {
                dialog.dismiss();
                Confirm_Payment_Success_Model model = response.body();
                // Only status "1" counts as confirmed; a null body or any other status shows the
                // server's message or a fallback text.
                if (model != null && "1".equals(model.getStatus())) {
                    startActivity(new Intent(PaymentWebview.this, PaymenttSuccess.class).putExtra("tag", "2"));
                } else {
                    Custom_Toast_Activity.makeText(PaymentWebview.this,
                            model != null ? model.getMsg() : "Could not confirm the payment", Toast.LENGTH_SHORT, 3);
                }
                // The screen closes whatever the reply, so back from PaymenttSuccess does not
                // return to the payment page.
                finish();
            }

            @Override
            public void onFailure(Call<Confirm_Payment_Success_Model> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "vv" + t.getMessage());
                Custom_Toast_Activity.makeText(PaymentWebview.this, "Could not confirm the payment", Toast.LENGTH_SHORT, 3);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the payment page's own history first and leaves the screen only when
        // there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
