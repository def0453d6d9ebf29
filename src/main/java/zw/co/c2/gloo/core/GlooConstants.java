/*
 * Shared constants, among them the names of the app and auth SharedPreferences.
 */
package zw.co.c2.gloo.core;

public interface GlooConstants {
    String PROF_PIC_DIR = "PROF_PIC_DIR";
    String PROF_PIC_NAME = "p_photo.jpg";

    //sharedPreferences
    String APP_PREFS = "APP_PREFS";

    String AUTH_PREFS = "AUTH_PREFS";
    boolean DEV_MODE = false;
}
