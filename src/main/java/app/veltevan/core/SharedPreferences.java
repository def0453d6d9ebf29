/*
 * Keeps typed values in the app's private "user_preferences" store: whether the terms were agreed,
 * two fees, two day counts and when categories were last updated. Fees are saved as strings and
 * parsed back to double, day counts as ints, and the date as text in DefaultDateFormat, so each
 * getter must read the same type its setter wrote. Every setter calls apply(), which changes the
 * in-memory value at once and writes to disk in the background, so a getter called straight after
 * sees the new value. A key that was never written returns the getter's default.
 */
package app.veltevan.core;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SharedPreferences {
    /**
     * Used by both the date getter and the date setter with Locale.ENGLISH, so the digits written
     * and parsed do not change with the device locale.
     */
    static final String DefaultDateFormat = "yyyy-MM-dd'T'HH:mm:ss";
    private final android.content.SharedPreferences _preferences;
    /**
     * Key names in the store; renaming one leaves values saved under the old name unread.
     */
    private final String agreedTerms = "PREFS_AGREED_TERMS";
    private final String subscriptionFee = "PREFS_SUBSCRIPTION_FEE";
    private final String boostFee = "PREFS_BOOST_FEE";
    private final String freeDays = "PREFS_FREE_DAYS";
    private final String subscriptionDays = "PREFS_SUBSCRIPTION_DAYS";

    private final String categoriesLastUpdated = "PREFS_LAST_CATEGORY_UPDATE_DATE";


    public SharedPreferences(Context context) {

        _preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    public boolean getAgreedTerms() {
        return _preferences.getBoolean(agreedTerms, false);
    }

    public void setAgreedTerms(boolean value) {
        _preferences.edit().putBoolean(agreedTerms, value).apply();
    }

    public double getSubscriptionFee() {
        // An unset fee parses the default "0" to 0.0; stored text that is not a number makes
        // parseDouble throw NumberFormatException.
        return Double.parseDouble(_preferences.getString(subscriptionFee, "0"));
    }

    public void setSubscriptionFee(Double value) {
        // String concatenation stores the Double's text, e.g. 2.5 becomes "2.5", which the getter
        // parses back.
        _preferences.edit().putString(subscriptionFee, "" + value).apply();
    }

    public double getBoostFee() {
        return Double.parseDouble(_preferences.getString(boostFee, "0"));
    }

    public void setBoostFee(Double value) {
        _preferences.edit().putString(boostFee, "" + value).apply();
    }

    public double getFreeDays() {
        // Read as an int and widened to double on return; an unset key gives 0.0.
        return _preferences.getInt(freeDays, 0);
    }

    public void setFreeDays(int value) {
        _preferences.edit().putInt(freeDays, value).apply();
    }

    public double getSubscriptionDays() {
        return _preferences.getInt(subscriptionDays, 0);
    }

    public void setSubscriptionDays(int value) {
        _preferences.edit().putInt(subscriptionDays, value).apply();
    }



    //Last category last updated date
    public Date getCategoriesLastUpdated() {
        // An unset key yields this fixed early date instead of null.
        String date = _preferences.getString(categoriesLastUpdated, "1999-01-01T12:59:59");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DefaultDateFormat, Locale.ENGLISH);
        try {
            return simpleDateFormat.parse(date);
        } catch (Exception e) {
            // Any parse failure, such as a value saved in another pattern, gives the epoch Date(0)
            // instead of throwing.
            return new Date(0L);
        }
    }

    public void setCategoriesLastUpdated(Date value) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DefaultDateFormat, Locale.ENGLISH);
        // Formatting drops milliseconds, so 12:30:15.750 is stored as 12:30:15 and read back
        // without the 750 ms; both directions use the default time zone.
        String outDate = simpleDateFormat.format(value);
        _preferences.edit().putString(categoriesLastUpdated, outDate).apply();
    }

}
