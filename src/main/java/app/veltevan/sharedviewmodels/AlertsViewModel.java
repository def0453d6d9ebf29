/*
 * Fetches one page of notifications from the notifications/list endpoint and publishes the outcome
 * into a single LiveData field that observers watch. Every call overwrites that same field,
 * whether it succeeds or fails, so observers see only the latest result. Only successful responses
 * carry the caller's channel, which lets observers tell which request produced a page of data.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.AlertsResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class AlertsViewModel extends ViewModel {
    /**
     * Shared by all calls to getAlerts. Observers should attach to this field rather than expect a
     * return value from the request.
     */
    public MutableLiveData<LiveResponse<AlertsResponse>> alertsLiveResponseNode = new MutableLiveData<>();

    public void getAlerts(LiveResponse.Channel channel, int pageSize, int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        // Paging values are sent as strings; for example, pageSize 20 and pageIndex 0 become "20"
        // and "0".
        params.put("PageSize", "" + pageSize);
        params.put("PageIndex", "" + pageIndex);

        GlooAPI.get(AlertsResponse.class, "notifications/list", params, new AsyncResponse<AlertsResponse>() {
            @Override
            public void taskSuccess(AlertsResponse data) {
                LiveResponse<AlertsResponse> response = LiveResponse.<AlertsResponse>getAPISuccess(data).setDataChannel(channel);
                // LiveData's setValue only works on the main thread, so this callback must be
                // delivered there.
                alertsLiveResponseNode.setValue(response);
            }

            @Override
            public void taskFail(int errorCode, APIErrorResponse error) {
                LiveResponse<AlertsResponse> response = LiveResponse.<AlertsResponse>getAPIFail(errorCode, error.Message);
                alertsLiveResponseNode.setValue(response);
            }

            @Override
            public void taskError(String err) {
                LiveResponse<AlertsResponse> response = LiveResponse.<AlertsResponse>getAPIFail(err);
                alertsLiveResponseNode.setValue(response);
            }
        });
    }
}
