/*
 * Wires views from a CompanyListingSingleActivity layout into that activity's package-visible
 * fields, and later clears them. The constructor looks up each view by its resource id under one
 * root view. Where a class is given, it checks the view against that class, and then it assigns
 * the view straight into the matching field. unbind() nulls the same set of fields and clears the
 * stored target, so each binding is meant to be undone exactly once.
 */
package app.veltevan.modules.companies;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompanyListingSingleActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set by the binding constructor and reset to null by
   * unbind(), which uses null as its already-cleared marker.
   */
  private CompanyListingSingleActivity target;

  /**
   * Searches the whole window through its decor view, so the activity's content must already be
   * set or the required lookups below fail.
   */
  public CompanyListingSingleActivity_ViewBinding(CompanyListingSingleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id throws instead of leaving a field null, and the quoted
   * field name appears in that error. Fields typed as plain View skip the type check, while the
   * others must match the named class.
   */
  public CompanyListingSingleActivity_ViewBinding(CompanyListingSingleActivity target,
      View source) {
    this.target = target;

    target.bidProgress = Utils.findRequiredView(source, R.id.bidProgress, "field 'bidProgress'");
    target.scroll_media_container = Utils.findRequiredViewAsType(source, R.id.scroll_media_container, "field 'scroll_media_container'", HorizontalScrollView.class);
    // Field and layout id differ here: imageContainer is filled from media_container.
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.media_container, "field 'imageContainer'", LinearLayout.class);
    target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.indicatorContainer, "field 'indicatorContainer'", LinearLayout.class);
    target.mainView = Utils.findRequiredView(source, R.id.main, "field 'mainView'");
    target.contactDetails = Utils.findRequiredView(source, R.id.contact_details, "field 'contactDetails'");
    target.safetyTips = Utils.findRequiredViewAsType(source, R.id.safetyTipsTv, "field 'safetyTips'", TextView.class);
    target.reportBtn = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'reportBtn'", Button.class);
    target.bidAmountEt = Utils.findRequiredViewAsType(source, R.id.bidAmountEt, "field 'bidAmountEt'", EditText.class);
    target.placeBidBtn = Utils.findRequiredViewAsType(source, R.id.placeBidBtn, "field 'placeBidBtn'", TextView.class);
    target.currencyHolder = Utils.findRequiredViewAsType(source, R.id.currencyHolder, "field 'currencyHolder'", TextView.class);
    target.contactNameTv = Utils.findRequiredViewAsType(source, R.id.contactNameTv, "field 'contactNameTv'", TextView.class);
    target.contactNumberTv = Utils.findRequiredViewAsType(source, R.id.contactNumberTv, "field 'contactNumberTv'", TextView.class);
    target.coordinator = Utils.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
    target.call_container = Utils.findRequiredView(source, R.id.call_container, "field 'call_container'");
    target.sms_container = Utils.findRequiredView(source, R.id.sms_container, "field 'sms_container'");
    target.whatsapp_container = Utils.findRequiredView(source, R.id.whatsapp_container, "field 'whatsapp_container'");
    target.crazy_feedbackTv = Utils.findRequiredViewAsType(source, R.id.crazy_feedbackTv, "field 'crazy_feedbackTv'", TextView.class);
    target.crazy_feedbackIv = Utils.findRequiredViewAsType(source, R.id.crazy_feedbackIv, "field 'crazy_feedbackIv'", ImageView.class);
    target.bidHistoryTv = Utils.findRequiredViewAsType(source, R.id.bidHistoryTv, "field 'bidHistoryTv'", TextView.class);
    target.removeTv = Utils.findRequiredViewAsType(source, R.id.removeTv, "field 'removeTv'", TextView.class);
    target.adjust_timeTv = Utils.findRequiredViewAsType(source, R.id.adjust_timeTv, "field 'adjust_timeTv'", TextView.class);
    target.addTv = Utils.findRequiredViewAsType(source, R.id.addTv, "field 'addTv'", TextView.class);
    target.adjust_time_captionTv = Utils.findRequiredViewAsType(source, R.id.adjust_time_captionTv, "field 'adjust_time_captionTv'", TextView.class);
    target.adjust_timeBidProgress = Utils.findRequiredView(source, R.id.adjust_timeBidProgress, "field 'adjust_timeBidProgress'");
    target.adjust_timeBtn = Utils.findRequiredViewAsType(source, R.id.adjust_timeBtn, "field 'adjust_timeBtn'", Button.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the member, so the nulling below still
    // reaches the activity while this binding already counts as cleared.
    CompanyListingSingleActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, dropping the activity's references to
    // its views.
    target.bidProgress = null;
    target.scroll_media_container = null;
    target.imageContainer = null;
    target.indicatorContainer = null;
    target.mainView = null;
    target.contactDetails = null;
    target.safetyTips = null;
    target.reportBtn = null;
    target.bidAmountEt = null;
    target.placeBidBtn = null;
    target.currencyHolder = null;
    target.contactNameTv = null;
    target.contactNumberTv = null;
    target.coordinator = null;
    target.call_container = null;
    target.sms_container = null;
    target.whatsapp_container = null;
    target.crazy_feedbackTv = null;
    target.crazy_feedbackIv = null;
    target.bidHistoryTv = null;
    target.removeTv = null;
    target.adjust_timeTv = null;
    target.addTv = null;
    target.adjust_time_captionTv = null;
    target.adjust_timeBidProgress = null;
    target.adjust_timeBtn = null;
  }
}
