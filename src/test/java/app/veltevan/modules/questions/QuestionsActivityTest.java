/*
 * Drives the questions screen end to end against a test server started once for the class, with
 * the closing rule from Social applied to each test. The first test follows one question from the
 * buyer's ask on the listing detail, through the seller's reply from the inline list, to the full
 * list. The second checks that the list's retry loads again after an offline failure, and the
 * third recreates the activity in the middle of the ask step and the reply step. Each new screen
 * is opened from the intent the previous screen started, so each click has to come before its
 * Browsing.started call.
 */
package app.veltevan.modules.questions;

import static app.veltevan.support.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.veltevan.R;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.repo.model.Listing;
import app.veltevan.support.Accounts;
import app.veltevan.support.Browsing;
import app.veltevan.support.Social;
import app.veltevan.support.TestServer;
import standin.Store;

/**
 * Questions on a listing: a buyer asks from the detail screen, the seller replies, and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Rule
    public final TestRule screens = Social.closing();

    @Test
    public void aBuyerAsksAndTheSellersReplyIsListedUnderTheQuestion() {
        Store.User seller = Social.user("Sam", false);
        Listing listing = Social.listing(seller, "Yellow chair", 2);
        // Quinn is created after the seller with the flag on; the ask below runs before
        // Accounts.signIn switches to the seller.
        Social.user("Quinn", true);
        ListingActivity detail = Social.detail(listing);
        detail.findViewById(R.id.btn_ask_question).performClick();
        QuestionsActivity ask = Social.open(QuestionsActivity.class, Browsing.started(detail, QuestionsActivity.class));
        EditText question = ask.findViewById(R.id.questionEt);
        question.setText("Is it still available?");
        ask.findViewById(R.id.btnAskQuestion).performClick();
        // The wait ends once the submitted feedback shows; the empty field then confirms that the
        // screen reset its input after the ask.
        TestServer.waitFor(() -> texts(ask).contains("Question Submitted"));
        assertEquals("", question.getText().toString());

        Accounts.signIn(seller);
        ListingActivity own = Social.detail(listing);
        ViewGroup inline = own.findViewById(R.id.bid_questions_container);
        // The seller's detail lists the new question inline as the first child of the questions
        // container, so the reply starts from that row rather than from the full list.
        assertEquals("Is it still available?", ((TextView) inline.getChildAt(0).findViewById(R.id.questionTitleTv)).getText().toString());
        inline.getChildAt(0).findViewById(R.id.reply_btn).performClick();
        QuestionsActivity reply = Social.open(QuestionsActivity.class, Browsing.started(own, QuestionsActivity.class));
        assertTrue(texts(reply).contains("Is it still available?"));
        ((EditText) reply.findViewById(R.id.answerET)).setText("Yes, it is");
        reply.findViewById(R.id.btnAnswerQuestion).performClick();
        // The reply screen finishes once the server takes the answer, so isFinishing stands for a
        // saved reply.
        TestServer.waitFor(reply::isFinishing);

        // The action on the questions heading opens the full list, where the answer shows with its
        // question.
        own.findViewById(R.id.questions_heading).findViewById(R.id.heading_action).performClick();
        QuestionsActivity all = Social.open(QuestionsActivity.class, Browsing.started(own, QuestionsActivity.class));
        TestServer.waitFor(() -> texts(all).contains("Yes, it is"));
        assertTrue(texts(all).contains("Is it still available?"));
    }

    @Test
    public void retryRequestsTheQuestionsAgainAfterAFailure() {
        Listing listing = Social.listing(Social.user("Sam", false), "Brown chair", 2);
        Social.user("Quinn", true);
        Social.offline();
        // Built by hand rather than from the detail, so the screen opens straight in list mode
        // with the listing parcelled in.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), QuestionsActivity.class)
                .putExtra(QuestionsActivity.LISTING_EXTRA, Parcels.wrap(listing))
                .putExtra(QuestionsActivity.MODE, QuestionsActivity.MODE_QNS);
        QuestionsActivity questions = Social.open(QuestionsActivity.class, list);
        // Offline, the list load fails and the feedback view shows the failure.
        TestServer.waitFor(() -> texts(questions).contains("Failed"));

        Social.online();
        // The first feedback button retries; back online the request succeeds, and with no
        // questions on this listing the empty message replaces the failure.
        questions.findViewById(R.id.gloo_feedback_btn1).performClick();
        TestServer.waitFor(() -> texts(questions).contains("Could not find any questions"));
    }

    /**
     * Recreated (turned) while asking, the screen still asks; recreated while replying to a
     * question picked from the list, it still shows and answers that question.
     */
    @Test
    public void theAskAndReplyStepsStayWhenTheScreenIsRecreated() {
        Store.User seller = Social.user("Sam", false);
        Listing listing = Social.listing(seller, "Green chair", 2);
        Social.user("Quinn", true);
        Intent list = new Intent(RuntimeEnvironment.getApplication(), QuestionsActivity.class)
                .putExtra(QuestionsActivity.LISTING_EXTRA, Parcels.wrap(listing))
                .putExtra(QuestionsActivity.MODE, QuestionsActivity.MODE_QNS);
        // Built with Robolectric directly so the test can call recreate; the finally blocks pause,
        // stop and destroy each controller even when an assertion fails.
        ActivityController<QuestionsActivity> screen = Robolectric.buildActivity(QuestionsActivity.class, list).setup();
        try {
            // In list mode the ask button switches to the ask step; the question field is looked
            // up only on the recreated activity, so the test shows that the step survived.
            screen.get().findViewById(R.id.btn_ask_question).performClick();
            recreate(screen);
            EditText question = screen.get().findViewById(R.id.questionEt);
            question.setText("Does it fold?");
            screen.get().findViewById(R.id.btnAskQuestion).performClick();
            // The field belongs to the recreated instance, so its clearing shows that the
            // submission ran there.
            TestServer.waitFor(() -> question.getText().length() == 0);
        } finally {
            screen.pause().stop().destroy();
        }

        Accounts.signIn(seller);
        ActivityController<QuestionsActivity> replying = Robolectric.buildActivity(QuestionsActivity.class, list).setup();
        try {
            RecyclerView rows = replying.get().findViewById(R.id.questions_recycler);
            // Rows appear only after the list comes back from the server, so the first row is not
            // touched before then.
            TestServer.waitFor(() -> rows.getChildCount() > 0);
            rows.getChildAt(0).findViewById(R.id.reply_btn).performClick();
            recreate(replying);
            // After the recreate the picked question is still shown and the answer goes to it;
            // success is checked only through the toast.
            assertTrue(texts(replying.get()).contains("Does it fold?"));
            ((EditText) replying.get().findViewById(R.id.answerET)).setText("Yes, flat");
            replying.get().findViewById(R.id.btnAnswerQuestion).performClick();
            TestServer.waitFor(() -> "Reply Submitted".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            replying.pause().stop().destroy();
        }
    }

    /**
     * Runs pending main-thread work before the recreate, so the click's effects land on the old
     * activity, and again after it, so the new activity finishes restoring before the test reads
     * its views.
     */
    private static void recreate(ActivityController<QuestionsActivity> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
