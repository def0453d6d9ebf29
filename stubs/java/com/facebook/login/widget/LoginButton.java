/*
 * Stand-in for the Facebook SDK's LoginButton (a sign-in service, not rebuilt): a button that opens
 * the stand-in sign-in screen (StandInLoginActivity) for a result, which the activity forwards to
 * the CallbackManager given in registerCallback.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.facebook.login.StandInLoginActivity;

import java.util.List;

public class LoginButton extends AppCompatButton {

    private static final int REQUEST_CODE = 4206;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("Log in with Facebook");
        }
        setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            activity.startActivityForResult(new Intent(activity, StandInLoginActivity.class), REQUEST_CODE);
        });
    }

    /**
     * The stand-in screen asks only for names and email, whatever the permissions.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
