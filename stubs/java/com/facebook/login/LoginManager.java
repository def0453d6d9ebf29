/*
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt): logOut ends the
 * stand-in sign-in, clearing the current token and profile.
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.Profile;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
