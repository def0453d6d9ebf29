/*
 * Keeps one shared repository that merges category data from a local DAO and a remote list
 * endpoint into one LiveData stream of LiveResponse values. getAllCategories attaches an observer
 * to the DAO, and that observer republishes every database emission as a database success.
 * getAllCategories_API, also reached through refresh, requests "categories/v2/list" and writes the
 * returned list into the DAO. The new rows can then reach callers through the same observer.
 * Failures and errors go straight into the stream, and a working state is posted only while the
 * stream is still empty.
 */
package app.veltevan.repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.veltevan.repo.database.daos.CategoryDAO;
import app.veltevan.repo.model.Category;
import app.veltevan.repo.network.networkmodels.CategoryResponse;

import java.util.HashMap;
import java.util.List;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class CategoryRepo
{
    /**
     * The single stream that getAllCategories hands to every caller; LiveData requires setValue to
     * run on the main thread.
     */
    MutableLiveData<LiveResponse<List<Category>>> liveCategoryData = new MutableLiveData<>();
    private static volatile CategoryRepo mInstance;
    CategoryDAO categoryDAO;

    private CategoryRepo(CategoryDAO categoryDAO)
    {
        this.categoryDAO = categoryDAO;
    }

    /**
     * Double-checked locking on a volatile field creates the instance once; the DAO passed in on
     * later calls is ignored.
     */
    public static CategoryRepo getInstance(CategoryDAO categoryDAO)
    {
        if (mInstance == null)
        {
            synchronized (CategoryRepo.class)
            {
                if (mInstance == null)
                {
                    mInstance = new CategoryRepo(categoryDAO);
                }
            }
        }
        return mInstance;
    }

    //DB operations
    public LiveData<LiveResponse<List<Category>>> getAllCategories()
    {
        // observeForever has no lifecycle owner, so this observer stays attached and keeps
        // republishing until it is removed, which this class never does.
        categoryDAO.getAllCategories().observeForever(observer);
        return liveCategoryData;
    }

    Observer<List<Category>> observer = new Observer<List<Category>>()
    {
        @Override
        public void onChanged(List<Category> categories)
        {
            //send live data categories if there are any
            LiveResponse response = LiveResponse.getDBSuccess(categories)
                    .setDataChannel(LiveResponse.Channel.INITIAL)
                    .setExtra("");
            // An empty list is posted the same way as a filled one, always on the INITIAL channel
            // with an empty extra.
            liveCategoryData.setValue(response);
        }
    };

    private void addAllCategories(List<Category> categories)
    {
        categoryDAO.addAllCategories(categories);
    }

    public void refresh()
    {
        getAllCategories_API();
    }


    //API operations
    public void getAllCategories_API()
    {
        HashMap<String, String> params = new HashMap<>();
        GlooAPI.get(CategoryResponse.class, "categories/v2/list", params, new AsyncResponse<CategoryResponse>()
        {
            @Override
            public void taskSuccess(CategoryResponse response)
            {
                // A successful fetch is not posted here; it reaches callers only when the DAO's
                // LiveData emits after this write.
                addAllCategories(response.List);
            }

            @Override
            public void taskFail(int resultCode, APIErrorResponse response)
            {
                // Inside getAPIFail, a 403 result code also sends an auth-required notification.
                LiveResponse<List<Category>> fail = LiveResponse.getAPIFail(resultCode, response.Message);
                liveCategoryData.setValue(fail);
            }

            @Override
            public void taskError(String message)
            {
                LiveResponse<List<Category>> error = LiveResponse.getAPIError(message);
                liveCategoryData.setValue(error);
            }
        });
        // This check runs right after the request starts. If the database or an earlier result has
        // already filled the stream, a refresh leaves that value shown instead of replacing it
        // with a working state.
        if (liveCategoryData.getValue() == null)
        {
            LiveResponse working = LiveResponse.getAPIWorking()
                    .setDataChannel(LiveResponse.Channel.INITIAL)
                    .setExtra("");
            liveCategoryData.setValue(working);
        }
    }

}
