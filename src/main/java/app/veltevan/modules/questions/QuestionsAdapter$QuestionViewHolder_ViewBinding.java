/*
 * Binds the three views of a question row for ButterKnife and clears them on unbind. It finds the
 * question title, the answer text and the reply button by id under the row's view and assigns them
 * to the holder's fields.
 */
package app.veltevan.modules.questions;

import android.view.View;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuestionsAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
    private QuestionsAdapter.QuestionViewHolder target;

    public QuestionsAdapter$QuestionViewHolder_ViewBinding(QuestionsAdapter.QuestionViewHolder target, View source) {
        this.target = target;

        target.questionTitleTv = Utils.findRequiredViewAsType(source, R.id.questionTitleTv, "field 'questionTitleTv'", TextView.class);
        target.answerTv = Utils.findRequiredViewAsType(source, R.id.answerTv, "field 'answerTv'", TextView.class);
        // The reply button is bound as a TextView, matching the field's declared type.
        target.replyBtn = Utils.findRequiredViewAsType(source, R.id.reply_btn, "field 'replyBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        QuestionsAdapter.QuestionViewHolder target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.questionTitleTv = null;
        target.answerTv = null;
        target.replyBtn = null;
    }
}
