/*
 * Shows product categories in a three-column grid with a search box, and opens ListingActivity in
 * CATEGORY mode for a tapped category or in SEARCH mode for a submitted query. Categories are read
 * from the local Realm cache, which is refreshed from the server when the stored last-update time
 * is more than 24 hours old. fetchCategories downloads the list, writes it into Realm on a
 * background transaction, then calls getCachedCategories(false) to read it back into the grid.
 * cachedCategories holds the live async query so its listener can be dropped on each new read and
 * when the view is destroyed. getData runs from onActivityCreated, after onViewCreated has built
 * the adapter that the listener fills.
 */
package app.veltevan.modules.buying.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.MyApplication;
import app.veltevan.modules.controller.BaseTabFrag;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.listings.ui.ListingsFragment;
import app.veltevan.modules.shared.CategoryAdapter;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.model.Category;
import app.veltevan.repo.network.networkmodels.CategoryResponse;
import app.veltevan.sharedviewmodels.CategoriesViewModel;
import app.veltevan.sharedviewmodels.factories.CategoriesViewModelFactory;
import app.veltevan.utils.Injector;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class BuyingFragment extends BaseTabFrag {

    private CategoryAdapter mAdapter;
    private CategoriesViewModel categoriesViewModel;
    // The cache read whose listener fills the grid; replaced on each read.
    private RealmResults<Category> cachedCategories;

    @BindView(R.id.categoriesRecycler)
    RecyclerView recyclerView;

    @BindView(R.id.searchEt)
    EditText searchEt;

    public BuyingFragment() {
    }

    public static BuyingFragment newInstance() {
        BuyingFragment fragment = new BuyingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buying, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Three columns, with each category taking one cell under the default span lookup.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(layoutManager);


        // The anonymous subclass supplies the tap action: the mode travels as the enum's name
        // string and the category is wrapped with Parceler so it can ride in the Intent.
        mAdapter = new CategoryAdapter(R.layout.item_category) {
            @Override
            public void categoryClick(Category category) {
                Intent intent = new Intent(getActivity(), ListingActivity.class);
                intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.CATEGORY.toString());
                intent.putExtra("CATEGORY_ARG", Parcels.wrap(category));
                startActivity(intent);
            }
        };
        recyclerView.setAdapter(mAdapter);



        // Only the keyboard's search action is consumed; it returns true even when the box is
        // empty, so the action counts as handled but nothing opens, while other actions return
        // false and keep their default handling.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEt.length() > 0) {
                        Intent intent = new Intent(getActivity(), ListingActivity.class);
                        intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.SEARCH.toString());
                        intent.putExtra("QUERY_ARG", searchEt.getText().toString());
                        startActivity(intent);
                        // Clearing the box means the field is empty when the user comes back from
                        // the results.
                        searchEt.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        setTitle("Bidding");
    }

    /**
     * The cutoff is now minus 24 hours: at 11:00 today the cutoff is 11:00 yesterday, so a last
     * update at 10:00 yesterday triggers a download, while one at 12:00 yesterday, or exactly at
     * the cutoff, reads from the cache.
     */
    private void getData() {
        //Get last updated categories
        Date lastUpdated = MyApplication.Preferences.getCategoriesLastUpdated();

        //Check if it's been 24hrs for server items (update)
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Adding -24 to HOUR_OF_DAY rolls the date back a full day, crossing midnight as needed.
        cal.add(Calendar.HOUR_OF_DAY, -24);

        if (lastUpdated.before(cal.getTime())) {//Fetch from server
            fetchCategories();
            //Save new last Update time
            Date today = new Date();
            MyApplication.Preferences.setCategoriesLastUpdated(today);
        } else {
            //Get fresh from cache
            getCachedCategories(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CategoriesViewModelFactory factory = Injector.provideCategoriesViewModelFactory();
        // Scoped to the hosting activity, so fragments in the same activity share one instance.
        this.categoriesViewModel = ViewModelProviders.of(getActivity(), factory).get(CategoriesViewModel.class);

        // getData needs mAdapter, which onViewCreated creates before onActivityCreated runs.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The grid and loader go with the view, so the cache stops feeding them.
        if (cachedCategories != null) {
            cachedCategories.removeAllChangeListeners();
        }
    }

    /**
     * The async query calls the listener once the query completes and again whenever the Category
     * table changes, until the next read or the view goes; every such write refreshes the grid.
     * An empty cache is fetched from the server only when fetchWhenEmpty is set, so an empty
     * server list read back after a fetch does not fetch again.
     */
    private void getCachedCategories(boolean fetchWhenEmpty){
        // The loader stays up until the listener puts rows in the grid, or is replaced by the
        // download loader when an empty cache starts a fetch.
        showAnimatedLoader(R.raw.loader_gif,"Working","Initializing categories...");

        // Drops the previous query's listener so only one read ever feeds the grid.
        if (cachedCategories != null) {
            cachedCategories.removeAllChangeListeners();
        }
        RealmResults<Category> results = AppDataBase.get().where(Category.class)
                .findAllAsync();
        cachedCategories = results;

        results.addChangeListener(items -> {
            // copyFromRealm detaches the rows, so the adapter holds plain objects that are not
            // tied to the Realm instance.
            List<Category> categories = AppDataBase.get().copyFromRealm(items);

            //Detect if there are any categories, refresh or not
            if (categories.size() == 0 && fetchWhenEmpty) {
                fetchCategories();
            } else {

                mAdapter.refreshContent(categories);
                hideLoader();
            }
        });

    }

    private void fetchCategories() {
        showAnimatedLoader(R.raw.loader_gif,"Downloading","Fetching categories...");

        // Tagged, so a fetch still running when the fragment goes is cancelled with it and adds
        // no listener to the cache.
        netWorkCallTags.add(GlooAPI.get(CategoryResponse.class, "categories/v2/list", new HashMap<>(), new AsyncResponse<CategoryResponse>() {
            @Override
            public void taskSuccess(CategoryResponse response) {
                // The write runs on a Realm background thread, and the success callback runs only
                // after it commits, so the read-back sees the new rows.
                AppDataBase.get().executeTransactionAsync(realm -> {
                    // Rows whose primary key already exists are overwritten rather than
                    // duplicated.
                    realm.copyToRealmOrUpdate(response.List);
                }, () -> {
                    getCachedCategories(false);
                });
            }

            @Override
            public void taskFail(int errorCode, APIErrorResponse response) {
                // Retry restarts the whole download; a failure shows the server's message, while
                // taskError below shows the raw error text.
                showFeedbackWithButton(R.drawable.feedback_error,"Error", response.Message, "Retry", view -> {
                    fetchCategories();
                });
            }

            @Override
            public void taskError(String message) {
                showFeedbackWithButton(R.drawable.feedback_error,"Error", message, "Retry", view -> {
                    fetchCategories();
                });
            }
        }));
    }

    @Override
    public String getmTag() {
        // Tag string this tab is identified by.
        return "buying";
    }
}
