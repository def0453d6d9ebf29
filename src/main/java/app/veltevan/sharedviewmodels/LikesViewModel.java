/*
 * Fetches one page of the users who liked a listing from listings/likes and publishes the result
 * to a single shared LiveData field. Each call replaces the previous value, so observers see only
 * the most recent page or error. Only successful responses are tagged with the caller's channel.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.LikesResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class LikesViewModel extends ViewModel {
    public MutableLiveData<LiveResponse<LikesResponse>> likesLiveResponseNode = new MutableLiveData<>();

    public void getLikers(LiveResponse.Channel channel, long listingId, int pageSize, int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PageSize", "" + pageSize);
        params.put("PageIndex", "" + pageIndex);
        // The listing id is sent with the paging values, all as strings. For example, listing 42
        // with page 1 of size 10 sends ListingId "42", PageIndex "1" and PageSize "10".
        params.put("ListingId", "" + listingId);

        GlooAPI.get(LikesResponse.class, "listings/likes", params, new AsyncResponse<LikesResponse>() {
            @Override
            public void taskSuccess(LikesResponse data) {
                LiveResponse<LikesResponse> response = LiveResponse.<LikesResponse>getAPISuccess(data).setDataChannel(channel);
                // setValue requires the main thread, so this callback must be delivered there.
                likesLiveResponseNode.setValue(response);
            }

            @Override
            public void taskFail(int errorCode, APIErrorResponse error) {
                LiveResponse<LikesResponse> response = LiveResponse.<LikesResponse>getAPIFail(errorCode, error.Message);
                likesLiveResponseNode.setValue(response);
            }

            @Override
            public void taskError(String err) {
                LiveResponse<LikesResponse> response = LiveResponse.<LikesResponse>getAPIFail(err);
                likesLiveResponseNode.setValue(response);
            }
        });
    }
}
