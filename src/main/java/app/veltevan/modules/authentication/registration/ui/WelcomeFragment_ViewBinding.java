/*
 * Binds the avatar image, name text and continue button of WelcomeFragment by id, and clears those
 * fields on unbind.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeFragment_ViewBinding implements Unbinder {

	private WelcomeFragment target;

	@UiThread
	public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or has another view type, so a layout mismatch
		// surfaces when the fragment binds.
		target.imageIV = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageIV'", ImageView.class);
		target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTv'", TextView.class);
		target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continueBtn, "field 'continueBtn'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WelcomeFragment target = this.target;
		// Unbinding twice throws, because the first call nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageIV = null;
		target.nameTv = null;
		target.continueBtn = null;
	}
}
