/*
 * Exercises the login screens against the test server reached through server. Each test builds a
 * screen with Robolectric, fills fields with type, clicks buttons, then uses waitUntil for
 * outcomes that depend on a server reply. Checks made straight after a click cover validation that
 * happens on the device before any request. Outcomes are read from toasts, visible layouts, the
 * next started Intent and the stored session, which session() rereads each time. Password changes
 * are confirmed by signing in afresh through SignIn, so the server keeps its state within a test.
 */
package com.alredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alredex.DashBoard.Dashboard;
import com.alredex.DrawerScreen.Change_Password;
import com.alredex.LoginRegister.LoginOTP;
import com.alredex.LoginRegister.SignIn;
import com.alredex.LoginRegister.SignUp;
import com.alredex.Session_Manager.UserSessionManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** OTP login, password sign-in and reset, sign-up, logout and the guest's login prompt, change password. */
public class LoginTest extends AppTestBase {

    /**
     * The number registered to user "1", so signing up with it is refused as already used.
     */
    private static final String PHONE = "9876543210";

    @Test
    public void loginByOtpWithResend() {
        // Starts from the guest session, so the test can show that a failed OTP leaves userId at
        // "0".
        asGuest();
        Activity a = Robolectric.buildActivity(LoginOTP.class).setup().get();
        a.findViewById(R.id.btn_send_otp).performClick();
        // Validation runs before any request, so the toast is already there without waiting.
        assertEquals("Please enter your mobile number", toastText());
        type(a, R.id.et_mobile, "98765");
        a.findViewById(R.id.btn_send_otp).performClick();
        // Five digits fail the ten-digit check, and the OTP panel stays hidden.
        assertEquals("Please enter a valid 10 digit mobile number", toastText());
        assertFalse(visible(a, R.id.layout_otp));

        type(a, R.id.et_mobile, PHONE);
        a.findViewById(R.id.btn_send_otp).performClick();
        waitUntil(() -> visible(a, R.id.layout_otp));
        assertEquals("Enter the OTP sent to " + PHONE, text(a, R.id.tv_otp_sent));
        a.findViewById(R.id.tv_resend).performClick();
        waitUntil(() -> "OTP resent successfully".equals(toastText()));

        type(a, R.id.et_otp, "0000"); // codes are 1000-9999
        a.findViewById(R.id.btn_verify).performClick();
        waitUntil(() -> "Invalid OTP".equals(toastText()));
        assertNull(nextStarted());
        // A rejected code leaves the guest session untouched.
        assertEquals("0", session().get("userId"));

        // server.otpFor gives the code the server now holds for this number, which must be
        // accepted.
        type(a, R.id.et_otp, server.otpFor(PHONE));
        a.findViewById(R.id.btn_verify).performClick();
        waitUntil(a::isFinishing);
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", session().get("userId"));
        assertEquals("Asha Verma", session().get("fname"));
    }

    @Test
    public void signInWithPasswordAndForgotPassword() {
        Activity a = Robolectric.buildActivity(SignIn.class).setup().get();
        signInWith(a, PHONE, "wrong");
        waitUntil(() -> "Invalid mobile/email or password".equals(toastText()));
        assertNull(nextStarted());

        // The forgot panel is prefilled from the username field, here the number just tried.
        a.findViewById(R.id.tv_forgot).performClick();
        assertTrue(visible(a, R.id.layout_forgot));
        assertEquals(PHONE, text(a, R.id.et_forgot_username));
        a.findViewById(R.id.btn_send_code).performClick();
        waitUntil(() -> visible(a, R.id.layout_reset));
        type(a, R.id.et_code, "0000");
        type(a, R.id.et_new_password, "fresh456");
        a.findViewById(R.id.btn_reset).performClick();
        waitUntil(() -> "Invalid OTP".equals(toastText()));
        type(a, R.id.et_code, server.otpFor(PHONE));
        a.findViewById(R.id.btn_reset).performClick();
        // A successful reset returns to the sign-in panel with the number kept in the username
        // field.
        waitUntil(() -> visible(a, R.id.layout_signin));
        assertEquals(PHONE, text(a, R.id.et_username));

        // After the reset the old password is refused and the new one signs in.
        signInWith(a, PHONE, "secret123");
        waitUntil(() -> "Invalid mobile/email or password".equals(toastText()));
        signInWith(a, PHONE, "fresh456");
        waitUntil(a::isFinishing);
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", session().get("userId"));
    }

