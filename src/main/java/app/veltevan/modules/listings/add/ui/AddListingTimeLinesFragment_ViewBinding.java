/*
 * Connects the fragment's view fields to the views under a given layout root and disconnects them
 * again. The constructor looks up each id in source, checks its type and assigns the field; unbind
 * clears the same fields and may run only once per instance.
 */
package app.veltevan.modules.listings.add.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddListingTimeLinesFragment_ViewBinding implements Unbinder {
  private AddListingTimeLinesFragment target;

  public AddListingTimeLinesFragment_ViewBinding(AddListingTimeLinesFragment target,
      View source) {
    // The target is held only so that unbind can reach the fields, and this keeps the fragment
    // reachable until unbind runs.
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view has
    // another type, so the layout must contain all nine views.
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.startDateView, "field 'startDateView'", TextView.class);
    target.durationSpinner = Utils.findRequiredViewAsType(source, R.id.durationSpinner, "field 'durationSpinner'", Spinner.class);
    target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currencySpinner, "field 'currencySpinner'", Spinner.class);
    target.reservePriceEt = Utils.findRequiredViewAsType(source, R.id.reservePriceEt, "field 'reservePriceEt'", EditText.class);
    target.startingPriceEt = Utils.findRequiredViewAsType(source, R.id.startingPriceEt, "field 'startingPriceEt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
    target.auction_radio = Utils.findRequiredViewAsType(source, R.id.auction_radio, "field 'auction_radio'", RadioButton.class);
    target.buy_radio = Utils.findRequiredViewAsType(source, R.id.buy_radio, "field 'buy_radio'", RadioButton.class);
    target.startingPriceCont = Utils.findRequiredViewAsType(source, R.id.startingPriceCont, "field 'startingPriceCont'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddListingTimeLinesFragment target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startDateView = null;
    target.durationSpinner = null;
    target.currencySpinner = null;
    target.reservePriceEt = null;
    target.startingPriceEt = null;
    target.submitBtn = null;
    target.auction_radio = null;
    target.buy_radio = null;
    target.startingPriceCont = null;
  }
}
