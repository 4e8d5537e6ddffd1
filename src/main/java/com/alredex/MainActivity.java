/*
 * Has no layout of its own: it hands the launch decision to UserSessionManager.checkLogin() and
 * finishes at once.
 */
package com.alredex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alredex.Session_Manager.UserSessionManager;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UserSessionManager(this).checkLogin();
        finish();
    }
}
