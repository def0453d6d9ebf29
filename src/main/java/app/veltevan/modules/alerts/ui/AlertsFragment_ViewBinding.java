/*
 * Binds the alerts fragment's recycler view and swipe-refresh layout from the inflated view by ID,
 * throwing if either is missing. unbind sets both fields and the target reference to null, and
 * throws if it is called a second time.
 */
package app.veltevan.modules.alerts.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlertsFragment_ViewBinding implements Unbinder {
  private AlertsFragment target;

  public AlertsFragment_ViewBinding(AlertsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alerts_recycler, "field 'recyclerView'", RecyclerView.class);
    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AlertsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresher = null;
  }
}
