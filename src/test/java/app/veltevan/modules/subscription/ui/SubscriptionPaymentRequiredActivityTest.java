/*
 * Signs in a new user, opens MainActivity, waits for the subscription fee, then taps "Add a
 * listing" on tab 2 and checks the prompt's start-for-result. That intent is opened as its own
 * activity to check the fee text, the shown number, the edit-number dialog, and a payment the
 * server does not confirm. After the store marks the user PAID, the same intent opened again
 * finishes on its own.
 */
package app.veltevan.modules.subscription.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MyApplication;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.support.Accounts;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * The subscription prompt, as adding a listing opens it for a user without a paid subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPaymentRequiredActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestServer.start();
    }

    /**
     * Before the test, resets the static sign-in and notice state; after it, closes the screens
     * opened through Social.open and cancels API calls still pending.
     */
    @Rule
    public final TestRule newProcess = Accounts.newProcess();

    @Test
    public void showsTheFeeTakesAnotherNumberAnswersUnpaidAndReleasesOnlyPaid() {
        Store.User user = Social.user("Tatenda", true);
        MainActivity main = Social.open(MainActivity.class, null);
        // The fee arrives asynchronously; polling until it is above zero means the amount text
        // later shown is built from it.
        TestServer.waitFor(() -> MyApplication.Preferences.getSubscriptionFee() > 0);
        ((AHBottomNavigation) main.findViewById(R.id.navigation)).setCurrentItem(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        // click searches the whole window for a shown TextView with exactly this text and returns
        // false if there is none.
        assertTrue(click(main.getWindow().getDecorView(), "Add a listing"));
        // IntentForResult holds both the intent and the request code, so the test can check the
        // prompt was started with the add-listing code.
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SubscriptionPaymentRequiredActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(BaseActivity.SUBSCRIPTION_PAYMENT_FOR_ADD_LISTING_RESULT_CODE, prompt.requestCode);

        SubscriptionPaymentRequiredActivity activity = open(prompt);
        // Waits until payBTN is enabled before reading the texts; the amount text must then
        // contain "ZWL3.00 per 30 days".
        TestServer.waitFor(() -> activity.findViewById(R.id.payBTN).isEnabled());
        assertTrue(text(activity, R.id.amountTv).contains("ZWL3.00 per 30 days"));
        // The number starts as the signed-in user's own telephone.
        assertEquals(user.Telephone, text(activity, R.id.numberTv));

        activity.findViewById(R.id.editNumberBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Finds the first EditText by walking the dialog's view tree.
        findEditText(dialog.getWindow().getDecorView()).setText("0779111222");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0779111222", text(activity, R.id.numberTv));

        // The user is not yet marked paid, so the check answers "Payment not received" and the
        // prompt stays open.
        activity.findViewById(R.id.payBTN).performClick();
        TestServer.waitFor(() -> Screen.texts(activity)
                .contains("Payment not received. Please try again."));
        assertFalse(activity.isFinishing());

        // Marking the user PAID in the store lets a prompt opened again from the same intent
        // finish by itself.
        user.SubscriptionStatus = Store.PAID;
        SubscriptionPaymentRequiredActivity again = open(prompt);
        TestServer.waitFor(again::isFinishing);
    }

    private static SubscriptionPaymentRequiredActivity open(ShadowActivity.IntentForResult prompt) {
        return Social.open(SubscriptionPaymentRequiredActivity.class, prompt.intent);
    }

    private static String text(SubscriptionPaymentRequiredActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first; returns the first EditText met, or null when the tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first; clicks the first shown TextView whose text matches exactly and returns
     * performClick's result, or false when nothing matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
