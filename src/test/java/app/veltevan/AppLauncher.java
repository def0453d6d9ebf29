package app.veltevan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.veltevan.modules.controller.MainActivity;
import app.veltevan.support.Browsing;
import app.veltevan.support.Screen;
import app.veltevan.support.TestServer;

/**
 * Starts the app under Robolectric, its host here, as a device would: MyApplication, then the
 * launcher MainActivity, against the backend stand-in (with two listings added to its seed). Prints
 * the texts on screen and saves a picture of it to target/app-screen.png (or -Dlauncher.png).
 * Not a test: the pom's surefire excludes keep it out of `mvn test`; run it with
 * `mvn -B test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @BeforeClass
    public static void startBackend() {
        Browsing.seedListings();
    }

    @Test
    public void launch() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The home feed has arrived once the newest listing shows.
        TestServer.waitFor(() -> Screen.visibleTexts(screen).contains("Leather sofa set"));

        System.out.println("---- screen ----");
        for (String text : Screen.visibleTexts(screen)) {
            System.out.println(text);
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launcher.png", "target/app-screen.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- picture: " + png.getAbsolutePath() + " ----");
    }
}
