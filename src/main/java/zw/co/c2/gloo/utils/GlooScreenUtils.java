/*
 * Static screen helpers built mostly around one overlay. findOverlay locates it, prepare empties
 * it and inflates the gloo_feedback layout with title and message, and each show method then
 * reveals one more child: an image, a spinner, a GIF or a progress donut. The WithButton variants
 * call the plain method first and then addButton, which looks the overlay up again and reveals a
 * button, so each show call wipes whatever content and buttons were there before. The remaining
 * helpers rotate bitmaps, open screens, handle the keypad and format text.
 */
package zw.co.c2.gloo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.Locale;

import zw.co.c2.gloo.R;

/**
 * Screen helpers. The feedback and loader overlays are drawn into the view with id common_feedback:
 * the given view itself when it is that view, else the one found inside it (an activity passes its
 * common_feedback view, a fragment its root view). Without one, feedback falls back to a toast and
 * loaders are only logged.
 */
public class GlooScreenUtils {

    public static void showFeedback(View view, int layoutType, String title, String msg) {
        // prepare hands back the overlay, which now holds the fresh layout, so the lookups below
        // reach its children.
        ViewGroup content = prepare(view, title, msg);
        if (content == null) {
            // The toast reads "title: msg", shown with the view's context or the app context.
            fallbackToast(view, title, msg);
            return;
        }
        // layoutType is used as a drawable resource id for the feedback image.
        showImage(content, layoutType);
    }

    public static void showFeedbackWithButton(View view, int layoutType, String title, String msg,
                                              String btn1Txt, View.OnClickListener btn1Listener) {
        showFeedback(view, layoutType, title, msg);
        // The button must come after the show call, because prepare removes all of the overlay's
        // children and would drop a button added earlier.
        addButton(view, R.id.gloo_feedback_btn1, btn1Txt, btn1Listener);
    }

    public static void showFeedbackWithButtons(View view, int layoutType, String title, String msg,
                                               String btn1Txt, View.OnClickListener btn1Listener,
                                               String btn2Txt, View.OnClickListener btn2Listener) {
        showFeedbackWithButton(view, layoutType, title, msg, btn1Txt, btn1Listener);
        // Two buttons build on the one-button form, so btn1 is set before btn2.
        addButton(view, R.id.gloo_feedback_btn2, btn2Txt, btn2Listener);
    }

    public static void showLoader(View view, String title, String msg) {
        ViewGroup content = prepare(view, title, msg);
        if (content != null) {
            // Without an overlay no spinner is shown; prepare has only logged the title and
            // message.
            content.findViewById(R.id.gloo_feedback_spinner).setVisibility(View.VISIBLE);
        }
    }

    public static void showLoaderWithButton(View view, String title, String msg,
                                            String btn1Txt, View.OnClickListener btn1Listener) {
        showLoader(view, title, msg);
        addButton(view, R.id.gloo_feedback_btn1, btn1Txt, btn1Listener);
    }

    /**
     * animRes is an animated GIF in res/raw, played with Glide.
     */
    public static void showAnimatedLoader(View view, int animRes, String title, String msg) {
        ViewGroup content = prepare(view, title, msg);
        if (content != null) {
            ImageView imageView = content.findViewById(R.id.gloo_feedback_image);
            imageView.setVisibility(View.VISIBLE);
            // Glide.with(imageView) ties the GIF load to the lifecycle of the screen holding the
            // view.
            Glide.with(imageView).asGif().load(animRes).into(imageView);
        }
    }

    public static void showAnimatedLoaderWithButton(View view, int animRes, String title, String msg,
                                                    String btn1Txt, View.OnClickListener btn1Listener) {
        showAnimatedLoader(view, animRes, title, msg);
        addButton(view, R.id.gloo_feedback_btn1, btn1Txt, btn1Listener);
    }

    /**
     * The returned view takes the progress (0-100). Without an overlay it is a detached view, so
     * callers can still set progress on it.
     */
    public static DonutProgress showProgressLoader(View view, String title, String msg) {
        ViewGroup content = prepare(view, title, msg);
        if (content == null) {
            // The detached donut uses the view's context, or the app context when view is null,
            // and is never shown.
            return new DonutProgress(contextOf(view));
        }
        DonutProgress progress = content.findViewById(R.id.gloo_feedback_progress);
        progress.setVisibility(View.VISIBLE);
        // The donut starts at 0 whatever its default in the layout.
        progress.setProgress(0);
        return progress;
    }

    public static DonutProgress showProgressLoaderWithButton(View view, String title, String msg,
                                                             String btn1Txt, View.OnClickListener btn1Listener) {
        DonutProgress progress = showProgressLoader(view, title, msg);
        // In the fallback case addButton finds no overlay, so only the detached donut is returned.
        addButton(view, R.id.gloo_feedback_btn1, btn1Txt, btn1Listener);
        return progress;
    }

    /**
     * Shows the given placeholder layout in the overlay instead of the feedback views.
     */
    public static void showShimmerLoader(View view, Context context, int layoutId) {
        ViewGroup overlay = findOverlay(view);
        if (overlay == null) {
            GlooAppUtils.log("No common_feedback view for the shimmer loader");
            return;
        }
        // The placeholder replaces the feedback layout, and the next show call removes it again
        // through prepare.
        overlay.removeAllViews();
        // Inflated with the given context rather than the overlay's, and attached straight into
        // the overlay.
        LayoutInflater.from(context).inflate(layoutId, overlay, true);
        overlay.setVisibility(View.VISIBLE);
    }

