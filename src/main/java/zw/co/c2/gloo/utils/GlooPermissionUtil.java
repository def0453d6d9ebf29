package zw.co.c2.gloo.utils;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import zw.co.c2.gloo.core.GlooBaseActivity;

/**
 * Runs an action behind runtime permissions. Granted permissions call back at once; otherwise the
 * permissions are requested (after the title and rationale when Android asks for an explanation)
 * and the answer, read from the activity's permissionGranted, is called back.
 */
public class GlooPermissionUtil {

    // Each request gets its own code, so an earlier answer still held by permissionGranted is
    // never taken for this one.
    private static int nextRequestCode = 700;

    public static void wrapWithPermission(GlooBaseActivity activity, String[] permissions,
                                          PermissionCallBack callBack, String title, String rationale) {
        boolean allGranted = true;
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (allGranted) {
            callBack.onResult(true);
            return;
        }

        final int requestCode = nextRequestCode++;
        activity.permissionGranted.observe(activity, new Observer<GlooBaseActivity.PermissionsData>() {
            @Override
            public void onChanged(GlooBaseActivity.PermissionsData data) {
                if (data != null && data.requestCode == requestCode) {
                    activity.permissionGranted.removeObserver(this);
                    callBack.onResult(data.isGranted);
                }
            }
        });

        if (explain) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(rationale)
                    .setPositiveButton("OK", (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, permissions, requestCode))
                    .setNegativeButton("Cancel", (dialog, which) -> {
                        activity.permissionGranted.setValue(activity.new PermissionsData(requestCode, false));
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public interface PermissionCallBack {
        void onResult(boolean granted);
    }
}
