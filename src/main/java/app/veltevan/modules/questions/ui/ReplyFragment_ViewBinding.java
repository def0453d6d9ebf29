/*
 * Links ReplyFragment's listing title, question text, answer field and send button to views in its
 * inflated layout, and nulls them on unbind. Each lookup is required and cast to the field's type,
 * so the layout must contain all four ids. The target is cleared on the first unbind, so a second
 * call throws instead of running twice.
 */
package app.veltevan.modules.questions.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReplyFragment_ViewBinding implements Unbinder {
  private ReplyFragment target;

  public ReplyFragment_ViewBinding(ReplyFragment target, View source) {
    this.target = target;

    target.listingTitleTv = Utils.findRequiredViewAsType(source, R.id.listingTitleTv, "field 'listingTitleTv'", TextView.class);
    target.questionTv = Utils.findRequiredViewAsType(source, R.id.questionTv, "field 'questionTv'", TextView.class);
    target.answerET = Utils.findRequiredViewAsType(source, R.id.answerET, "field 'answerET'", EditText.class);
    target.btnAnswerQuestion = Utils.findRequiredViewAsType(source, R.id.btnAnswerQuestion, "field 'btnAnswerQuestion'", Button.class);
  }

  @Override
  public void unbind() {
    ReplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all four fields drops the fragment's references to the destroyed view hierarchy.
    target.listingTitleTv = null;
    target.questionTv = null;
    target.answerET = null;
    target.btnAnswerQuestion = null;
  }
}
