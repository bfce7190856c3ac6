/*
 * Holds the kline indicator picker: two index icons, a row of main-chart labels (MA, EMA, BOLL)
 * and a row of sub-chart labels (MACD, KDJ). Every click on these views is forwarded to one
 * listener that the caller supplies. The select methods recolour labels to mark the current
 * choice, using two colours resolved once in the constructor.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.view.kline.MainIndex;
import io.lorravan.contract.view.kline.SubIndex;

import java.util.List;

public class ViewHolder {

    @BindView(R.id.ivMainIndex)
    ImageView ivMainIndex;
    @BindView(R.id.ivSubIndex)
    ImageView ivSubIndex;
    /**
     * List order follows the ID order given here, and selectMainIndicator depends on it: index 0
     * is MA, 1 is EMA and 2 is BOLL.
     */
    @BindViews({io.bilian.contract.bitafx.R.id.tvMa, io.bilian.contract.bitafx.R.id.tvEma,
            io.bilian.contract.bitafx.R.id.tvBoll})
    List<TextView> mainTvs;
    @BindViews({io.bilian.contract.bitafx.R.id.tvMacd, io.bilian.contract.bitafx.R.id.tvKdj})
    List<TextView> subTvs;

    /**
     * Stays null until setClickListener is called. Clicks that arrive before then are dropped by
     * onViewClicked.
     */
    View.OnClickListener clickListener;
    int selectedColor;
    int normalColor;

    public ViewHolder(View view) {
        // Fills the annotated fields and attaches the click handlers for views under view. It
        // throws if any annotated ID is missing.
        ButterKnife.bind(this, view);
        this.selectedColor = ContextCompat.getColor(view.getContext(), R.color.st_text_lv1);
        this.normalColor = ContextCompat.getColor(view.getContext(), R.color.color_a5a2be);
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * set selected
     */
    public void selectSubTab(View target) {
        // Matches by ID, so target need not be one of these list instances. For example, passing
        // tvKdj paints KDJ selected and MACD normal. A view with neither ID paints both normal.
        for (TextView tv : subTvs) {
            if (tv.getId() == target.getId()) {
                tv.setTextColor(this.selectedColor);
            } else {
                tv.setTextColor(this.normalColor);
            }
        }
    }

    @OnClick({R.id.ivMainIndex, R.id.ivSubIndex, io.bilian.contract.bitafx.R.id.tvMa,
            io.bilian.contract.bitafx.R.id.tvEma, io.bilian.contract.bitafx.R.id.tvBoll,
            io.bilian.contract.bitafx.R.id.tvMacd, io.bilian.contract.bitafx.R.id.tvKdj})
    public void onViewClicked(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * set selected
     */
    public void selectMainTab(View target) {
        // Same scheme as selectSubTab over MA, EMA and BOLL. Every label is repainted, so exactly
        // one or zero ends up selected.
        for (TextView tv : mainTvs) {
            if (tv.getId() == target.getId()) {
                tv.setTextColor(this.selectedColor);
            } else {
                tv.setTextColor(this.normalColor);
            }
        }
    }

    /**
     * 设置主图标
     */
    public void selectMainIndicator(MainIndex indicator) {
        // Paints only the chosen label and, unlike selectMainTab, never resets the others, so a
        // label selected earlier keeps the selected colour. A null indicator throws
        // NullPointerException at the switch.
        switch (indicator) {
            case MA: {
                mainTvs.get(0).setTextColor(this.selectedColor);
                break;
            }
            case EMA: {
                mainTvs.get(1).setTextColor(this.selectedColor);
                break;
            }
            case BOLL: {
                mainTvs.get(2).setTextColor(this.selectedColor);
                break;
            }
        }
    }

    /**
     * 设置副图标
     */
    public void selectSubIndicator(SubIndex indicator) {
        // MACD maps to index 0 and KDJ to index 1, which matches the subTvs binding order. Other
        // labels are left as they were.
        switch (indicator) {
            case MACD:{
                subTvs.get(0).setTextColor(this.selectedColor);
                break;
            }
            case KDJ:{
                subTvs.get(1).setTextColor(this.selectedColor);
                break;
            }
        }
    }

}
