/*
 * A two-step, non-cancelable dialog that picks a date and then a time and returns them together.
 * The date page shows first. Its done button stores year, month and day in fields and switches to
 * the time page. The time page's done button reads the hour and minute, resets the view to the
 * date page, passes all five values to the callback and dismisses the dialog.
 */
package app.veltevan.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import app.veltevan.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A full(ish) Date Time picker Dialog
 */
public class DateTimePickerDialog extends Dialog {


    /**
     * ButterKnife.bind must run after setContentView and before any bound view is used, or those
     * fields are still null.
     */
    public DateTimePickerDialog(@NonNull Context context, final DateTimeCallBack cb) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_date_time_picker);
        ButterKnife.bind(this);
        // With cancel disabled, the callback and time_done are the only way shown here to close
        // the dialog.
        setCancelable(false);

        dateView.setVisibility(View.VISIBLE);
        timeview.setVisibility(View.GONE);

        timePicker.setIs24HourView(true);

        // Dates before today cannot be picked; the minimum is set ten seconds before the current
        // moment.
        datePicker.setMinDate(System.currentTimeMillis() - 10000);

        date_done.setOnClickListener(v -> {
            year = datePicker.getYear();
            //month is 1 based
            month = datePicker.getMonth() + 1;
            day = datePicker.getDayOfMonth();

            dateView.setVisibility(View.GONE);
            timeview.setVisibility(View.VISIBLE);
        });

        time_done.setOnClickListener(v -> {

            // getHour and getMinute exist only from API 23; older devices fall back to the
            // deprecated getCurrentHour and getCurrentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) hour = timePicker.getHour();
            else hour = timePicker.getCurrentHour();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) minute = timePicker.getMinute();
            else minute = timePicker.getCurrentMinute();


            dateView.setVisibility(View.VISIBLE);
            timeview.setVisibility(View.GONE);

            // The callback receives a 1-based month and a 24-hour hour, for example 2024, 3, 9,
            // 17, 5 for March 9 at 17:05.
            cb.dateTime(year, month, day, hour, minute);
            this.dismiss();
        });
    }

    @BindView(R.id.dateview)
    View dateView;

    @BindView(R.id.timeview)
    View timeview;

    @BindView(R.id.date_done)
    View date_done;

    @BindView(R.id.time_done)
    View time_done;

    @BindView(R.id.datePicker)
    DatePicker datePicker;

    @BindView(R.id.timePicker)
    TimePicker timePicker;


    //Selected values
    int day;
    int month;
    int year;
    int hour;
    int minute;

    //Value return callback
    public interface DateTimeCallBack {
        void dateTime(int year, int month, int day, int hour, int minute);
    }
}
