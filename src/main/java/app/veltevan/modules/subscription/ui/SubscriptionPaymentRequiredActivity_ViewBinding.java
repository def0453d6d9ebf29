/*
 * Looks up the activity's four bound views by id when built, and sets them back to null on unbind.
 */
package app.veltevan.modules.subscription.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubscriptionPaymentRequiredActivity_ViewBinding implements Unbinder {
  private SubscriptionPaymentRequiredActivity target;

  @UiThread
  public SubscriptionPaymentRequiredActivity_ViewBinding(SubscriptionPaymentRequiredActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscriptionPaymentRequiredActivity_ViewBinding(SubscriptionPaymentRequiredActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or has another type.
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amountTv, "field 'amountTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv, "field 'numberTv'", TextView.class);
    target.editNumberBtn = Utils.findRequiredViewAsType(source, R.id.editNumberBtn, "field 'editNumberBtn'", Button.class);
    target.payBTN = Utils.findRequiredViewAsType(source, R.id.payBTN, "field 'payBTN'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionPaymentRequiredActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view references are dropped so the activity no longer holds them after unbinding.
    target.amountTv = null;
    target.numberTv = null;
    target.editNumberBtn = null;
    target.payBTN = null;
  }
}
