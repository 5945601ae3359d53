// Stand-in for the kevalpatel2106 ruler-picker library, which no registry here serves: the callbacks
// of RulerValuePicker.
package com.kevalpatel2106.rulerpicker;

public interface RulerValuePickerListener {
    /** The ruler has settled on this value (finger lifted). */
    void onValueChange(int selectedValue);

    /** The ruler is being dragged and passes this value. */
    void onIntermediateValueChange(int selectedValue);
}
