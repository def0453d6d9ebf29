/*
 * Caches FAQs the same way the category repositories cache categories. There is one shared
 * instance; a DAO observer republishes stored FAQs as database successes, and an API fetch writes
 * the returned list into the DAO. Unlike them, the fetch sends paging parameters and never posts a
 * working state, so callers see nothing until the database or the request answers.
 */
package app.veltevan.repo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.veltevan.repo.database.daos.FAQsDAO;
import app.veltevan.repo.model.FAQ;
import app.veltevan.repo.network.networkmodels.FAQResponse;

import java.util.HashMap;
import java.util.List;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class FAQRepo
{
    MutableLiveData<LiveResponse<List<FAQ>>> liveFAQData = new MutableLiveData<>();
    private static volatile FAQRepo mInstance;
    FAQsDAO faQsDAO;


    private FAQRepo(FAQsDAO faQsDAO)
    {
        this.faQsDAO = faQsDAO;
    }

    /**
     * Only the first call's DAO is used; later arguments are ignored once the instance exists.
     */
    public static FAQRepo getInstance(FAQsDAO faQsDAO)
    {
        if (mInstance == null)
        {
            synchronized (FAQRepo.class)
            {
                if (mInstance == null)
                {
                    mInstance = new FAQRepo(faQsDAO);
                }
            }
        }
        return mInstance;
    }

    //DB operations
    public LiveData<LiveResponse<List<FAQ>>> getAllFaqs()
    {
        // The observer is attached without a lifecycle owner and never removed, so the stream
        // keeps following database changes.
        faQsDAO.getAllFaqs().observeForever(observer);
        return liveFAQData;
    }

    Observer<List<FAQ>> observer = new Observer<List<FAQ>>()
    {
        @Override
        public void onChanged(List<FAQ> faqs)
        {
            //send live data faqs if there are any
            LiveResponse response = LiveResponse.getDBSuccess(faqs)
                    .setDataChannel(LiveResponse.Channel.INITIAL)
                    .setExtra("");
            liveFAQData.setValue(response);
        }
    };

    private void addAllFAQs(List<FAQ> faqs)
    {
        faQsDAO.addAllFAQs(faqs);
    }

    public void refresh()
    {
        getAllFaqs_API();
    }

    //API operations
    public void getAllFaqs_API()
    {
        HashMap<String, String> params = new HashMap<>();

        // Only page 0 with up to 100 entries is requested; no code here asks for later pages.
        params.put("PageIndex", "0");
        params.put("PageSize", "100");

        GlooAPI.get(FAQResponse.class, "faqs/list", params, new AsyncResponse<FAQResponse>()
        {
            @Override
            public void taskSuccess(FAQResponse response)
            {
                // The fetched FAQs reach callers indirectly, through the DAO write triggering
                // observer.
                addAllFAQs(response.List);
            }

            @Override
            public void taskFail(int resultCode, APIErrorResponse response)
            {
                // A 403 code also raises the auth-required notification inside getAPIFail.
                LiveResponse<List<FAQ>> fail = LiveResponse.getAPIFail(resultCode, response.Message);
                liveFAQData.setValue(fail);
            }

            @Override
            public void taskError(String message)
            {
                LiveResponse<List<FAQ>> error = LiveResponse.getAPIError(message);
                liveFAQData.setValue(error);
            }
        });
    }

}
