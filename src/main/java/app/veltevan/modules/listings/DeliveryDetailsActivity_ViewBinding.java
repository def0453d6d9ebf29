/*
 * Finds each view that the activity's bound fields name, by id within a root view, and assigns it
 * to the matching field. unbind later clears all of them. The one-argument constructor uses the
 * window's decor view as that root. Each lookup fails if the id is missing or the view has another
 * type, and the field's description goes into the error message.
 */
package app.veltevan.modules.listings;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeliveryDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, which sets it to null and then uses that null to detect a second call.
     */
    private DeliveryDetailsActivity target;

    public DeliveryDetailsActivity_ViewBinding(DeliveryDetailsActivity target) {
        // Searches the whole window, so it only finds views once setContentView has run, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public DeliveryDetailsActivity_ViewBinding(DeliveryDetailsActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by resource id and casts it to the field's declared type.
        target.streetTv = Utils.findRequiredViewAsType(source, R.id.streetTv, "field 'streetTv'", EditText.class);
        target.suburbTv = Utils.findRequiredViewAsType(source, R.id.suburbTv, "field 'suburbTv'", EditText.class);
        target.townTv = Utils.findRequiredViewAsType(source, R.id.townTv, "field 'townTv'", Spinner.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", EditText.class);
        target.telephoneTv = Utils.findRequiredViewAsType(source, R.id.telephoneTv, "field 'telephoneTv'", EditText.class);
        target.altTelephoneTv = Utils.findRequiredViewAsType(source, R.id.altTelephoneTv, "field 'altTelephoneTv'", EditText.class);
        target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
        target.paymentPreviewView = Utils.findRequiredViewAsType(source, R.id.payment_preview_view, "field 'paymentPreviewView'", ScrollView.class);
        target.amountDueTv = Utils.findRequiredViewAsType(source, R.id.amount_due_tv, "field 'amountDueTv'", TextView.class);
        target.ecocashTv = Utils.findRequiredViewAsType(source, R.id.ecocash_tv, "field 'ecocashTv'", EditText.class);
        target.previewPayBtn = Utils.findRequiredViewAsType(source, R.id.preview_pay_btn, "field 'previewPayBtn'", Button.class);
        target.previewCancelBtn = Utils.findRequiredViewAsType(source, R.id.preview_cancel_btn, "field 'previewCancelBtn'", Button.class);
        target.payEcoCash = Utils.findRequiredViewAsType(source, R.id.pay_ecocash, "field 'payEcoCash'", RadioButton.class);
        target.payPayNow = Utils.findRequiredViewAsType(source, R.id.pay_paynow, "field 'payPayNow'", RadioButton.class);
        target.ecocashFields = Utils.findRequiredViewAsType(source, R.id.ecocash_fields, "field 'ecocashFields'", LinearLayout.class);
        target.webviewModal = Utils.findRequiredViewAsType(source, R.id.webview_modal, "field 'webviewModal'", LinearLayout.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.closeWebview = Utils.findRequiredViewAsType(source, R.id.close_webview, "field 'closeWebview'", ImageView.class);
        target.deliveryDetails = Utils.findRequiredViewAsType(source, R.id.delivery_details, "field 'deliveryDetails'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DeliveryDetailsActivity target = this.target;
        // Calling unbind a second time throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null drops the activity's references to its views.
        target.streetTv = null;
        target.suburbTv = null;
        target.townTv = null;
        target.nameTv = null;
        target.telephoneTv = null;
        target.altTelephoneTv = null;
        target.submitBtn = null;
        target.paymentPreviewView = null;
        target.amountDueTv = null;
        target.ecocashTv = null;
        target.previewPayBtn = null;
        target.previewCancelBtn = null;
        target.payEcoCash = null;
        target.payPayNow = null;
        target.ecocashFields = null;
        target.webviewModal = null;
        target.webview = null;
        target.closeWebview = null;
        target.deliveryDetails = null;
    }
}