    public static void hideLoader(View view) {
        ViewGroup overlay = findOverlay(view);
        if (overlay != null) {
            overlay.removeAllViews();
            // GONE rather than INVISIBLE, so the empty overlay takes no room in the layout.
            overlay.setVisibility(View.GONE);
        }
    }

    private static ViewGroup findOverlay(View view) {
        if (view == null) {
            return null;
        }
        View overlay = view.getId() == R.id.common_feedback ? view : view.findViewById(R.id.common_feedback);
        // A view with that id that is not a ViewGroup counts as no overlay.
        return overlay instanceof ViewGroup ? (ViewGroup) overlay : null;
    }

    /**
     * Fills the overlay with a fresh gloo_feedback view holding only the title and message, shows
     * it and returns it; null when there is no overlay.
     */
    private static ViewGroup prepare(View view, String title, String msg) {
        ViewGroup overlay = findOverlay(view);
        if (overlay == null) {
            GlooAppUtils.log("No common_feedback view: " + title + " - " + msg);
            return null;
        }
        overlay.removeAllViews();
        // Attached to the overlay, so returning the overlay gives access to the title, message and
        // the hidden extras.
        LayoutInflater.from(overlay.getContext()).inflate(R.layout.gloo_feedback, overlay, true);
        ((TextView) overlay.findViewById(R.id.gloo_feedback_title)).setText(title);
        ((TextView) overlay.findViewById(R.id.gloo_feedback_message)).setText(msg);
        overlay.setVisibility(View.VISIBLE);
        return overlay;
    }

    private static void showImage(ViewGroup content, int imageRes) {
        ImageView imageView = content.findViewById(R.id.gloo_feedback_image);
        imageView.setImageResource(imageRes);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a button to an overlay already shown; nothing without an overlay.
     */
    private static void addButton(View view, int id, String text, View.OnClickListener listener) {
        ViewGroup content = findOverlay(view);
        if (content != null) {
            showButton(content, id, text, listener);
        }
    }

    private static void showButton(ViewGroup content, int id, String text, View.OnClickListener listener) {
        // The button ids belong to the gloo_feedback layout inflated by prepare.
        Button button = content.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    private static Context contextOf(View view) {
        // A null view falls back to the context stored by GlooAppUtils.init.
        return view != null ? view.getContext() : GlooAppUtils.getAppContext();
    }

    private static void fallbackToast(View view, String title, String msg) {
        popToast(contextOf(view), title + ": " + msg);
    }

    //----------------------------------------------------------------------------------------------

    public static void popToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns a bitmap upright from its EXIF orientation; an unknown or normal orientation returns
     * it unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        // Each EXIF case maps to a matrix; the mirrored ones rotate then mirror left to right,
        // e.g. TRANSPOSE is a 90 degree turn then a horizontal flip, and FLIP_VERTICAL is 180
        // degrees then a horizontal flip, which equals an up-down flip.
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                // No new bitmap is made here, so the caller's bitmap stays valid.
                return bitmap;
        }
        // createBitmap places the transformed bounds at the origin, so rotating about the corner
        // needs no translate; true filters the result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object; the source is recycled only when a new one was
        // made, so callers must use the returned bitmap from here on.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // widthPixels follows the display's current rotation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Opens the screen with the given enter animation while the current one holds still.
     */
    public static void startActivity(Activity activity, Class<?> activityClass, int enterAnim) {
        activity.startActivity(new Intent(activity, activityClass));
        // R.anim.hold is the exit animation of the current screen; overridePendingTransition
        // applies to the start just made, so it must follow it.
        activity.overridePendingTransition(enterAnim, R.anim.hold);
    }

    /**
     * Keeps the keypad from opening by itself when the screen starts.
     */
    public static void hideInitKeyBoard(Activity activity) {
        // ALWAYS_HIDDEN keeps the keypad closed when the window gets focus, even if a field is
        // focused.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void closeKeypad(Activity activity) {
        // Hiding needs a window token; with nothing focused there is none here and the keypad is
        // left as it is.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void openKeypadForced(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the state, so a keypad that is already open is closed instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void closeKeypadForced(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the decor view's token, so it works when no view has focus, unlike closeKeypad.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Two decimals with a dot and no grouping, e.g. 1234.5 gives "1234.50", so the text also
     * parses back as a number.
     */
    public static String displayMoney(double amount) {
        // Locale.US keeps the dot whatever the device locale.
        return String.format(Locale.US, "%.2f", amount);
    }

    public static void showVersionInfo(Context context, TextView textView) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName and versionCode come from the installed package; on a lookup failure the
            // text view is left as it was.
            textView.setText("Version " + info.versionName + " (" + info.versionCode + ")");
        } catch (Exception e) {
            GlooAppUtils.log("No package info: " + e);
        }
    }

    public static void setTextFromHtml(TextView textView, String html) {
        // A null html shows as empty text; legacy mode separates block elements with blank lines.
        textView.setText(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
