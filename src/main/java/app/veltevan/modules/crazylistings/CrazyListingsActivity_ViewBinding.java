/*
 * Connects CrazyListingsActivity's recycler and refresher fields to their views by id, and sets
 * them back to null in unbind. The one-argument constructor searches the window's decor view. A
 * missing id or a view of the wrong type throws an error that names the field.
 */
package app.veltevan.modules.crazylistings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CrazyListingsActivity_ViewBinding implements Unbinder {
  private CrazyListingsActivity target;

  public CrazyListingsActivity_ViewBinding(CrazyListingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CrazyListingsActivity_ViewBinding(CrazyListingsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.crazy_recycler, "field 'recyclerView'", RecyclerView.class);
    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CrazyListingsActivity target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresher = null;
  }
}
