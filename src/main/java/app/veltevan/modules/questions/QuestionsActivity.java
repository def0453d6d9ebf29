/*
 * Hosts a listing's questions flow in one fragment container: the question list, the ask form, or
 * the reply form. newInstance packs the listing, question and a mode into the intent. onCreate
 * copies the listing and question into an activity-scoped view model and then shows the fragment
 * for that mode. Fragments call onFragmentInteraction with route strings to open the ask or reply
 * form on the back stack, or to close the screen.
 */
package app.veltevan.modules.questions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.modules.questions.ui.AskFragment;
import app.veltevan.modules.questions.ui.QuestionsFragment;
import app.veltevan.modules.questions.ui.ReplyFragment;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Question;
import app.veltevan.sharedviewmodels.QuestionsViewModel;

import org.parceler.Parcels;

public class QuestionsActivity extends BaseActivity {

    public static final String LISTING_EXTRA = "LISTING_EXTRA";
    public static final String QUESTION_EXTRA = "QUESTION_EXTRA";
    /**
     * Mode values read in onCreate. Any other value, including the -1 default, shows no fragment.
     */
    public static final int MODE_ASK = 0;
    public static final int MODE_REPLY = 1;
    public static final int MODE_QNS = 2;
    public static final String MODE = "MODE";

    private QuestionsActivityViewModel questionsActivityViewModel;
    QuestionsViewModel questionsViewModel;

    /**
     * Listing and question are wrapped with Parceler under the keys onCreate unwraps, and mode
     * should be one of the MODE_ constants.
     */
    public static void newInstance(Activity context, Question q, Listing listing, int mode) {
        Intent intent = new Intent(context, QuestionsActivity.class);
        intent.putExtra(LISTING_EXTRA, Parcels.wrap(listing));
        intent.putExtra(QUESTION_EXTRA, Parcels.wrap(q));
        intent.putExtra(MODE, mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initUI();

        // Both view models are scoped to this activity, so they outlive configuration changes.
        questionsViewModel = ViewModelProviders.of(this).get(QuestionsViewModel.class);
        questionsActivityViewModel = ViewModelProviders.of(this).get(QuestionsActivityViewModel.class);

        Listing l = Parcels.unwrap(getIntent().getParcelableExtra(LISTING_EXTRA));
        Question q = Parcels.unwrap(getIntent().getParcelableExtra(QUESTION_EXTRA));

        // Kept on the activity-scoped view model. ReplyFragment is created without arguments, and
        // the selected question is held here. A recreated screen keeps the question picked from
        // the list.
        questionsActivityViewModel.selectedListing = l;
        if (questionsActivityViewModel.selectedQuestion == null) {
            questionsActivityViewModel.selectedQuestion = q;
        }

        // A missing extra gives -1, which matches none of the modes below.
        int mode = getIntent().getIntExtra(MODE, -1);

        // The first fragment is shown with addToBackstack false. Fragments reached through
        // onFragmentInteraction pass true. A recreated activity keeps the fragments it restored.
        if (savedInstanceState != null) {
            return;
        }
        // MODE_QNS and MODE_ASK read l.Id, so these modes need a listing in the intent.
        if (mode == MODE_QNS) {
            showQuestions(l.Id);
        } else if (mode == MODE_ASK) {
            showAskQuestion(l.Id, false);
        } else if (mode == MODE_REPLY) {
            showReplyQuestion(false);
        }
    }

    private void showQuestions(long listingId) {
        // The list is always the base screen and is never added to the back stack.
        exchangeFragments(R.id.questions_frags_container, QuestionsFragment.newInstance(listingId), false);
    }

    private void showAskQuestion(long listingId, boolean addToBackstack) {
        exchangeFragments(R.id.questions_frags_container, AskFragment.newInstance(listingId), addToBackstack);
    }

    private void showReplyQuestion(boolean addToBackstack) {
        exchangeFragments(R.id.questions_frags_container, ReplyFragment.newInstance(), addToBackstack);
    }

    @Override
    protected void onAppLoggedOut() {

    }

    /**
     * Ask takes the listing from the view model, and reply relies on selectedQuestion kept there,
     * so both work after recreation. Unknown routes are ignored.
     */
    @Override
    public void onFragmentInteraction(String route) {
        if("navigate:ask_question".equals(route)) {
            showAskQuestion(questionsActivityViewModel.selectedListing.Id,true);
        } else if("navigate:reply_question".equals(route)) {
            showReplyQuestion(true);
        } else if("navigate:done".equals(route)) {
            finish();
        }
    }

    private void initUI() {

    }
}
