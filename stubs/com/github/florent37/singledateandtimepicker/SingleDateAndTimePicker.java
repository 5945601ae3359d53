// Stand-in for the florent37 SingleDateAndTimePicker library, which no registry here serves: the
// picker view that SingleDateAndTimePickerDialog shows, here a wrapper around android.widget.DatePicker.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePicker extends LinearLayout {
    private final DatePicker datePicker;

    public SingleDateAndTimePicker(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        addView(datePicker);
    }

    public void selectDate(Calendar calendar) {
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setMinDate(long millis) {
        datePicker.setMinDate(millis);
    }

    public void setMaxDate(long millis) {
        datePicker.setMaxDate(millis);
    }

    /** The picked day, at the current time of day. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }
}
