// Stand-in for the florent37 SingleDateAndTimePicker library, which no registry here serves: a plain
// AlertDialog holding a date picker; OK hands the picked date to the Listener.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    public static class Builder {
        private final Context context;
        private Date minDate, maxDate, defaultDate;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) {
            this.context = context;
        }

        // Look-and-feel and wheel choices of the original; this stand-in always shows day, month, year.
        public Builder bottomSheet() { return this; }
        public Builder curved() { return this; }
        public Builder displayMinutes(boolean display) { return this; }
        public Builder displayHours(boolean display) { return this; }
        public Builder displayDays(boolean display) { return this; }
        public Builder displayMonth(boolean display) { return this; }
        public Builder displayYears(boolean display) { return this; }
        public Builder displayDaysOfMonth(boolean display) { return this; }

        public Builder minDateRange(Date date) { minDate = date; return this; }
        public Builder maxDateRange(Date date) { maxDate = date; return this; }
        public Builder defaultDate(Date date) { defaultDate = date; return this; }
        public Builder listener(Listener l) { listener = l; return this; }
        public Builder displayListener(DisplayListener l) { displayListener = l; return this; }

        public void display() {
            final SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context);
            if (minDate != null) picker.setMinDate(minDate.getTime());
            if (maxDate != null) picker.setMaxDate(maxDate.getTime());
            if (defaultDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(defaultDate);
                picker.selectDate(calendar);
            }
            new AlertDialog.Builder(context)
                    .setView(picker)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) listener.onDateSelected(picker.getDate());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            if (displayListener != null) displayListener.onDisplayed(picker);
        }
    }
}
