/*
 * Shows the signed-in user's alerts in a paged list that can be refreshed by swiping, and handles
 * opening, marking read, deleting and clearing alerts. Every request goes through
 * AlertsViewModel.getAlerts with a channel (INITIAL, REFRESH or MORE), and one observer passes
 * each result to the adapter method for that channel. The hasInited flag decides whether a refresh
 * can reload the list or must first run the initial load with its loader. Read, delete and clear
 * requests are queued as background posts while the shared unread count in NotificationCenter
 * changes at once. After a delete or a clear, the list is refreshed 200 ms later.
 */
package app.veltevan.modules.alerts.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.veltevan.R;
import app.veltevan.core.MySession;
import app.veltevan.modules.alerts.AlertsAdapter;
import app.veltevan.modules.controller.BaseTabFrag;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.questions.QuestionsActivity;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.Alert;
import app.veltevan.repo.network.delayed.AppActionsTask;
import app.veltevan.repo.network.delayed.BackGroundPost;
import app.veltevan.repo.network.networkmodels.AlertsResponse;
import app.veltevan.sharedviewmodels.AlertsViewModel;
import app.veltevan.utils.NotificationCenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

import org.parceler.Parcels;

public class AlertsFragment extends BaseTabFrag implements Toolbar.OnMenuItemClickListener {

    @BindView(R.id.alerts_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refresher)
    SwipeRefreshLayout refresher;


    Toolbar toolbar;
    AlertDialog alertDialog;

    private AlertsAdapter mAdapter;

    private AlertsViewModel alertsViewModel;
    /**
     * Set by the first getInitData call that finds a user; after that, refreshes use the REFRESH
     * channel.
     */
    private boolean hasInited;

    /**
     * Alerts per page, given to the adapter and to every getAlerts call.
     */
    int pageSize = 5;

    public static AlertsFragment newInstance() {

        return new AlertsFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_alerts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The adapter is built here, before onActivityCreated starts loading, so the observer
        // always has an adapter to fill.
        mAdapter = new AlertsAdapter(getActivity(), recyclerView, pageSize) {
            @Override
            public void onAlertClicked(View v, Alert alert) {
                //Send read for this notification
                if (alert != null && alert.Listing != null && alert.Type.Id == 5) {
                    QuestionsActivity.newInstance(getActivity(), null, alert.Listing, 2);
                    sendAlertRead(alert);
                } else if (alert != null) {
                    Intent i = new Intent(getActivity(), ListingActivity.class);
                    i.putExtra("SINGLE_LISTING_EXTRA", Parcels.wrap(alert.Listing));
                    // The row's imageView is the shared element, named "image", for the move into
                    // ListingActivity.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v.findViewById(R.id.imageView), "image");
                    startActivity(i, options.toBundle());
                    sendAlertRead(alert);

                }
            }

            @Override
            public void onAlertLongClicked(View v, Alert alert) {

                //Confirm they would like to delete notification
                virateDevice();
                showDialog(alert);


            }

            @Override
            public void onNoContent() {
                // Shown when the first load returns no alerts.
                showFeedback(R.drawable.feedback_empty, "Oops...", "Could not find any Alerts");
            }

            // A refresh that finds no alerts (all deleted or cleared) says so as the first load does.
            @Override
            public void onNoRefreshContent() {
                onNoContent();
            }

            @Override
            public void onLoadMoreContent(int page, boolean isRefresh) {
                // The base adapter supplies the next page number; the results come back on the
                // MORE channel and are appended.
                getData(LiveResponse.Channel.MORE, page);
            }
        };

        // A swipe runs the same refresh as resuming or switching tabs.
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        setTitle("Alerts");

    }


