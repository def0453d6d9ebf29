/*
 * Runs blocking file work on a new thread per call and reports the outcome as a callback posted
 * through a shared main-looper handler. Failures are logged and passed to onFail instead of
 * thrown. There is no cancellation, so a callback is posted even if the caller has gone away.
 */
package zw.co.c2.gloo.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File work done off the main thread; the callbacks arrive on the main thread.
 */
public class GlooFilesUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the whole file and hands back its bytes as Base64 text without line breaks.
     */
    public static void convertFileToBase64(File file, CallBack callBack) {
        new Thread(() -> {
            try {
                // The array is sized from the length at the start; a length past int range turns
                // negative in the cast, the allocation throws and onFail is posted.
                byte[] bytes = new byte[(int) file.length()];
                try (InputStream in = new FileInputStream(file)) {
                    int read = 0;
                    while (read < bytes.length) {
                        int n = in.read(bytes, read, bytes.length - read);
                        // read may fill only part of the request, so the loop goes on until the
                        // array is full or the stream ends.
                        if (n < 0) break;
                        read += n;
                    }
                }
                String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                mainHandler.post(() -> callBack.onSuccess(base64));
            } catch (Exception e) {
                GlooAppUtils.log("Base64 of " + file + " failed: " + e);
                mainHandler.post(() -> callBack.onFail("Could not read the file"));
            }
        }).start();
    }

    /**
     * Moves src to dest, replacing dest: a rename where possible, else a copy and delete.
     */
    public static void moveFile(String src, String dest, MoveCallBack callBack) {
        new Thread(() -> {
            File source = new File(src);
            File target = new File(dest);
            boolean moved;
            try {
                if (target.getParentFile() != null) target.getParentFile().mkdirs();
                // Deleting any existing dest first is what makes both the rename and the copy a
                // replace.
                target.delete();
                // renameTo returns false rather than throwing when it cannot move, such as across
                // file systems, which sends the move to the copy below.
                moved = source.renameTo(target);
                if (!moved) {
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // The source is deleted only after both streams are closed; the result of that
                    // delete is not checked, so success is reported either way.
                    source.delete();
                    moved = true;
                }
            } catch (Exception e) {
                GlooAppUtils.log("Moving " + src + " failed: " + e);
                moved = false;
            }
            // moved is reassigned above, so a final copy is needed for the lambda.
            final boolean done = moved;
            mainHandler.post(() -> {
                if (done) callBack.onSuccess();
                else callBack.onFail();
            });
        }).start();
    }

    public interface CallBack {
        void onSuccess(String base64);

        void onFail(String message);
    }

    public interface MoveCallBack {
        void onSuccess();

        void onFail();
    }
}
