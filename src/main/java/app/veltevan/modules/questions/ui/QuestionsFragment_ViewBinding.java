/*
 * Links QuestionsFragment's recycler and ask button to views in its inflated layout and nulls them
 * on unbind. Each lookup is required and typed, and clearing the target on the first unbind makes
 * a second call throw.
 */
package app.veltevan.modules.questions.ui;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuestionsFragment_ViewBinding implements Unbinder {
  private QuestionsFragment target;

  public QuestionsFragment_ViewBinding(QuestionsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.questions_recycler, "field 'recyclerView'", RecyclerView.class);
    target.btnAskQuestion = Utils.findRequiredViewAsType(source, R.id.btn_ask_question, "field 'btnAskQuestion'", Button.class);
  }

  @Override
  public void unbind() {
    QuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.recyclerView = null;
    target.btnAskQuestion = null;
  }
}
