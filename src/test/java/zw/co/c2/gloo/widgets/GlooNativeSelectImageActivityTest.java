/*
 * Drives the camera and gallery flows of an app screen through Robolectric. start grants the
 * permission, builds the screen, opens the flow and returns the activity-for-result intent that
 * was launched. Each test then writes a real JPEG where the screen will read it and replays
 * RESULT_OK, expecting photoSelected to hold a value. Teardown destroys the screen and empties
 * FileProvider's static root cache through reflection.
 */
package zw.co.c2.gloo.widgets;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import app.veltevan.modules.settings.HowItWorksActivity;

/**
 * A photo taken with the camera or picked from the gallery, on an app screen, comes out as a
 * stored file.
 */
@RunWith(RobolectricTestRunner.class)
public class GlooNativeSelectImageActivityTest {

    /**
     * Set only by start, yet dereferenced by close, so every test must call start first.
     */
    private ActivityController<HowItWorksActivity> controller;

    @After
    public void close() throws ReflectiveOperationException {
        controller.pause().stop().destroy();
        // FileProvider keeps the roots it first read, under this test's own files folder; later
        // tests have folders of their own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void jpeg(File file) throws IOException {
        // ImageIO writes a genuine 50x50 JPEG, so it still decodes once invalid image data is
        // refused.
        ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private ShadowActivity.IntentForResult start(String permission, Runnable open) {
        // As on a device: a file that can't be decoded gives no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        controller = Robolectric.buildActivity(HowItWorksActivity.class).setup();
        open.run();
        // Runs work the flow posted to the main looper before the launched intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(controller.get()).getNextStartedActivityForResult();
    }

    @Test
    public void aCameraPhotoIsKeptWhenTheScreenWasRecreatedMeanwhile() throws IOException {
        ShadowActivity.IntentForResult camera = start(Manifest.permission.CAMERA, () -> controller.get().startImageCapture());
        // Recreating between launch and result means the new instance must recover where the photo
        // was to be saved.
        controller.recreate();
        HowItWorksActivity screen = controller.get();
        // The photo file appears only after recreation, in the recreated screen's external
        // Pictures folder, named JPEG_.jpg.
        jpeg(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "JPEG_.jpg"));
        // An empty result intent, so the screen has to find the photo through the file it set up,
        // not through the result data.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(screen.photoSelected.getValue());
    }

    @Test
    public void aGalleryPickWithoutAFilePathIsReadThroughItsUri() throws IOException {
        ShadowActivity.IntentForResult gallery = start(Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> controller.get().openGallery());
        HowItWorksActivity screen = controller.get();
        // Registers Gallery under the authority of the picked URI, so queries on that URI reach
        // it.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Uri picked = Uri.parse("content://test.gallery/images/1");
        File file = new File(screen.getCacheDir(), "picked.jpg");
        jpeg(file);
        // The shadow resolver hands back this stream when the screen opens the URI.
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(screen.photoSelected.getValue());
    }

    /** A media store under scoped storage: no file path in DATA. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Assumes a one-column projection, because the single row has exactly one value. That
            // value is null, so the column lookup yields no path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
