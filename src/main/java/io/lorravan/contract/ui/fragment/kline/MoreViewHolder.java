/*
 * Holds three period labels bound by ButterKnife, passes their clicks to an optional outside
 * listener and recolors them to show which one is selected. The constructor binds the views first
 * and then reads the two colors, so both are ready before any click arrives.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.lorravan.contract.R;

import java.util.List;

public class MoreViewHolder {
    View.OnClickListener clickListener;

    /**
     * Order matters: selectPeriod reads index 0, 1 and 2 as the 4hour, 1day and 1week labels.
     */
    @BindViews({R.id.v4Hour, R.id.v1Day, R.id.tv1week})
    List<TextView> mainTvs;

    @BindView(R.id.v4Hour)
    TextView v4hour;

    @BindView(R.id.v1Day)
    TextView v1Day;

    @BindView(R.id.tv1week)
    TextView tv1week;

    int selectedColor;
    int unselectedColor;

    public MoreViewHolder(View root) {
        ButterKnife.bind(this, root);

        selectedColor = ContextCompat.getColor(root.getContext(), R.color.st_text_lv1);
        unselectedColor = ContextCompat.getColor(root.getContext(), R.color.color_a5a2be);
    }

    public View.OnClickListener getListener() {
        return clickListener;
    }

    @OnClick({R.id.v4Hour, R.id.v1Day, R.id.tv1week})
    public void onViewClicked(View view) {
        // The outside listener sees the click before the colors change; with no listener set, only
        // the recoloring happens.
        if (clickListener != null)
            clickListener.onClick(view);

        updateSelection(view);
    }

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Matching is by id, so clicking v1Day gives index 1 selectedColor and indexes 0 and 2
     * unselectedColor; a view with none of the three ids leaves all three unselected.
     */
    public void updateSelection(View view) {
        for (TextView textView : mainTvs) {
            if (textView.getId() == view.getId()) {
                textView.setTextColor(selectedColor);
            } else {
                textView.setTextColor(unselectedColor);
            }
        }
    }

    /**
     * Only the matching label is recolored; the other two keep their current color, an unmatched
     * string changes nothing, and a null period throws NullPointerException from the string
     * switch.
     */
    public void selectPeriod(String period) {
        switch (period) {
            case "4hour":
                mainTvs.get(0).setTextColor(selectedColor);
                break;
            case "1day":
                mainTvs.get(1).setTextColor(selectedColor);
                break;
            case "1week":
                mainTvs.get(2).setTextColor(selectedColor);
                break;
        }
    }
}
