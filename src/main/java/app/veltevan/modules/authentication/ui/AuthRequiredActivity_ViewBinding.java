/*
 * Looks up the three views of AuthRequiredActivity by id, assigns them to its fields, and clears
 * them again on unbind.
 */
package app.veltevan.modules.authentication.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

public class AuthRequiredActivity_ViewBinding implements Unbinder {
    private AuthRequiredActivity target;

    /**
     * Uses the window's decor view as the root of the search.
     */
    public AuthRequiredActivity_ViewBinding(AuthRequiredActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType throws, naming the field, when an id is absent or its view has
     * another type.
     */
    public AuthRequiredActivity_ViewBinding(AuthRequiredActivity target, View source) {
        this.target = target;

        target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
        target.registerBTN = Utils.findRequiredViewAsType(source, R.id.registerBTN, "field 'registerBTN'", Button.class);
        target.loginOption = Utils.findRequiredViewAsType(source, R.id.loginOption, "field 'loginOption'", TextView.class);
    }

    @Override
    public void unbind() {
        AuthRequiredActivity target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginButton = null;
        target.registerBTN = null;
        target.loginOption = null;
    }
}
