/*
 * Fetches one page of ratings for a user and publishes the outcome, success or failure, to
 * `liveResponseNode` for `RatingsActivity` to observe. Each call replaces the previous value, so
 * only the latest result is kept.
 */
package app.veltevan.modules.ratings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.RatingsListResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class RatingsActivityViewModel extends ViewModel {

    /**
     * Single stream shared by every channel; the channel tag on a success is what lets the
     * observer tell the first load from appended pages.
     */
    public MutableLiveData<LiveResponse<RatingsListResponse>> liveResponseNode = new MutableLiveData<LiveResponse<RatingsListResponse>>();

    public void getRatings(LiveResponse.Channel dataChannel, long userId, int pageSize, int pageNumber){

        // Query values are sent as strings, e.g. user 12, size 25, page 0 become "12", "25" and
        // "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("UserId", ""+userId);
        params.put("PageSize", ""+pageSize);
        params.put("PageIndex", ""+pageNumber);

        GlooAPI.get(RatingsListResponse.class, "ratings/list", params, new AsyncResponse<RatingsListResponse>() {
            @Override
            public void taskSuccess(RatingsListResponse response) {

                // The requested channel is attached only to successful results. `setValue` may
                // only be called on the main thread.
                LiveResponse<RatingsListResponse> liveResponse = LiveResponse.getAPISuccess(response).setDataChannel(dataChannel);
                liveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int responseCode, APIErrorResponse errorBody) {
                // Carries the HTTP status code and the server's message; `taskError` below has no
                // code and passes only the text.
                LiveResponse<RatingsListResponse> liveResponse = LiveResponse.getAPIFail(responseCode, errorBody.Message);
                liveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<RatingsListResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                liveResponseNode.setValue(liveResponse);
            }
        });

    }
}
