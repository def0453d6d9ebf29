/*
 * Shows a settings screen that lists frequently asked questions in a swipe-to-refresh list.
 * onCreate binds the views, gets the FaqsViewModel, and hooks pull-to-refresh to a ViewModel
 * refresh. It then starts the first load behind an animated loader. getData asks the ViewModel to
 * refresh and observes its FAQ LiveData: initial database successes fill a new adapter, while API
 * failures or errors show a retry screen only while the list is empty. The ViewModel must exist
 * before getData or the refresh listener runs.
 */
package app.veltevan.modules.settings.faqs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.modules.questions.QuestionsAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.FAQ;
import app.veltevan.sharedviewmodels.FaqsViewModel;
import app.veltevan.utils.Injector;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

/**
 * Settings > FAQ
 */

public class HelpActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.help_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.refresher)
    SwipeRefreshLayout refresher;

    /**
     * Assigned in intiView; getData and the refresh listener dereference it.
     */
    FaqsViewModel faqsViewModel;

    /**
     * Page size handed to each HelpAdapter built in getData.
     */
    int pageSize = 25;
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Binding must follow setContentView, because the bound views are looked up in that
        // layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar is non-null here only because the toolbar was installed on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("FAQs");

        // Must run before getInitData, which reaches faqsViewModel through getData.
        intiView();

        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Results reach the observer registered in getData, which also stops this spinner.
                faqsViewModel.refreshFAQs();
            }
        });

        getInitData();
        setIntro("Have a question about " + getString(R.string.app_name) + "? Read below to see if your question is answered in our Frequently Asked Questions.");
    }

    private void getInitData() {
        // The loader stays up until the observer's first emission hides it.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Loading content...");
        getData();
    }

    private void getData() {

        // The observer registered below still gets the result, since LiveData hands its latest
        // value to a newly active observer.
        faqsViewModel.refreshFAQs();

        // A new adapter, starting from an empty list, is built on every call, including each
        // retry.
        final HelpAdapter helpAdapter = new HelpAdapter(this, recyclerView, pageSize) {
            @Override
            public void onNoContent() {
                showFeedback(R.drawable.feedback_empty, "Oops...", "Could not find any FAQs");
            }

            @Override
            public void onLoadMoreContent(int page, boolean reload) {
            }
        };

        // A retry comes back here, so the observer of the earlier load and its adapter go.
        LiveData<LiveResponse<List<FAQ>>> faqs = faqsViewModel.getAllFaqs();
        faqs.removeObservers(this);
        faqs.observe(this, new Observer<LiveResponse<List<FAQ>>>() {
            @Override
            public void onChanged(LiveResponse<List<FAQ>> liveResponse) {

                // Every emission ends the spinner and loader, whatever its source or status.
                refresher.setRefreshing(false);
                hideLoader();

                // Only database responses put rows on screen; API responses are used here just to
                // report failures.
                if (liveResponse.getSource() == LiveResponse.Source.DATABASE) {
                    if (liveResponse.getStatus() == LiveResponse.Status.SUCCESS && liveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        // An initial load of 0 FAQs shows the "Empty" feedback instead of filling
                        // the adapter.
                        if (liveResponse.getData().size() > 0) {
                            helpAdapter.initContent(liveResponse.getData());
                            hideLoader();
                        } else {
                            showFeedback(R.drawable.feedback_empty, "Empty", "Could not find any FAQs");
                        }
                    }
                } else if (liveResponse.getSource() == LiveResponse.Source.API) {
                    if (liveResponse.getStatus() != LiveResponse.Status.SUCCESS) {
                        if (liveResponse.getStatus() == LiveResponse.Status.FAIL) {
                            // Feedback appears only when no rows are shown. With 5 cached FAQs on
                            // screen, a failed API call leaves them in place and shows nothing.
                            if (recyclerView.getChildCount() < 1) {
                                showFeedbackWithButton(R.drawable.feedback_error, "Failed", liveResponse.getMessage(), "Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getInitData();
                                    }
                                });
                            }
                        } else if (liveResponse.getStatus() == LiveResponse.Status.ERROR) {
                            if (recyclerView.getChildCount() < 1) {
                                showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", liveResponse.getMessage(), "Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getInitData();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    private void intiView() {
        // The ViewModel is scoped to this activity, so it outlives configuration changes; the
        // factory comes from Injector.
        faqsViewModel = ViewModelProviders.of(this, Injector.provideFAQsViewModelFactory())
                .get(FaqsViewModel.class);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onFragmentInteraction(String message) {

    }

    /**
     * Abstract, so each use must supply onNoContent and onLoadMoreContent, as getData does.
     */
    abstract class HelpAdapter extends GlooEndlessRecyclerViewAdapter<FAQ> {

        Activity mActivity;

        public HelpAdapter(Activity activity, RecyclerView recyclerView, int pageSize) {
            // Starts with an empty list, the given page size and 0 as the last argument.
            super(activity, recyclerView, new ArrayList<FAQ>(), pageSize, 0);
            this.mActivity = activity;
        }

        @Override
        public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the question row layout and holder from the questions module.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bid_question, parent, false);
            return new QuestionsAdapter.QuestionViewHolder(view);
        }

        @Override
        public void myOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders of other types, which the base adapter may create, are left untouched.
            if (holder instanceof QuestionsAdapter.QuestionViewHolder) {

                QuestionsAdapter.QuestionViewHolder helpViewHolder = (QuestionsAdapter.QuestionViewHolder) holder;
                // data is the base adapter's list; position indexes it directly.
                helpViewHolder.questionTitleTv.setText((data.get(position)).realmGet$Question());
                helpViewHolder.answerTv.setText((data.get(position)).realmGet$Answer());

                // FAQs take no replies, so the row's reply button is removed from layout.
                helpViewHolder.replyBtn.setVisibility(View.GONE);

            }

        }

        @Override
        public int myGetItemCount() {
            return data.size();
        }
    }

}
