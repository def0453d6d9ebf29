/*
 * Checks two things about the crash handler that app screens put in place: an uncaught throwable
 * while a screen is open starts GlooExceptionActivity carrying that throwable and kills the
 * process, and each screen's handler removes itself from the default-handler chain when the screen
 * is destroyed. Each test captures the default handler in place when the test instance is built
 * and puts it back afterwards. Without that, a handler left by one test would wrap the handlers of
 * the next.
 */
package zw.co.c2.gloo.customexceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.settings.HowItWorksActivity;
import app.veltevan.support.Social;
import zw.co.c2.gloo.R;

/**
 * A crash on a screen opens the error screen with the throwable; its button reopens the app at
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GlooExceptionHandlerTest {

    /**
     * Read when JUnit builds the test instance, before any screen exists, so this is the handler
     * the chain must end at once every screen is gone.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        // Runs even when an assertion failed, so the next test starts from the same default
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(before);
        Social.closeAll();
    }

    @Test
    public void crashShowsErrorScreenWhoseButtonReopensMainActivity() {
        Social.open(HowItWorksActivity.class, null);

        // Calls the current default handler directly instead of throwing, so the test thread
        // survives while the handler does what it would on a real crash.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlooExceptionActivity.class.getName(), crash.getComponent().getClassName());
        assertEquals("boom", ((Throwable) crash.getSerializableExtra("throwable")).getMessage());
        // ShadowProcess only records the kill, so the test can check it and carry on in the same
        // JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Opens the error screen with the exact intent the handler started, so it reads the same
        // throwable extra.
        GlooExceptionActivity error = Social.open(GlooExceptionActivity.class, crash);
        error.findViewById(R.id.proceed_btn).performClick();
        Intent recovery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), recovery.getComponent().getClassName());
        assertTrue(error.isFinishing());
    }

    @Test
    public void closedScreensLeaveTheHandlerChain() {
        // After both setups the second screen's handler is the default, with the first's somewhere
        // beneath it.
        ActivityController<HowItWorksActivity> first = Robolectric.buildActivity(HowItWorksActivity.class).setup();
        ActivityController<HowItWorksActivity> second = Robolectric.buildActivity(HowItWorksActivity.class).setup();
        first.pause().stop().destroy();
        // Destroying the lower screen must splice its handler out, so the top handler now
        // delegates straight to the original.
        GlooExceptionHandler current = (GlooExceptionHandler) Thread.getDefaultUncaughtExceptionHandler();
        assertSame(before, current.getDefaultHandler());
        second.pause().stop().destroy();
        // Once the last screen is gone the default is the original handler itself, not a
        // GlooExceptionHandler.
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
    }
}
