/*
 * Exercises the detail screen of a sold listing from each side, with users and listings created
 * through Social. As the seller, the contact button is hidden and the report dialog is sent twice.
 * Sent offline, it stays open after a snackbar; sent online, it closes with a Report Sent
 * snackbar. As the winner, the report button is hidden and the contact panel shows the seller's
 * number. The panel's call, SMS, WhatsApp and share rows each start an intent that the test reads
 * back from the shadow activity.
 */
package app.veltevan.modules.listings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.model.Listing;
import app.veltevan.support.Accounts;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * After a sale: the seller reports the winner, and the winner reaches the seller.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAndContactTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    /**
     * Looks up the Material snackbar text view inside the activity; it is null until a snackbar
     * has been shown.
     */
    private static TextView snackbar(ListingActivity detail) {
        return detail.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void theSellerReportsTheWinnerAndIsToldTheOutcome() {
        Store.User seller = Social.user("Sam", false);
        Listing listing = Social.sold(seller, Social.user("Ruth", false), "Grey scooter");
        // The seller is signed in after the sale is recorded and before the detail screen opens,
        // which then hides the contact button.
        Accounts.signIn(seller);
        ListingActivity detail = Social.detail(listing);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_contact).getVisibility());
        detail.findViewById(R.id.btn_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commentsET)).setText("Never came to collect");

        // Offline the send fails: a snackbar appears but the dialog stays open so the same comment
        // can be sent again.
        Social.offline();
        dialog.findViewById(R.id.btn_report).performClick();
        TestServer.waitFor(() -> snackbar(detail) != null);
        assertTrue(dialog.isShowing());

        Social.online();
        dialog.findViewById(R.id.btn_report).performClick();
        // Both checks are needed because the snackbar view may already exist from the failed
        // attempt; only its text marks the success.
        TestServer.waitFor(() -> snackbar(detail) != null && "Report Sent".contentEquals(snackbar(detail).getText()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theWinnerCallsTextsAndWhatsAppsTheSellerAndSharesTheListing() {
        Store.User seller = Social.user("Sam", false);
        Listing listing = Social.sold(seller, Social.user("Ruth", true), "Blue scooter");
        ListingActivity detail = Social.detail(listing);
        // Here the report button is hidden, and the contact button opens the contact details.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_report).getVisibility());
        detail.findViewById(R.id.btn_contact).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.contact_details).getVisibility());
        assertEquals(seller.Telephone, ((TextView) detail.findViewById(R.id.contactNumberTv)).getText().toString());

        // A call waits for the phone permission
        detail.findViewById(R.id.call_container).performClick();
        // Without CALL_PHONE the click requests that permission, and the activity it starts is not
        // an ACTION_CALL intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
        // Granting the permission on the application lets the second click dial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.call_container).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Each intent's data is the seller's telephone behind its scheme: tel: for a call, smsto:
        // for a text.
        assertEquals("tel:" + seller.Telephone, call.getDataString());

        detail.findViewById(R.id.sms_container).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + seller.Telephone, sms.getDataString());

        detail.findViewById(R.id.whatsapp_container).performClick();
        Intent whatsApp = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The phone parameter is a fixed prefix followed by the telephone minus its first two
        // characters; a telephone of 0771234567 contributes 71234567.
        assertEquals("https://api.whatsapp.com/send?phone=+2637" + seller.Telephone.substring(2), whatsApp.getDataString());

        detail.findViewById(R.id.share_container).performClick();
        // Sharing goes through a chooser; the ACTION_SEND intent is nested under EXTRA_INTENT and
        // its text must mention the listing title.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Blue scooter"));
    }
}
