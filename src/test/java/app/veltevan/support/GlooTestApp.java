package app.veltevan.support;

import zw.co.c2.gloo.core.GlooApplication;
import zw.co.c2.gloo.core.GlooConfiguration;

/**
 * The library's own start-up (preferences, login state, fonts) for tests that run before the app's
 * MyApplication can start under Robolectric; null keeps the default configuration.
 */
public class GlooTestApp extends GlooApplication {

    @Override
    protected GlooConfiguration getConfig() {
        return null;
    }
}
