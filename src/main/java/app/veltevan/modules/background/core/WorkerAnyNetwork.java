/*
 * A WorkManager worker that checks connectivity and, when a connected network exists, calls
 * AppActionsTask.send and reports success; otherwise it sends nothing and reports retry. The check
 * and the send run synchronously inside startWork, so the future it returns is already completed.
 */
package app.veltevan.modules.background.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.veltevan.repo.network.delayed.AppActionsTask;

import com.google.common.util.concurrent.ListenableFuture;

public class WorkerAnyNetwork extends ListenableWorker {
    public WorkerAnyNetwork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableFuture<Result> startWork() {


        boolean online = isOnline(getApplicationContext());
        if (online) {
            doOnlineStuff();
        } else {
            doOfflineStuff();
        }

        // Offline nothing was sent, so WorkManager runs the work again later
        return CallbackToFutureAdapter.getFuture(completer -> {
            completer.set(online ? Result.success() : Result.retry());
            return "Send queued actions";
        });
    }

    private void doOnlineStuff() {
        AppActionsTask.send();
    }

    private void doOfflineStuff() {
    }

    /**
     * A null active network info, meaning there is no default network, counts as offline, as does
     * a network that is present but not connected.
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
