/*
 * Connects each view field of a CrazyListingActivity to the view found by its id under a source
 * view, and sets those fields back to null in unbind. The one-argument constructor uses the
 * window's decor view as the source, so any id in the activity's layout can be found. The
 * two-argument constructor fills the fields in the order written. unbind may run only once per
 * binding object.
 */
package app.veltevan.modules.crazylistings;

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

public class CrazyListingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this object fills; set to null by unbind, and that null marks the
   * bindings as cleared.
   */
  private CrazyListingActivity target;

  public CrazyListingActivity_ViewBinding(CrazyListingActivity target) {
    // The decor view is the root of the whole window, so lookups reach every view in the content
    // layout as well as the toolbar area.
    this(target, target.getWindow().getDecorView());
  }

  public CrazyListingActivity_ViewBinding(CrazyListingActivity target, View source) {
    this.target = target;

    // Lookups run in order and each one throws if its id is absent, so a missing view stops the
    // constructor and leaves the later fields unset. The quoted text names the field in that
    // exception's message.
    target.bidProgress = Utils.findRequiredView(source, R.id.bidProgress, "field 'bidProgress'");
    // The AsType variant also casts the found view to the given class, and fails with the field
    // name if the view is of another type. Fields bound with plain findRequiredView, such as
    // bidProgress and mainView, accept any View.
    target.scroll_media_container = Utils.findRequiredViewAsType(source, R.id.scroll_media_container, "field 'scroll_media_container'", HorizontalScrollView.class);
    // The field name and the id differ here: imageContainer is bound to R.id.media_container.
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
    // The target is copied to a local before the field is cleared, so the nulling below can still
    // reach the activity.
    CrazyListingActivity target = this.target;
    // A second call fails loudly instead of passing unnoticed, because the first call already set
    // the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views, and any later use of these fields by the
    // activity sees null.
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
