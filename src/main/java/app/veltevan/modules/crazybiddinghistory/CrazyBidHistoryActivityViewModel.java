/*
 * Fetches one page of bid history for a listing from the bid history endpoint and publishes each
 * outcome to a single LiveData field that the activity observes. The request's channel is copied
 * onto its result, so the observer can tell a first page from a later one. A success, a server
 * rejection and a transport error each become one LiveData value.
 */
package app.veltevan.modules.crazybiddinghistory;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.CrazyBidHistoryResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class CrazyBidHistoryActivityViewModel extends ViewModel{

    /**
     * The only channel for results. Each reply overwrites the previous value, so the observer sees
     * replies in the order they arrive; setValue must run on the main thread, so these callbacks
     * rely on being delivered there.
     */
    public MutableLiveData<LiveResponse<CrazyBidHistoryResponse>> biddingHistoryLiveResponseNode = new MutableLiveData<>();

    public void getBiddingHistory(LiveResponse.Channel channel, long listingId, int pageSize, int pageIndex) {

        // All parameters are sent as strings; for example, listing 42, page size 25 and page index
        // 1 become "42", "25" and "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("ListingId", "" + listingId);
        params.put("PageSize", "" + pageSize);
        params.put("PageIndex", "" + pageIndex);

        GlooAPI.get(CrazyBidHistoryResponse.class, "crazylistings/bid/history", params, new AsyncResponse<CrazyBidHistoryResponse>() {


            @Override
            public void taskSuccess(CrazyBidHistoryResponse response) {
                LiveResponse<CrazyBidHistoryResponse> liveResponse = LiveResponse.getAPISuccess(response).setDataChannel(channel);
                biddingHistoryLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                // A server rejection carries the status code and the message from the error body,
                // and the channel, so a failed load-more can be reported to the adapter.
                LiveResponse<CrazyBidHistoryResponse> liveResponse = LiveResponse.<CrazyBidHistoryResponse>getAPIFail(status, error.Message).setDataChannel(channel);
                biddingHistoryLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String error) {
                // A transport error carries its error text and the channel.
                LiveResponse<CrazyBidHistoryResponse> liveResponse = LiveResponse.<CrazyBidHistoryResponse>getAPIError(error).setDataChannel(channel);
                biddingHistoryLiveResponseNode.setValue(liveResponse);
            }

        });

    }

}
