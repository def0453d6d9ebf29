/*
 * Holds the login form's username and password as LiveData and performs two sign-in calls: a PIN
 * login posted to users/login and a Facebook check sent to users/facebook. Each sign-in method
 * builds its own LiveData, starts the request and returns at once. The callback later fills that
 * LiveData with a success or failure LiveResponse. On success, the user from the response is saved
 * to the session before observers are notified.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.core.MySession;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.LoginResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class AuthViewModel extends ViewModel {
    private MutableLiveData<String> liveUsername;
    private MutableLiveData<String> livePassword;

    /**
     * The LiveData is created lazily on first access and seeded with an empty string, so a bound
     * field or observer never starts from null. Later calls return the same instance;
     * getLivePassword follows the same pattern.
     */
    public MutableLiveData<String> getLiveUsername() {
        if (liveUsername == null) {
            liveUsername = new MutableLiveData<>();
            liveUsername.setValue("");
        }

        return liveUsername;
    }

    public MutableLiveData<String> getLivePassword() {
        if (livePassword == null) {
            livePassword = new MutableLiveData<>();
            livePassword.setValue("");
        }

        return livePassword;
    }

    /**
     * Returns a new LiveData for each call rather than a shared field, so each caller observes
     * only its own login attempt. The value stays unset until the request finishes.
     */
    public LiveData<LiveResponse<LoginResponse>> sendAuth(String user, String pin) {
        MutableLiveData<LiveResponse<LoginResponse>> loginLiveResponse = new MutableLiveData<>();

        HashMap<String, Object> params = new HashMap<>();
        params.put("Telephone", user);
        params.put("PIN", pin);

        GlooAPI.postRaw(LoginResponse.class, "users/login", params, new AsyncResponse<LoginResponse>() {
            @Override
            public void taskSuccess(LoginResponse data) {

                // The session is written before the LiveData is set, so an observer reacting to
                // success can already read the saved user. A response without Auth stores null.
                MySession.saveUserLocally(data.Auth != null ? data.Auth.User : null);

                LiveResponse<LoginResponse> response = LiveResponse.<LoginResponse>getAPISuccess(data);
                loginLiveResponse.setValue(response);
            }

            @Override
            public void taskFail(int errorCode, APIErrorResponse error) {
                // Rejections reported by the server keep its error code and message. taskError
                // below handles failures that yield only a text description.
                LiveResponse<LoginResponse> response = LiveResponse.<LoginResponse>getAPIFail(errorCode, error.Message);
                loginLiveResponse.setValue(response);
            }

            @Override
            public void taskError(String err) {
                LiveResponse<LoginResponse> response = LiveResponse.<LoginResponse>getAPIFail(err);
                loginLiveResponse.setValue(response);
            }
        });

        return loginLiveResponse;
    }

    /**
     * Follows the same flow as sendAuth, but uses a GET request with the Facebook id and access
     * token as its parameters.
     */
    public LiveData<LiveResponse<LoginResponse>> checkFbAuth(String facebookid, String facebookaccesstoken) {
        MutableLiveData<LiveResponse<LoginResponse>> loginLiveResponse = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("facebookid", facebookid);
        params.put("facebookaccesstoken", facebookaccesstoken);

        GlooAPI.get(LoginResponse.class, "users/facebook", params, new AsyncResponse<LoginResponse>() {
            @Override
            public void taskSuccess(LoginResponse data) {

                MySession.saveUserLocally(data.Auth != null ? data.Auth.User : null);

                LiveResponse<LoginResponse> response = LiveResponse.<LoginResponse>getAPISuccess(data);
                loginLiveResponse.setValue(response);
            }

            @Override
            public void taskFail(int errorCode, APIErrorResponse error) {
                LiveResponse<LoginResponse> response = LiveResponse.<LoginResponse>getAPIFail(errorCode, error.Message);
                loginLiveResponse.setValue(response);
            }

            @Override
            public void taskError(String err) {
                LiveResponse<LoginResponse> response = LiveResponse.<LoginResponse>getAPIFail(err);
                loginLiveResponse.setValue(response);
            }
        });

        return loginLiveResponse;
    }
}
