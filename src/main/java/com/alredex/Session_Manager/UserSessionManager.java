package com.alredex.Session_Manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alredex.CardSwipe.SwipeScreen;
import com.alredex.DashBoard.Dashboard;
import com.alredex.LoginRegister.SignIn;

import java.util.HashMap;

/**
 * Keeps the login flag and the user profile in one private SharedPreferences file. The pref field
 * is static, so every instance reads and writes the same preferences.
 */
public class UserSessionManager {

    // Shared preferences file name
    private static final String PREFER_NAME = "User Login Data";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_ID="userId";
    public static final String KEY_USER_NAME="username";
    public static final String KEY_FIRST_NAME="fname";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_DOB = "dob";
    public static final String KEY_ACCESS_TOKEN = "token";

    /**
     * Only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Shared Preferences
    static SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    public UserSessionManager(Context context) {
        this._context = context;
        // Each constructor call reassigns the shared static pref. isLoginId() needs at least one
        // instance to have been built first, or pref is still null.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createUserLoginSession(String userId, String userName, String firstName, String email, String image, String phone, String gender, String dob, String token) {

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing user data in pref
        editor.putString(KEY_ID, userId);
        editor.putString(KEY_USER_NAME, userName);
        editor.putString(KEY_FIRST_NAME, firstName);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_IMAGE, image);
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_GENDER, gender);
        editor.putString(KEY_DOB, dob);
        editor.putString(KEY_ACCESS_TOKEN, token);

        // commit() writes synchronously, so the values are on disk by the time this method
        // returns.
        editor.apply();
        editor.commit();
    }

    /**
     * Stores the same fields but with the login flag false. isLoggedIn() then stays false and
     * checkLogin() still opens SwipeScreen.
     */
    public void createUserLoginSession2(String userId, String userName, String firstName, String email, String image, String phone, String gender, String dob, String token) {

        // Storing login value as FALSE
        editor.putBoolean(IS_LOGIN, false);

        // Storing user data in pref
        editor.putString(KEY_ID, userId);
        editor.putString(KEY_USER_NAME, userName);
        editor.putString(KEY_FIRST_NAME, firstName);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_IMAGE, image);
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_GENDER, gender);
        editor.putString(KEY_DOB, dob);
        editor.putString(KEY_ACCESS_TOKEN, token);

        editor.apply();
        editor.commit();

    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {

        //Use hashmap to store user credentials
        HashMap<String, String> user = new HashMap<>();

        // A missing key becomes a null value. The map always holds all nine keys.
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_USER_NAME, pref.getString(KEY_USER_NAME, null));
        user.put(KEY_FIRST_NAME, pref.getString(KEY_FIRST_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_IMAGE, pref.getString(KEY_IMAGE, null));
        user.put(KEY_PHONE, pref.getString(KEY_PHONE, null));
        user.put(KEY_GENDER, pref.getString(KEY_GENDER, null));
        user.put(KEY_DOB, pref.getString(KEY_DOB, null));
        user.put(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, null));

        // return user
        return user;
    }

    /**
     * Method to check login status
     * if false it will redirect user to the swipe screen
     * Else it will redirect user to the dashboard
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to the swipe screen
            Intent intent = new Intent(_context, SwipeScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags replaces the whole flag set, so only FLAG_ACTIVITY_NEW_TASK stays. NEW_TASK
            // is needed when _context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
        } else {
            Intent intent = new Intent(_context, Dashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);

        }
    }

    /**
     * Clear session details
     */
    public void logoutUser() {

        // The editor applies clear() before any puts in the same edit, whatever the call order.
        // After logout the file holds only IsLoggedIn=false.
        editor.putBoolean(IS_LOGIN, false);
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();

        editor.apply();

        // After logout redirect user to Login Activity
        Intent intent = new Intent(_context, SignIn.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting Login Activity
        _context.startActivity(intent);
    }

    /**
     * Quick check for login
     **/
    public boolean isLoggedIn() {
        // Reads false when nothing is stored, such as on a fresh install or after iseditor().
        return pref.getBoolean(IS_LOGIN, false);
    }

  public static String isLoginId(){
        // Returns "0" when no user id is stored.
        return pref.getString(KEY_ID,"0");
  }

  /**
   * Wipes every key, the login flag included, without any navigation.
   */
  public void iseditor(){
        editor.clear();
        editor.commit();
  }

}
