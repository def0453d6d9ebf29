package app.veltevan.modules.background.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.veltevan.repo.network.delayed.AppActionsTask;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Work step that flushes queued app actions only while a connection is active; offline runs do
 * nothing.
 */
public class WorkerAnyNetwork extends ListenableWorker {
    public WorkerAnyNetwork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableFuture<Result> startWork() {


        if (isOnline(getApplicationContext())) {
            doOnlineStuff();
        } else {
            doOfflineStuff();
        }

        // The completer is never resolved; the returned string only labels the future
        return CallbackToFutureAdapter.getFuture(completer -> "Do nothing");
    }

    private void doOnlineStuff() {
        AppActionsTask.send();
    }

    private void doOfflineStuff() {
    }

    /**
     * A null active network counts as offline, as does one that exists but is not connected.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onStopped() {

    }
}
