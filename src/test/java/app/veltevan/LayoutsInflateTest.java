/*
 * Inflates every layout file of src/main/res/layout under a ContextThemeWrapper that carries the
 * app theme, and collects failures instead of stopping at the first one. It reads the fields of
 * R.layout by reflection and keeps a field only when an XML file of the same name exists in that
 * folder. It counts the kept fields and checks that count against the folder's file count. It then
 * reports all failures together, each with its innermost cause.
 */
package app.veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates each of the app's layouts under the app theme, as the screens do. R.layout also holds
 * the libraries' layouts (one R for all in this build), so only the layouts of src/main/res are
 * taken.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflatesUnderTheAppTheme() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Resolved against the working directory, so the file checks only match when the test runs
        // from the module root.
        File dir = new File("src/main/res/layout");

        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File(dir, field.getName() + ".xml").exists()) {
                continue;
            }
            count++;
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(context), true);
            } catch (Throwable t) {
                // Keeps the innermost cause, so a wrapped inflation error shows the exception that
                // started it rather than its wrapper.
                Throwable cause = t;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + cause);
            }
        }

        // Equal only when each file in the folder has a matching R.layout field; a file without
        // one, or any other file placed in the folder, makes the folder's count larger than count.
        assertEquals("layouts in R.layout vs files", dir.list().length, count);
        assertTrue(failures.size() + " layouts fail to inflate:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
