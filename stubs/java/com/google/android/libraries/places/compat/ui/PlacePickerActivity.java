/*
 * Stand-in for Google Places' autocomplete screen (not served): a plain screen, built in code,
 * where a place name, its latitude and its longitude are typed. OK returns them with RESULT_OK;
 * Cancel or Back returns RESULT_CANCELED. PlaceAutocomplete.getPlace reads the result.
 */
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlacePickerActivity extends Activity {

    static final String EXTRA_NAME = "place_name";
    static final String EXTRA_LATITUDE = "place_latitude";
    static final String EXTRA_LONGITUDE = "place_longitude";

    private EditText nameEt;
    private EditText latitudeEt;
    private EditText longitudeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleTv = new TextView(this);
        titleTv.setText("Choose a location");
        layout.addView(titleTv);
        nameEt = addField(layout, "Place name", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitudeEt = addField(layout, "Latitude", number);
        longitudeEt = addField(layout, "Longitude", number);

        Button okBtn = new Button(this);
        okBtn.setText("OK");
        okBtn.setOnClickListener(v -> pick());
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
     * Unlike Google's autocomplete, nothing is searched or looked up: the place is exactly what
     * was typed. Any non-blank name is accepted, with a latitude within -90..90 and a longitude
     * within -180..180. Both coordinates are read, so both fields can be marked at once.
     */
    private void pick() {
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameEt.setError("Enter a place name");
            return;
        }
        Double latitude = readDegrees(latitudeEt, 90);
        Double longitude = readDegrees(longitudeEt, 180);
        if (latitude == null || longitude == null) {
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_LATITUDE, latitude)
                .putExtra(EXTRA_LONGITUDE, longitude));
        finish();
    }

    /**
     * The typed value in degrees, or null (with the field marked) when it is not a number within
     * -limit..limit.
     */
    private Double readDegrees(EditText editText, double limit) {
        try {
            double value = Double.parseDouble(editText.getText().toString().trim());
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException e) {
            // marked below
        }
        editText.setError("Enter a number from -" + (int) limit + " to " + (int) limit);
        return null;
    }
}
