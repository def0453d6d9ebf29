/*
 * Stand-in for the Facebook SDK's GraphRequest (a sign-in service, not rebuilt): the "me" request
 * answers, on the main thread, with the id, name and email of the stand-in sign-in's user, as
 * typed on its screen.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me(), new GraphResponse()));
    }

    /**
     * The signed-in user as JSON; empty when the token is not the current one.
     */
    private JSONObject me() {
        JSONObject object = new JSONObject();
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken() || profile == null) {
            return object;
        }
        try {
            object.put("id", accessToken.getUserId());
            object.put("name", profile.getName());
            object.put("email", accessToken.email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
