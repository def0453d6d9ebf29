/*
 * Shows the paged questions for one listing and hands navigation to the host through string
 * events. onActivityCreated reads the listing id and starts the first page load. It then builds a
 * QuestionsAdapter whose callbacks request further pages or record a tapped question, hides the
 * ask button for the listing's owner, and finally subscribes questionsObserver. Every load goes
 * through getData, which shows a loader and asks the shared QuestionsViewModel, tagging the
 * request with a channel. The observer hides the loader and routes API results to the adapter by
 * that channel, or shows a retry screen when a load fails and the list is still empty.
 */
package app.veltevan.modules.questions.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.core.MySession;
import app.veltevan.modules.questions.QuestionsActivityViewModel;
import app.veltevan.modules.questions.QuestionsAdapter;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Question;
import app.veltevan.repo.network.networkmodels.QuestionsResponse;
import app.veltevan.sharedviewmodels.QuestionsViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

public class QuestionsFragment extends BaseFragment {
    public static final String LISTING_ID_ARG = "LISTING_ID";
    /**
     * Read from the arguments in onActivityCreated and reused by the paging callback and retry
     * buttons; it stays 0 without arguments.
     */
    long listingId;
    /**
     * The same value goes to the adapter and to every getQuestions request.
     */
    int pageSize = 25;
    @BindView(R.id.questions_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.btn_ask_question)
    Button btnAskQuestion;
    private QuestionsActivityViewModel questionsActivityViewModel;
    private QuestionsViewModel questionsViewModel;
    private QuestionsAdapter mAdapter;

    public static QuestionsFragment newInstance(long listingId) {
        QuestionsFragment fragment = new QuestionsFragment();
        Bundle args = new Bundle();
        args.putLong(LISTING_ID_ARG, listingId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Questions");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        btnAskQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAskQuestion();
            }
        });

    }

    private void openAskQuestion() {
        // The host decides what the event string means; with no listener attached, the click does
        // nothing.
        sendInteraction("navigate:ask_question");
    }

    private void sendInteraction(String event) {
        if (mListener != null) {
            mListener.onFragmentInteraction(event);
        }
    }

    /**
     * The channel travels with the request so the observer can tell whether the result replaces
     * the list or extends it. Page 0 is the first page, as used for the initial load and for
     * retries.
     */
    private void getData(LiveResponse.Channel channel, long listingId, int page) {
        showAnimatedLoader(R.raw.loader_gif, "Working", "Fetching questions...");
        questionsViewModel.getQuestions(channel, listingId, pageSize, page);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        questionsViewModel = ViewModelProviders.of(getActivity()).get(QuestionsViewModel.class);
        questionsActivityViewModel = ViewModelProviders.of(getActivity()).get(QuestionsActivityViewModel.class);
        if (getArguments() != null) {
            listingId = getArguments().getLong(LISTING_ID_ARG);
            // The listing's title, taken from the activity view model, becomes the intro text.
            setIntro(questionsActivityViewModel.selectedListing.Title);
            // The request starts before mAdapter exists, but questionsObserver is only registered
            // at the end of this method, after mAdapter is assigned, so the result never reaches a
            // null adapter.
            getData(LiveResponse.Channel.INITIAL, listingId, 0);
        }

        mAdapter = new QuestionsAdapter(getActivity(), recyclerView, pageSize,
                questionsActivityViewModel.selectedListing) {
            @Override
            public void onQuestionClicked(Question question) {
                // Stored in the activity-scoped view model so ReplyFragment can read the tapped
                // question and its id after navigation.
                QuestionsFragment.this.questionsActivityViewModel.selectedQuestion = question;
                sendInteraction("navigate:reply_question");
            }

            @Override
            public void onNoContent() {
                QuestionsFragment.this.showFeedback(R.drawable.feedback_empty, "Oops...",
                        "Could not find any questions");
            }

            @Override
            public void onLoadMoreContent(int page, boolean isFinished) {
                // Further pages use the MORE channel, so questionsObserver appends them instead of
                // replacing the list.
                QuestionsFragment.this.getData(LiveResponse.Channel.MORE, listingId, page);
            }
        };

        // Hides the ask button when the signed-in user owns the listing; for example, user Id 7
        // viewing a listing whose User.Id is 7 gets no button. With no user or no selected
        // listing, the button stays visible.
        if (MySession.getMyUser() != null && questionsActivityViewModel.selectedListing != null &&
                MySession.getMyUser().Id == questionsActivityViewModel.selectedListing.User.Id) {
            btnAskQuestion.setVisibility(View.GONE);
        }

        initObservers();
    }

    /**
     * Kept in a field so that initObservers registers a single known instance.
     */
    Observer<LiveResponse<QuestionsResponse>> questionsObserver = new Observer<LiveResponse<QuestionsResponse>>() {
        @Override
        public void onChanged(LiveResponse<QuestionsResponse> liveResponse) {
            // Runs on every emission, even ones below that are ignored, so no loader is left
            // spinning.
            hideLoader();
            // Only responses from the API change the list or show feedback; responses from any
            // other source just hide the loader.
            if (liveResponse.getSource() == LiveResponse.Source.API) {
                if (liveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                    // INITIAL replaces the content, REFRESH refreshes it, MORE appends a page and
                    // NEWER adds newer items; any other channel changes nothing.
                    if (liveResponse.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        mAdapter.initContent(liveResponse.getData().List);
                    } else if (liveResponse.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        mAdapter.refreshContent(liveResponse.getData().List);
                    } else if (liveResponse.getDataChannel() == LiveResponse.Channel.MORE) {
                        mAdapter.appendContent(liveResponse.getData().List);
                    } else if (liveResponse.getDataChannel() == LiveResponse.Channel.NEWER) {
                        mAdapter.addNewerContent(liveResponse.getData().List);
                    }
                } else if (liveResponse.getStatus() == LiveResponse.Status.FAIL) {
                    // The error screen appears only when the list shows no rows. A failed later
                    // page with items already visible is dropped silently.
                    if (recyclerView.getChildCount() < 1) {
                        QuestionsFragment.this.showFeedbackWithButton(R.drawable.feedback_error, "Failed",
                                liveResponse.getMessage(), "Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A retry restarts from page 0 on the INITIAL channel, not
                                        // from the page that failed.
                                        getData(LiveResponse.Channel.INITIAL, listingId, 0);
                                    }
                                });
                    }

                } else if (liveResponse.getStatus() == LiveResponse.Status.ERROR) {
                    // Handled like FAIL, differing only in the icon and title shown.
                    if (recyclerView.getChildCount() < 1) {
                        QuestionsFragment.this.showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected",
                                liveResponse.getMessage(), "Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getData(LiveResponse.Channel.INITIAL, listingId, 0);
                                    }
                                });
                    }
                }
            }
        }
    };

    private void initObservers() {
        // Bound to this fragment's lifecycle, so updates stop when the fragment is destroyed.
        questionsViewModel.questionsLiveResponseNode.observe(this, questionsObserver);
    }
}
