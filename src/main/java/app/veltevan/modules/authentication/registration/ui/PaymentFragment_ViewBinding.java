/*
 * Fills PaymentFragment's view fields from its layout when the binding is built, and nulls them on
 * the first unbind; any later unbind throws.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds PaymentFragment's four views by id. Each lookup throws if the view is missing
 * or has a different type.
 */
public class PaymentFragment_ViewBinding implements Unbinder {

	/**
	 * Null once unbind has run, which is how a repeated unbind is detected.
	 */
	private PaymentFragment target;

	@UiThread
	public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
		this.target = target;

		target.amountTv = Utils.findRequiredViewAsType(source, R.id.amountTv, "field 'amountTv'", TextView.class);
		target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv, "field 'numberTv'", TextView.class);
		// The logout view is looked up as a TextView, so the view with this id must be a TextView
		// or a subclass of it.
		target.logout_btn = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'logout_btn'", TextView.class);
		target.payBTN = Utils.findRequiredViewAsType(source, R.id.payBTN, "field 'payBTN'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PaymentFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so a second unbind fails at the check above.
		this.target = null;

		target.amountTv = null;
		target.numberTv = null;
		target.logout_btn = null;
		target.payBTN = null;
	}
}
