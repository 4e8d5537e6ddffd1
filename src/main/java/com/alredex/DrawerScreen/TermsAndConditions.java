/*
 * Shows the terms page in a WebView and sends header taps to one click handler. The menu icon goes
 * back, the bell starts Dashboard as the root of a new task, and search opens SearchProduct. The
 * send icon, voice icon and header are registered but have no case, so tapping them does nothing.
 */
package com.alredex.DrawerScreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alredex.DashBoard.Dashboard;
import com.alredex.R;
import com.alredex.Search.SearchProduct;

public class TermsAndConditions extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout header;
    private ImageView iv_menu;
    private WebView webView;
    private ImageView iv_send,iv_voice,iv_bellnotification;
    private TextView et_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        initView();
    }

    private void initView() {
        webView=findViewById(R.id.webView);
        // JavaScript is enabled before loadUrl so the page's scripts run on its first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://storefront.example/privacy.php");
        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
        iv_send=findViewById(R.id.iv_send);
        iv_send.setOnClickListener(this);
        et_search=findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        iv_voice=findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(this);
        iv_bellnotification=findViewById(R.id.iv_bellnotification);
        iv_bellnotification.setOnClickListener(this);
        header=findViewById(R.id.header);
        header.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_menu:
                onBackPressed();
                break;
            case R.id.iv_bellnotification:
                // These flags clear the current task, so Back from Dashboard does not return here.
                Intent i = new Intent(TermsAndConditions.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            case R.id.et_search:
                Intent intent=new Intent(TermsAndConditions.this, SearchProduct.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Empty override: changes in pointer capture are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
