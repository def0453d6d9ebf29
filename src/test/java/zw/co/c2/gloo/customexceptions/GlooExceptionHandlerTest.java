package zw.co.c2.gloo.customexceptions;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import app.veltevan.support.GlooTestApp;
import zw.co.c2.gloo.R;
import zw.co.c2.gloo.core.GlooApplication;
import zw.co.c2.gloo.core.GlooBaseActivity;

/**
 * A crash on a screen opens the error screen with the throwable; its button goes on to the
 * recovery class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlooTestApp.class)
public class GlooExceptionHandlerTest {

    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    public static class Screen extends GlooBaseActivity {
        @Override
        protected void onAppLoggedOut() {
        }

        @Override
        public void onFragmentInteraction(String param) {
        }
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void crashShowsErrorScreenWhoseButtonOpensRecovery() {
        GlooApplication.exceptionRecoveryClass = Screen.class;
        Robolectric.buildActivity(Screen.class).setup();

        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlooExceptionActivity.class.getName(), crash.getComponent().getClassName());
        assertEquals("boom", ((Throwable) crash.getSerializableExtra("throwable")).getMessage());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        GlooExceptionActivity error = Robolectric.buildActivity(GlooExceptionActivity.class, crash).setup().get();
        error.findViewById(R.id.proceed_btn).performClick();
        Intent recovery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Screen.class.getName(), recovery.getComponent().getClassName());
        assertTrue(error.isFinishing());
    }
}
