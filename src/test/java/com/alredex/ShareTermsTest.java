/*
 * Covers the terms page and the share screen. The terms screen must load the privacy URL into its
 * WebView with JavaScript on. ShareApp fetches the signed-in user's referral code, shows it, and
 * puts it into the text of an ACTION_SEND wrapped in a chooser. For an account the server refuses,
 * the error appears as a custom toast and the shared text falls back to the plain invitation
 * without a code.
 */
package com.alredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alredex.DrawerScreen.TermsAndConditions;
import com.alredex.ProductDeliver.ShareApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Terms and conditions page, sharing the app with the user's referral code. */
public class ShareTermsTest extends AppTestBase {

    @Test
    public void termsPageLoadsThePrivacyUrl() {
        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
        WebView web = terms.findViewById(R.id.webView);
        // The shadow records the last URL handed to loadUrl, so the test checks the request
        // without any page being fetched.
        assertEquals("http://storefront.example/privacy.php", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertBellOpensDashboardAlone(terms);
    }

    @Test
    public void shareSendsTheUsersReferralCode() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        ShareApp share = Robolectric.buildActivity(ShareApp.class).setup().get();
        TextView code = share.findViewById(R.id.tv_referal_code);
        // The code arrives in a server reply after setup, so the test polls the TextView until it
        // shows it.
        waitUntil(() -> code.getText().toString().equals("ASHA100"));

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, and that inner intent is what
        // gets checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("ASHA100"));
    }

    @Test
    public void refusedCodeLeavesItOutOfTheMessage() {
        signIn("99", "Nobody", "nobody@example.com", "9000000000"); // not a user of the server
        ShareApp share = Robolectric.buildActivity(ShareApp.class).setup().get();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom layout, so its text is read from the toast_text view inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Unknown user", toast.getText().toString());

        share.findViewById(R.id.btn_share).performClick();
        // Sharing still works after the refusal; only the code is left out of the message.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Shop from the stores near you"));
        assertFalse(text.contains("referral code"));
    }
}
