/*
 * Wraps a set of marketplace HTTP calls in a ViewModel and turns each response into a LiveResponse
 * that observers read from public MutableLiveData nodes. Every request method puts its arguments
 * into a string map, starts an asynchronous GlooAPI call and returns at once; the success, fail or
 * error callback then builds a LiveResponse and sets it on the node that method feeds. Some nodes
 * are shared: five type-list methods write the byType node, and the search, auction and classified
 * methods all write the search node. Success values carry a data channel, while most failure
 * values carry none. reportUser and confirmReceipt report through the static _callBack instead of
 * a node, and pollEcoCashPayment returns a new LiveData for each call.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.BidHistoryResponse;
import app.veltevan.repo.network.networkmodels.CompanyResponse;
import app.veltevan.repo.network.networkmodels.HomeResponse;
import app.veltevan.repo.network.networkmodels.ListingDetailsResponse;
import app.veltevan.repo.network.networkmodels.ListingResponse;
import app.veltevan.repo.network.networkmodels.ListingsResponse;
import app.veltevan.repo.network.networkmodels.PayResponse;
import app.veltevan.repo.network.networkmodels.PlaceBidResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;
import app.veltevan.repo.network.networkmodels.callBack;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

/**
 * Every request method returns before its response arrives. When two calls feed the same node,
 * whichever response is delivered last replaces the earlier value. Callers therefore learn results
 * only by observing these nodes.
 */
public class ListingsViewModel extends ViewModel {
    /**
     * Fed only by getMyListings. It holds the latest success or failure from that call.
     */
    public MutableLiveData<LiveResponse<ListingsResponse>> myListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed only by getBiddingListings.
     */
    public MutableLiveData<LiveResponse<ListingsResponse>> biddingListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed only by getWatchingListings.
     */
    public MutableLiveData<LiveResponse<ListingsResponse>> watchingListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed only by getWonListings.
     */
    public MutableLiveData<LiveResponse<ListingsResponse>> wonListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Written by getSearchListings, getAuctionListings and getClassifiedListings. An observer here
     * sees results from all three and must track which one it last requested.
     */
    public MutableLiveData<LiveResponse<ListingsResponse>> searchListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed only by getCategoryListings, although that method calls the same endpoint as search.
     */
    public MutableLiveData<LiveResponse<ListingsResponse>> categoryListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed only by getCompanyItemsListings, which also calls the search endpoint.
     */
    public MutableLiveData<LiveResponse<ListingsResponse>> companyItemsListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Shared by getNewListings, getHotListings, getSnipeListings, getSponsoredListings and
     * getBoostedListings. The value carries no marker of which of these produced it.
     */
    public MutableLiveData<LiveResponse<ListingsResponse>> byTypeListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Carries CompanyResponse rather than listings. It is fed by getCompanyCategoryListings, and
     * that method tags failures with the channel too.
     */
    public MutableLiveData<LiveResponse<CompanyResponse>> companyListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed only by getEndingSoonListings.
     */
    public MutableLiveData<LiveResponse<ListingsResponse>> endingSoonListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed only by getHomeData.
     */
    public MutableLiveData<LiveResponse<HomeResponse>> homeLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed by deleteListing. Its success values have no data channel set.
     */
    public MutableLiveData<LiveResponse<ListingResponse>> deleteListingsLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed by placeBid. Successes are always tagged INITIAL.
     */
    public MutableLiveData<LiveResponse<PlaceBidResponse>> placeBidLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed by getListingDetails. Successes are always tagged INITIAL.
     */
    public MutableLiveData<LiveResponse<ListingDetailsResponse>> listingDetailsLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed only by getBiddingHistory.
     */
    public MutableLiveData<LiveResponse<BidHistoryResponse>> biddingHistoryLiveResponseNode = new MutableLiveData<>();
    /**
     * Fed by pay. Successes are always tagged INITIAL.
     */
    public MutableLiveData<LiveResponse<PayResponse>> payLiveResponseNode = new MutableLiveData<>();

    /**
     * Static, so one instance is shared by every ListingsViewModel and the last assignment wins.
     * reportUser and confirmReceipt call it from their response callbacks, so it must be assigned
     * before those responses arrive.
     */
    public static callBack _callBack;

