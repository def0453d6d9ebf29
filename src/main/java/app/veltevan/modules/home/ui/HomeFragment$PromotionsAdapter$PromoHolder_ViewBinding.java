/*
 * Binds a PromoHolder's two view fields to views found in a promotion item layout, and clears them
 * again on unbind.
 */
package app.veltevan.modules.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeFragment$PromotionsAdapter$PromoHolder_ViewBinding implements Unbinder {
  private HomeFragment.PromotionsAdapter.PromoHolder target;

  public HomeFragment$PromotionsAdapter$PromoHolder_ViewBinding(HomeFragment.PromotionsAdapter.PromoHolder target,
      View source) {
    this.target = target;

    // The image is looked up as optional, so a layout without promo_image leaves that field null,
    // while a missing promo_text throws an exception naming the field.
    target.promo_image = Utils.findOptionalViewAsType(source, R.id.promo_image, "field 'promo_image'", ImageView.class);
    target.promo_text = Utils.findRequiredViewAsType(source, R.id.promo_text, "field 'promo_text'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment.PromotionsAdapter.PromoHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promo_image = null;
    target.promo_text = null;
  }
}
