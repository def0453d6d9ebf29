package app.veltevan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.veltevan.modules.settings.SettingsActivity;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;

/**
 * The device clock against the server's: the ticker asks the server's time each minute, and a
 * screen warns while the two differ.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void clockRight() {
        DateTimeUtils.setCurrentMillisSystem();
        Social.closeAll();
    }

    /** The ticker's minute is up: it asks the server's time and starts the next minute. */
    private static void nextMinute() {
        shadowOf(((MyApplication) RuntimeEnvironment.getApplication()).counter).invokeFinish();
    }


    @Test
    public void aClockAnHourOffIsWarnedOfUntilItIsRight() {
        BaseActivity screen = Social.open(SettingsActivity.class, null);
        // The device's clock an hour and half a minute behind the server's.
        DateTimeUtils.setCurrentMillisOffset(-(60 * 60 + 30) * 1000L);
        nextMinute();
        TestServer.waitFor(() -> screen.alertDialog != null && screen.alertDialog.isShowing());
        assertTrue(((TextView) screen.alertDialog.findViewById(android.R.id.message)).getText().toString().contains("Please correct your phones date"));

        screen.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        nextMinute();
        TestServer.waitFor(() -> screen.alertDialog.isShowing());

        DateTimeUtils.setCurrentMillisSystem();
        nextMinute();
        TestServer.waitFor(() -> !screen.alertDialog.isShowing());
    }
}
