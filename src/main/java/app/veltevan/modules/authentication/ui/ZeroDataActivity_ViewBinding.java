/*
 * Binds the title, description and continue button of ZeroDataActivity by id and clears them on
 * unbind.
 */
package app.veltevan.modules.authentication.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZeroDataActivity_ViewBinding implements Unbinder {
    private ZeroDataActivity target;

    /**
     * Searches the activity's decor view, that is its whole window content.
     */
    public ZeroDataActivity_ViewBinding(ZeroDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws with the field name in its message if the id is missing or the view has
     * another type.
     */
    public ZeroDataActivity_ViewBinding(ZeroDataActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'descriptionView'", TextView.class);
        target.continueBtn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'continueBtn'", Button.class);
    }

    @Override
    public void unbind() {
        ZeroDataActivity target = this.target;
        // Clearing target first makes any later unbind call fail instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.descriptionView = null;
        target.continueBtn = null;
    }
}
