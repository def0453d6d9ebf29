/*
 * Sends a contact message from the settings hub. The screen opens from the intent the contact row
 * started and shows the signed-in user's name. It posts the message and clears the field once the
 * server confirms, and the first feedback button closes it.
 */
package app.veltevan.modules.settings.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.R;
import app.veltevan.modules.settings.SettingsActivity;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;

/**
 * Contact from the settings: a message goes to the server, and "Close" on the sent feedback
 * leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void aMessageIsSentAndCloseLeaves() {
        Social.user("Cleo", true);
        SettingsActivity settings = Social.open(SettingsActivity.class, null);
        settings.findViewById(R.id.contact).performClick();
        ContactActivity contact = Social.open(ContactActivity.class, shadowOf(settings).getNextStartedActivity());
        // The name label is already filled for the signed-in user before anything is typed.
        assertEquals("Cleo Test", ((TextView) contact.findViewById(R.id.nameTv)).getText().toString());

        EditText message = contact.findViewById(R.id.messageEt);
        message.setText("Where is my parcel?");
        contact.findViewById(R.id.submit).performClick();
        TestServer.waitFor(() -> Screen.texts(contact).contains("Feedback Sent"));
        // The message field is emptied only after the send has gone through, and that is checked
        // after the wait.
        assertEquals("", message.getText().toString());

        contact.findViewById(R.id.gloo_feedback_btn1).performClick();
        assertTrue(contact.isFinishing());
    }
}
