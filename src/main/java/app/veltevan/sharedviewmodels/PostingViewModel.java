/*
 * Keeps the listing being edited and two fee values as lazily created LiveData, and submits
 * listings to the server. sendListing uses the listing's Id to choose between creating and
 * editing: new listings are posted to listings/add, and existing ones go to sendUpdate, which
 * posts to listings/edit. Both submission methods return a fresh LiveData for each call, which the
 * request callback fills with a success or failure LiveResponse. A caller must therefore observe
 * the returned object rather than a field.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.ListingRequest;
import app.veltevan.repo.network.networkmodels.ListingResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class PostingViewModel extends ViewModel {

    private MutableLiveData<ListingRequest> liveListingRequest;
    private MutableLiveData<Double> BoostFee;
    private MutableLiveData<Double> SponsoredListingFee;

    /**
     * First access creates a fresh, empty ListingRequest. Later calls return the same instance, so
     * every caller reads and edits one draft.
     */
    public MutableLiveData<ListingRequest> getLiveListingRequest() {
        if (liveListingRequest == null) {
            liveListingRequest = new MutableLiveData<>();
            liveListingRequest.setValue(new ListingRequest());
        }

        return liveListingRequest;
    }

    public LiveData<LiveResponse<ListingResponse>> sendListing(ListingRequest listing) {
        // An Id of -1 marks a listing not yet on the server. Any other Id, such as 57, goes
        // straight to sendUpdate, and this method builds nothing further.
        if(listing.Id != -1){ // Update
            return sendUpdate(listing);
        }

        MutableLiveData<LiveResponse<ListingResponse>> sendResetLiveResponse = new MutableLiveData<>();

        HashMap<String, Object> params = new HashMap<>();

        // Some values are turned into strings by concatenation, while Title, Description,
        // Location, Currency, Photos, Type, BannerImage, EcoCashNumber and SellingType are put in
        // without conversion.
        params.put("CategoryId", "" + listing.CategoryId);
        params.put("Title", listing.Title);
        params.put("Description", listing.Description);
        params.put("Location", listing.Location);
        params.put("Latitude", "" + listing.Latitude);
        params.put("Longitude", "" + listing.Longitude);
        params.put("Currency", listing.Currency);
        params.put("ReservePrice", "" + listing.ReservePrice);
        params.put("StartingPrice", "" + listing.StartingPrice);
        params.put("StartDate", "" + listing.StartDate);
        // The duration key depends on the selling type. With SellingType 1 and Duration 3, the
        // request carries "Duration": "3"; any other type sends the same value under
        // "DurationDays". DurationMinutes is sent in both cases.
        if(listing.SellingType == 1) {
            params.put("Duration", "" + listing.Duration);
        } else {
            params.put("DurationDays", "" + listing.Duration);
        }
        params.put("DurationMinutes", "" + listing.DurationMinutes);
        params.put("Photos", listing.Photos);
        params.put("Type", listing.Type);
        params.put("BannerImage", listing.BannerImage);
        params.put("EcoCashNumber", listing.EcoCashNumber);
        params.put("SellingType", listing.SellingType);

        // The result arrives later through this callback, so the returned LiveData holds no value
        // until the request completes.
        GlooAPI.postRaw(ListingResponse.class, "listings/add", params, new AsyncResponse<ListingResponse>() {
            @Override
            public void taskSuccess(ListingResponse data) {
                LiveResponse<ListingResponse> response = LiveResponse.<ListingResponse>getAPISuccess(data);
                sendResetLiveResponse.setValue(response);
            }

            @Override
            public void taskFail(int errorCode, APIErrorResponse error) {
                LiveResponse<ListingResponse> response = LiveResponse.<ListingResponse>getAPIFail(errorCode, error.Message);
                sendResetLiveResponse.setValue(response);
            }

            @Override
            public void taskError(String err) {
                LiveResponse<ListingResponse> response = LiveResponse.<ListingResponse>getAPIFail(err);
                sendResetLiveResponse.setValue(response);
            }
        });

        return sendResetLiveResponse;
    }

    /**
     * Sends the listing's Id together with the editable fields to listings/edit. It always uses
     * the Duration key, whatever the selling type. It can also be called directly, without going
     * through sendListing.
     */
    public LiveData<LiveResponse<ListingResponse>> sendUpdate(ListingRequest listing) {
        MutableLiveData<LiveResponse<ListingResponse>> sendResetLiveResponse = new MutableLiveData<>();

        HashMap<String, Object> params = new HashMap<>();
        params.put("Id", "" + listing.Id);
        params.put("CategoryId", "" + listing.CategoryId);
        params.put("Title", listing.Title);
        params.put("Description", listing.Description);
        params.put("Location", listing.Location);
        params.put("Latitude", "" + listing.Latitude);
        params.put("Longitude", "" + listing.Longitude);
        params.put("Currency", listing.Currency);
        params.put("ReservePrice", "" + listing.ReservePrice);
        params.put("StartingPrice", "" + listing.StartingPrice);
        params.put("StartDate", "" + listing.StartDate);
        params.put("Duration", "" + listing.Duration);
        params.put("DurationMinutes", "" + listing.DurationMinutes);
        params.put("Photos", listing.Photos);
        params.put("Type", listing.Type);
        params.put("BannerImage", listing.BannerImage);
        params.put("EcoCashNumber", listing.EcoCashNumber);

        GlooAPI.postRaw(ListingResponse.class, "listings/edit", params, new AsyncResponse<ListingResponse>() {
            @Override
            public void taskSuccess(ListingResponse data) {
                LiveResponse<ListingResponse> response = LiveResponse.<ListingResponse>getAPISuccess(data);
                sendResetLiveResponse.setValue(response);
            }

            @Override
            public void taskFail(int errorCode, APIErrorResponse error) {
                LiveResponse<ListingResponse> response = LiveResponse.<ListingResponse>getAPIFail(errorCode, error.Message);
                sendResetLiveResponse.setValue(response);
            }

            @Override
            public void taskError(String err) {
                LiveResponse<ListingResponse> response = LiveResponse.<ListingResponse>getAPIFail(err);
                sendResetLiveResponse.setValue(response);
            }
        });

        return sendResetLiveResponse;
    }

    /**
     * The LiveData is created lazily and seeded with 0, so the fee reads as zero until something
     * sets a real amount. The sponsored-listing fee below follows the same pattern.
     */
    public MutableLiveData<Double> getLiveBoostFee() {
        if (BoostFee == null) {
            BoostFee = new MutableLiveData<>();
            BoostFee.setValue(0d);
        }

        return BoostFee;
    }

    public MutableLiveData<Double> getLiveSponsoredListingFee() {
        if (SponsoredListingFee == null) {
            SponsoredListingFee = new MutableLiveData<>();
            SponsoredListingFee.setValue(0d);
        }

        return SponsoredListingFee;
    }
}