    //    myListings
    public void getMyListings(final LiveResponse.Channel channel, int pageSize, int pageIndex, boolean current) {
        // Request parameters travel as a String-to-String map built by concatenating with the
        // empty string. For example, pageSize 20, pageIndex 0 and current true become "20", "0"
        // and "true".
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize", "" + pageSize);
        headerMap.put("PageIndex", "" + pageIndex);
        headerMap.put("Current", "" + current);

        // The anonymous AsyncResponse captures the final channel argument, so the success branch
        // can tag the result with the caller's channel long after this method has returned.
        GlooAPI.get(ListingsResponse.class, "listings/user/owner", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(ListingsResponse data) {
                // getAPISuccess builds the value first, then setDataChannel attaches the channel,
                // letting observers tell which kind of load this page answers. setValue rather
                // than postValue is used, so this callback must run on the main thread, as
                // LiveData.setValue requires.
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                myListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                // A server-side failure keeps the HTTP status and the Message field of the error
                // body. No channel is attached, so an observer cannot tell which load failed.
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                myListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                // A transport-level error has only a message string and no status code.
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                myListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    biddingListings
    public void getBiddingListings(final LiveResponse.Channel channel, int pageSize, int pageIndex) {
        // Sends only paging values, with no Current flag, to the bidding list endpoint.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize", "" + pageSize);
        headerMap.put("PageIndex", "" + pageIndex);

        GlooAPI.get(ListingsResponse.class, "listings/user/bidding", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(ListingsResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                // A later call to this method overwrites the value even if an earlier page has not
                // yet been consumed.
                biddingListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                biddingListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                biddingListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    watchingListings
    public void getWatchingListings(final LiveResponse.Channel channel, int pageSize, int pageIndex) {
        // Same paging pair as the bidding list, sent to the watching list endpoint.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize", "" + pageSize);
        headerMap.put("PageIndex", "" + pageIndex);

        GlooAPI.get(ListingsResponse.class, "listings/user/watching", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(ListingsResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                watchingListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                watchingListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                watchingListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    wonListings
    public void getWonListings(final LiveResponse.Channel channel, int pageSize, int pageIndex) {
        // Same paging pair, sent to the won list endpoint.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize", "" + pageSize);
        headerMap.put("PageIndex", "" + pageIndex);

        GlooAPI.get(ListingsResponse.class, "listings/user/won", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(ListingsResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                wonListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                wonListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                wonListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    searchListings
    public void getSearchListings(final LiveResponse.Channel channel, int pageSize, int pageIndex, String query, int type) {
        // The query string is stored as given, without the empty-string concatenation used for
        // numbers, so a null query stays a null map value. The type argument is sent under the
        // name SellingType.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize", "" + pageSize);
        headerMap.put("PageIndex", "" + pageIndex);
        headerMap.put("Query",  query);
        headerMap.put("SellingType",  "" + type);

        // Search, category and company-item lists all call listings/search and differ only in
        // which filter keys they send. Each keeps its own output node.
        GlooAPI.get(ListingsResponse.class, "listings/search", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(ListingsResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                searchListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                searchListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                searchListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    categoryListings
    public void getCategoryListings(final LiveResponse.Channel channel, int pageSize, int pageIndex, long categoryId, int sellingType) {
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize", "" + pageSize);
        headerMap.put("PageIndex", "" + pageIndex);
        // A long is formatted in decimal, so categoryId 42 is sent as "42".
        headerMap.put("CategoryId",  "" + categoryId);
        headerMap.put("SellingType",  "" + sellingType);

        GlooAPI.get(ListingsResponse.class, "listings/search", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(ListingsResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                // The category screen gets its own node even though the endpoint is the one search
                // uses, so search results never appear here.
                categoryListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                categoryListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                categoryListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    companyItemsListings
    public void getCompanyItemsListings(final LiveResponse.Channel channel, int pageSize, int pageIndex, long companyId) {
        // Sends no SellingType, only paging plus the company filter.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize", "" + pageSize);
        headerMap.put("PageIndex", "" + pageIndex);
        headerMap.put("CompanyId",  "" + companyId);

        GlooAPI.get(ListingsResponse.class, "listings/search", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(ListingsResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                companyItemsListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                companyItemsListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                companyItemsListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    ending soon listings
    public void getEndingSoonListings(final LiveResponse.Channel channel, int pageIndex, int pageSize, int sellingType) {
        // Takes pageIndex before pageSize, unlike the other paged methods here, so callers must
        // pass the arguments in this order. The map keys themselves are unaffected by order.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageIndex", "" + pageIndex);
        headerMap.put("PageSize",  "" + pageSize);
        headerMap.put("SellingType",  "" + sellingType);

        GlooAPI.get(ListingsResponse.class, "listings/ending/soon", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(final ListingsResponse data) {
                // The final modifiers on these callback locals change nothing in behaviour.
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                endingSoonListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                endingSoonListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                endingSoonListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }
    //    new listings
    public void getNewListings(final LiveResponse.Channel channel, int pageSize) {
        // Sends only a page size, with no index, so this list cannot be paged through this method.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize",  "" + pageSize);

        GlooAPI.get(ListingsResponse.class, "listings/new", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(final ListingsResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                // The byType node is shared with hot, snipe, sponsored and boosted lists. Calling
                // two of these close together leaves whichever response arrived last.
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    hot listings
    public void getHotListings(final LiveResponse.Channel channel, int pageSize) {
        // Same single PageSize parameter as the new list, sent to listings/hot.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize",  "" + pageSize);

        GlooAPI.get(ListingsResponse.class, "listings/hot", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(final ListingsResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    snipe listings
    public void getSnipeListings(final LiveResponse.Channel channel, int pageSize) {
        // Same single PageSize parameter, sent to listings/snipe.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize",  "" + pageSize);

        GlooAPI.get(ListingsResponse.class, "listings/snipe", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(final ListingsResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    sponsored listings
    public void getSponsoredListings(final LiveResponse.Channel channel, int pageSize) {
        // Same single PageSize parameter, sent to listings/sponsored.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize",  "" + pageSize);

        GlooAPI.get(ListingsResponse.class, "listings/sponsored", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(final ListingsResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    boosted listings
    public void getBoostedListings(final LiveResponse.Channel channel, int pageSize) {
        // Same single PageSize parameter, sent to listings/boosted.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize",  "" + pageSize);

        GlooAPI.get(ListingsResponse.class, "listings/boosted", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(final ListingsResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                byTypeListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    auctions
    public void getAuctionListings(final LiveResponse.Channel channel, int pageSize, int pageIndex) {
        // Paged list sent to listings/auctions.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageIndex", "" + pageIndex);
        headerMap.put("PageSize",  "" + pageSize);

        GlooAPI.get(ListingsResponse.class, "listings/auctions", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(final ListingsResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                // Writes the search node, not a node of its own. A screen observing search results
                // also receives auction pages.
                searchListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                searchListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                searchListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }


    //    classified
    public void getClassifiedListings(final LiveResponse.Channel channel, int pageSize, int pageIndex) {
        // Paged list sent to listings/classifieds.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageIndex", "" + pageIndex);
        headerMap.put("PageSize",  "" + pageSize);

        GlooAPI.get(ListingsResponse.class, "listings/classifieds", headerMap, new AsyncResponse<ListingsResponse>() {
            @Override
            public void taskSuccess(final ListingsResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                // Also writes the search node, alongside search and auction results.
                searchListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                searchListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<ListingsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                searchListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    home
    public void getHomeData(final LiveResponse.Channel channel) {
        // The home call sends an empty parameter map.
        final HashMap<String, String> headerMap = new HashMap<>();

        // The response type here is HomeResponse, not a listing page.
        GlooAPI.get(HomeResponse.class, "home/v2/list", headerMap, new AsyncResponse<HomeResponse>() {
            @Override
            public void taskSuccess(final HomeResponse data) {
                final LiveResponse<HomeResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                homeLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<HomeResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                homeLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<HomeResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                homeLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    biddingHistory
    public void getBiddingHistory(final LiveResponse.Channel channel, long listingId, int pageSize, int pageIndex) {
        // The listing identifier plus paging values select one page of bids for one listing.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("ListingId",  "" + listingId);
        headerMap.put("PageSize",  "" + pageSize);
        headerMap.put("PageIndex",  "" + pageIndex);

        GlooAPI.get(BidHistoryResponse.class, "listings/bid/history", headerMap, new AsyncResponse<BidHistoryResponse>() {
            @Override
            public void taskSuccess(final BidHistoryResponse data) {
                final LiveResponse<BidHistoryResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                biddingHistoryLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<BidHistoryResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                biddingHistoryLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<BidHistoryResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                biddingHistoryLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    deleteListing
    public void deleteListing(long listingId) {
        // Takes no channel, so the result cannot be tied to an initial load or a refresh.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("ListingId",  "" + listingId);

        // Issued through GlooAPI.get, the same call used for the read-only lists.
        GlooAPI.get(ListingResponse.class, "listings/delete", headerMap, new AsyncResponse<ListingResponse>() {
            @Override
            public void taskSuccess(ListingResponse data) {
                // No setDataChannel call is made, so the success value keeps whatever channel
                // getAPISuccess sets by default.
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPISuccess(data);
                deleteListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                deleteListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                deleteListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    getListingDetails
    public void getListingDetails(long listingId) {
        // Takes no channel argument. The success branch below fixes the channel instead.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("ListingId",  "" + listingId);

        GlooAPI.get(ListingDetailsResponse.class, "listings/detail", headerMap, new AsyncResponse<ListingDetailsResponse>() {
            @Override
            public void taskSuccess(final ListingDetailsResponse data) {
                // Every successful detail fetch is tagged INITIAL, whatever screen state triggered
                // it.
                final LiveResponse<ListingDetailsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(LiveResponse.Channel.INITIAL);
                listingDetailsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                final LiveResponse<ListingDetailsResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                listingDetailsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                final LiveResponse<ListingDetailsResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                listingDetailsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    placeBid
    public void placeBid(long listingId, double amount) {
        // The amount is formatted by Double.toString. For example, 10.0 is sent as "10.0", and
        // values of ten million or more take exponent form, such as "1.0E7".
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("ListingId",  "" + listingId);
        headerMap.put("Amount",  "" + amount);

        GlooAPI.get(PlaceBidResponse.class, "listings/bid/place", headerMap, new AsyncResponse<PlaceBidResponse>() {
            @Override
            public void taskSuccess(PlaceBidResponse data) {
                // Successful bids are always tagged INITIAL.
                LiveResponse<PlaceBidResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(LiveResponse.Channel.INITIAL);
                placeBidLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<PlaceBidResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                placeBidLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<PlaceBidResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                placeBidLiveResponseNode.setValue(liveResponse);
            }
        });
    }
    public void reportUser(long ListingId, long UserId, String Comments) {
        // This map is typed String to Object, as postRaw takes it. Numeric ids are converted with
        // String.valueOf, while Comments is stored as given.
        final HashMap<String, Object> headerMap = new HashMap<>();
        headerMap.put("ListingId", String.valueOf(ListingId));
        headerMap.put("UserId", String.valueOf(UserId));
        headerMap.put("Comments", Comments);

        // Sent through postRaw to reports/create rather than through get.
        GlooAPI.postRaw(ListingResponse.class, "reports/create", headerMap, new AsyncResponse<ListingResponse>() {
            @Override
            public void taskSuccess(ListingResponse data) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(LiveResponse.Channel.INITIAL);
                // Success is reported to _callBack with the fixed text "Report Sent", not with the
                // response data.
                _callBack.onSuccess("Report Sent");
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                // Server failures pass only the error body's Message to _callBack. The status code
                // goes no further than this callback.
                _callBack.onFail(data.Message);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                // Transport errors pass their message straight to _callBack.onFail.
                _callBack.onFail(errorMessage);
            }
        });
    }

    public void confirmReceipt(long listingId) {
        // Same map form as reportUser, carrying only the listing id.
        final HashMap<String, Object> headerMap = new HashMap<>();
        headerMap.put("ListingId", String.valueOf(listingId));

        GlooAPI.postRaw(ListingResponse.class, "listing/confirm/receipt", headerMap, new AsyncResponse<ListingResponse>() {
            @Override
            public void taskSuccess(ListingResponse data) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(LiveResponse.Channel.INITIAL);
                // Shares _callBack with reportUser, so a single registered callback receives both
                // methods' outcomes. The two can be told apart only by this fixed success text.
                _callBack.onSuccess("Confirmation Acknowledged");
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                _callBack.onFail(data.Message);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                _callBack.onFail(errorMessage);
            }
        });
    }

    //    getCompanyCategoryListings
    public void getCompanyCategoryListings(final LiveResponse.Channel channel, int pageSize, int pageIndex) {
        // Sends paging values to companies/list and publishes CompanyResponse pages.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("PageSize",  "" + pageSize);
        headerMap.put("PageIndex",  "" + pageIndex);

        GlooAPI.get(CompanyResponse.class, "companies/list", headerMap, new AsyncResponse<CompanyResponse>() {
            @Override
            public void taskSuccess(final CompanyResponse data) {
                final LiveResponse<CompanyResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                // Tagged with the caller's channel like the listing pages.
                companyListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, final APIErrorResponse data) {
                // Failures here also carry the caller's channel. The explicit <CompanyResponse>
                // type argument is needed because a generic static call followed by
                // .setDataChannel has no target type to infer from.
                final LiveResponse<CompanyResponse> liveResponse = LiveResponse.<CompanyResponse>getAPIFail(statusCode, data.Message).setDataChannel(channel);
                companyListingsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(final String errorMessage) {
                // Transport errors are tagged with the channel in the same way.
                final LiveResponse<CompanyResponse> liveResponse = LiveResponse.<CompanyResponse>getAPIFail(errorMessage).setDataChannel(channel);
                companyListingsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    //    pay
    public void pay(long listingId) {
        // Only the listing id is sent. The PayResponse is published on the pay node for observers.
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("ListingId",  "" + listingId);

        GlooAPI.get(PayResponse.class, "listings/pay", headerMap, new AsyncResponse<PayResponse>() {
            @Override
            public void taskSuccess(PayResponse data) {
                // Successful pay responses are always tagged INITIAL.
                LiveResponse<PayResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(LiveResponse.Channel.INITIAL);
                payLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<PayResponse> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                payLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<PayResponse> liveResponse = LiveResponse.getAPIFail(errorMessage);
                payLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    /**
     * Unlike the other methods, each call creates and returns its own LiveData. Poll results are
     * therefore not shared through the view model, and a caller that polls repeatedly must observe
     * each returned instance.
     */
    public LiveData<LiveResponse<TransactionResponsePoll>> pollEcoCashPayment(final String transactionId) {
        // This node exists only for this one poll, and the returned reference is the only way to
        // reach it.
        final MutableLiveData<LiveResponse<TransactionResponsePoll>> sendResetLiveResponse = new MutableLiveData<>();

        final HashMap<String, String> headerMap = new HashMap<>();
        // String concatenation turns a null transactionId into the text "null".
        headerMap.put("TransactionId", "" + transactionId);

        GlooAPI.get(TransactionResponsePoll.class, "transactions/ecocash/poll", headerMap, new AsyncResponse<TransactionResponsePoll>() {
            @Override
            public void taskSuccess(TransactionResponsePoll data) {
                // Poll successes are tagged REFRESH, in contrast to the INITIAL used by the
                // payment and bid calls.
                LiveResponse<TransactionResponsePoll> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(LiveResponse.Channel.REFRESH);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse data) {
                LiveResponse<TransactionResponsePoll> liveResponse = LiveResponse.getAPIFail(statusCode, data.Message);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String errorMessage) {
                LiveResponse<TransactionResponsePoll> liveResponse = LiveResponse.getAPIFail(errorMessage);
                sendResetLiveResponse.setValue(liveResponse);
            }
        });
        // Returned before the request completes, so it holds no value until one of the callbacks
        // above sets it.
        return sendResetLiveResponse;
    }

}