    @Test
    public void signUpRefusesBadInputAndUsedPhone() {
        Activity a = Robolectric.buildActivity(SignUp.class).setup().get();
        type(a, R.id.et_name, "Ravi Kumar");
        // Only the email is bad here, so its message comes first. The next step fixes the email
        // and shortens the number to reach the number check.
        type(a, R.id.et_email, "ravi@");
        type(a, R.id.et_mobile, "9123456780");
        type(a, R.id.et_password, "ravi789");
        a.findViewById(R.id.btn_signup).performClick();
        assertEquals("Please enter a valid email", toastText());
        type(a, R.id.et_email, "ravi@example.com");
        type(a, R.id.et_mobile, "912345");
        a.findViewById(R.id.btn_signup).performClick();
        assertEquals("Please enter a valid 10 digit mobile number", toastText());

        type(a, R.id.et_mobile, PHONE);
        a.findViewById(R.id.btn_signup).performClick();
        // A number already in use is refused by the server, so this check waits for the reply.
        waitUntil(() -> "This mobile number is already registered".equals(toastText()));
        assertNull(nextStarted());

        type(a, R.id.et_mobile, "9123456780");
        a.findViewById(R.id.btn_signup).performClick();
        waitUntil(a::isFinishing);
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
        // The new user's id is kept so the later password sign-in can be shown to reach the same
        // account.
        String userId = session().get("userId");
        assertEquals("Ravi Kumar", session().get("fname"));

        // The account is kept: its password signs in to the same user.
        Activity s = Robolectric.buildActivity(SignIn.class).setup().get();
        signInWith(s, "9123456780", "ravi789");
        waitUntil(s::isFinishing);
        assertEquals(userId, session().get("userId"));
    }

    @Test
    public void logoutStartsAgainAsNewUser() {
        signIn("1", "Asha Verma", "asha@example.com", PHONE);
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals("Asha Verma", text(d, R.id.tv_name));
        d.findViewById(R.id.nav_logout).performClick();
        // Confirms the dialog that the logout item raises.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        // Both a manager built on the finishing activity and session() see the session cleared, so
        // userId is gone.
        assertFalse(new UserSessionManager(d).isLoggedIn());
        assertNull(session().get("userId"));
        assertTrue(d.isFinishing());
        // logoutUser() opens SignIn, then Dashboard relaunches the app on top (latest first here).
        Intent launch = nextStarted();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Intent signIn = nextStarted();
        assertEquals(SignIn.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Building MainActivity from the relaunch Intent with nobody signed in sends the user to
        // the intro SwipeScreen.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(com.alredex.CardSwipe.SwipeScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void guestGetsLoginPrompts() {
        asGuest();
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        // For a guest the drawer's logout entry reads Login.
        assertEquals("Login", text(d, R.id.logout_text));
        ((BottomNavigationView) d.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_account);
        // The snackbar is looked up by Material's own id, which exists only once a snackbar is
        // shown.
        waitUntil(() -> d.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("You need to Login to use this feature", text(d, com.google.android.material.R.id.snackbar_text));
        TextView action = d.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Login", action.getText().toString());
        action.performClick();
        assertEquals(LoginOTP.class.getName(), nextStarted().getComponent().getClassName());
        // The snackbar's Login action leaves the Dashboard open, whereas the drawer entry below
        // finishes it.
        assertFalse(d.isFinishing());

        d.findViewById(R.id.nav_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LoginOTP.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    @Test
    public void changePasswordFromProfile() {
        signIn("1", "Asha Verma", "asha@example.com", PHONE);
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        // waitForHome lets the Dashboard's first load finish before the tab changes.
        waitForHome(d);
        ((BottomNavigationView) d.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_account);
        waitUntil(() -> d.findViewById(R.id.change_pass_button) != null);
        d.findViewById(R.id.change_pass_button).performClick();
        Intent next = nextStarted();
        assertEquals(Change_Password.class.getName(), next.getComponent().getClassName());

        Activity c = Robolectric.buildActivity(Change_Password.class, next).setup().get();
        type(c, R.id.et_old_password, "secret123");
        type(c, R.id.et_new_password, "fresh456");
        type(c, R.id.et_confirm_password, "fresh457");
        c.findViewById(R.id.btn_submit).performClick();
        // A mismatch is caught on the device, so the toast is there at once. The wrong old
        // password below needs the server's reply.
        assertEquals("New password and confirm password do not match", toastText());
        type(c, R.id.et_confirm_password, "fresh456");
        // The confirmation now matches, but the old password is off by one character.
        type(c, R.id.et_old_password, "secret124");
        c.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "Old password is incorrect".equals(toastText()));
        assertFalse(c.isFinishing());
        type(c, R.id.et_old_password, "secret123");
        c.findViewById(R.id.btn_submit).performClick();
        waitUntil(c::isFinishing);
        assertEquals("Password changed successfully", toastText());

        // Signing in with the new password shows that the server stored the change.
        Activity s = Robolectric.buildActivity(SignIn.class).setup().get();
        signInWith(s, PHONE, "fresh456");
        waitUntil(s::isFinishing);
        assertEquals("1", session().get("userId"));
    }

    /**
     * Fills both sign-in fields and submits. The outcome arrives asynchronously, so callers wait
     * for it.
     */
    private static void signInWith(Activity a, String username, String password) {
        type(a, R.id.et_username, username);
        type(a, R.id.et_password, password);
        a.findViewById(R.id.btn_signin).performClick();
    }

    /**
     * setText replaces what the field held, so a field can be retyped between attempts.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }


    /**
     * A new UserSessionManager on each call reads the stored details afresh. After logout userId
     * is absent, so get returns null.
     */
    private static Map<String, String> session() {
        return new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails();
    }
}
