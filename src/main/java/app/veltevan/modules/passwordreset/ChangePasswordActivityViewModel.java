/*
 * Holds the reset flow's shared state and its two network calls. Three lazily created
 * MutableLiveData fields carry the username, code and new PIN between fragments. sendVerification
 * and sendReset each build a fresh LiveData, start a GlooAPI GET request and return at once. One
 * of three callbacks later sets a LiveResponse on it: success carries the parsed body, and failure
 * carries a message. Each call therefore gives its caller a separate result to observe, and that
 * result is empty until the request answers.
 */
package app.veltevan.modules.passwordreset;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.core.MySession;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.RegisterResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GenericResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class ChangePasswordActivityViewModel extends ViewModel {
    private MutableLiveData<String> liveUsername;
    /**
     * Created on first use and seeded with "", so a first read or a new observer sees an empty
     * string rather than null; a later setValue can still store null. The code and PIN getters
     * follow the same pattern.
     */
    public MutableLiveData<String> getLiveUsername() {
        if (liveUsername == null) {
            liveUsername = new MutableLiveData<>();
            liveUsername.setValue("");
        }
        return liveUsername;
    }

    private MutableLiveData<String> liveOTP;
    public MutableLiveData<String> getLiveOTP() {
        if (liveOTP == null) {
            liveOTP = new MutableLiveData<>();
            liveOTP.setValue("");
        }
        return liveOTP;
    }

    private MutableLiveData<String> liveNewPIN;
    public MutableLiveData<String> getLiveNewPIN() {
        if (liveNewPIN == null) {
            liveNewPIN = new MutableLiveData<>();
            liveNewPIN.setValue("");
        }
        return liveNewPIN;
    }

    /**
     * Sends the username, code and PIN under the keys EmailAddressOrTelephone, Code and PIN to
     * users/pin/change. The parameter order is username, PIN, then code, so callers must pass the
     * new PIN before the code.
     */
    public LiveData<LiveResponse<RegisterResponse>> sendReset(String username, String PIN, String code) {
        MutableLiveData<LiveResponse<RegisterResponse>> sendResetLiveResponse = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("EmailAddressOrTelephone", username);
        params.put("Code", code);
        params.put("PIN", PIN);

        GlooAPI.get(RegisterResponse.class, "users/pin/change", params, new AsyncResponse<RegisterResponse>() {

            @Override
            public void taskSuccess(RegisterResponse asyncResponse) {
                // The save call finishes before setValue notifies observers, so any code that
                // reacts to success runs after it.
                MySession.saveUserLocally(asyncResponse.User);
                LiveResponse<RegisterResponse> respoLiveResponse = LiveResponse.getAPISuccess(asyncResponse);
                sendResetLiveResponse.setValue(respoLiveResponse);
            }

            @Override
            public void taskFail(int error_code, APIErrorResponse errorRespo) {
                // taskFail gives a status code and an error body whose Message becomes the
                // response message. taskError below has only a message string, so it uses the
                // one-argument getAPIFail.
                LiveResponse<RegisterResponse> respoLiveResponse = LiveResponse.getAPIFail(error_code, errorRespo.Message);
                sendResetLiveResponse.setValue(respoLiveResponse);
            }

            @Override
            public void taskError(String error_message) {
                LiveResponse<RegisterResponse> respoLiveResponse = LiveResponse.getAPIFail(error_message);
                sendResetLiveResponse.setValue(respoLiveResponse);
            }
        });


        return sendResetLiveResponse;
    }

    /**
     * Asks users/verification/code/send to send a code for the given email address or phone
     * number. It uses the same one-shot LiveData pattern as sendReset, but does nothing locally on
     * success.
     */
    public LiveData<LiveResponse<GenericResponse>> sendVerification(String username) {
        MutableLiveData<LiveResponse<GenericResponse>> sendVerificationLiveResponse = new MutableLiveData<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("EmailAddressOrTelephone", username);
        GlooAPI.get(GenericResponse.class, "users/verification/code/send", params, new AsyncResponse<GenericResponse>() {

            @Override
            public void taskSuccess(GenericResponse asyncResponse) {
                LiveResponse<GenericResponse> respoLiveResponse = LiveResponse.getAPISuccess(asyncResponse);
                sendVerificationLiveResponse.setValue(respoLiveResponse);
            }

            @Override
            public void taskFail(int error_code, APIErrorResponse errorRespo) {
                LiveResponse<GenericResponse> respoLiveResponse = LiveResponse.getAPIFail(error_code, errorRespo.Message);
                sendVerificationLiveResponse.setValue(respoLiveResponse);
            }

            @Override
            public void taskError(String error_message) {
                LiveResponse<GenericResponse> respoLiveResponse = LiveResponse.getAPIFail(error_message);
                sendVerificationLiveResponse.setValue(respoLiveResponse);
            }
        });

        return sendVerificationLiveResponse;
    }
}
