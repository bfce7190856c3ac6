/*
 * Shows a bottom popup for choosing which saved account receives payment when selling USDT.
 * showReceiveMethods builds the view and PopupWindow, the show methods display it, and
 * fillReceiveMethods adds one group per pay type with a row per account. A row click stores its
 * card in selectedCard and moves the check mark through checkIcons. Commit passes selectedCard to
 * the card listener, while the add button closes the popup and calls the confirm listener. A dim
 * mask over the decor view is removed when the popup is dismissed.
 */
package io.lorravan.contract.ui.activity.cw_otc;

import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.OTCCardInfosBean;
import io.lorravan.contract.common.bean.all.OTCConfigBean;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveMethodPopup {

    private PopupWindow popupWindow;

    private FragmentActivity activity;
    /**
     * Null until a row is tapped; commit will not go on while it is null.
     */
    private OTCCardInfosBean selectedCard;
    private OTCConfigBean config;
    /**
     * Holds the select icon of every row in every group, so a tap can clear them all at once; it
     * is never cleared, so it grows if showReceiveMethods runs again on the same instance.
     */
    private ArrayList<ImageView> checkIcons = new ArrayList<>();

    public ReceiveMethodPopup(FragmentActivity activity, OTCConfigBean config) {
        this.activity = activity;
        this.config = config;
    }

    public void showAtWindowBottom() {
        // popupWindow is created in showReceiveMethods, which must run first.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void showAtBottom(View position) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(position, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showReceiveMethods(double amount, double usdtAmount, String legalCurrency,
                                   ArrayMap<Integer, List<OTCCardInfosBean>> accountList, OnCardSelectListener cardListener, OnConfirmListener confirmListener) {
        View root = activity.getLayoutInflater().inflate(R.layout.pop_receive_method, null, false);
        View view_empty = root.findViewById(io.bilian.contract.bitafx.R.id.view_empty);
        ViewGroup view_receive = root.findViewById(R.id.view_receive);
        TextView tv_money = root.findViewById(R.id.tv_money);
        TextView tv_usdt = root.findViewById(R.id.tv_usdt);
        tv_money.setText(NumberUtils.format(amount, 2) + " " + legalCurrency);
        tv_usdt.setText(String.format(activity.getString(R.string.otc_sell_usdt), NumberUtils.format(usdtAmount, 2)));
        View tv_commit = root.findViewById(R.id.tv_commit);
        View tv_close = root.findViewById(R.id.tv_close);

        View tv_add = root.findViewById(io.bilian.contract.bitafx.R.id.tv_add);
        // With no accounts, the empty view replaces the list and commit is disabled, which leaves
        // only close and add.
        if (accountList != null && accountList.size() > 0) {
            fillReceiveMethods(view_receive, accountList);
            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a toast and keeps the popup open when no account has been picked.
                    if (selectedCard == null) {
                        ToastUtil.showShortToast(activity, activity.getString(R.string.otc_recive_empty_toast));
                        return;
                    }
                    dismiss();
                    cardListener.onCardSelected(selectedCard);
                }
            });
        } else {
            view_empty.setVisibility(View.VISIBLE);
            view_receive.setVisibility(View.GONE);
            tv_commit.setEnabled(false);
        }
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The add button is wired in both the empty and the filled case.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmListener.onConfirm();
            }
        });
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // The mask is black at about 40% opacity (alpha 0x66). It is added now, and only the
        // dismiss listener removes it.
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
    }

    private void fillReceiveMethods(ViewGroup container, ArrayMap<Integer, List<OTCCardInfosBean>> cards) {
        // ArrayMap orders keys by hash code, which for Integer is the value, so groups appear by
        // ascending pay-type id.
        for (int i = 0; i < cards.size(); i++) {
            int payType = cards.keyAt(i);
            // An empty list gives a group header with no rows.
            List<OTCCardInfosBean> cardInfos = cards.get(payType);
            View warpper_pay_type = activity.getLayoutInflater().inflate(R.layout.item_select_receive_warpper, null, false);
            TextView payType_name = warpper_pay_type.findViewById(R.id.payType_name);
            TextView tv_select_account = warpper_pay_type.findViewById(R.id.tv_select_account);
            ImageView icon = warpper_pay_type.findViewById(R.id.icon);
            LinearLayout content = warpper_pay_type.findViewById(R.id.content);
            Integer fallbackIcon = PayTypeHelper.INSTANCE.getFallbackIcon(payType);
            // The group title is the PayTypeHelper string resource when there is one, otherwise
            // the payTypeNames entry.
            String text = fallbackIcon != null ? activity.getString(fallbackIcon)
                    : OtcPayConstants.payTypeNames.get(payType);
            payType_name.setText(text);
            icon.setImageResource(PayTypeHelper.INSTANCE.getIconRes(payType));

            for (OTCCardInfosBean card : cardInfos) {
                View itemView = activity.getLayoutInflater().inflate(R.layout.item_select_receive, null, false);
                TextView tv_acount = itemView.findViewById(R.id.tv_acount);
                TextView tv_name = itemView.findViewById(R.id.tv_name);
                ImageView iv_select = itemView.findViewById(R.id.iv_select);
                // Addable types keep 4 characters at each end and show the bank name, so
                // 6222001234567890 becomes 6222********7890. Other types keep 2 characters at each
                // end, so abcdef123 becomes ab****23. Masking works on each run of word
                // characters, and runs shorter than 9 (or 5) characters stay unchanged.
                if (PayTypeHelper.INSTANCE.isAddable(card.getType())) {
                    tv_acount.setText(card.getAccount().replaceAll(
                            "(\\w{4})\\w+(\\w{4})","$1********$2"));
                    tv_name.setText(card.getBankName());
                } else {
                    tv_acount.setText(card.getAccount().replaceAll(
                            "(\\w{2})\\w+(\\w{2})","$1****$2"));
                }
                checkIcons.add(iv_select);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every icon first leaves a single check mark across all groups;
                        // this group's tv_select_account then shows the chosen account.
                        selectedCard = card;
                        for (int j = 0; j < checkIcons.size(); j++) {
                            checkIcons.get(j).setImageDrawable(null);
                        }
                        iv_select.setImageResource(R.mipmap.coin_selected);
                        // The summary line uses the bank name and the 4+4 mask only for type 1;
                        // every other type gets the 2+2 mask.
                        if(card.getType() == 1) {
                            tv_select_account.setText(card.getBankName()+" "+card.getAccount().replaceAll(
                                    "(\\w{4})\\w+(\\w{4})","$1********$2"));
                        } else {
                            tv_select_account.setText(card.getAccount().replaceAll(
                                    "(\\w{2})\\w+(\\w{2})","$1****$2"));
                        }
                    }
                });
                content.addView(itemView);
            }
            container.addView(warpper_pay_type);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Gets the card chosen when commit is pressed.
     */
    public interface OnCardSelectListener {
        void onCardSelected(OTCCardInfosBean card);
    }

    /**
     * Called after the add button closes the popup.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
