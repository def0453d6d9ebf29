/*
 * Sends the listing screens' network requests for listing details, placing a bid, adjusting time
 * and polling a mobile-money transaction, and publishes each outcome as a LiveResponse. Each
 * request builds a string parameter map and calls GlooAPI.get with a response class and a path.
 * Its three callbacks map onto LiveData: success wraps the parsed response, taskFail carries the
 * error code and the server's message, and taskError carries only a message. The first three
 * requests write to shared fields that the screen observes, so a later call of the same kind
 * replaces the earlier result. The poll instead returns a fresh LiveData for each call.
 */
package app.veltevan.modules.crazylistings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.AdjustTimeForCrazyListingResponse;
import app.veltevan.repo.network.networkmodels.CrazyListingDetailsResponse;
import app.veltevan.repo.network.networkmodels.PlaceBidForCrazyListingResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;
import app.veltevan.repo.network.networkmodels.callBack;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class CrazyListingsViewModel extends ViewModel {

	/**
	 * Holds only the latest bid outcome, so after two quick bids observers see whichever answer
	 * arrives last.
	 */
	public MutableLiveData<LiveResponse<PlaceBidForCrazyListingResponse>>
			placeBidLiveResponseNode = new MutableLiveData<>();

	public MutableLiveData<LiveResponse<CrazyListingDetailsResponse>>
			listingDetailsLiveResponseNode = new MutableLiveData<>();

	public MutableLiveData<LiveResponse<AdjustTimeForCrazyListingResponse>>
			adjustTimeLiveResponseNode = new MutableLiveData<>();

	public CrazyListingsViewModel() {
	}

	public static callBack _callBack;

	//region Bid

	public void getListingDetails(long listingId) {
		// Numbers are sent as text: "" + listingId turns 42 into "42".
		HashMap<String, String> params = new HashMap<>();
		params.put("ListingId", "" + listingId);

		GlooAPI.get(CrazyListingDetailsResponse.class,
				"crazylistings/detail",
				params,
				new AsyncResponse<CrazyListingDetailsResponse>() {
					@Override
					public void taskSuccess(CrazyListingDetailsResponse response) {

						// Tagged as INITIAL data, unlike the poll, which tags its results REFRESH.
						LiveResponse<CrazyListingDetailsResponse> globalRepoLiveResponse =
								LiveResponse.getAPISuccess(response)
										.setDataChannel(LiveResponse.Channel.INITIAL);

						// LiveData accepts setValue only on the main thread, so these callbacks
						// must be delivered there.
						listingDetailsLiveResponseNode.setValue(globalRepoLiveResponse);
					}

					@Override
					public void taskFail(int errorCode, APIErrorResponse apiErrorResponse) {
						// Keeps the server's error code along with its message, so observers can
						// tell this case from taskError, which supplies text only.
						LiveResponse<CrazyListingDetailsResponse> globalRepoLiveResponse =
								LiveResponse.getAPIFail(errorCode, apiErrorResponse.Message);
						listingDetailsLiveResponseNode.setValue(globalRepoLiveResponse);
					}

					@Override
					public void taskError(String message) {
						LiveResponse<CrazyListingDetailsResponse> globalRepoLiveResponse =
								LiveResponse.getAPIFail(message);
						listingDetailsLiveResponseNode.setValue(globalRepoLiveResponse);
					}
				});
	}

	public void placeBid(long listingId, double bidAmount) {
		HashMap<String, String> params = new HashMap<>();
		params.put("ListingId", "" + listingId);
		// Concatenating a double gives Java's decimal text: 5 is sent as "5.0" and 12.5 as "12.5".
		params.put("Amount", "" + bidAmount);

		GlooAPI.get(PlaceBidForCrazyListingResponse.class,
				"crazylistings/bid/amount",
				params,
				new AsyncResponse<PlaceBidForCrazyListingResponse>() {
					@Override
					public void taskSuccess(PlaceBidForCrazyListingResponse response) {

						LiveResponse<PlaceBidForCrazyListingResponse> globalRepoLiveResponse =
								LiveResponse.getAPISuccess(response)
										.setDataChannel(LiveResponse.Channel.INITIAL);

						placeBidLiveResponseNode.setValue(globalRepoLiveResponse);
					}

					@Override
					public void taskFail(int errorCode, APIErrorResponse apiErrorResponse) {
						LiveResponse<PlaceBidForCrazyListingResponse> globalRepoLiveResponse =
								LiveResponse.getAPIFail(errorCode, apiErrorResponse.Message);
						placeBidLiveResponseNode.setValue(globalRepoLiveResponse);
					}

					@Override
					public void taskError(String message) {
						LiveResponse<PlaceBidForCrazyListingResponse> globalRepoLiveResponse =
								LiveResponse.getAPIFail(message);
						placeBidLiveResponseNode.setValue(globalRepoLiveResponse);
					}
				});
	}

	public void adjustTime(long listingId, int minutes) {
		HashMap<String, String> params = new HashMap<>();
		params.put("ListingId", "" + listingId);
		// The minute count is passed through as given, with no range check here.
		params.put("Minutes", "" + minutes);

		GlooAPI.get(AdjustTimeForCrazyListingResponse.class,
				"crazylistings/bid/time",
				params,
				new AsyncResponse<AdjustTimeForCrazyListingResponse>() {
					@Override
					public void taskSuccess(AdjustTimeForCrazyListingResponse response) {

						LiveResponse<AdjustTimeForCrazyListingResponse> globalRepoLiveResponse =
								LiveResponse.getAPISuccess(response)
										.setDataChannel(LiveResponse.Channel.INITIAL);

						adjustTimeLiveResponseNode.setValue(globalRepoLiveResponse);
					}

					@Override
					public void taskFail(int errorCode, APIErrorResponse apiErrorResponse) {
						LiveResponse<AdjustTimeForCrazyListingResponse> globalRepoLiveResponse =
								LiveResponse.getAPIFail(errorCode, apiErrorResponse.Message);
						adjustTimeLiveResponseNode.setValue(globalRepoLiveResponse);
					}

					@Override
					public void taskError(String message) {
						LiveResponse<AdjustTimeForCrazyListingResponse> globalRepoLiveResponse =
								LiveResponse.getAPIFail(message);
						adjustTimeLiveResponseNode.setValue(globalRepoLiveResponse);
					}
				});
	}

	/**
	 * Each call creates its own LiveData, and no field of the view model holds it. The caller must
	 * observe the returned value or the result is lost.
	 */
	public LiveData<LiveResponse<TransactionResponsePoll>> pollEcoCashPayment(String transactionId) {
		MutableLiveData<LiveResponse<TransactionResponsePoll>>
				sendResetLiveResponse = new MutableLiveData<>();

		HashMap<String, String> params = new HashMap<>();
		params.put("TransactionId", "" + transactionId);

		GlooAPI.get(TransactionResponsePoll.class,
				"transactions/ecocash/poll",
				params,
				new AsyncResponse<TransactionResponsePoll>() {
					@Override
					public void taskSuccess(TransactionResponsePoll response) {

						LiveResponse<TransactionResponsePoll> globalRepoLiveResponse =
								LiveResponse.getAPISuccess(response)
										.setDataChannel(LiveResponse.Channel.REFRESH);
						sendResetLiveResponse.setValue(globalRepoLiveResponse);
					}

					@Override
					public void taskFail(int errorCode, APIErrorResponse apiErrorResponse) {
						LiveResponse<TransactionResponsePoll> globalRepoLiveResponse =
								LiveResponse.getAPIFail(errorCode, apiErrorResponse.Message);
						sendResetLiveResponse.setValue(globalRepoLiveResponse);
					}

					@Override
					public void taskError(String message) {
						LiveResponse<TransactionResponsePoll> globalRepoLiveResponse =
								LiveResponse.getAPIFail(message);
						sendResetLiveResponse.setValue(globalRepoLiveResponse);
					}
				});

		return sendResetLiveResponse;
	}
}
