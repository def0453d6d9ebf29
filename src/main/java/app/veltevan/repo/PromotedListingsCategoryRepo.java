/*
 * Keeps one shared repository for promoted listing categories that merges a local DAO and the
 * "promotedlistingcategories/list" endpoint into one LiveData stream. getAllCategories attaches an
 * observer to the DAO, and that observer posts each stored list as a database success.
 * getAllCategories_API, also reached through refresh, writes fetched categories into the DAO, so
 * they can reach callers through that same observer. API failures and errors are posted directly.
 * A working state is posted only while the stream holds no value yet.
 */
package app.veltevan.repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.veltevan.repo.database.daos.PromotedListingCategoryDAO;
import app.veltevan.repo.model.PromotedListingCategory;
import app.veltevan.repo.network.networkmodels.PromotedListingsCategoriesResponse;

import java.util.HashMap;
import java.util.List;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class PromotedListingsCategoryRepo
{
    /**
     * The stream returned by getAllCategories; every database, failure, error and working update
     * is set here, and setValue must run on the main thread.
     */
    MutableLiveData<LiveResponse<List<PromotedListingCategory>>> liveCategoryData = new MutableLiveData<>();
    private static volatile PromotedListingsCategoryRepo mInstance;
    PromotedListingCategoryDAO categoryDAO;

    private PromotedListingsCategoryRepo(PromotedListingCategoryDAO categoryDAO)
    {
        this.categoryDAO = categoryDAO;
    }

    /**
     * Double-checked locking on a volatile field builds the instance once; a DAO passed on later
     * calls is ignored.
     */
    public static PromotedListingsCategoryRepo getInstance(PromotedListingCategoryDAO categoryDAO)
    {
        if (mInstance == null)
        {
            synchronized (PromotedListingsCategoryRepo.class)
            {
                if (mInstance == null)
                {
                    mInstance = new PromotedListingsCategoryRepo(categoryDAO);
                }
            }
        }
        return mInstance;
    }

    //DB operations
    public LiveData<LiveResponse<List<PromotedListingCategory>>> getAllCategories()
    {
        // The observer is never removed, and each call returns this same stream, so all callers
        // share one value.
        categoryDAO.getAllCategories().observeForever(observer);
        return liveCategoryData;
    }

    Observer<List<PromotedListingCategory>> observer = new Observer<List<PromotedListingCategory>>()
    {
        @Override
        public void onChanged(List<PromotedListingCategory> categories)
        {
            //send live data categories if there are any
            LiveResponse response = LiveResponse.getDBSuccess(categories)
                    .setDataChannel(LiveResponse.Channel.INITIAL)
                    .setExtra("");
            // Each DAO emission, an empty list included, replaces the current value with a
            // database success on the INITIAL channel.
            liveCategoryData.setValue(response);
        }
    };

    private void addAllCategories(List<PromotedListingCategory> categories)
    {
        categoryDAO.addAllCategories(categories);
    }

    public void refresh()
    {
        // Refreshing only starts a new fetch; updated rows reach the stream through the DAO
        // observer.
        getAllCategories_API();
    }


    public void getAllCategories_API()
    {
        // No parameters are sent, so the endpoint's full default list is requested.
        HashMap<String, String> params = new HashMap<>();
        GlooAPI.get(PromotedListingsCategoriesResponse.class, "promotedlistingcategories/list", params, new AsyncResponse<PromotedListingsCategoriesResponse>()
        {
            @Override
            public void taskSuccess(PromotedListingsCategoriesResponse response)
            {
                // The response list is stored rather than posted, so it shows only if the DAO's
                // LiveData emits after the write.
                addAllCategories(response.List);
            }

            @Override
            public void taskFail(int resultCode, APIErrorResponse response)
            {
                // A 403 code also sends the auth-required notification inside getAPIFail.
                LiveResponse<List<PromotedListingCategory>> fail = LiveResponse.getAPIFail(resultCode, response.Message);
                liveCategoryData.setValue(fail);
            }

            @Override
            public void taskError(String message)
            {
                LiveResponse<List<PromotedListingCategory>> error = LiveResponse.getAPIError(message);
                liveCategoryData.setValue(error);
            }
        });
        // Runs right after the request starts. Once any value exists, such as database data or an
        // earlier error, a refresh leaves it in place rather than showing a working state.
        if (liveCategoryData.getValue() == null)
        {
            LiveResponse working = LiveResponse.getAPIWorking()
                    .setDataChannel(LiveResponse.Channel.INITIAL)
                    .setExtra("");
            liveCategoryData.setValue(working);
        }
    }

}
