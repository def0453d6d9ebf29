/*
 * Fills the seven view fields of a FacebookPersonalDetailsFragment from its inflated layout when
 * ButterKnife.bind is called on it, and clears them in unbind.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FacebookPersonalDetailsFragment_ViewBinding implements Unbinder {

    private FacebookPersonalDetailsFragment target;

    public FacebookPersonalDetailsFragment_ViewBinding(FacebookPersonalDetailsFragment target,
            View source) {
        this.target = target;

        // Every lookup is required. A missing id or a view of another type throws with the field
        // name in the message. This includes the PIN fields, which the fragment hides but still
        // binds, so the layout must keep them.
        target.firstNameEt = Utils
                .findRequiredViewAsType(source, R.id.first_nameEt, "field 'firstNameEt'",
                        EditText.class);
        target.lastNameEt = Utils
                .findRequiredViewAsType(source, R.id.last_nameEt, "field 'lastNameEt'",
                        EditText.class);
        target.emailAddressEt = Utils
                .findRequiredViewAsType(source, R.id.emailaddressEt, "field 'emailAddressEt'",
                        EditText.class);
        target.mobileNumberEt = Utils
                .findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'mobileNumberEt'",
                        EditText.class);
        target.pinEt = Utils.findRequiredViewAsType(source, R.id.pinEt, "field 'pinEt'",
                EditText.class);
        target.pinET2 = Utils.findRequiredViewAsType(source, R.id.pinET2, "field 'pinET2'",
                EditText.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'",
                Button.class);
    }

    @Override
    public void unbind() {
        // The target is dropped first so a repeated unbind throws. Each view field is then nulled,
        // so the fragment holds no views after its view is gone.
        FacebookPersonalDetailsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.firstNameEt = null;
        target.lastNameEt = null;
        target.emailAddressEt = null;
        target.mobileNumberEt = null;
        target.pinEt = null;
        target.pinET2 = null;
        target.nextBtn = null;
    }
}
