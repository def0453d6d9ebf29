/*
 * Preference keys; saveUser writes AUTH_TOKEN and LOGGED_IN_USER into the auth preferences.
 */
package zw.co.c2.gloo.core;

public interface GlooPrefsKeys {
    String AUTH_TOKEN = "AUTH_TOKEN";
    String LOGGED_IN_USER = "LOGGED_IN_USER";
    String HAS_ASKED_FOR_ALL_PERMISSIONS = "HAS_ASKED_FOR_ALL_PERMISSIONS";
}
