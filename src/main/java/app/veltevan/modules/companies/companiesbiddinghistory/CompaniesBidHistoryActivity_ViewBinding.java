/*
 * Finds the activity's refresher and recycler views in a root view and stores them in its fields,
 * then clears them on unbind. The one-argument constructor uses the window's decor view as that
 * root. unbind works once: it drops the target first, so a second call throws instead of clearing
 * again.
 */
package app.veltevan.modules.companies.companiesbiddinghistory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompaniesBidHistoryActivity_ViewBinding implements Unbinder {
    private CompaniesBidHistoryActivity target;

    public CompaniesBidHistoryActivity_ViewBinding(CompaniesBidHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CompaniesBidHistoryActivity_ViewBinding(CompaniesBidHistoryActivity target, View source) {
        this.target = target;

        target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bid_history_recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CompaniesBidHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresher = null;
        target.recyclerView = null;
    }
}
