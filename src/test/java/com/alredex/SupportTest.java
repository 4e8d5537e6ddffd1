package com.alredex;

import static com.alredex.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alredex.DashBoard.Dashboard;
import com.alredex.DrawerScreen.Support_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Support: the drawer opens it, subjects load, a request is sent, the number is dialled. */
public class SupportTest extends AppTestBase {

    @Test
    public void sendRequestAndCallSupport() {
        signIn("1", "Asha Verma", "asha@example.com", "9876543210");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.nav_support).performClick();
        waitUntil(() -> true);
        Intent open = null;
        for (Intent i; (i = nextStarted()) != null; ) // the Dashboard also asks for the location permission
            if (i.getComponent() != null && i.getComponent().getClassName().equals(Support_Activity.class.getName())) open = i;
        assertNotNull(open);

        Support_Activity support = Robolectric.buildActivity(Support_Activity.class, open).setup().get();
        Spinner subjects = support.findViewById(R.id.choose_subject);
        waitUntil(() -> subjects.getAdapter() != null);
        TextView number = support.findViewById(R.id.iv_facebook);
        assertEquals("+91 11 4000 1234", number.getText().toString());
        assertEquals(5, subjects.getAdapter().getCount()); // the placeholder and 4 subjects
        EditText message = support.findViewById(R.id.et_email);

        // refused before sending: no subject, then no description
        message.setText("My order came late");
        support.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Your  Subject", ShadowToast.getTextOfLatestToast());
        message.setText(" ");
        // Robolectric's own spinner selection calls the listener without the row's view, which the
        // screen reads: let the spinner select and lay out as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            subjects.setSelection(3);
            waitUntil(() -> text(subjects.getSelectedView(), R.id.spinner_text).equals("Delivery issue"));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        support.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Your  Description", ShadowToast.getTextOfLatestToast());

        message.setText("My order came late");
        support.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Your request has been sent. Our team will contact you soon.",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals("", message.getText().toString());

        number.performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+91 11 4000 1234", call.getDataString());

        // the network lost: the request is not sent; a new screen gets no subjects, so none can be sent
        server.dropReplies("supportrequest", "getsupport");
        message.setText("Still late");
        support.findViewById(R.id.btn_submit).performClick();
        waitForNetworkError();
        ShadowToast.reset();
        Support_Activity offline = Robolectric.buildActivity(Support_Activity.class).setup().get();
        waitForNetworkError();
        ((EditText) offline.findViewById(R.id.et_email)).setText("My order came late");
        offline.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Your  Subject", ShadowToast.getTextOfLatestToast());
        assertBellOpensDashboardAlone(offline);
    }
}
