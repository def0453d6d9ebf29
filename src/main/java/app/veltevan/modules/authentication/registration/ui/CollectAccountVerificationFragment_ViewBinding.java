/*
 * Fills the four view fields of a CollectAccountVerificationFragment from its inflated layout when
 * ButterKnife.bind is called on it, and clears them again in unbind.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollectAccountVerificationFragment_ViewBinding implements Unbinder {

    private CollectAccountVerificationFragment target;

    public CollectAccountVerificationFragment_ViewBinding(
            CollectAccountVerificationFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so a layout mismatch shows up at bind time.
        target.otpEt = Utils.findRequiredViewAsType(source, R.id.otpEt, "field 'otpEt'",
                EditText.class);
        target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resendBtn, "field 'resendBtn'",
                Button.class);
        target.logoutTv = Utils
                .findRequiredViewAsType(source, R.id.logoutTv, "field 'logoutTv'", TextView.class);
        target.updateBtn = Utils
                .findRequiredViewAsType(source, R.id.updateBtn, "field 'updateBtn'", Button.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        CollectAccountVerificationFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.otpEt = null;
        target.resendBtn = null;
        target.logoutTv = null;
        target.updateBtn = null;
    }
}
