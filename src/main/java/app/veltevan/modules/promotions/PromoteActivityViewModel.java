/*
 * Wraps two server GET calls as one-shot LiveData: creating a promoted listing and polling a
 * payment transaction. Each call builds its own MutableLiveData and sends string parameters
 * through GlooAPI.get. It then sets a LiveResponse from whichever callback fires: success, fail
 * with an error code and message, or error with a message only. No state is shared between calls,
 * so each caller must observe the LiveData it gets back. A separate, lazily created message
 * LiveData starts as an empty string.
 */
package app.veltevan.modules.promotions;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.CreatePromotedListingResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class PromoteActivityViewModel extends ViewModel {

    private MutableLiveData<String> liveMessage;

    /**
     * Created and seeded on the first call, so that first call must be on the main thread for
     * setValue; later calls return the same instance.
     */
    public MutableLiveData<String> getLiveMessage() {
        if (liveMessage == null) {
            liveMessage = new MutableLiveData<>();
            liveMessage.setValue("");
        }

        return liveMessage;
    }

    /**
     * The ids are sent as decimal strings, e.g. 42 becomes "42", and startDate is sent as given.
     * The returned LiveData stays empty until a callback sets it, and setValue there requires the
     * callback to run on the main thread.
     */
    public LiveData<LiveResponse<CreatePromotedListingResponse>> sendRequest(long listingId, long categoryId, String startDate){
        MutableLiveData<LiveResponse<CreatePromotedListingResponse>> sendResetLiveResponse = new MutableLiveData<>();

        HashMap<String, String> intialParams = new HashMap<>();
        intialParams.put("ListingId", String.valueOf(listingId));
        intialParams.put("CategoryId", String.valueOf(categoryId));
        intialParams.put("StartDate", startDate);

        GlooAPI.get(CreatePromotedListingResponse.class, "promotedlistings/create", intialParams, new AsyncResponse<CreatePromotedListingResponse>() {
            @Override
            public void taskSuccess(CreatePromotedListingResponse results) {

                LiveResponse<CreatePromotedListingResponse> response = LiveResponse.getAPISuccess(results);
                sendResetLiveResponse.setValue(response);

            }

            @Override
            public void taskFail(int errorCode, APIErrorResponse errorResponse) {

                // Reads errorResponse.Message directly, so this path needs a non-null error body.
                LiveResponse<CreatePromotedListingResponse> response = LiveResponse.getAPIFail(errorCode, errorResponse.Message);
                sendResetLiveResponse.setValue(response);
            }

            @Override
            public void taskError(String message) {
                // Carries only the message, without an error code.
                LiveResponse<CreatePromotedListingResponse> response = LiveResponse.<CreatePromotedListingResponse> getAPIFail(message);

                sendResetLiveResponse.setValue(response);
            }
        });


        return sendResetLiveResponse;

    }

    /**
     * The id goes through "" + transactionId, so a null id is sent as the text "null". Each call
     * makes one request, so repeated polling means calling again and observing each new LiveData.
     */
    public LiveData<LiveResponse<TransactionResponsePoll>> pollEcoCashPayment(String transactionId){
        MutableLiveData<LiveResponse<TransactionResponsePoll>> sendResetLiveResponse = new MutableLiveData<>();

        HashMap<String, String> intialParams = new HashMap<String, String>();
        intialParams.put("TransactionId", ""+ transactionId);
        GlooAPI.get(TransactionResponsePoll.class, "transactions/ecocash/poll", intialParams, new AsyncResponse<TransactionResponsePoll>() {
            @Override
            public void taskSuccess(TransactionResponsePoll results) {

                // Success results here are tagged with the REFRESH channel, unlike those from
                // sendRequest, so observers that filter on the channel accept them.
                LiveResponse<TransactionResponsePoll> response = LiveResponse.<TransactionResponsePoll>getAPISuccess(results).setDataChannel(LiveResponse.Channel.REFRESH);
                sendResetLiveResponse.setValue(response);
            }

            @Override
            public void taskFail(int errorCode, APIErrorResponse errorResponse) {

                LiveResponse<TransactionResponsePoll> response = LiveResponse.<TransactionResponsePoll>getAPIFail(errorCode, errorResponse.Message);
                sendResetLiveResponse.setValue(response);
            }

            @Override
            public void taskError(String message) {
                LiveResponse<TransactionResponsePoll> response = LiveResponse.<TransactionResponsePoll> getAPIFail(message);

                sendResetLiveResponse.setValue(response);
            }
        });

        return sendResetLiveResponse;

    }
}