    public void virateDevice() {
        Vibrator v = (Vibrator) getMyActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 10 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the duration goes through a VibrationEffect at default strength; older
            // versions take the milliseconds directly.
            v.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(10);
        }
    }


    /**
     * Inflates a custom dialog whose delete view calls deleteNotification; alertDialog is kept in
     * a field so that method can dismiss it.
     */
    void showDialog(final Alert alert) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_delete_alert, null);
        LinearLayout deleteBtn = dialogView.findViewById(R.id.delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNotification(alert);
            }
        });
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu into the activity's toolbar
        toolbar = getMyActivity().findViewById(R.id.toolbar);
        // Puts menu_clear into the activity's toolbar rather than the fragment's menu, and routes
        // its clicks to onMenuItemClick here.
        toolbar.inflateMenu(R.menu.menu_clear);
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // handle toolbar menu items here
        int id = item.getItemId();
        // Only the clear action asks for confirmation: Yes clears every alert, Cancel closes the
        // dialog.
        if (id == R.id.action_clear) {


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Clear Notifications");
            builder.setMessage("Are you sure you want to delete all notifications?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int id) {
                            clearAllNotifcations();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // Called after show, this overrides the builder's setCancelable(false), so the back
            // key can also close the dialog.
            alert.setCancelable(true);
        }

        // Returns true for every item, marking the click as handled.
        return true;
    }

    private MainActivity getMyActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so any fragment that asks the same activity for AlertsViewModel
        // gets this same instance, which outlives this fragment's view.
        alertsViewModel = ViewModelProviders.of(getActivity()).get(AlertsViewModel.class);

        mainActivityViewModel.selectedTab.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer tab) {
                // Switching to any tab except index 0 refreshes; a null or 0 value is ignored.
                if (tab != null && tab != 0) {
                    refreshData();
                }
            }
        });
        // The load is requested before the observer is attached; LiveData hands a newly active
        // observer its latest value, so a result already set is still received.
        getInitData();
        initObserver();
    }

    private void initObserver() {


        alertsViewModel.alertsLiveResponseNode.observe(this, alertsObserver);
    }


    Observer<LiveResponse<AlertsResponse>> alertsObserver = new Observer<LiveResponse<AlertsResponse>>() {
        @Override
        public void onChanged(LiveResponse<AlertsResponse> response) {
            // Every response hides the loader and the swipe spinner first, whatever its status, so
            // neither stays on after a failure.
            hideLoader();
            refresher.setRefreshing(false);
            // Only responses from the API are handled; other sources are ignored.
            if (response.getSource() == LiveResponse.Source.API) {
                if (response.getStatus() == LiveResponse.Status.SUCCESS) {
                    // INITIAL fills the list, REFRESH reloads it, MORE appends the next page and
                    // NEWER adds newer items, each using the response's List.
                    if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        //Init message

                        mAdapter.initContent(response.getData().List);
                    } else if (response.getDataChannel() == LiveResponse.Channel.REFRESH) {
                        mAdapter.refreshContent(response.getData().List);

                    } else if (response.getDataChannel() == LiveResponse.Channel.MORE) {
                        mAdapter.appendContent(response.getData().List);

                    } else if (response.getDataChannel() == LiveResponse.Channel.NEWER) {
                        mAdapter.addNewerContent(response.getData().List);
                    }
                } else if (response.getStatus() == LiveResponse.Status.FAIL) {
                    // Failures are shown only for the initial load, with a Retry that runs it
                    // again; a failed refresh or page load only stops the spinner.
                    if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {


                        showFeedbackWithButton(R.drawable.feedback_error, "Ooops...", response.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInitData();
                            }
                        });
                    }

                } else if (response.getStatus() == LiveResponse.Status.ERROR) {
                    //Internet failure or other errors like json parsing time etc
                    if (response.getDataChannel() == LiveResponse.Channel.INITIAL) {
                        showFeedbackWithButton(R.drawable.feedback_disconnected, "Disconnected", response.getMessage(), "Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInitData();
                            }
                        });
                    }

                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        //Refresh pulling the latest
        refreshData();
    }

    private void refreshData() {

        // With a user and an initial load already started, this reloads page 0 on REFRESH; with a
        // user but no load yet, it runs the initial load; with no user, nothing happens.
        if (MySession.getMyUser() != null && hasInited) {
            refresher.setRefreshing(true);
            getData(LiveResponse.Channel.REFRESH, 0);
        } else if (MySession.getMyUser() != null) {
            getInitData();
        }
    }

    private void getInitData() {
        // With no signed-in user, the loader is not shown and hasInited stays false.
        if (MySession.getMyUser() == null) {
            return;
        }
        hasInited = true;
        showAnimatedLoader(R.raw.loader_gif, "Working", "Fetching alerts...");
        getData(LiveResponse.Channel.INITIAL, 0);
    }


    private void getData(LiveResponse.Channel channel, int page) {
        // Every channel goes through here, and the channel comes back with the response, so the
        // observer knows where the results belong.
        alertsViewModel.getAlerts(channel, pageSize, page);
    }


    private void sendAlertRead(Alert alert) {

        HashMap<String, String> map = new HashMap<>();
        // The ID is sent as text, e.g. alert 42 becomes "42".
        map.put("NotificationId", alert.Id + "");
        // The read request is handed to AppActionsTask.queue; nothing here waits for its result.
        AppActionsTask.queue(new BackGroundPost("get", "notifications/read", map));
        // The badge count of an unread alert drops locally without waiting for the server.
        // postValue delivers it on the main thread. The alert is then read here too, so another
        // tap before the list is fetched again does not count it twice.
        if (alert.Status.Id != 2) {
            NotificationCenter.getNewNotificationCount().postValue(NotificationCenter.getNewNotificationCount().getValue() - 1);
            alert.Status.Id = 2;
        }
    }


    private void clearAllNotifcations() {
        HashMap<String, String> map = new HashMap<>();
        // The clear request carries an empty parameter map.
        AppActionsTask.queue(new BackGroundPost("get", "notifications/clear", map));
        alert("All notifications have been cleared");
        // Fetched after the clear, as after a delete.
        new Handler().postDelayed(() -> refreshData(), 200);
        // The unread count is set to 0 straight away.
        NotificationCenter.getNewNotificationCount().postValue(0);
    }

    private void deleteNotification(Alert alert) {

        HashMap<String, String> map = new HashMap<>();
        map.put("NotificationId", alert.Id + "");
        AppActionsTask.queue(new BackGroundPost("get", "notifications/delete", map));
        // Only an unread alert (status not 2) lowers the unread count by one, as in sendAlertRead.
        if (alert.Status.Id != 2)
            NotificationCenter.getNewNotificationCount().postValue(NotificationCenter.getNewNotificationCount().getValue() - 1);
        // Closes the delete dialog that showDialog opened.
        alertDialog.dismiss();
        // Reloads the list 200 ms later through a Handler on the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 200);
    }


    @Override
    public String getmTag() {
        return "alerts";
    }
}
