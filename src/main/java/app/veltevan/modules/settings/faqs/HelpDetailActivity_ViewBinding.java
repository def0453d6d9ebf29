/*
 * Finds HelpDetailActivity's title and body text views under a root view and assigns them. unbind
 * nulls both fields and refuses to run twice.
 */
package app.veltevan.modules.settings.faqs;

import android.view.View;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HelpDetailActivity_ViewBinding implements Unbinder {
  private HelpDetailActivity target;

  public HelpDetailActivity_ViewBinding(HelpDetailActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public HelpDetailActivity_ViewBinding(HelpDetailActivity target, View source) {
    this.target = target;

    target.bodyText = Utils.findRequiredViewAsType(source, R.id.body_text, "field 'bodyText'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HelpDetailActivity target = this.target;
    // Clearing target first makes any later unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyText = null;
    target.titleTv = null;
  }
}
