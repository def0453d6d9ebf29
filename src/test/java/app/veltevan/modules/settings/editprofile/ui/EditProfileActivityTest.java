/*
 * Edits a member's profile through the settings. The first test changes names, then runs the photo
 * flow of camera, UCrop and submit by answering each started activity by hand. Files are written
 * where each step reads its picture, and the test checks the server's store and the session
 * afterwards. The second test saves names alone and checks that the photo file kept on the device
 * survives the update.
 */
package app.veltevan.modules.settings.editprofile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.settings.SettingsActivity;
import app.veltevan.support.Screen;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;
import zw.co.c2.gloo.utils.GlooSocialMediaUtils;

/**
 * Editing the profile from the settings: new names and a photo taken with the camera, cropped.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    /**
     * Writes a square JPEG whose side is given in pixels, filled blue at quality 90; the try block
     * closes the stream even when compress or the write fails.
     */
    private static void jpeg(File file, int size) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void newNamesAndACameraPhotoAreSaved() throws IOException {
        Store.User member = Social.user("Edna", true);
        SettingsActivity settings = Social.open(SettingsActivity.class, null);
        settings.findViewById(R.id.edit_details).performClick();
        EditProfileActivity edit = Social.open(EditProfileActivity.class, shadowOf(settings).getNextStartedActivity());
        EditText firstName = edit.findViewById(R.id.first_nameEt);
        assertEquals("Edna", firstName.getText().toString());
        firstName.setText("Edwina");
        ((EditText) edit.findViewById(R.id.emailAddressEt)).setText("edwina@example.com");

        // The camera writes its picture to the file it was handed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.choose_photo_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        // The 1200 pixel picture goes into the app's Pictures directory under the name the screen
        // reads back after the camera returns.
        jpeg(new File(edit.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "JPEG_.jpg"), 1200);
        // The result carries an empty intent, so the screen has to find the picture on disk.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        // The crop screen writes the square it cut to the output it was handed.
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // An accepted camera result goes straight on to UCrop.
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The 400 pixel square is written to the output path UCrop was handed, and the same URI
        // comes back in the result.
        jpeg(new File(output.getPath()), 400);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        edit.findViewById(R.id.submit).performClick();
        TestServer.waitFor(() -> Screen.texts(edit).contains("Profile updated"));
        // The member's record in the server's store and the session user both carry the new
        // values.
        assertEquals("Edwina", member.FirstName);
        assertEquals("edwina@example.com", member.EmailAddress);
        assertNotNull(member.Photo);
        assertEquals("Edwina", MySession.getMyUser().FirstName);

        edit.findViewById(R.id.gloo_feedback_btn1).performClick();
        assertTrue(edit.isFinishing());
    }

    /** Without a new photo the one kept on the device stays. */
    @Test
    public void namesAloneLeaveTheKeptPhoto() throws IOException, InterruptedException {
        Social.user("Fay", true);
        // The photo path the screen keeps on the device gets a small 100 pixel JPEG before the
        // screen opens.
        File kept = GlooSocialMediaUtils.getProfilePhoto(RuntimeEnvironment.getApplication());
        jpeg(kept, 100);
        EditProfileActivity edit = Social.open(EditProfileActivity.class, null);
        ((EditText) edit.findViewById(R.id.emailAddressEt)).setText("fay@example.com");
        edit.findViewById(R.id.submit).performClick();
        // The submit carries no new photo, only the changed email.
        TestServer.waitFor(() -> Screen.texts(edit).contains("Profile updated"));
        // Long enough for a file move started on success to have run.
        Thread.sleep(500);
        assertTrue(kept.exists());
    }
}
