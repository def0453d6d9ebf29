/*
 * Lets the user pick a category for a listing being posted. The three-column grid is filled from
 * CategoriesViewModel's LiveData, and a tap writes the category's id and title into
 * PostingViewModel's current ListingRequest, then goes back. PostingViewModel is taken at activity
 * scope so the posting screen sees the same request, while CategoriesViewModel lives with this
 * fragment. Each LiveResponse is sorted by source, status and channel: initial database data fills
 * the grid or, when empty, starts refreshCategories, and API failures or errors show a retry
 * screen only while the grid is still empty.
 */
package app.veltevan.modules.categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.modules.controller.BaseTabFrag;
import app.veltevan.modules.shared.CategoryAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Category;
import app.veltevan.repo.network.networkmodels.ListingRequest;
import app.veltevan.sharedviewmodels.CategoriesViewModel;
import app.veltevan.sharedviewmodels.PostingViewModel;
import app.veltevan.trash.MainViewModel;
import app.veltevan.utils.Injector;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class CategoriesPickerFragment extends BaseTabFrag {


    private CategoryAdapter mAdapter;
    private MainViewModel mViewModel;
    private CategoriesViewModel categoriesViewModel;
    private PostingViewModel postingViewModel;

    @BindView(R.id.categoriesRecycler)
    RecyclerView recyclerView;

    public CategoriesPickerFragment() {
    }

    public static CategoriesPickerFragment newInstance() {
        CategoriesPickerFragment fragment = new CategoriesPickerFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(layoutManager);
        // Every position returns one span, the same as the default, so each category takes exactly
        // one of the three cells.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });


        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new CategoryAdapter(R.layout.item_category) {
            @Override
            public void categoryClick(Category category) {

                // The request held by the LiveData is changed in place without setValue, so
                // observers of getLiveListingRequest are not notified by this tap; readers see the
                // new id and title on their next getValue.
                ListingRequest request = postingViewModel.getLiveListingRequest().getValue();
                request.CategoryId = (category.realmGet$Id());
                request.CategoryTitle = category.realmGet$Title();

                // Going back closes the picker and returns to the screen that opened it.
                getActivity().onBackPressed();
            }
        };

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the instance lives only as long as the picker.
        this.categoriesViewModel = ViewModelProviders.of(this, Injector.provideCategoriesViewModelFactory())
                .get(CategoriesViewModel.class);

        // Activity scope shares the posting request with the other screens of the same activity.
        this.postingViewModel = ViewModelProviders.of(getActivity()).get(PostingViewModel.class);

        getData();
    }

    private void getData(){

        showAnimatedLoader(R.raw.loader_gif,"Working","Initializing categories...");

        // The fragment is the lifecycle owner, so updates arrive only while it is started and the
        // observer is removed when it is destroyed.
        categoriesViewModel.getAllCategories().observe(this, new Observer<LiveResponse<List<Category>>>() {
            @Override
            public void onChanged(LiveResponse<List<Category>> categoryResponse) {

                // Every response clears the loader before it is sorted, so whichever branch
                // follows starts from a clear screen.
                hideLoader();

                //DATABASE RESPONSES
                if (categoryResponse.getSource() == LiveResponse.Source.DATABASE) {

                    //SUCCESS
                    if (categoryResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                        // Only the INITIAL database channel is handled here; database responses on
                        // other channels change nothing.
                        if (categoryResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {

                            //Load items from database
                            if (categoryResponse.getData().size() > 0) {

                                mAdapter.refreshContent(categoryResponse.getData());
                                hideLoader();

                            } else {
                                // An empty table starts a download through refreshCategories;
                                // this observer gets the rows once they are stored.
                                showFeedback(R.drawable.feedback_empty, "Working", "Downloading categories...");

                                //If there are no categories, then fetch from the API
                                categoriesViewModel.refreshCategories();
                            }
                        }
                    }
                    //FAIL
                    else if (categoryResponse.getStatus() == LiveResponse.Status.FAIL) {
                    }

                    //API RESPONSES
                } else if (categoryResponse.getSource() == LiveResponse.Source.API) {
                    if (categoryResponse.getStatus() == LiveResponse.Status.SUCCESS) {

                    } else {
                        if (categoryResponse.getStatus() == LiveResponse.Status.FAIL) {
                            //if there are no categories to display, then show feedback
                            if (recyclerView.getChildCount() < 1) {
                                // FAIL uses the error image and ERROR the disconnected image, and
                                // both retry through refreshCategories, whose result comes back
                                // through this same observer.
                                showFeedbackWithButton(R.drawable.feedback_error, "Fail", categoryResponse.getMessage(), "Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        categoriesViewModel.refreshCategories();
                                    }
                                });
                            }
                        } else if (categoryResponse.getStatus() == LiveResponse.Status.ERROR) {
                            if (recyclerView.getChildCount() < 1) {
                                showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", categoryResponse.getMessage(), "Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        categoriesViewModel.refreshCategories();
                                    }
                                });
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    public String getmTag() {
        // Tag string this tab is identified by.
        return "categories";
    }
}
