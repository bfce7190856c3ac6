/*
 * Bottom-sheet dialog for picking a start and end date, by default spanning the last year up to
 * today. One DatePickerView edits whichever of the two fields is active; picks are written as
 * year-month-day text into that field, and switching fields moves the picker to that field's date.
 * On confirm, both texts are parsed back to milliseconds and passed to the listener, with the end
 * pushed to the next midnight so the end day is included.
 */
package io.lorravan.contract.ui.dialog.select;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.widget.TitleBottomSheetDialogFragment;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.TypeLabel;
import io.lorravan.contract.widget.DatePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

@TypeLabel("合约历史-时间筛选弹窗")
public class SelectDateRangeDialog extends TitleBottomSheetDialogFragment {

    /**
     * 365*24*60*60 is 31,536,000, which fits in an int; multiplying by 1000L then gives the long
     * 31,536,000,000, the 365-day span used for the default range and the span warning.
     */
    public static final long ONE_YEAR_MILLIS = 365 * 24 * 60 * 60  * 1000L;
    @BindView(R.id.vStartBg)
    View vStartBg;

    @BindView(R.id.vEndBg)
    View vEndBg;

    @BindView(R.id.tvSelectStart)
    TextView tvStart;

    @BindView(R.id.tvSelectEnd)
    TextView tvEnd;

    /**
     * Which field the picker edits; true means the start date.
     */
    private boolean startSelected = true;

    private DatePickerView datePicker;

    private OnRangeSelectedListener listener;

    private void updateDateText() {
        // Joined with "-" because selectStartOrEnd and onNext split and parse the field text on
        // that separator.
        String dateText = datePicker.getSelectedYear() + "-"
                + datePicker.getSelectedMonth() + "-"
                + datePicker.getSelectedDay();
        if (startSelected) {
            tvStart.setText(dateText);
        } else {
            tvEnd.setText(dateText);
        }
    }

    @OnClick(io.bilian.contract.bitafx.R.id.btn_close)
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void initViewAndEvents(@NotNull View view) {
        setTitle(getString(R.string.time_filter));
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String formatDate = simpleDateFormat.format(date);
        // Splitting the yyyy-MM-dd text on "-" yields year, month and day, which are parsed to
        // ints for the picker.
        String[] tempDate = formatDate.split("-");

        int year = Integer.valueOf(tempDate[0]);
        int month = Integer.valueOf(tempDate[1]);
        int day = Integer.valueOf(tempDate[2]);

        String formatOlderDate = simpleDateFormat.format(new Date(System.currentTimeMillis() - ONE_YEAR_MILLIS));
        String[] tempOlderDate = formatOlderDate.split("-");

        int olderStartYear = Integer.valueOf(tempOlderDate[0]);
        int olderStartMonth = Integer.valueOf(tempOlderDate[1]);
        int olderStartDay = Integer.valueOf(tempOlderDate[2]);

        // The picker can move between one year ago and today and starts on today; hour and minute
        // are passed as 0 since only the date is used.
        datePicker.setRangeEnd(year, month, day);
        datePicker.setRangeStart(olderStartYear, olderStartMonth, olderStartDay);
        datePicker.setSelectedItem(year, month, day, 0, 0);

        tvStart.setText(formatOlderDate);
        tvEnd.setText(formatDate);

        // Starts on the start field, which also moves the picker from today to the start date.
        selectStartOrEnd(startSelected);
    }

    @OnClick(R.id.vEndBg)
    public void onClickEnd() {
        selectStartOrEnd(false);
    }

    @OnClick(R.id.vStartBg)
    public void onClickStart() {
        selectStartOrEnd(true);
    }

    @NotNull
    @Override
    public View onCreateContentView(@NotNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pop_date_picker, null);

