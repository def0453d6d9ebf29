/*
 * Runs the listing and payment requests for the companies screens and publishes each result as a
 * LiveResponse. Each request method builds a map of string query parameters and issues a GET
 * through GlooAPI. Its callback wraps the success, API failure or error and posts it with
 * setValue. Most methods write to a shared MutableLiveData field, so a newer result replaces an
 * older one, while the payment poll returns a new LiveData for each call. Success results carry a
 * channel; failures are built without one.
 */
package app.veltevan.modules.companies;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.BidHistoryResponse;
import app.veltevan.repo.network.networkmodels.CompanyListingResponse;
import app.veltevan.repo.network.networkmodels.CompanyListingsResponse;
import app.veltevan.repo.network.networkmodels.ListingResponse;
import app.veltevan.repo.network.networkmodels.PayResponse;
import app.veltevan.repo.network.networkmodels.PlaceBidResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;
import app.veltevan.repo.network.networkmodels.callBack;

import java.util.HashMap;
import java.util.Map;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class CompanyListViewModel extends ViewModel {
    public static callBack _callBack;

    /**
     * Each node holds only the latest response posted to it, and observers registered on it
     * receive each new one while active.
     */
    public MutableLiveData<LiveResponse<CompanyListingsResponse>> companyListingsLiveResponseNode = new MutableLiveData<LiveResponse<CompanyListingsResponse>>();
    public MutableLiveData<LiveResponse<CompanyListingResponse>> listingDetailsLiveResponseNode = new MutableLiveData<LiveResponse<CompanyListingResponse>>();
    public MutableLiveData<LiveResponse<PlaceBidResponse>> placeBidLiveResponseNode = new MutableLiveData<LiveResponse<PlaceBidResponse>>();
    public MutableLiveData<LiveResponse<BidHistoryResponse>> biddingHistoryLiveResponseNode = new MutableLiveData<LiveResponse<BidHistoryResponse>>();
    public MutableLiveData<LiveResponse<ListingResponse>> adjustTimeLiveResponseNode = new MutableLiveData<LiveResponse<ListingResponse>>();
    public MutableLiveData<LiveResponse<PayResponse>> payLiveResponseNode = new MutableLiveData<LiveResponse<PayResponse>>();

    /**
     * Requests one page of a company's listings. The caller's channel is attached on success only,
     * so an observer can tell an INITIAL load from a REFRESH. pageSize 20, pageIndex 2 and
     * companyId 7 become PageSize=20, PageIndex=2 and CompanyId=7.
     */
    public void getCompanyListings(LiveResponse.Channel channel, final int pageSize, int pageIndex, long companyId) {
        HashMap<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("PageSize", pageSize + "");
        queryParams.put("PageIndex", pageIndex + "");
        queryParams.put("CompanyId", companyId+"");
        // The class argument tells GlooAPI which type to build from the response, matching the
        // AsyncResponse type parameter.
        GlooAPI.get(CompanyListingsResponse.class, "listings/search", queryParams, new AsyncResponse<CompanyListingsResponse>() {
            @Override
            public void taskSuccess(CompanyListingsResponse companyListingsResponse) {
                LiveResponse<CompanyListingsResponse> companyListingsLiveResponse = LiveResponse.getAPISuccess(companyListingsResponse).setDataChannel(channel);
                // setValue throws unless it is called on the main thread, so these callbacks rely
                // on GlooAPI delivering results there.
                companyListingsLiveResponseNode.setValue(companyListingsLiveResponse);
            }

            @Override
            public void taskFail(int failCode, APIErrorResponse apiErrorResponse) {
                // A failure with a code keeps the server's message, while taskError below carries
                // only a message string.
                LiveResponse<CompanyListingsResponse> companyListingsLiveResponse = LiveResponse.getAPIFail(failCode, apiErrorResponse.Message);
                companyListingsLiveResponseNode.setValue(companyListingsLiveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                // Errors without a code still go to the same node, so an observer handles all
                // three outcomes in one place.
                LiveResponse<CompanyListingsResponse> companyListingsLiveResponse = LiveResponse.getAPIFail(errorMessage);
                companyListingsLiveResponseNode.setValue(companyListingsLiveResponse);
            }
        });
    }

    /**
     * Sends a bid as query parameters. The amount is formatted with Java's double-to-string
     * conversion, so 150 becomes "150.0" and 15000000 becomes "1.5E7".
     */
    public void placeBid(long listingId, double amount) {
        // A fresh map for each call, so parameters from earlier requests never carry over.
        HashMap<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("ListingId", listingId + "");
        queryParams.put("Amount", amount + "");
        GlooAPI.get(PlaceBidResponse.class, "listings/bid/place", queryParams, new AsyncResponse<PlaceBidResponse>() {
            @Override
            public void taskSuccess(PlaceBidResponse bidResponse) {
                // Bid, payment and detail results are always tagged with the INITIAL channel.
                LiveResponse<PlaceBidResponse> placeBidLiveResponse = LiveResponse.getAPISuccess(bidResponse).setDataChannel(LiveResponse.Channel.INITIAL);
                placeBidLiveResponseNode.setValue(placeBidLiveResponse);
            }

            @Override
            public void taskFail(int failCode, APIErrorResponse apiErrorResponse) {
                LiveResponse<PlaceBidResponse> placeBidLiveResponse = LiveResponse.getAPIFail(failCode, apiErrorResponse.Message);
                placeBidLiveResponseNode.setValue(placeBidLiveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<PlaceBidResponse> placeBidLiveResponse = LiveResponse.getAPIFail(errorMessage);
                placeBidLiveResponseNode.setValue(placeBidLiveResponse);
            }
        });
    }

    /**
     * Requests payment for a listing, sending only its id. The result lands in
     * payLiveResponseNode.
     */
    public void pay(long listingId) {
        HashMap<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("ListingId", listingId + "");
        GlooAPI.get(PayResponse.class, "listings/pay", queryParams, new AsyncResponse<PayResponse>() {
            @Override
            public void taskSuccess(PayResponse paymentResponse) {
                LiveResponse<PayResponse> payLiveResponseLiveResponse = LiveResponse.getAPISuccess(paymentResponse).setDataChannel(LiveResponse.Channel.INITIAL);
                payLiveResponseNode.setValue(payLiveResponseLiveResponse);
            }

            @Override
            public void taskFail(int failCode, APIErrorResponse apiErrorResponse) {
                LiveResponse<PayResponse> payLiveResponseLiveResponse = LiveResponse.getAPIFail(failCode, apiErrorResponse.Message);
                payLiveResponseNode.setValue(payLiveResponseLiveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<PayResponse> payLiveResponseLiveResponse = LiveResponse.getAPIFail(errorMessage);
                payLiveResponseNode.setValue(payLiveResponseLiveResponse);
            }
        });
    }

    /**
     * Loads one listing's details. A newer call's result replaces the previous value in
     * listingDetailsLiveResponseNode.
     */
    public void getListingDetails(long listingId) {
        HashMap<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("ListingId", listingId + "");
        GlooAPI.get(CompanyListingResponse.class, "listings/detail", queryParams, new AsyncResponse<CompanyListingResponse>() {
            @Override
            public void taskSuccess(CompanyListingResponse listingsResponse) {
                LiveResponse<CompanyListingResponse> listingDetailsLiveResponse = LiveResponse.getAPISuccess(listingsResponse).setDataChannel(LiveResponse.Channel.INITIAL);
                listingDetailsLiveResponseNode.setValue(listingDetailsLiveResponse);
            }

            @Override
            public void taskFail(int failCode, APIErrorResponse apiErrorResponse) {
                LiveResponse<CompanyListingResponse> listingDetailsLiveResponse = LiveResponse.getAPIFail(failCode, apiErrorResponse.Message);
                listingDetailsLiveResponseNode.setValue(listingDetailsLiveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<CompanyListingResponse> listingDetailsLiveResponse = LiveResponse.getAPIFail(errorMessage);
                listingDetailsLiveResponseNode.setValue(listingDetailsLiveResponse);
            }
        });
    }

    /**
     * Unlike the other requests, each call returns its own LiveData, so polls for different
     * transactions do not overwrite each other. The caller must observe the returned object, which
     * stays empty until the request completes.
     */
    public LiveData<LiveResponse<TransactionResponsePoll>> pollEcoCashPayment(String transactionId) {
        MutableLiveData<LiveResponse<TransactionResponsePoll>> sendResetLiveResponse = new MutableLiveData<LiveResponse<TransactionResponsePoll>>();
        HashMap<String, String> queryParams = new HashMap<String, String>();
        // transactionId + "" turns a null id into the string "null" rather than failing.
        queryParams.put("TransactionId", transactionId + "");
        GlooAPI.get(TransactionResponsePoll.class, "transactions/ecocash/poll", queryParams, new AsyncResponse<TransactionResponsePoll>() {
            @Override
            public void taskSuccess(TransactionResponsePoll pollingResponse) {
                // Poll successes are tagged REFRESH, unlike the INITIAL channel used by the other
                // single-shot requests.
                LiveResponse<TransactionResponsePoll> mobileOperatorLiveResponse = LiveResponse.getAPISuccess(pollingResponse).setDataChannel(LiveResponse.Channel.REFRESH);
                sendResetLiveResponse.setValue(mobileOperatorLiveResponse);
            }

            @Override
            public void taskFail(int failCode, APIErrorResponse apiErrorResponse) {
                LiveResponse<TransactionResponsePoll> mobileOperatorLiveResponse = LiveResponse.getAPIFail(failCode, apiErrorResponse.Message);
                sendResetLiveResponse.setValue(mobileOperatorLiveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<TransactionResponsePoll> mobileOperatorLiveResponse = LiveResponse.getAPIFail(errorMessage);
                sendResetLiveResponse.setValue(mobileOperatorLiveResponse);
            }
        });
        // Returned before the request finishes. The value arrives later through setValue in one of
        // the callbacks.
        return sendResetLiveResponse;
    }
}
