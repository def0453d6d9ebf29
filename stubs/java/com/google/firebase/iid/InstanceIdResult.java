/*
 * Stand-in for Firebase Instance ID's result type (com.google.firebase:firebase-iid): carries the
 * push token made by the FirebaseInstanceId stand-in.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
