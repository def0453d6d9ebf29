/*
 * Requests one page from "crazylistings/current" through GlooAPI and publishes the result on
 * crazyListingsLiveResponseNode, which the listings activity observes. Success, failure (with its
 * status code and message) and error each carry the channel the caller passed in. That channel
 * lets the observer decide whether data starts, extends or refreshes the list.
 */
package app.veltevan.modules.crazylistings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.CrazyListingsResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class CrazyListingsActivityViewModel extends ViewModel {

  /**
   * Holds only the latest response. An observer that is inactive while several responses arrive
   * sees just the last one.
   */
  public MutableLiveData<LiveResponse<CrazyListingsResponse>> crazyListingsLiveResponseNode = new MutableLiveData<>();

  public void getCrazyListings(LiveResponse.Channel channel, int pageSize, int pageIndex) {
    HashMap<String, String> params = new HashMap<>();
    // Both numbers are sent as strings. For example, pageSize 25 and pageIndex 50 become PageSize
    // "25" and PageIndex "50".
    params.put("PageSize", pageSize + "");
    params.put("PageIndex", pageIndex + "");

    GlooAPI.get(CrazyListingsResponse.class, "crazylistings/current", params, new AsyncResponse<CrazyListingsResponse>() {
      @Override
      public void taskSuccess(CrazyListingsResponse crazyListingsResponse) {
        LiveResponse<CrazyListingsResponse> liveResponse = LiveResponse.<CrazyListingsResponse>getAPISuccess(crazyListingsResponse).setDataChannel(channel);
        // setValue must be called on the main thread, so these callbacks have to run there.
        crazyListingsLiveResponseNode.setValue(liveResponse);
      }

      @Override
      public void taskFail(int apiStatusCode, APIErrorResponse apiError) {
        // Keep the channel so a failed load-more can be reported to the adapter
        LiveResponse<CrazyListingsResponse> liveResponse = LiveResponse.<CrazyListingsResponse>getAPIFail(apiStatusCode, apiError.Message).setDataChannel(channel);
        crazyListingsLiveResponseNode.setValue(liveResponse);
      }

      @Override
      public void taskError(String message) {
        LiveResponse<CrazyListingsResponse> liveResponse = LiveResponse.<CrazyListingsResponse>getAPIError(message).setDataChannel(channel);
        crazyListingsLiveResponseNode.setValue(liveResponse);
      }
    });
  }

}
