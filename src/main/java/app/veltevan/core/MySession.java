/*
 * Wraps the auth session for the stored user: getMyUser reads the user back from the session as a
 * User, and saveUserLocally logs in with the user's token, id and JSON form before registering the
 * device for push notifications. Device registration fetches the Firebase instance token and sends
 * it with platform code "2" to the server, logging the outcome. The two cache methods download a
 * profile picture from user.Photo.Zoom or from a given social URL.
 */
package app.veltevan.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.veltevan.repo.model.User;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.HashMap;

import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.auth.GlooAuthModel;
import zw.co.c2.gloo.auth.GlooSession;
import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooSocialMediaUtils;

public class MySession {

    public static User getMyUser() {
        return GlooSession.<User>getInstance().getUser(User.class);
    }

    public static void saveUserLocally(User user) {
        // A null user is ignored: no login and no device registration.
        if (user != null) {
            GlooAuthModel authModel = new GlooAuthModel();
            authModel.setAuthToken( user.AuthToken);
            // The id becomes a string by concatenation with an empty string, so 42 is stored as
            // "42".
            authModel.setUserUID("" + user.Id);
            authModel.setUserData(new Gson().toJson(user));
            GlooAuthManager.logIn(authModel);

            /*
             * Update notification token
             */
            registerDevice();

        }
    }

    public static void registerDevice() {
        /*
         * Send device details to server
         */
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(instanceIdResult -> {
                    String newToken = instanceIdResult.getToken();
                    GlooAppUtils.log("Notification Reg : " + newToken);

                    HashMap<String, String> dParams = new HashMap<>();
                    // Through the same concatenation a null token would be sent as the text
                    // "null".
                    dParams.put("Token", "" + newToken);
                    dParams.put("Platform", "2");

                    GlooAPI.get(RegisterDeviceResponse.class, "users/device/register", dParams, new AsyncResponse<RegisterDeviceResponse>() {
                        @Override
                        public void taskSuccess(RegisterDeviceResponse data) {
                            Log.d("BWS", "Registered device!");
                        }

                        @Override
                        public void taskFail(int statusCode, APIErrorResponse errorResponse) {
                            Log.d("BWS", "Failed to register device: " + errorResponse.Message);
                        }

                        @Override
                        public void taskError(String message) {
                            Log.d("BWS", "Failed to register device: " + message);
                        }
                    });
                });
    }

    /**
     * Body-less response type; the callbacks only need to know whether the request succeeded.
     */
    static class RegisterDeviceResponse {
    }

    /*
     * Cache profile image for later use
     */
    public static void cacheProfileImage(Activity a, User user) {
        // Skips users with no photo object before reading Photo.Zoom.
        if (user != null && user.Photo != null) {
            GlooAppUtils.logToast(a, "Caching");
            GlooSocialMediaUtils.downloadProfilePic(a, user.Photo.Zoom);
        }
    }

    /*
     * Cache profile image for later use
     */
    public static void cacheSocialProfileImage(Activity a, String photoUrl) {
        // Null or empty URLs do nothing.
        if (TextUtils.isEmpty(photoUrl)) {
            return;
        }
        GlooAppUtils.logToast(a, "Caching");
        GlooSocialMediaUtils.downloadProfilePic(a, photoUrl);
    }

}
