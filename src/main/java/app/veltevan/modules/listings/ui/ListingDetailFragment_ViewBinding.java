/*
 * Wires a ListingDetailFragment to its inflated layout. The constructor resolves each view id
 * inside the given root and stores the view in the matching fragment field, and unbind later
 * clears those same fields. The two must run in that order, once each: after unbind this instance
 * holds no target, and a second unbind fails. Both run on the UI thread, as their annotations
 * require.
 */
package app.veltevan.modules.listings.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListingDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. It is non-null from construction until unbind, which uses null to
   * mark the binding as spent.
   */
  private ListingDetailFragment target;

  /**
   * Each required lookup throws if the id is missing from source, and its message names the field,
   * so a layout that drops one of these views fails here rather than at first use. AsType lookups
   * also cast to the stated class and fail on a mismatched type; plain lookups leave the field
   * typed as View.
   */
  @UiThread
  public ListingDetailFragment_ViewBinding(ListingDetailFragment target, View source) {
    this.target = target;

    // Fields are assigned in this order, and target is already stored. A failing lookup therefore
    // leaves earlier fields set and later ones untouched.
    target.listingDetailMenuView = Utils.findRequiredView(source, R.id.listing_detail_menu_view, "field 'listingDetailMenuView'");
    target.bidProgress = Utils.findRequiredView(source, R.id.bidProgress, "field 'bidProgress'");
    // The media scroller and the two LinearLayouts after it use typed lookups, so their fields can
    // be used as containers without a cast.
    target.scroll_media_container = Utils.findRequiredViewAsType(source, R.id.scroll_media_container, "field 'scroll_media_container'", HorizontalScrollView.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.media_container, "field 'imageContainer'", LinearLayout.class);
    target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.indicatorContainer, "field 'indicatorContainer'", LinearLayout.class);
    target.questionView = Utils.findRequiredView(source, R.id.bid_question, "field 'questionView'");
    target.bidQuestionsContainer = Utils.findRequiredViewAsType(source, R.id.bid_questions_container, "field 'bidQuestionsContainer'", LinearLayout.class);
    target.placeBidView = Utils.findRequiredView(source, R.id.placeBidView, "field 'placeBidView'");
    target.mainView = Utils.findRequiredView(source, R.id.main, "field 'mainView'");
    target.contactDetails = Utils.findRequiredView(source, R.id.contact_details, "field 'contactDetails'");
    target.safetyTips = Utils.findRequiredViewAsType(source, R.id.safetyTipsTv, "field 'safetyTips'", TextView.class);
    target.reportBtn = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'reportBtn'", Button.class);
    target.closeContactBtn = Utils.findRequiredViewAsType(source, R.id.close_contact_btn, "field 'closeContactBtn'", Button.class);
    target.confirmReceiptBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm_receipt, "field 'confirmReceiptBtn'", Button.class);
    target.watchActionTv = Utils.findRequiredViewAsType(source, R.id.watch_action_tv, "field 'watchActionTv'", TextView.class);
    target.contactNameTv = Utils.findRequiredViewAsType(source, R.id.contactNameTv, "field 'contactNameTv'", TextView.class);
    target.contactNumberTv = Utils.findRequiredViewAsType(source, R.id.contactNumberTv, "field 'contactNumberTv'", TextView.class);
    target.askQstnBtn = Utils.findRequiredView(source, R.id.btn_ask_question, "field 'askQstnBtn'");
    target.contactBtn = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'contactBtn'", Button.class);
    target.bidHistoryTv = Utils.findRequiredViewAsType(source, R.id.bidHistoryTv, "field 'bidHistoryTv'", TextView.class);
    target.bidAmountEt = Utils.findRequiredViewAsType(source, R.id.bidAmountEt, "field 'bidAmountEt'", EditText.class);
    // The place-bid control is cast to TextView, not Button, so any widget deriving from TextView
    // satisfies this lookup.
    target.placeBidBtn = Utils.findRequiredViewAsType(source, R.id.placeBidBtn, "field 'placeBidBtn'", TextView.class);
    target.buyNowBtn = Utils.findRequiredViewAsType(source, R.id.btn_buy_now, "field 'buyNowBtn'", Button.class);
    target.currentBidLabelTv = Utils.findRequiredViewAsType(source, R.id.currentBidLabel, "field 'currentBidLabelTv'", TextView.class);
    target.currencyHolder = Utils.findRequiredViewAsType(source, R.id.currencyHolder, "field 'currencyHolder'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.questionsHeading = Utils.findRequiredView(source, R.id.questions_heading, "field 'questionsHeading'");
    target.coordinator = Utils.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
    target.call_container = Utils.findRequiredView(source, R.id.call_container, "field 'call_container'");
    target.sms_container = Utils.findRequiredView(source, R.id.sms_container, "field 'sms_container'");
    target.whatsapp_container = Utils.findRequiredView(source, R.id.whatsapp_container, "field 'whatsapp_container'");
    // This lookup is optional: if share_container is absent from the layout, the field becomes
    // null instead of throwing, so fragment code must null-check it. The same holds for the
    // invite, like, promote, liked-image and like-progress fields below.
    target.share_container = Utils.findOptionalViewAsType(source, R.id.share_container, "field 'share_container'", RelativeLayout.class);
    target.fulfilOptionsView = Utils.findRequiredViewAsType(source, R.id.fulfil_options, "field 'fulfilOptionsView'", LinearLayout.class);
    target.collectBtn = Utils.findRequiredViewAsType(source, R.id.btn_fulfil_collect, "field 'collectBtn'", Button.class);
    target.deliverBtn = Utils.findRequiredViewAsType(source, R.id.btn_fulfil_deliver, "field 'deliverBtn'", Button.class);
    target.invite_container = Utils.findOptionalViewAsType(source, R.id.invite_container, "field 'invite_container'", RelativeLayout.class);
    target.like_container = Utils.findOptionalViewAsType(source, R.id.like_container, "field 'like_container'", RelativeLayout.class);
    target.promote_container = Utils.findOptionalViewAsType(source, R.id.promote_container, "field 'promote_container'", RelativeLayout.class);
    target.liked_imageview = Utils.findOptionalViewAsType(source, R.id.liked_imageview, "field 'liked_imageview'", ImageView.class);
    target.like_progressbar = Utils.findOptionalViewAsType(source, R.id.like_progressbar, "field 'like_progressbar'", ProgressBar.class);
    target.boost_image = Utils.findRequiredViewAsType(source, R.id.boostIv, "field 'boost_image'", ImageView.class);
    target.boosted = Utils.findRequiredViewAsType(source, R.id.boosted, "field 'boosted'", TextView.class);
    target.boostDescriptionTv = Utils.findRequiredViewAsType(source, R.id.boostDescriptionTv, "field 'boostDescriptionTv'", TextView.class);
    target.rateBtn = Utils.findRequiredViewAsType(source, R.id.btn_rate, "field 'rateBtn'", Button.class);
    target.listerIv = Utils.findRequiredViewAsType(source, R.id.listerIv, "field 'listerIv'", ImageView.class);
    target.listerTv = Utils.findRequiredViewAsType(source, R.id.listerTv, "field 'listerTv'", TextView.class);
    target.listerRatingIv = Utils.findRequiredViewAsType(source, R.id.listerRatingIv, "field 'listerRatingIv'", ImageView.class);
    target.listerRatingTv = Utils.findRequiredViewAsType(source, R.id.listerRatingTv, "field 'listerRatingTv'", TextView.class);
  }

  /**
   * Runs once per binding. Subclasses overriding it must call this version so the fields here are
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ListingDetailFragment target = this.target;
    // A second call finds target already null and throws, so double unbinding surfaces instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, with the local copy used for the rest, so the binding no longer references
    // the fragment once this method returns.
    this.target = null;

    // Every field set in the constructor, optional ones included, is reset to null so the fragment
    // stops referencing views of the released layout. Touching one of these views afterwards
    // raises a NullPointerException.
    target.listingDetailMenuView = null;
    target.bidProgress = null;
    target.scroll_media_container = null;
    target.imageContainer = null;
    target.indicatorContainer = null;
    target.questionView = null;
    target.bidQuestionsContainer = null;
    target.placeBidView = null;
    target.mainView = null;
    target.contactDetails = null;
    target.safetyTips = null;
    target.reportBtn = null;
    target.closeContactBtn = null;
    target.confirmReceiptBtn = null;
    target.watchActionTv = null;
    target.contactNameTv = null;
    target.contactNumberTv = null;
    target.askQstnBtn = null;
    target.contactBtn = null;
    target.bidHistoryTv = null;
    target.bidAmountEt = null;
    target.placeBidBtn = null;
    target.buyNowBtn = null;
    target.currentBidLabelTv = null;
    target.currencyHolder = null;
    target.priceTv = null;
    target.questionsHeading = null;
    target.coordinator = null;
    target.call_container = null;
    target.sms_container = null;
    target.whatsapp_container = null;
    target.share_container = null;
    target.fulfilOptionsView = null;
    target.collectBtn = null;
    target.deliverBtn = null;
    target.invite_container = null;
    target.like_container = null;
    target.promote_container = null;
    target.liked_imageview = null;
    target.like_progressbar = null;
    target.boost_image = null;
    target.boosted = null;
    target.boostDescriptionTv = null;
    target.rateBtn = null;
    target.listerIv = null;
    target.listerTv = null;
    target.listerRatingIv = null;
    target.listerRatingTv = null;
  }
}
