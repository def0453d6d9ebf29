/*
 * Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt): the token of the
 * stand-in sign-in (see login.widget.LoginButton), with the user id derived from the email typed
 * there. Only the members the app calls, and what the stand-in itself needs.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    final String email;

    AccessToken(String token, String userId, String email) {
        this.token = token;
        this.userId = userId;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
