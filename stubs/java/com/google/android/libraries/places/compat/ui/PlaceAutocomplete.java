/*
 * Stand-in for Google Places compat's PlaceAutocomplete (not served): the intent opens
 * PlacePickerActivity, a plain screen where a place name and its latitude and longitude are typed,
 * and getPlace reads them back from its result.
 */
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    public static Place getPlace(Context context, Intent intent) {
        return new Place(intent.getStringExtra(PlacePickerActivity.EXTRA_NAME),
                new LatLng(intent.getDoubleExtra(PlacePickerActivity.EXTRA_LATITUDE, 0),
                        intent.getDoubleExtra(PlacePickerActivity.EXTRA_LONGITUDE, 0)));
    }

    /**
     * The stand-in screen never fails, so the status is always a success.
     */
    public static Status getStatus(Context context, Intent intent) {
        return new Status(CommonStatusCodes.SUCCESS);
    }

    public static class IntentBuilder {

        public IntentBuilder(int mode) {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }
}
