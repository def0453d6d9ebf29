/*
 * Lets the user add one photo from the camera or the gallery, shrinks it, and publishes the saved
 * JPEG's path through photoSelected. Each entry point first asks for a permission, then launches
 * another app with startActivityForResult. onActivityResult decodes the result into a Bitmap, runs
 * compress (and, for the camera, rotateImage), and hands it to storeProcessedPhoto.
 * mCurrentPhotoPath is the shared state through all of these: it names the file every step reads
 * from or writes to. It is also kept in the saved instance state so a capture can finish after the
 * activity is recreated.
 */
package zw.co.c2.gloo.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import zw.co.c2.gloo.core.GlooBaseActivity;
import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooPermissionUtil;
import zw.co.c2.gloo.utils.GlooScreenUtils;

public abstract class GlooNativeSelectImageActivity extends GlooBaseActivity {
    /**
     * Set only from storeProcessedPhoto with the absolute path of the re-encoded JPEG; setValue
     * means it must be called on the main thread, which onActivityResult is.
     */
    public MutableLiveData<String> photoSelected = new MutableLiveData<>();
    /**
     * Holds the camera's output file, or the picked image's file path, or the copy made of it;
     * compress and rotateImage re-read the file it names, so it must still point at the image
     * being processed.
     */
    private String mCurrentPhotoPath;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    public final int CAMERA_REQUEST = 0;
    public final int IMAGE_FILE_REQUEST = 1;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlive this activity, so the capture path comes back from the state.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }


    /**
     * Grants read and write on the URI to every package that resolves the intent, so whichever
     * camera app handles it can write into the FileProvider file.
     */
    private void giveUriPermission(Intent intent, Uri uri){
        List<ResolveInfo> resInfoList =     this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Always returns the same fixed path, so each capture, copy or processed save overwrites the
     * previous image in the app's external pictures folder.
     */
    private File createImageFile()  {
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, "JPEG_.jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public void openGallery(){

        // Nothing happens if the permission is refused; the picked image comes back in
        // onActivityResult under IMAGE_FILE_REQUEST.
        GlooPermissionUtil.wrapWithPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, (granted) -> {
            if(granted) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Start the Intent
                startActivityForResult(intent, IMAGE_FILE_REQUEST);
            }
        }, "Read phone storage", "We need this permission so we can help you share with others");

    }

    public void startImageCapture(){

        GlooPermissionUtil.wrapWithPermission(this, new String[]{Manifest.permission.CAMERA}, (granted) -> {
            if(granted) {
                Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                File imageFile = null;

                try {
                    imageFile = createImageFile();
                } catch (Exception e) {

                    GlooAppUtils.log("" + e.getMessage());
                }

                // imageFile stays null only if createImageFile threw.
                if(imageFile != null) {
                    // The authority is the package name plus ".provider", which has to match the
                    // FileProvider declared for the app or getUriForFile throws.
                    Uri fileUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", imageFile);
                    giveUriPermission(imageCapture, fileUri);
                    // With EXTRA_OUTPUT the camera writes the full-size image into this file, and
                    // onActivityResult decodes it from mCurrentPhotoPath.
                    imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(imageCapture, CAMERA_REQUEST);
                }else
                    GlooScreenUtils.popToast(this, "Failed");

            }
        }, "Open Camera", "We need this permission so we can take pictures for listings and profile photos");


    }

    /**
     * Positive button goes to the camera flow, negative to the gallery flow; each still passes
     * through its own permission request.
     */
    public void presentImageSelectionOptions(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Add Image");
        builder.setPositiveButton("Camera",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startImageCapture();
            }
        });

        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openGallery();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the input bitmap untouched when its larger side is at most 1000; otherwise it
     * recycles the input and decodes the file at mCurrentPhotoPath again with inSampleSize. That
     * only works while mCurrentPhotoPath names the file the input came from. Example: 4000x3000
     * gives 4000 / 1000 = 4.0, ceil 4, so the image is decoded at about 1000x750.
     */
    private Bitmap compress(Bitmap photo){
        int height = photo.getHeight();
        int width = photo.getWidth();
        GlooAppUtils.log("PHOTO " + " height: " + height + " width: " + width);

        int base = Math.max(height,width);
        int maxHeight = 1000;
        if(base > maxHeight) {
            double compress = (double) base / (double) maxHeight;
            int compressionFactor = (int) Math.ceil(compress);
            GlooAppUtils.log("Compression factor"+compressionFactor + " bigger side: "+ base);
            photo.recycle();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize=compressionFactor;
            photo = BitmapFactory.decodeFile(mCurrentPhotoPath,options);
            GlooAppUtils.log("PHOTO COMP "  + " height: " + photo.getHeight() + " width: " + photo.getWidth());

        }
        return photo;
    }

    /**
     * Reads the EXIF orientation of the file at mCurrentPhotoPath, defaulting to
     * ORIENTATION_UNDEFINED when the tag is absent, and lets GlooScreenUtils.rotateBitmap apply
     * it; only the camera result uses this.
     */
    private Bitmap rotateImage(Bitmap bitmap){
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(mCurrentPhotoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        return GlooScreenUtils.rotateBitmap(bitmap, orientation);
    }

    /**
     * Encodes the bitmap to JPEG at quality 90 in memory and then writes it over the fixed image
     * file. Any failure is only logged, so photoSelected keeps its old value.
     */
    private void storeProcessedPhoto(Bitmap photo){

                try {
                    File imageFile = createImageFile();

                    ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
                    byte[] image = ostream.toByteArray();

                    try (FileOutputStream os = new FileOutputStream(imageFile)) {
                        os.write(image);
                        os.flush();
                    }

                    mCurrentPhotoPath = imageFile.getAbsolutePath();
                    photoSelected.setValue(mCurrentPhotoPath);

                } catch (Exception e) {
                    GlooAppUtils.log(this.getClass().getSimpleName() + "Error bitmap" + e);
                }
    }

    /**
     * Copies the content at uri into the app's image file and returns its path.
     */
    private String copyToImageFile(Uri uri) {
        // The path is returned even when the copy fails, so the caller's decode may then yield
        // null.
        File imageFile = createImageFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             FileOutputStream os = new FileOutputStream(imageFile)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        } catch (Exception e) {
            GlooAppUtils.log(this.getClass().getSimpleName() + "Error copying image" + e);
        }
        return imageFile.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GlooAppUtils.log( "Native Image Picker onResult");
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed request falls through both branches and does nothing.
        if(requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK){
            Bitmap photo = BitmapFactory.decodeFile(mCurrentPhotoPath);

            if(photo != null) {
                photo = compress(photo);
                photo = rotateImage(photo);
                storeProcessedPhoto(photo);
                // Safe to recycle here because storeProcessedPhoto has already encoded the pixels
                // to bytes.
                photo.recycle();
            }
        }else if(requestCode == IMAGE_FILE_REQUEST && resultCode == Activity.RESULT_OK) {
            Uri imageFileURI = data.getData();
            // Asks the provider for the image's file path through the DATA column.
            String[] columns = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(imageFileURI, columns, null, null, null);
            Bitmap photo;
            if(cursor != null){
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(columns[0]);
            mCurrentPhotoPath = cursor.getString(columnIndex);
            cursor.close();
            // Under scoped storage DATA may be null or unreadable; the picked image is then
            // copied in.
            if (mCurrentPhotoPath == null || !new File(mCurrentPhotoPath).canRead()) {
                mCurrentPhotoPath = copyToImageFile(imageFileURI);
            }

            photo = BitmapFactory.decodeFile(mCurrentPhotoPath);

            if(photo != null){
                photo = compress(photo);
                storeProcessedPhoto(photo);
                photo.recycle();
            }

        }else {
                // With no cursor, the URI's own path is tried as a file path.
                mCurrentPhotoPath = imageFileURI.getPath();
                photo = BitmapFactory.decodeFile(mCurrentPhotoPath);
                if(photo != null){
                    photo = compress(photo);
                    storeProcessedPhoto(photo);
                    photo.recycle();
                }
                GlooAppUtils.log( "Error cursor was null so attempting a last resort");

            }

        }
    }

}
