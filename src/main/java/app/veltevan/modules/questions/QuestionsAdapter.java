/*
 * Paged list adapter for a listing's questions. Each row shows the question and then one of three
 * things: its answer, a reply button for the listing's owner, or a no-answer note. Rows are
 * inflated from one layout and filled by the public static adaptQuestion, which takes the holder,
 * question and listing as arguments. Subclasses supply onQuestionClicked, which receives a row's
 * question when its reply button is tapped.
 */
package app.veltevan.modules.questions;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Question;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import zw.co.c2.gloo.widgets.paginatedlist.GlooEndlessRecyclerViewAdapter;

public abstract class QuestionsAdapter extends GlooEndlessRecyclerViewAdapter<Question> {

    Listing listing;

    public QuestionsAdapter(Context context, RecyclerView rv, int gap, Listing listing) {
        // Starts the base adapter with an empty ArrayList as its data.
        super(context, rv, new ArrayList<>(), gap, 0);
        this.listing = listing;
    }

    @Override
    public RecyclerView.ViewHolder myOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bid_question, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void myOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Question q = data.get(position);
        QuestionViewHolder qvh = (QuestionViewHolder) holder;
        adaptQuestion(qvh, q, listing);

        qvh.replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the question again at tap time, at the position captured when the row was
                // bound.
                onQuestionClicked(data.get(position));
            }
        });
    }

    @Override
    public int myGetItemCount() {
        return data.size();
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.questionTitleTv) public TextView questionTitleTv;
        @BindView(R.id.answerTv) public TextView answerTv;
        @BindView(R.id.reply_btn) public TextView replyBtn;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static void adaptQuestion(QuestionViewHolder qvh, Question q, Listing listing) {

        qvh.questionTitleTv.setText(q.Question);

        // Both views are hidden first because holders are recycled, so a row carries no visibility
        // over from its previous question.
        qvh.replyBtn.setVisibility(View.GONE);
        qvh.answerTv.setVisibility(View.GONE);

        if(TextUtils.isEmpty(q.Answer)) {

            // seller reply Btn
            if(MySession.getMyUser() != null && (MySession.getMyUser().Id == listing.User.Id)) {
                qvh.replyBtn.setVisibility(View.VISIBLE);
            } else {
                qvh.answerTv.setVisibility(View.VISIBLE);
                qvh.answerTv.setText("No Answer provided yet");
            }

        } else {
            qvh.answerTv.setText(q.Answer);
            qvh.answerTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called with the row's question when its reply button is tapped.
     */
    public abstract void onQuestionClicked(Question q);
}
