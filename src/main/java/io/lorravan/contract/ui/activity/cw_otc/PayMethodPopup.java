/*
 * Shows a bottom popup in which the user picks a payment method for a buy amount and confirms it.
 * showPayMethod must run first: it inflates the view, builds the PopupWindow, puts a dim mask over
 * the activity's decor view and binds the pay-type ids to the adapter. The show methods then
 * display it. Row clicks update selectedIndex, which convert reads to place the check mark, and
 * commit hands the pay type at that index to the listener. Any dismiss removes the mask.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.common.utlis.NumberUtils;

import java.util.List;

public class PayMethodPopup {

    private PopupWindow popupWindow;
    /**
     * Adapter position of the checked row; it starts at 0 so the first method is preselected, and
     * showPayMethod does not reset it.
     */
    int selectedIndex = 0;

    private Activity activity;
    private BaseQuickAdapter<Integer, BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_pop_select) {

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // The label comes from a string resource when PayTypeHelper gives one, otherwise from
            // the payTypeNames lookup.
            Integer fallbackIcon = PayTypeHelper.INSTANCE.getFallbackIcon(item);
            String text = fallbackIcon != null ? mContext.getString(fallbackIcon)
                    : OtcPayConstants.payTypeNames.get(item);
            helper.setText(R.id.tv_name, text);
            helper.setVisible(R.id.iv_select, selectedIndex == helper.getAdapterPosition());
            helper.setVisible(R.id.iv_logo, true);

            helper.setImageResource(R.id.iv_logo, PayTypeHelper.INSTANCE.getIconRes(item));
            // Clicks on the root child go to the item-child listener set in showPayMethod.
            helper.addOnClickListener(R.id.root);
        }
    };

    public PayMethodPopup(Activity activity) {
        this.activity = activity;
    }

    public void showAtWindowBottom() {
        // popupWindow is created in showPayMethod, so that must run before this.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void showAtBottom(View position) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(position, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showPayMethod(double amount, double usdtAmount, String legalCurrency,
                              List<Integer> payMethods, @NonNull final OnMethodSelectListener listener) {
        View root = activity.getLayoutInflater().inflate(R.layout.pop_pay_method, null, false);
        TextView tv_money = root.findViewById(R.id.tv_money);
        TextView tv_usdt = root.findViewById(R.id.tv_usdt);
        // Both amounts go through NumberUtils.format with 2 digits; the USDT figure is put into a
        // format string resource.
        tv_money.setText( NumberUtils.format(amount, 2) + " " + legalCurrency);
        tv_usdt.setText(String.format(activity.getString(R.string.otc_buy_receive_usdt), NumberUtils.format(usdtAmount, 2)));
        View tv_commit = root.findViewById(R.id.tv_commit);
        View tv_close = root.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first so the dim mask is removed before the listener reacts; when no
                // item exists at the selected index the listener is not called.
                dismiss();
                Integer payType = adapter.getItem(selectedIndex);
                if (payType != null) {
                    listener.onMethodSelected(payType);
                }
            }
        });
        // The last argument makes the window focusable, so it takes key and touch input.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);


        // The mask is black at about 40% opacity (alpha 0x66 is 102 of 255). It goes on the decor
        // view as soon as showPayMethod runs, and only the dismiss listener removes it.
        final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        final View mask = new View(activity);
        mask.setBackgroundColor(0x66000000);
        decorView.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                decorView.removeView(mask);
            }
        });

        popupWindow.setAnimationStyle(R.style.AnimBottomIn);
        RecyclerView recyclerView = root.findViewById(io.bilian.contract.bitafx.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(payMethods);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, LinearLayoutCompat.VERTICAL);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.st_divider);
        ((GradientDrawable) drawable).setSize(200, 1);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rebinding every row lets convert move the check mark to the tapped position.
                selectedIndex = position;
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
    }

    /**
     * The null check lets this run before showPayMethod has created the window.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Gets the pay-type id taken from the adapter at selectedIndex.
     */
    public interface OnMethodSelectListener {
        void onMethodSelected(int payType);
    }
}
