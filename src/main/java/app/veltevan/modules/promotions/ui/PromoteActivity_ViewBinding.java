/*
 * Binds PromoteActivity's three view fields for ButterKnife and clears them again. The constructor
 * finds the start-date text, category spinner and submit button by id, and unbind sets them back
 * to null.
 */
package app.veltevan.modules.promotions.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PromoteActivity_ViewBinding implements Unbinder {
    private PromoteActivity target;

    public PromoteActivity_ViewBinding(PromoteActivity target) {
        // Searches the activity window's decor view, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public PromoteActivity_ViewBinding(PromoteActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type.
        target.startDateView = Utils.findRequiredViewAsType(source, R.id.startDateView, "field 'startDateView'", TextView.class);
        target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.categorySpinner, "field 'categorySpinner'", Spinner.class);
        target.submit_button = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit_button'", Button.class);
    }

    @Override
    public void unbind() {
        PromoteActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startDateView = null;
        target.categorySpinner = null;
        target.submit_button = null;
    }
}
