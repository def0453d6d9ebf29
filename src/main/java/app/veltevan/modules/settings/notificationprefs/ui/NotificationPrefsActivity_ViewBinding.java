/*
 * Puts the switches of the notification preferences screen into fields of
 * NotificationPrefsActivity and later clears those fields again. The constructors find each switch
 * in a view hierarchy by its resource id, cast it to SwitchCompat and store it on the activity.
 * unbind() then sets every one of those fields back to null and drops the activity reference. Each
 * binding therefore supports exactly one unbind call.
 */
package app.veltevan.modules.settings.notificationprefs.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationPrefsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; when it is null, the bindings have already been cleared.
   */
  private NotificationPrefsActivity target;

  public NotificationPrefsActivity_ViewBinding(NotificationPrefsActivity target) {
    // Searches from the window's decor view. The activity's content view must already be set, or
    // the required lookups in the other constructor fail on the first missing id.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationPrefsActivity_ViewBinding(NotificationPrefsActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type stops binding with an
    // exception. The quoted text only names the field in that error message.
    target.smsSwitch = Utils.findRequiredViewAsType(source, R.id.sms_switch, "field 'smsSwitch'", SwitchCompat.class);
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'pushSwitch'", SwitchCompat.class);
    target.emailSwitch = Utils.findRequiredViewAsType(source, R.id.email_switch, "field 'emailSwitch'", SwitchCompat.class);
    target.notificationOutbid = Utils.findRequiredViewAsType(source, R.id.notif_out_bid, "field 'notificationOutbid'", SwitchCompat.class);
    target.notificationAutionClosing = Utils.findRequiredViewAsType(source, R.id.notif_auction_closing, "field 'notificationAutionClosing'", SwitchCompat.class);
    target.notificationAutionWon = Utils.findRequiredViewAsType(source, R.id.notif_auction_won, "field 'notificationAutionWon'", SwitchCompat.class);
    target.notificationAutionLost = Utils.findRequiredViewAsType(source, R.id.notif_auction_lost, "field 'notificationAutionLost'", SwitchCompat.class);
    target.notificationAutionStartedSwitch = Utils.findRequiredViewAsType(source, R.id.notif_auction_started, "field 'notificationAutionStartedSwitch'", SwitchCompat.class);
    target.notificationHotAuctionsSwitch = Utils.findRequiredViewAsType(source, R.id.notif_hot_auctions, "field 'notificationHotAuctionsSwitch'", SwitchCompat.class);
    target.notificationLifestyleTipsSwitch = Utils.findRequiredViewAsType(source, R.id.notif_lifestyle_tips, "field 'notificationLifestyleTipsSwitch'", SwitchCompat.class);
    target.notificationNewListingsSwitch = Utils.findRequiredViewAsType(source, R.id.notif_new_listings, "field 'notificationNewListingsSwitch'", SwitchCompat.class);
    target.notificationSnipeAlertSwitch = Utils.findRequiredViewAsType(source, R.id.notif_snipe_alert, "field 'notificationSnipeAlertSwitch'", SwitchCompat.class);
    target.notificationSponsoredAuctionStartedSwitch = Utils.findRequiredViewAsType(source, R.id.notif_sponsored_auction_started, "field 'notificationSponsoredAuctionStartedSwitch'", SwitchCompat.class);
    target.notificationBoostedActionStartedSwitch = Utils.findRequiredViewAsType(source, R.id.notif_boosted_auction_started, "field 'notificationBoostedActionStartedSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    NotificationPrefsActivity target = this.target;
    // A second call on the same binding ends up here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    // Nulling each switch means the activity keeps no references to views once its screen is torn
    // down.
    target.smsSwitch = null;
    target.pushSwitch = null;
    target.emailSwitch = null;
    target.notificationOutbid = null;
    target.notificationAutionClosing = null;
    target.notificationAutionWon = null;
    target.notificationAutionLost = null;
    target.notificationAutionStartedSwitch = null;
    target.notificationHotAuctionsSwitch = null;
    target.notificationLifestyleTipsSwitch = null;
    target.notificationNewListingsSwitch = null;
    target.notificationSnipeAlertSwitch = null;
    target.notificationSponsoredAuctionStartedSwitch = null;
    target.notificationBoostedActionStartedSwitch = null;
  }
}
