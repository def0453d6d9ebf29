/*
 * Registers a new account from the gate's Register button with a gallery photo. The test answers
 * the gallery pick and the UCrop request itself, writing files and passing the results back with
 * receiveResult. It then sends the registration and fetches the stored photo's Zoom URL to compare
 * its bytes with the cropped ones. The order matters: the details step must pass before
 * choose_photo_tv exists, and the pick result must arrive before the crop request starts. The crop
 * output must also be written before its result is delivered.
 */
package app.veltevan.modules.authentication.registration.ui;

import static app.veltevan.support.Social.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.yalantis.ucrop.UCrop;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.veltevan.R;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.modules.authentication.ui.AuthRequiredActivity;
import app.veltevan.support.Accounts;
import app.veltevan.support.TestServer;
import standin.StandInServer;

/**
 * Signing up from the gate's Register with a photo from the gallery, cropped, sent with the
 * registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentTest {

    private static StandInServer server;

    @BeforeClass
    public static void startBackend() {
        server = TestServer.start();
    }

    @Rule
    public final TestRule newProcess = Accounts.newProcess();

    @Test
    public void aGalleryPhotoIsCroppedAndSentWithTheRegistration() throws IOException {
        // Granted up front so that picking the gallery leads straight to the pick intent the test
        // expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthRequiredActivity gate = open(AuthRequiredActivity.class, null);
        gate.findViewById(R.id.registerBTN).performClick();
        RegisterActivity activity = open(RegisterActivity.class, shadowOf(gate).getNextStartedActivity());
        // Ten digits built from the last six digits of nanoTime, so each run registers a phone
        // number not yet in the store; for example, 123456789 gives 0784456789.
        String phone = String.format("0784%06d", System.nanoTime() % 1000000);
        type(activity, R.id.first_nameEt, "Vimbai");
        type(activity, R.id.last_nameEt, "Ncube");
        type(activity, R.id.emailaddressEt, "vimbai" + phone + "@example.com");
        type(activity, R.id.phoneNumberEt, phone);
        type(activity, R.id.pinEt, "2580");
        type(activity, R.id.pinET2, "2580");
        activity.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Clears the activities started so far, so the next ones read come from the photo chooser.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The chooser dialog's negative button is the gallery choice, as the ACTION_PICK check
        // below shows.
        activity.findViewById(R.id.choose_photo_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        // Only a readable file is needed here, because the crop output, not the picked file, is
        // what gets sent.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The crop screen writes the square photo where it was told to.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The pick result leads straight on to the crop request.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] square = {4, 5, 6, 7};
        // The test acts as the crop screen and writes its own bytes to the output URI the app
        // chose.
        Files.write(new File(cropped.getPath()).toPath(), square);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        activity.findViewById(R.id.next_btn).performClick();
        TestServer.waitFor(() -> activity.findViewById(R.id.payBTN) != null);
        // findUser finds the new account by its run-unique phone number.
        assertNotNull(server.store().findUser(phone).Photo);
        String zoom = server.store().findUser(phone).Photo.Zoom;
        // Matching the bytes written as the crop output shows that the cropped file, not the
        // picked one, was uploaded.
        assertArrayEquals(square, get(zoom));
    }

    private static byte[] get(String url) throws IOException {
        // Reads the whole response body through a plain URL stream.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
