/*
 * Binds AddListingMediaFragment's button and grid to the views with matching ids in the inflated
 * layout, and clears them on unbind. Each lookup requires the view to exist with the given class.
 */
package app.veltevan.modules.listings.add.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddListingMediaFragment_ViewBinding implements Unbinder {
  private AddListingMediaFragment target;

  @UiThread
  public AddListingMediaFragment_ViewBinding(AddListingMediaFragment target, View source) {
    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mediaRecycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddListingMediaFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.recyclerView = null;
  }
}
