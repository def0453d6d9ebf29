package app.veltevan.utils;

import androidx.lifecycle.MutableLiveData;

import app.veltevan.repo.network.networkmodels.UnreadCountResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

/**
 * App-wide notices. The auth notification carries the names BaseActivity's authObserver routes
 * on; the count is the unread alerts badge. The send methods use setValue, so they run on the main
 * thread.
 */
public class NotificationCenter {

    private static MutableLiveData<String> authReqiredNotifcation;
    private static MutableLiveData<Integer> newNotificationCount;

    public static MutableLiveData<String> getAuthReqiredNotifcation() {
        if (authReqiredNotifcation == null) {
            authReqiredNotifcation = new MutableLiveData<>();
        }
        return authReqiredNotifcation;
    }

    /**
     * Starts at 0, because callers add to and subtract from the current value.
     */
    public static MutableLiveData<Integer> getNewNotificationCount() {
        if (newNotificationCount == null) {
            newNotificationCount = new MutableLiveData<>(0);
        }
        return newNotificationCount;
    }

    public static void sendAuthRequiredNotification() {
        getAuthReqiredNotifcation().setValue("authentication_required");
    }

    public static void sendPaymentRequiredNotification() {
        getAuthReqiredNotifcation().setValue("payment_required");
    }

    public static void sendSubscriptionPaymentRequiredNotification() {
        getAuthReqiredNotifcation().setValue("subscription_payment_required");
    }

    public static void sendVerificationRequiredNotification() {
        getAuthReqiredNotifcation().setValue("verification_required");
    }

    /**
     * Sets the badge to the server's unread count. On failure the badge keeps its value.
     */
    public static void refreshUnreadCount() {
        GlooAPI.get(UnreadCountResponse.class, "notifications/unread/count", new HashMap<String, String>(), new AsyncResponse<UnreadCountResponse>() {
            @Override
            public void taskSuccess(UnreadCountResponse data) {
                getNewNotificationCount().setValue(data.Count);
            }

            @Override
            public void taskError(String message) {
            }

            @Override
            public void taskFail(int statusCode, APIErrorResponse errorResponse) {
            }
        });
    }
}
