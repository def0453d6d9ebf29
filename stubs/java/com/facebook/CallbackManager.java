/*
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in service, not rebuilt): hands the
 * result of the stand-in sign-in screen (login.StandInLoginActivity), which the calling activity
 * forwards from onActivityResult, to the callback that LoginButton registered. On OK it signs the
 * user in: the token's user id is derived from the email, so the same email gives the same id.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.login.StandInLoginActivity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    private CallbackManager() {
    }

    /**
     * Called by LoginButton: results that come back with this request code go to the callback.
     */
    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * Returns whether the result was the stand-in sign-in's.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        String email = data == null ? null : data.getStringExtra(StandInLoginActivity.EXTRA_EMAIL);
        if (email == null) {
            callback.onError(new FacebookException("No sign-in result"));
            return true;
        }
        String userId = userIdFor(email);
        AccessToken accessToken = new AccessToken(UUID.randomUUID().toString(), userId, email);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(userId,
                data.getStringExtra(StandInLoginActivity.EXTRA_FIRST_NAME),
                data.getStringExtra(StandInLoginActivity.EXTRA_LAST_NAME)));
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }

    /**
     * A numeric id that is the same for every sign-in with the same email, in any letter case.
     */
    private static String userIdFor(String email) {
        UUID uuid = UUID.nameUUIDFromBytes(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
        return Long.toUnsignedString(uuid.getMostSignificantBits());
    }
}
