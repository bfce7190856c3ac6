/*
 * Shows one of several small dialogs, chosen by the integer dialogType from BaseDialog. Type 5 is
 * a tip whose confirm posts a LOGIN_OFF LoginEvent, type 1 asks about an order, type 2 is a tip
 * before a transfer, type 10 is a review notice, and type 11 is a review notice that shows a
 * formatted USDT amount. getContentViewId picks the layout and initViewsAndEvents wires the
 * matching views, so both must agree on every type value. Confirm buttons post an EventBus event
 * and dismiss, while close and cancel controls only dismiss. Types 5, 1 and 2 also resize the
 * window through setDialogWindow.
 */
package io.lorravan.contract.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.base.BaseDialog;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.share.DataHolders;
import io.lorravan.login.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

public class AddDialog extends BaseDialog {
    private long orderSequence = 1;

    @Override
    protected int getContentViewId() {
        // Types 5 and 2 share one layout but get different listeners in initViewsAndEvents; any
        // other type gets 0 here and no view setup at all.
        if (dialogType == 5) {
            return R.layout.dialog_exit_tip;
        }
        else if (dialogType == 1) {
            return R.layout.dialog_cancel_order;
        }
        else if (dialogType == 2) {
            return R.layout.dialog_exit_tip;
        } else if(dialogType == 10){
            return R.layout.dialog_review;
        }
        else if(dialogType == 11){
            return R.layout.dialog_review_otc;
        }
        return 0;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (dialogType == 5) {
            setupLoginTipView();
        } else if (dialogType == 1) {
            setupCancelOrderView();
        } else if (dialogType == 2) {
            setupTransferTipView();
        }
        else if(dialogType == 10){
            setupReviewView();
        }
        else if(dialogType == 11){
            setupReviewOtcView();
        }
    }

    private void setupReviewOtcView() {
        // The text is the localized prefix, a line break, the value under the "amount" key
        // formatted by NumberUtils.formatAmount, and then " USDT".
        TextView tvContent = (TextView) findView(R.id.tv_content);
        Bundle bundle = getArguments();
        tvContent.setText(getString(R.string.trans_tocfd) + "\n" + NumberUtils.formatAmount(bundle.getString("amount")) + " USDT");


        TextView tvReset = (TextView) findView(R.id.tv_ok);
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the ok button posts ChangeCoin, with an empty code and 0; the image and the
                // tv_iknow text just dismiss.
                EventBus.getDefault().post(new BizEvent.Permanent.ChangeCoin("", 0));
                dismiss();
            }
        });

        ImageView image = (ImageView) findView(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView close = (TextView) findView(R.id.tv_iknow);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setupReviewView() {
        // Type 10 posts no event and does not call setDialogWindow, so both of its controls only
        // close the dialog.
        TextView tvReset = (TextView) findView(R.id.tv_ok);
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ImageView image = (ImageView) findView(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setupLoginTipView() {
        // Sets the width to the x640 dimension in pixels, wraps the height and centers the window
        // with dialog_animation2; this needs the dialog to exist, since setDialogWindow reads
        // getDialog().getWindow().
        setDialogWindow(context.getResources().getDimensionPixelSize(R.dimen.x640), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER, R.style.dialog_animation2);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 获取参数
            String title = bundle.getString("content");

            // With no arguments or no "content" key, the layout's own tip text stays in place.
            if (title != null) {
                TextView tvTip = (TextView) findView(R.id.tv_tip);
                tvTip.setText(title);
            }
        }

        TextView tv_Cancel = (TextView) findView(io.bilian.contract.bitafx.R.id.tv_cancel);
        TextView tv_Ok = (TextView) findView(R.id.tv_ok);

        ImageView image = (ImageView) findView(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_Cancel.setOnClickListener(v -> {
            dismiss();
        });
        tv_Ok.setOnClickListener(v -> {
            // The dialog is dismissed first, then VoidMarker is posted, then the LoginEvent set to
            // LOGIN_OFF, so subscribers see the two events in that order.
            dismiss();
            EventBus.getDefault().post(new DataHolders.VoidMarker());
            LoginEvent event = new LoginEvent();
            event.setLoginEnum(LoginEvent.LoginEnum.LOGIN_OFF);
            EventBus.getDefault().post(event);
        });
    }

    private void setupTransferTipView() {
        setDialogWindow(context.getResources().getDimensionPixelSize(R.dimen.x640), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER, R.style.dialog_animation2);

        // title stays null when there are no arguments, and TextView.setText(null) then shows
        // empty text.
        String title = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 获取参数
            title = bundle.getString("title");
        }

        TextView tvTip = (TextView) findView(R.id.tv_tip);
        TextView tv_Cancel = (TextView) findView(io.bilian.contract.bitafx.R.id.tv_cancel);
        TextView tv_Ok = (TextView) findView(R.id.tv_ok);

        tvTip.setText(title);

        eventClick(tv_Cancel, 1000).subscribe(v -> {
            dismiss();
        });

        eventClick(tv_Ok, 2000).subscribe(v -> {
            // Posts EmptyTag before dismissing; nothing from the bundle travels with it.
            EventBus.getDefault().post(new DataHolders.EmptyTag());
            dismiss();
        });
    }

    private void setupCancelOrderView() {
        setDialogWindow(context.getResources().getDimensionPixelSize(R.dimen.x640), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER, R.style.dialog_animation2);
        String orderId = null;
        // Without arguments, orderId stays null and position stays 0; Bundle.getInt also yields 0
        // when the "position" key is absent.
        int position = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 获取参数
            orderId = bundle.getString("orderId");
            position = bundle.getInt("position");
        }
        TextView tvCancel = (TextView) findView(io.bilian.contract.bitafx.R.id.tv_cancel);
        TextView tvOk = (TextView) findView(R.id.tv_ok);
        ImageView image = (ImageView) findView(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        eventClick(tvCancel, 1000).subscribe(v -> {
            dismiss();
        });

        // These copies are needed because a lambda can capture only effectively final locals, and
        // orderId and position are reassigned above.
        String finalOrderId = orderId;
        int finalPosition = position;
        eventClick(tvOk, 2000).subscribe(v -> {
            // Sends the id and position read from the arguments, e.g. "A1" and 3 become
            // NamedCount("A1", 3), and then closes the dialog.
            EventBus.getDefault().post(new DataHolders.NamedCount(finalOrderId, finalPosition));
            dismiss();
        });
    }

    /**
     * Clears the decor view padding so the given width is the whole window width. It then edits
     * the window's layout params and writes them back with setAttributes so the window applies
     * them; the animation style is set directly on the window.
     */
    public void setDialogWindow(int width, int height, int gravity, int animationId) {
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        win.setWindowAnimations(animationId);
        win.setAttributes(lp);
    }
}
