/*
 * Binds DateTimePickerDialog's six view fields by resource id and clears them on unbind. The
 * one-argument constructor searches the dialog window's decor view; unbind nulls the fields and
 * may run only once.
 */
package app.veltevan.utils;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DateTimePickerDialog_ViewBinding implements Unbinder {
  private DateTimePickerDialog target;

  @UiThread
  public DateTimePickerDialog_ViewBinding(DateTimePickerDialog target) {
    // The dialog's window decor view is the root that the ids are looked up under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateTimePickerDialog_ViewBinding(DateTimePickerDialog target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing, naming the field in its message.
    target.dateView = Utils.findRequiredView(source, R.id.dateview, "field 'dateView'");
    target.timeview = Utils.findRequiredView(source, R.id.timeview, "field 'timeview'");
    target.date_done = Utils.findRequiredView(source, R.id.date_done, "field 'date_done'");
    target.time_done = Utils.findRequiredView(source, R.id.time_done, "field 'time_done'");
    // The typed lookup also checks that the view is a DatePicker or TimePicker.
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateTimePickerDialog target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.timeview = null;
    target.date_done = null;
    target.time_done = null;
    target.datePicker = null;
    target.timePicker = null;
  }
}
