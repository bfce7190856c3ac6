/*
 * Builds a horizontal row of three platform NumberPickers and keeps their bounds consistent with a
 * start and end date. Every range change, linkage toggle, and year or month pick runs
 * updateWheels, which reads the current year and month and narrows the month and day wheels to
 * match. Picking a day changes no bounds, so it skips that step. The caller adds getContentView to
 * its own layout or dialog and reads the choice back as strings through the getSelected methods.
 */
package io.lorravan.contract.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year / month / day wheels (platform NumberPickers) limited to a date range. Months are 1-based.
 * With linkage enabled the month and day wheels follow the chosen year and month, so only dates
 * inside the range can be picked. Hour and minute are kept only as given to setSelectedItem.
 */
public class DatePickerView {

    /**
     * Callbacks for wheel changes; type is the picker's mode as passed to the constructor, value
     * the newly picked number as text.
     */
    public interface DatePickerListener {
        void onYearPicked(int type, String value);

        void onMonthPicked(int type, String value);

        void onDayPicked(int type, String value);

        void onHourPicked(int type, String value);

        void onMinutePicked(int type, String value);
    }

    private final int mode;
    private final LinearLayout contentView;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * When false, the range bounds only the year wheel; months run 1 to 12 and days run from 1 to
     * the month's length in every year.
     */
    private boolean linkage = true;
    private DatePickerListener listener;

    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int hour, minute;

    public DatePickerView(Activity activity, int mode) {
        this.mode = mode;
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = addWheel(activity);
        monthPicker = addWheel(activity);
        dayPicker = addWheel(activity);
        // Bounds are recomputed before the listener runs. The platform wheel clamps its value into
        // new bounds, so the month and day wheels already hold valid values for the new year when
        // the listener is told.
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateWheels();
            if (listener != null) listener.onYearPicked(mode, String.valueOf(yearPicker.getValue()));
        });
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateWheels();
            if (listener != null) listener.onMonthPicked(mode, String.valueOf(monthPicker.getValue()));
        });
        dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) listener.onDayPicked(mode, String.valueOf(dayPicker.getValue()));
        });
        // Gives the wheels their first bounds. The year wheel starts at the platform default of 0
        // and is clamped up to the start year, and month and day follow, so a new picker shows the
        // earliest date in range.
        updateWheels();
    }

    private NumberPicker addWheel(Activity activity) {
        NumberPicker picker = new NumberPicker(activity);
        // Keeps the wheel's inner text field from taking focus, so a tap scrolls the wheel instead
        // of opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        contentView.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setTextColor(int color) {
        // NumberPicker.setTextColor exists only from API 29; on older systems the wheels keep
        // their theme color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            yearPicker.setTextColor(color);
            monthPicker.setTextColor(color);
            dayPicker.setTextColor(color);
        }
    }

    /** Unit labels are not drawn by the platform wheels, so they are accepted and ignored. */
    public void setLabel(String year, String month, String day, String hour, String minute) {
    }

    public void setCycleEnabled(boolean cycle) {
        yearPicker.setWrapSelectorWheel(cycle);
        monthPicker.setWrapSelectorWheel(cycle);
        dayPicker.setWrapSelectorWheel(cycle);
    }

    public void setLinkageEnabled(boolean linkage) {
        this.linkage = linkage;
        updateWheels();
    }

    public void setOnDatePickListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * No ordering check: a start after the end still gives a valid year wheel, because
     * updateWheels takes the min and max of the two years.
     */
    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
        updateWheels();
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
        updateWheels();
    }

    /**
     * Sets one wheel at a time and recomputes bounds between them, so each value is clamped
     * against bounds for the year and month already chosen. For example, with the range starting
     * 2020-03-15, a call with 2020, 1, 10 leaves the month wheel at 3, because March is the lowest
     * month in 2020, and the day wheel at 15.
     */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        yearPicker.setMinValue(Math.min(startYear, endYear));
        yearPicker.setMaxValue(Math.max(startYear, endYear));
        yearPicker.setValue(year);
        updateWheels();
        monthPicker.setValue(month);
        updateWheels();
        dayPicker.setValue(day);
    }

    public View getContentView() {
        return contentView;
    }

    public String getSelectedYear() {
        return String.valueOf(yearPicker.getValue());
    }

    public String getSelectedMonth() {
        return String.valueOf(monthPicker.getValue());
    }

    public String getSelectedDay() {
        return String.valueOf(dayPicker.getValue());
    }

    /** Resets the wheel bounds from the range and the current year and month. */
    private void updateWheels() {
        yearPicker.setMinValue(Math.min(startYear, endYear));
        yearPicker.setMaxValue(Math.max(startYear, endYear));
        int year = yearPicker.getValue();
        // With linkage, only the range's end years are narrowed. For 2023-05-10 to 2024-02-20,
        // year 2023 allows months 5 to 12 and 2024 allows months 1 to 2, while a year in between
        // gets all twelve.
        int minMonth = linkage && year == startYear ? startMonth : 1;
        int maxMonth = linkage && year == endYear ? endMonth : 12;
        // The minimum drops to 1 before the new maximum is set, so the minimum never exceeds the
        // maximum mid-change, for example going from months 5–12 to months 1–2. Math.max keeps the
        // maximum from falling below the minimum.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(Math.max(minMonth, maxMonth));
        monthPicker.setMinValue(minMonth);
        int month = monthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        // Cleared so no current-time fields leak in. Calendar months are 0-based, hence month - 1,
        // and getActualMaximum then gives that month's length, such as 29 for February 2024.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int minDay = linkage && year == startYear && month == startMonth ? startDay : 1;
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (linkage && year == endYear && month == endMonth) {
            maxDay = Math.min(maxDay, endDay);
        }
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(Math.max(minDay, maxDay));
        dayPicker.setMinValue(minDay);
    }
}
