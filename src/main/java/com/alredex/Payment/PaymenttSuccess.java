package com.alredex.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alredex.DashBoard.Dashboard;
import com.alredex.Extra.Utility;
import com.alredex.R;

/**
 * Shown after an order is placed: extra "tag" "1" for a cash or pickup order (Basket, OuterCart),
 * "2" after an online payment (PaymentWebview). The cart is empty now; the button and the back key
 * return to a fresh Dashboard.
 */
public class PaymenttSuccess extends AppCompatActivity {
    private TextView tv_message;
    private Button btn_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentt_success);
        Utility.setCartCount("0");
        Utility.setCartprice("0");
        tv_message = findViewById(R.id.tv_message);
        btn_continue = findViewById(R.id.btn_continue);
        if ("2".equals(getIntent().getStringExtra("tag"))) {
            tv_message.setText("Your payment was received and your order is placed.");
        } else {
            tv_message.setText("Your order is placed. Thank you for shopping with us.");
        }
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    private void goHome() {
        Intent i = new Intent(PaymenttSuccess.this, Dashboard.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        goHome();
    }
}
