/*
 * Shows an onboarding screen of three swipeable sample cards and sends the user on to sign-in,
 * sign-up or the dashboard. onCreate fills a Card list, hands it to a CardsAdapter on the
 * SwipeCardView, and registers a fling listener that opens SignIn when the adapter reports one
 * item left. initView then wires the three text links to onClick, which starts the chosen screen
 * and finishes this one.
 */
package com.alredex.CardSwipe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alredex.DashBoard.Dashboard;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.LoginRegister.SignIn;
import com.alredex.LoginRegister.SignUp;
import com.alredex.R;
import com.alredex.Session_Manager.UserSessionManager;

import java.util.ArrayList;

public class SwipeScreen extends AppCompatActivity implements View.OnClickListener {

    static void makeToast(Context ctx, String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
    }


    private CardsAdapter arrayAdapter;
    private int i;
    public SwipeCardView swipeCardView;
    private TextView tv_skip;
    private TextView tv_create_account;
    private TextView tv_signIn;

    private ArrayList<Card> al;

    UserSessionManager session;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_swipe_screen);

        // The session is built on the application context rather than this activity.
        session = new UserSessionManager(getApplicationContext());
        swipeCardView = findViewById(R.id.card_stack_view);


        session.iseditor();
        session.iseditor();
        // Each time the screen is created, a login session is stored with "0" and eight empty
        // strings before any card is shown.
        session.createUserLoginSession("0", "", "", "", "", "", "", "", "");


        // The list is filled before the adapter is built, so the stack starts with all three
        // cards.
        al = new ArrayList<>();
        getDummyData(al);
        arrayAdapter = new CardsAdapter(SwipeScreen.this, al);

        swipeCardView.setAdapter(arrayAdapter);
        swipeCardView.setFlingListener(new SwipeCardView.OnCardFlingListener() {
            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                Log.d("kdjshf", "" + itemsInAdapter);
                // Only a count of exactly 1 triggers navigation; with the three sample cards this
                // is the point where a single card remains, so swiping through the cards lands on
                // SignIn.
                if (itemsInAdapter == 1) {
                    startActivity(new Intent(SwipeScreen.this, SignIn.class));
                    finish();
                }
            }

            // Card exits, scrolling and item clicks are ignored; navigation depends only on the
            // remaining-count callback above.
            @Override
            public void onCardExitLeft(Object dataObject) {
            }

            @Override
            public void onCardExitTop(Object dataObject) {
            }

            @Override
            public void onCardExitRight(Object dataObject) {
            }

            @Override
            public void onCardExitBottom(Object dataObject) {
            }

            @Override
            public void onScroll(float progress) {
            }
        });

        swipeCardView.setOnItemClickListener(new SwipeCardView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
            }
        });
        // initView looks up views, so it must run after setContentView.
        initView();


    }


//    add sample cards

    private void getDummyData(ArrayList<Card> al) {
        // A fresh Card is made before each add, because the list keeps references; reusing one
        // object would leave three entries showing the last name and image.
        Card obj = new Card();
        obj.name = "Create account and find nearby vendors buy products";
        obj.imageId = R.drawable.ic_slider_one;
        al.add(obj);
        obj = new Card();
        obj.name = "Being Local for Vocal";
        obj.imageId = R.drawable.ic_slider_two;
        al.add(obj);
        obj = new Card();
        obj.name = "Track your order status";
        obj.imageId = R.drawable.ic_slider_three;
        al.add(obj);
    }


    public void initView() {
        tv_skip = findViewById(R.id.tv_skip);
        tv_create_account = findViewById(R.id.tv_create_account);
        tv_signIn = findViewById(R.id.tv_signIn);

        tv_skip.setOnClickListener(this);
        tv_create_account.setOnClickListener(this);
        tv_signIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_skip:
                // These flags clear the existing task, so Back from the dashboard does not return
                // to onboarding.
                startActivity(new Intent(SwipeScreen.this, Dashboard.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;

            case R.id.tv_create_account:
                // finish removes this screen, so Back from sign-up or sign-in does not come back
                // here.
                startActivity(new Intent(SwipeScreen.this, SignUp.class));
                finish();
                break;

            case R.id.tv_signIn:
                startActivity(new Intent(SwipeScreen.this, LoginOTP.class));
                finish();
                break;
        }
    }


}
