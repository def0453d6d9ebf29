/*
 * Stand-in for the Facebook sign-in screen (a sign-in service, not rebuilt): a plain screen, built
 * in code, asking first name, last name and email. OK returns them with RESULT_OK; Cancel or Back
 * returns RESULT_CANCELED. The caller's CallbackManager turns the result into a sign-in.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StandInLoginActivity extends Activity {

    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_EMAIL = "email";

    private EditText firstNameEt;
    private EditText lastNameEt;
    private EditText emailEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleTv = new TextView(this);
        titleTv.setText("Log in with Facebook");
        layout.addView(titleTv);
        firstNameEt = addField(layout, "First name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        lastNameEt = addField(layout, "Last name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        emailEt = addField(layout, "Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        Button okBtn = new Button(this);
        okBtn.setText("OK");
        okBtn.setOnClickListener(v -> logIn());
        layout.addView(okBtn);
        Button cancelBtn = new Button(this);
        cancelBtn.setText("Cancel");
        cancelBtn.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(cancelBtn);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine();
        layout.addView(editText);
        return editText;
    }

    /**
     * Unlike Facebook's sign-in, nothing here checks a password or an account: any first and last
     * name that are not blank after trimming, and any email matching Android's
     * Patterns.EMAIL_ADDRESS, are accepted. The fields are checked in order, and only the first
     * failing one is marked.
     */
    private void logIn() {
        String firstName = firstNameEt.getText().toString().trim();
        String lastName = lastNameEt.getText().toString().trim();
        String email = emailEt.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            firstNameEt.setError("Enter your first name");
            return;
        }
        if (TextUtils.isEmpty(lastName)) {
            lastNameEt.setError("Enter your last name");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEt.setError("Enter your email address");
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_FIRST_NAME, firstName)
                .putExtra(EXTRA_LAST_NAME, lastName)
                .putExtra(EXTRA_EMAIL, email));
        finish();
    }
}
