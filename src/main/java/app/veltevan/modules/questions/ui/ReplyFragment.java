/*
 * Shows a question picked on the questions list, with its listing's title, and sends a typed
 * answer for it. The question and listing come from the activity-scoped
 * QuestionsActivityViewModel, where QuestionsFragment stores the tapped question before navigating
 * here. questionID is copied from that question in onActivityCreated. A click stores the text in
 * the shared live answer, rejects empty input, and sends it with a loader showing. The sendAnswer
 * response node hides the loader, then either shows the error in a snackbar or toasts success and
 * leaves the screen.
 */
package app.veltevan.modules.questions.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.questions.QuestionsActivityViewModel;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.ListingResponse;
import app.veltevan.sharedviewmodels.QuestionsViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import zw.co.c2.gloo.utils.validation.GlooValidator;

public class ReplyFragment extends BaseFragment {
    @BindView(R.id.listingTitleTv)
    public TextView listingTitleTv;
    @BindView(R.id.questionTv)
    TextView questionTv;
    @BindView(R.id.answerET)
    EditText answerET;
    @BindView(R.id.btnAnswerQuestion)
    Button btnAnswerQuestion;
    /**
     * Set from the selected question in initUIValues; it stays 0 if no question or listing was
     * selected, and 0 is then sent.
     */
    long questionID;

    private QuestionsActivityViewModel questionsActivityViewModel;
    private QuestionsViewModel questionsViewModel;

    public static ReplyFragment newInstance() {
        return new ReplyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reply, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("Provide answer");
    }

    private void initUI() {
        btnAnswerQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSend();
            }
        });
    }

    private void validateAndSend() {
        String answer = answerET.getText().toString();
        // Saved before validation, so the view model holds the latest text even when it is blank
        // and nothing is sent.
        questionsViewModel.getLiveAnswer().setValue(answer);
        if (isInputValid()) {
            sendAnswer(questionID, answer);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        questionsViewModel = ViewModelProviders.of(getActivity()).get(QuestionsViewModel.class);
        questionsActivityViewModel = ViewModelProviders.of(getActivity()).get(QuestionsActivityViewModel.class);
        // Must follow the view model lookups, because initUIValues reads both view models.
        initUIValues();
        showCloseButton();
        initObserver();
    }

    private void initObserver() {
        // Any status other than SUCCESS is shown as a failure with the response message; the
        // loader is hidden either way.
        questionsViewModel.sendAnswerLiveResponseNode.observe(this, liveResponse -> {
            if (liveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                showSuccess(liveResponse.getData());
            } else {
                showFailed(liveResponse.getMessage());
            }

            hideLoader();
        });
    }

    private void initUIValues() {
        questionsViewModel.getLiveAnswer().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Empty or null values are skipped, so a blank stored answer never clears what is
                // already in the field.
                if (!TextUtils.isEmpty(s)) {
                    answerET.setText(s);
                }
            }
        });

        // Both selections are needed; if either is missing, the headings keep their layout text
        // and questionID stays 0.
        if (questionsActivityViewModel.selectedQuestion != null &&
                questionsActivityViewModel.selectedListing != null) {
            questionID = questionsActivityViewModel.selectedQuestion.Id;
            listingTitleTv.setText(questionsActivityViewModel.selectedListing.Title);
            questionTv.setText(questionsActivityViewModel.selectedQuestion.Question);
        }
    }


    private void sendAnswer(long questionId, String answer) {
        // The loader stays up until the sendAnswer observer calls hideLoader.
        showAnimatedLoader(R.raw.loader_gif, "Working", "Sending your answer...");
        questionsViewModel.sendAnswer(questionId, answer);
    }

    private void showFailed(String message) {
        Snackbar.make(btnAnswerQuestion, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Clears the field first. When the fragment is still attached, it toasts and calls the
     * activity's onBackPressed to leave this screen; when detached, only the field is cleared.
     */
    private void showSuccess(ListingResponse data) {
        answerET.setText("");
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Reply Submitted",
                    Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
        }
    }


    /**
     * GlooValidator.isEmpty returns a message string; a null or empty message means the answer
     * passed, and any other text means it failed.
     */
    private boolean isInputValid() {
        String message = GlooValidator.isEmpty(answerET);
        if (!TextUtils.isEmpty(message)) {
            return false;
        } else {
            return true;
        }
    }
}
