/*
 * Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), whose
 * push delivery needs Google's servers. A push arrives as an intent to the service: action
 * com.google.firebase.MESSAGING_EVENT with the data payload as string extras (the extra
 * "gcm.notification.body", when present, is the notification part) goes to onMessageReceived;
 * action com.google.firebase.messaging.NEW_TOKEN with the extra "token" goes to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String NOTIFICATION_BODY = "gcm.notification.body";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (MESSAGING_EVENT.equals(intent.getAction())) {
                Map<String, String> data = new HashMap<>();
                String body = null;
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        Object value = extras.get(key);
                        if (NOTIFICATION_BODY.equals(key)) {
                            body = String.valueOf(value);
                        } else if (value != null) {
                            data.put(key, String.valueOf(value));
                        }
                    }
                }
                onMessageReceived(new RemoteMessage(data, body != null ? new RemoteMessage.Notification(body) : null));
            } else if (NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
