/*
 * Static helpers that build the small rounded label views and display strings used by the
 * community screens. fillLabels builds gray labels and a placeholder, while the leader screen lays
 * out white labels itself. Each label's background colour is chosen by its index through
 * getLabelColor, and createRoundedBackground draws it.
 */
package io.lorravan.contract.ui.activity.community;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.utlis.DensityUtils2;
import io.lorravan.contract.util.ColorStyleUtils;

import java.util.List;

public class CommunityLabelHelper {
    /**
     * ARGB values that all share an alpha of 0x33, so each tint is about 20% opaque behind the
     * label text.
     */
    public static int[] labelColors = new int[]{0x33d0a858, 0x33878999, 0x330bba99, 0x33ee3e57, 0x334264f0};

    /**
     * Returns the first UTF-16 char of the name, for example "Alice" gives "A". A null or empty
     * name gives "".
     */
    public static String getFirstChar(String name) {
        if (TextUtils.isEmpty(name)) return "";
        if (name.length() > 1) {
            return name.substring(0, 1);
        }
        if (name.length() == 1) {
            return name;
        }
        return "";
    }

    /**
     * Only type 0 maps to str_lighting. Every other value, including negatives, maps to
     * str_contract.
     */
    public static String getContractTypeName(Context context, int contractType) {
        if (contractType == 0) {
            return context.getString(R.string.str_lighting);
        }
        return context.getString(R.string.str_contract);
    }

    public static View createWhiteLabel(Context context, String label, int labelIndex) {
        TextView textView = new TextView(context);
        textView.setLines(1);
        textView.setText(label);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int px = DensityUtils2.dp2px(context, 5f);
        int p = DensityUtils2.dp2px(context, 1f);
        textView.setPadding(px, 0, px, 0);
        textView.setBackground(createRoundedBackground(p, getLabelColor(labelIndex)));
        return textView;
    }

    /**
     * Appends to labelLayout without clearing it first, so a second call on the same layout adds
     * duplicate labels.
     */
    public static void fillLabels(Context context, List<String> labelList, LinearLayout labelLayout) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtils2.dp2px(context, 5f);

        // At most 4 labels are shown, or 2 when the locale code equals exactly "en-US". Extra
        // labels are dropped, not wrapped to a new line.
        int max = 4;
        String language = ColorStyleUtils.getLocaleCode(context);
        if (TextUtils.equals(language, "en-US")) {
            max = 2;
        }
        if (labelList != null && labelList.size() > 0) {
            for (int i = 0; i < labelList.size() && i < max; i++) {
                labelLayout.addView(createGrayLabel(context, labelList.get(i), i), lp);
            }
        } else {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(0xff878999);
            textView.setText(R.string.community_empyt_label);
            labelLayout.addView(textView);
        }
    }

    /**
     * Same as createWhiteLabel except that the text is gray (0xff878999) instead of white.
     */
    public static View createGrayLabel(Context context, String label, int labelIndex) {
        TextView textView = new TextView(context);
        textView.setText(label);
        textView.setLines(1);
        textView.setTextColor(0xff878999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int px = DensityUtils2.dp2px(context, 5f);
        int p = DensityUtils2.dp2px(context, 1f);
        textView.setPadding(px, 0, px, 0);
        textView.setBackground(createRoundedBackground(p, getLabelColor(labelIndex)));
        return textView;
    }

    // only the first four colors are cycled through
    public static int getLabelColor(int index) {
        // The index must be non-negative, because a negative index gives a negative remainder and
        // an out-of-bounds access. For example, index 6 gives 6 % 4 = 2, which selects 0x330bba99.
        return labelColors[index % 4];
    }

    public static GradientDrawable createRoundedBackground(int radiusPx, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(radiusPx);
        return background;
    }

    /**
     * Up to 30 days is shown in days, for example 30 gives "30" plus the day unit. Longer spans
     * are rounded to whole months: 45 gives 1.5, which rounds to 2 months, and 31 gives about
     * 1.03, which rounds to 1.
     */
    public static String getTradeDurationText(Context context, int tradeDays) {
        int ceil = 30;
        if (tradeDays <= ceil) {
            return tradeDays + context.getString(R.string.community_trade_unit_day);
        }
        return Math.round(((float) tradeDays) / 30f)
                + context.getString(R.string.community_trade_unit_month);
    }
}