        // Created before binding; initViewAndEvents, updateDateText and selectStartOrEnd all read
        // it.
        datePicker = new DatePickerView(getHostActivity(), -1);
        datePicker.setTextColor(getContext().getColor(R.color.daynightFF111111));
        datePicker.setLabel(null, null, null, null, null);
        datePicker.setCycleEnabled(true);
        datePicker.setLinkageEnabled(true);
        // Year, month and day changes all rewrite the active field; hour and minute changes are
        // ignored.
        datePicker.setOnDatePickListener(new DatePickerView.DatePickerListener() {
            @Override
            public void onHourPicked(int type, String value) {
            }

            @Override
            public void onYearPicked(int type, String value) {
                updateDateText();
            }

            @Override
            public void onMinutePicked(int type, String value) {
            }

            @Override
            public void onMonthPicked(int type, String value) {
                updateDateText();
            }

            @Override
            public void onDayPicked(int type, String value) {
                updateDateText();
            }
        });

        View pickerView = datePicker.getContentView();
        ((FrameLayout) view.findViewById(R.id.flDateContainer)).addView(pickerView);
        // Binding fills vStartBg, vEndBg, tvStart and tvEnd and attaches the click handlers, which
        // initViewAndEvents and the handlers rely on.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.btn_buy)
    public void onNext() {
        String endString = tvEnd.getText().toString();
        String startString = tvStart.getText().toString();
        // Text without "-" cannot be split into a date, so the range is refused with a warning.
        if (!endString.contains("-") || !startString.contains("-")) {
            ToastUtil.showWarnToast(getContext(), "日期格式错误");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            long startTime = sdf.parse(startString).getTime();
            // Adding one day makes the end exclusive at the next midnight; picking the same day
            // for both gives endTime - startTime = 86,400,000 ms, one full day.
            long endTime = sdf.parse(endString).getTime() + 24 * 60 * 60 * 1000L;
            if (endTime - startTime > ONE_YEAR_MILLIS) {
                ToastUtil.showWarnToast(getContext(), getString(R.string.data_unavailabe));
            }
            // A negative span means the start is after the end; in that case the dialog stays open
            // and the listener is skipped.
            if (endTime - startTime < 0) {
                ToastUtil.showWarnToast(getContext(), getString(R.string.start_more_than_end));
            } else {
                if (listener != null) {
                    listener.onRangeSelected(startTime, endTime);
                }
                dismiss();
            }
        } catch (ParseException e) {
            // A parse failure shows the exception message and leaves the dialog open.
            ToastUtil.showWarnToast(getContext(), e.getMessage());
        }
    }

    /**
     * Marks the tapped field as active, selects exactly one of the two backgrounds, and moves the
     * picker to that field's current date so later picks start from there.
     */
    private void selectStartOrEnd(boolean isStart) {
        vStartBg.setSelected(isStart);
        vEndBg.setSelected(!isStart);
        startSelected = isStart;
        if (isStart) {
            String end = tvEnd.getText().toString();
            if (end.contains("-")) {
                end.split("-");
            }
            String start = tvStart.getText().toString();
            if (start.contains("-")) {
                String[] startStrings = start.split("-");
                // Text containing "-" is expected to split into three numeric parts, year, month
                // and day, as both the initial text and updateDateText produce; otherwise
                // Integer.valueOf throws.
                datePicker.setSelectedItem(Integer.valueOf(startStrings[0]), Integer.valueOf(startStrings[1]), Integer.valueOf(startStrings[2]), 0, 0);
            }
        } else {
            String start = tvStart.getText().toString();
            if (start.contains("-")) {
                start.split("-");
            }
            String end = tvEnd.getText().toString();
            if (end.contains("-")) {
                String[] endStrings = end.split("-");
                datePicker.setSelectedItem(Integer.valueOf(endStrings[0]), Integer.valueOf(endStrings[1]), Integer.valueOf(endStrings[2]), 0, 0);
            }
        }
    }

    /**
     * The listener is optional; without one, confirming just closes the dialog.
     */
    public void setListener(OnRangeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the start and the exclusive end of the range as epoch milliseconds.
     */
    public interface OnRangeSelectedListener {
        void onRangeSelected(Long startMillis, Long endMillis);
    }
}
