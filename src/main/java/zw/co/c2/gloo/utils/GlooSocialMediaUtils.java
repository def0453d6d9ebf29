package zw.co.c2.gloo.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zw.co.c2.gloo.core.GlooConstants;

/**
 * The signed-in user's profile photo, kept as one file in the app's private files.
 */
public class GlooSocialMediaUtils {

    public static File getProfilePhoto(Context context) {
        return new File(profileDir(context), GlooConstants.PROF_PIC_NAME);
    }

    /**
     * Where a new photo is cropped to before it replaces the profile photo.
     */
    public static File getTempProfilePhoto(Context context) {
        return new File(profileDir(context), "temp_" + GlooConstants.PROF_PIC_NAME);
    }

    private static File profileDir(Context context) {
        File dir = new File(context.getFilesDir(), GlooConstants.PROF_PIC_DIR);
        dir.mkdirs();
        return dir;
    }

    /**
     * Downloads the avatar at url in the background and stores it as the profile photo. The old
     * photo is replaced only once the download is complete.
     */
    public static void downloadProfilePic(Activity activity, String url) {
        final File target = getProfilePhoto(activity);
        final File part = new File(target.getParentFile(), "download_" + GlooConstants.PROF_PIC_NAME);
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    GlooAppUtils.log("Profile photo download failed: HTTP " + response.code());
                    return;
                }
                try (OutputStream out = new FileOutputStream(part)) {
                    out.write(response.body().bytes());
                }
                if (!part.renameTo(target)) {
                    GlooAppUtils.log("Profile photo could not be stored");
                }
            } catch (Exception e) {
                GlooAppUtils.log("Profile photo download failed: " + e);
            }
        }).start();
    }
}
