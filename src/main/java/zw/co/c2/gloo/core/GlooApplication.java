/*
 * Base application that runs the library's startup. It adopts the subclass's configuration, then
 * calls GlooAppUtils.init before GlooAuthManager.init, whose stored-user read goes through
 * GlooAppUtils.getAuthPrefs. It then installs ViewPump with a Calligraphy default font. Subclasses
 * supply their settings through getConfig.
 */
package zw.co.c2.gloo.core;

import android.app.Application;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import zw.co.c2.gloo.R;
import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.auth.GlooSession;
import zw.co.c2.gloo.utils.GlooAppUtils;

public abstract class GlooApplication extends Application {

    public static GlooConfiguration config = new GlooConfiguration();
    public static Class exceptionRecoveryClass = null;

    /**
     * A null from getConfig keeps the default GlooConfiguration instance.
     */
    private void setConfig(GlooConfiguration config) {
        if (config != null) GlooApplication.config = config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setConfig(getConfig());
        GlooAppUtils.init(super.getApplicationContext());
        GlooAuthManager.init(super.getApplicationContext());
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        GlooSession.getInstance().clear();
    }

    protected abstract GlooConfiguration getConfig();

    /**
     * Empty by default; subclasses override it to react.
     */
    public void onAppCustomCrash(Throwable e) {
    }
}
