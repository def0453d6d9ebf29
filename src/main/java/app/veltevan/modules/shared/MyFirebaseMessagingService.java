/*
 * Sends the device's messaging token to the backend and turns incoming data messages into tappable
 * notifications. When a new token arrives and the session holds a non-empty auth token, a
 * registration request is queued through AppActionsTask. For each data message, the first key
 * found among category, listingId and message decides which extras go on an Intent for
 * MainActivity. buildNotification wraps that Intent in a PendingIntent, makes sure the channel
 * exists, posts the notification and raises the shared new-notification count. Notification
 * payloads are only logged.
 */
package app.veltevan.modules.shared;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.veltevan.R;
import app.veltevan.modules.controller.MainActivity;
import app.veltevan.modules.listings.ui.ListingsFragment;
import app.veltevan.repo.network.delayed.AppActionsTask;
import app.veltevan.repo.network.delayed.BackGroundPost;
import app.veltevan.utils.NotificationCenter;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import zw.co.c2.gloo.auth.GlooSession;
import zw.co.c2.gloo.utils.GlooAppUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * One generator is shared by every call to buildNotification and supplies both the
     * notification id and the PendingIntent request code.
     */
    Random ran = new Random();

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        // The token is only sent when someone is signed in; with no auth object or an empty auth
        // token this callback sends nothing.
        if (GlooSession.getInstance().getAuth() != null && !TextUtils.isEmpty(GlooSession.getInstance().getAuth().getAuthToken())) {
            HashMap<String, String> params = new HashMap();
            params.put("Token", "" + token);
            params.put("Platform", "2");

            // The request is queued rather than sent here, so this callback returns without
            // waiting for the network.
            AppActionsTask.queue(new BackGroundPost("get", "users/device/register", params));
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        Map<String, String> body = remoteMessage.getData();
        // Keys are checked in the order category, listingId, message, so a payload that carries
        // several of them is handled by the first one only.
        if (body.size() > 0) {
            GlooAppUtils.log("Message data payload: " + body);

            //Check for listing payload
            if (body.containsKey("category")){
                String category=  body.get("category");
                // A category key whose value is null or empty shows nothing, and the later keys
                // are not tried as a fallback.
                if (category != null && !TextUtils.isEmpty(category)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("go_to_listings", true);

                    // Matching is exact and case-sensitive, so any other non-empty text, for
                    // example "Hot Listings", falls through to ENDING_SOON.
                    if(category.equals("new listings")){
                        intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.NEW.toString());
                    } else if (category.equals("hot listings")){
                        intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.HOT.toString());
                    } else if (category.equals("snipe listings")){
                        intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.SNIPE.toString());
                    } else if (category.equals("sponsored listings")){
                        intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.SPONSORED.toString());
                    } else if (category.equals("boosted listings")){
                        intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.BOOSTED.toString());
                    } else {
                        intent.putExtra("LISTINGS_LIST_MODE_EXTRA", ListingsFragment.Mode.ENDING_SOON.toString());
                    }

                    // The category text itself becomes the notification's body text.
                    buildNotification(intent, category);
                }

            } else if (body.containsKey("listingId")){
                String listingIdText = body.get("listingId");
                long listingId = Long.parseLong(listingIdText);

                // An id of zero or below produces no notification.
                if (listingId > 0) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("go_to_listing", true);
                    intent.putExtra("SINGLE_LISTING_ID_EXTRA", listingId);

                    buildNotification(intent, "Listing");
                }
            } else if(body.containsKey("message")){
                String message = body.get("message");

                if (message != null && !TextUtils.isEmpty(message)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("go_to_notifications", true);

                    buildNotification(intent, message);
                }
            }

        }

        // Only logged here; no notification is built from this part of the message.
        if (remoteMessage.getNotification() != null) {
            GlooAppUtils.log("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Shows a notification titled "Bid Buddie" with the given text, which opens the supplied
     * Intent when tapped.
     */
    private void buildNotification(Intent intent, String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Without a NotificationManager nothing is shown and the notification count is left
        // unchanged.
        if (notificationManager == null) {
            return;
        }

        // CLEAR_TASK together with NEW_TASK replaces any running task, so MainActivity starts
        // fresh and reads the navigation extras set by the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // A random id in 0..9998 keeps messages as separate notifications; an equal draw replaces
        // the earlier one. It is the request code too, so each notification keeps its own extras,
        // and FLAG_UPDATE_CURRENT gives a replacing one its own extras as well.
        int intentId = ran.nextInt(9999);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE only exists from API 23, so older versions pass FLAG_UPDATE_CURRENT
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, intentId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Every notification uses this single channel, so the user can only mute all of them
        // together.
        String channelId = "VELTEVAN";

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_small_notification)
                        .setContentTitle("Bid Buddie")
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Bid Buddie",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Running this on every notification is harmless, because an existing channel with
            // this id is kept.
            notificationManager.createNotificationChannel(channel);
        }

        // Uses the same random id as the request code, so a later draw of the same number replaces
        // this notification.
        notificationManager.notify(intentId /* ID of notification */, notificationBuilder.build());

        try {
            // Any exception thrown while reading or posting the count is caught and printed, so
            // the notification already shown is not affected.
            NotificationCenter.getNewNotificationCount().postValue(NotificationCenter.getNewNotificationCount().getValue() + 1);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
