/*
 * Holds the contact screen's submitted message and sends it to the server. getLiveMessage lazily
 * creates one LiveData seeded with an empty string. The activity writes to it on submit and
 * observes it to refill the field. sendContact posts the message to the contact endpoint and
 * returns a fresh LiveData per call, which ends up holding a LiveResponse for success, server
 * failure or transport error.
 */
package app.veltevan.modules.settings.contact;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.ContactResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

/**
 *
 * All logic for sending a contact message
 *
 */

public class ContactActivityViewModel extends ViewModel {

    /**
     * Stays null until the first getLiveMessage call; every later call returns this same instance.
     */
    private MutableLiveData<String> liveMessage = null;

    public MutableLiveData<String> getLiveMessage() {
        if (liveMessage == null) {
            liveMessage = new MutableLiveData<String>();
            // Seeding with "" gives observers a first value that the activity's empty-check
            // ignores, so observing never blanks the field.
            liveMessage.setValue("");
        }

        return liveMessage;
    }



    public LiveData<LiveResponse<ContactResponse>> sendContact(String message) {
        MutableLiveData<LiveResponse<ContactResponse>> sendContactLiveResponse = new MutableLiveData<>();

        // The request body has a single "Message" key; the text is sent as given, since emptiness
        // is checked in the activity before this is called.
        HashMap<String,Object> mapData = new HashMap<>();
        mapData.put("Message",message);

        GlooAPI.postRaw(ContactResponse.class, "faqs/contact", mapData, new AsyncResponse<ContactResponse>() {
            @Override
            public void taskSuccess(ContactResponse response) {
                LiveResponse<ContactResponse> liveResponse = LiveResponse.getAPISuccess(response);
                sendContactLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int code, APIErrorResponse response) {
                // Server-side failure: the status code plus the Message from the error body.
                LiveResponse<ContactResponse> liveResponse = LiveResponse.getAPIFail(code,response.Message);
                sendContactLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                // Transport-level error, where only a message text is available and no status
                // code.
                LiveResponse<ContactResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                sendContactLiveResponse.setValue(liveResponse);
            }
        });
        // Returned before the request completes; it holds no value until one of the three
        // callbacks sets it.
        return sendContactLiveResponse;
    }
}
