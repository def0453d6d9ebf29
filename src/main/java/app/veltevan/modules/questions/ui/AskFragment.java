/*
 * Lets the user type a question about one listing and submit it through the activity-scoped
 * QuestionsViewModel. newInstance stores the listing id in the fragment arguments.
 * onActivityCreated reads that id back, fetches the shared view models and subscribes the
 * observers; it runs after onViewCreated has wired the click handler, so questionsViewModel is
 * assigned before any click. A click copies the text into the view model's live question, rejects
 * empty input, then sends it with a loader showing. The askQuestion response node later hides the
 * loader and reports the outcome in a snackbar.
 */
package app.veltevan.modules.questions.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.questions.QuestionsActivityViewModel;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.QuestionResponse;
import app.veltevan.sharedviewmodels.QuestionsViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import zw.co.c2.gloo.utils.validation.GlooValidator;

public class AskFragment extends BaseFragment {
    /**
     * The key newInstance writes and initUIValues reads, so the two must stay equal.
     */
    public static final String LISTING_ID_ARG = "LISTING_ID";
    @BindView(R.id.questionEt)
    EditText questionEt;
    @BindView(R.id.btnAskQuestion)
    Button btnAskQuestion;
    /**
     * Scoped to the activity, so it holds the same state that the other question screens in that
     * activity see.
     */
    private QuestionsViewModel questionsViewModel;
    private QuestionsActivityViewModel questionsActivityViewModel;
    /**
     * Stays 0 when the fragment has no arguments, and 0 is then sent as the listing id.
     */
    private long listingId;

    /**
     * The id goes into the arguments bundle rather than a field so it survives the system
     * re-creating the fragment.
     */
    public static AskFragment newInstance(long listingId) {
        AskFragment fragment = new AskFragment();
        Bundle args = new Bundle();
        args.putLong(LISTING_ID_ARG, listingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ask, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Ask a question");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, because initUI dereferences btnAskQuestion.
        ButterKnife.bind(this, view);
        initUI();
    }

    private void initUI() {
        btnAskQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSend();
            }
        });


        setIntro("Nibh euismod tincidunt ut laoreet dolore magna aliquam erat volutpat.");
    }


    /**
     * The text is stored in the shared live question before validation, so even blank input is
     * kept there and written back into questionEt by the observer from initUIValues.
     */
    private void validateAndSend() {
        String question = questionEt.getText().toString();
        questionsViewModel.getLiveQuestion().setValue(question);
        if (isInputValid()) {
            sendQuestion(question);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showCloseButton();
        questionsViewModel = ViewModelProviders.of(getActivity()).get(QuestionsViewModel.class);
        questionsActivityViewModel = ViewModelProviders.of(getActivity()).get(QuestionsActivityViewModel.class);
        // Must follow the view model lookups above, because both initUIValues and initObserver
        // dereference questionsViewModel.
        initUIValues();
        showCloseButton();
        initObserver();
    }

    private void initObserver() {
        // Any status other than SUCCESS is shown as a failure with the response message. The
        // loader started in sendQuestion is hidden in both cases.
        questionsViewModel.askQuestionLiveResponseNode.observe(this, liveResponse -> {
            if (liveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                showSuccess(liveResponse.getData());
            } else {
                showFailed(liveResponse.getMessage());
            }
            hideLoader();
        });
    }

    private void initUIValues() {
        // Restores the field from the view model's stored question, for example after the fragment
        // is re-created.
        questionsViewModel.getLiveQuestion().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                questionEt.setText(s);
            }
        });
        if (getArguments() != null) {
            this.listingId = getArguments().getLong(LISTING_ID_ARG);
        }
    }

    private void sendQuestion(String question) {
        // The loader stays up until the askQuestion observer calls hideLoader.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Sending question...");
        questionsViewModel.askQuestion(listingId, question);
    }

    private void showFailed(String message) {
        Snackbar.make(btnAskQuestion, message, Snackbar.LENGTH_LONG).show();
    }

    private void showSuccess(QuestionResponse data) {
        questionEt.setText("");
        Snackbar.make(btnAskQuestion, "Question Submitted", Snackbar.LENGTH_LONG).show();
    }


    /**
     * GlooValidator.isEmpty returns a message string; a null or empty message means the field
     * passed, and any other text means it failed.
     */
    private boolean isInputValid() {
        String message = GlooValidator.isEmpty(questionEt);
        if (!TextUtils.isEmpty(message)) {
            return false;
        } else {
            return true;
        }
    }
}
