/*
 * Links AskFragment's two bound fields to views in its inflated layout and clears them on unbind.
 * The target is dropped on the first unbind, so a second call throws.
 */
package app.veltevan.modules.questions.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AskFragment_ViewBinding implements Unbinder {
  private AskFragment target;

  public AskFragment_ViewBinding(AskFragment target, View source) {
    this.target = target;

    // A required lookup, so the layout passed as source must contain both ids with matching view
    // types.
    target.questionEt = Utils.findRequiredViewAsType(source, R.id.questionEt, "field 'questionEt'", EditText.class);
    target.btnAskQuestion = Utils.findRequiredViewAsType(source, R.id.btnAskQuestion, "field 'btnAskQuestion'", Button.class);
  }

  @Override
  public void unbind() {
    AskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionEt = null;
    target.btnAskQuestion = null;
  }
}
