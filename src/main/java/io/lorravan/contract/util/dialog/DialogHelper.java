/*
 * Builds and shows the app's modal dialogs (confirmations, tips, amount and percentage inputs,
 * transfers, task details, charge details, version updates and a web verification page), each from
 * its own inflated layout placed in an AlertDialog window with a transparent background. Every
 * show method stores its new dialog in the single dialog field, and many of them clear that field
 * again in a dismiss listener, so one helper instance tracks only its latest dialog. Taps are
 * reported through the shared DialogActionListener field, a View.OnClickListener passed by the
 * caller, or a callback interface, depending on the method. The listener field is set by
 * setListener or by some show methods, and is nulled on dismissal in many of them, so it has to be
 * set again before each dialog that reports through it.
 */
package io.lorravan.contract.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mob.tools.j.l_2;

import com.jakewharton.rxbinding.widget.RxTextView;

import io.lorravan.contract.R;
import io.lorravan.contract.base.adapter.BaseAdapter;
import io.lorravan.contract.base.adapter.BaseViewHolder;
import io.lorravan.contract.common.bean.hpx.Charge;
import io.lorravan.contract.common.bean.task.TaskBean;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.AppRestarter;
import io.lorravan.contract.common.utlis.AutoObservable;
import io.lorravan.contract.common.utlis.DialogUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.ui.activity.MainWebviewActivity;
import io.lorravan.contract.ui.fragment.asset.TransferCallback;
import io.lorravan.contract.ui.fragment.asset.TransferInfo;
import io.lorravan.contract.ui.fragment.task.TaskDetailAdapter;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.CommonUtils;
import io.lorravan.contract.util.DecimalInputFilter;
import io.lorravan.contract.util.FontHelper;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.util.calc.CalculateUtil;

import rx.functions.Func1;

/**
 * Holds mutable state shared by every show method: the current dialog, the action listener, the
 * verify callback, and the price mode and rate. A second show call on the same instance replaces
 * the first one's state.
 */
public class DialogHelper {
    /**
     * Fraction that applyWindowWidth multiplies with the value from l_2.k. With 0.86, a value of
     * 1000 gives a window width of 860.
     */
    public static final float widthRatio = 0.86f;

    /**
     * Non-static inner class, so calls from the page's script can reach this helper's
     * verifyCallback. showVerifyRenjiDialog registers an instance under the name testInterface.
     */
    public class VerifyJsBridge {

        /**
         * Only methods with this annotation can be called from page JavaScript. WebView runs them
         * on its own background thread rather than the main thread, so a callback that updates
         * views has to post that work to the main thread.
         */
        @JavascriptInterface
        public void getVerityData(String data) {
            // Passes the page's string on unchanged to whichever VerifyCallback is current at call
            // time, as set by showVerifyRenjiDialog or setVerifyCallback.
            verifyCallback.onVerifyData(data);
        }
    }

    /**
     * Shows a success notice whose only control is the close icon. It can also be closed by back
     * press or an outside touch, because it is cancelable.
     */
    public void showSwitchWarehouseSuccessDialog(Context act) {
        dialog = new AlertDialog.Builder(act).create();
        View view = View.inflate(act, R.layout.dialog_switch_warehouse_success, null);
        dialog.setView(view);
        // The close id comes from another package's R class, so the layout has to contain a view
        // with that id; otherwise findViewById returns null.
        ImageView vClose = view.findViewById(com.example.kyx.R.id.ivClose);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sets the field to null at once, so a later dismissDialog or getDialog
                // does not see this instance. The dismiss listener below does the same once it
                // runs.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        // Cancelable means back press and outside touches also dismiss, and the dismiss listener
        // runs in those cases too.
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops the shared listener on every dismissal, so a listener set before this
                // dialog does not carry over to the next one.
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        // A transparent window background leaves the inflated layout's own background and shape as
        // the only visible frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(view);
        dialog.show();
        // The width is applied after show(), when the window attributes are those of the displayed
        // dialog. Dialogs that skip this call keep the width their window gets by default.
        applyWindowWidth(act, window);
    }

    /**
     * Shows the task description text, with the app name put in place of the {product} placeholder
     * in the string resource.
     */
    public void showTaskDescDialog(Context act) {
        dialog = new AlertDialog.Builder(act).create();
        View view = View.inflate(act, R.layout.dialog_task_desc, null);
        dialog.setView(view);
        ImageView close = view.findViewById(R.id.closeView);
        TextView confirm = view.findViewById(R.id.confirmView);
        TextView contentView = view.findViewById(R.id.tv_description);
        String content = act.getString(R.string.task_description_content);
        // replaceAll takes a regex, which is why the braces are escaped, and it replaces every
        // occurrence. For example, "Use {product} daily" with app name "X" becomes "Use X daily".
        content = content.replaceAll("\\{product\\}", act.getString(R.string.app_name));
        contentView.setText(content);
        // Both controls close through dismissDialog, which also nulls the field. This dialog's own
        // dismiss listener only clears the listener.
        close.setOnClickListener(v -> dismissDialog());
        confirm.setOnClickListener(v -> dismissDialog());
        dialog.setCancelable(true);
        dialog.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(view);
        dialog.show();
        applyWindowWidth(act, window);
    }

    /**
     * Returns the latest dialog this helper created, or null once a path that clears the field has
     * run.
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Single slot for the current dialog. Click handlers read it when clicked rather than
     * capturing a copy. Only showFingerPrintDialog, showConfirmOtcUserSellDialog,
     * showConfirmOtcTradeDialog, showCancelOrderDialog, showOtcTipDialog and
     * showLightingCfdTipDialog touch an earlier dialog before replacing it here.
     */
    private AlertDialog dialog;


    /**
     * KYC prompt with two buttons. Each button first closes the dialog through dismissDialog, then
     * reports the tap to the listener, which was read before the posted dismiss listener clears
     * it.
     */
    public void showKycStatusDialog(Context activity) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_kyc_status, null);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.cancle_iv);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        TextView cancel = viewContent.findViewById(R.id.cancel_tv);
        TextView confirm = viewContent.findViewById(R.id.confirm_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                if (listener != null) {
                    listener.onLeftClick(dialog, view);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                if (listener != null) {
                    listener.onRightClick(dialog, view);
                }
            }
        });

        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the listener here means setListener must be called again before the
                // next dialog that reports through it.
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }


    /**
     * Dismisses and forgets the current dialog. When the field is already null it does nothing, so
     * a second call has no effect.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Generic message dialog with two labelled buttons and a close icon. The buttons report to the
     * listener but do not close the dialog; the listener gets the AlertDialog and can dismiss it.
     */
    public void showTwoButtonDialog(Context activity, String text, String cancel, String ok) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_show, null);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.image);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        TextView tv_cancel = viewContent.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = viewContent.findViewById(R.id.tv_dialog_ok);
        TextView tv_text = viewContent.findViewById(R.id.tv_showdialog_text);
        tv_text.setText(text);
        tv_cancel.setText(cancel);
        tv_ok.setText(ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick((AlertDialog) dialog, v);
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick((AlertDialog) dialog, v);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }


    /**
     * Sets the window width to widthRatio times the value l_2.k returns for the context, truncated
     * to int. For example, 1080 gives 928.8, which becomes 928. Only the width attribute changes;
     * the other window attributes keep their current values.
     */
    private void applyWindowWidth(Context act, Window window) {
        int screenWidth = (int) (l_2.k(act) * widthRatio);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = screenWidth;
        window.setAttributes(params);
    }

    /**
     * Callback base for dialogs that report through the listener. The two click methods are
     * abstract. onPriceSubmit and onAmountSubmit default to doing nothing, so only users of the
     * input dialogs need to override them.
     */
    public static abstract class DialogActionListener {
        public abstract void onLeftClick(AlertDialog dialog, View view);

        /**
         * Called by showPartPcDialog with priceMode as mode. Also called by
         * showPermanentAddPositionDialog with mode 0 when the unit label reads USDT and 1
         * otherwise. In both cases price is the raw input text.
         */
        public void onPriceSubmit(AlertDialog dialog, View view, int mode, String price) {
        }

        public abstract void onRightClick(AlertDialog dialog, View view);

        /**
         * Called by showInputDialog with the text as typed, which may be empty, and by
         * showAddPositionDialog, which skips empty input.
         */
        public void onAmountSubmit(AlertDialog dialog, View view, String amount) {
        }
    }

    /**
     * Shared by all dialogs that report through the listener. Several dismiss listeners null it,
     * and some show methods overwrite it with their listener parameter.
     */
    private DialogActionListener listener;

    /**
     * Call this before showing a dialog that reports through the listener field, because an
     * earlier dismissal may have cleared it.
     */
    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * Information dialog with one acknowledge button. content is a CharSequence, so styled text
     * keeps its spans. No dismiss listener is set, so only the close and acknowledge handlers null
     * the field.
     */
    public void showKnowDialog(final Context context, String title, CharSequence content) {
        dialog = new AlertDialog.Builder(context).create();
        View viewContent = View.inflate(context, R.layout.dialog_know, null);
        dialog.setView(viewContent);
        ImageView ivClose = viewContent.findViewById(com.example.kyx.R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        TextView tvTitle = viewContent.findViewById(com.example.kyx.R.id.tvTitle);
        tvTitle.setText(title);
        // A null or empty title hides the title row instead of leaving a blank line. The text is
        // still set before the check.
        if (TextUtils.isEmpty((CharSequence) title)) {
            tvTitle.setVisibility(View.GONE);
        }

        TextView tvContent = viewContent.findViewById(R.id.tvContent);
        tvContent.setText(content);

        TextView tvKnow = viewContent.findViewById(R.id.tvKnow);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
        applyWindowWidth(context, window);
    }

    /**
     * Shows the fingerprint prompt and returns the inflated root view, which the caller can use to
     * reach views inside the open dialog.
     */
    public View showFingerPrintDialog(final Context context, final DialogActionListener listener) {
        // The listener is stored before the new dialog exists. The dismiss listener below leaves
        // it in place, unlike most other methods.
        this.listener = listener;
        // An earlier dialog that is still showing is closed before this one replaces it in the
        // field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context).create();
        View viewContent = View.inflate(context, R.layout.finger_print_dialog, null);
        Button next = viewContent.findViewById(R.id.know_tv);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.cancle_iv);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the close icon and the main button report onRightClick and then dismiss.
                // The field is read through DialogHelper.this because the method parameter has the
                // same name.
                if (DialogHelper.this.listener != null) {
                    DialogHelper.this.listener.onRightClick(dialog, v);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogHelper.this.listener != null) {
                    DialogHelper.this.listener.onRightClick(dialog, v);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
        return viewContent;
    }

    /**
     * Like showTwoButtonDialog, but with a title and no close icon. The buttons only report to the
     * listener, which decides whether to close the dialog.
     */
    public void showTitleTwoButtonDialog(final Context activity, String title, String text,
            String cancel, String ok) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_title_2_button, null);
        dialog.setView(viewContent);

        TextView tv_cancel = viewContent.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = viewContent.findViewById(R.id.tv_dialog_ok);
        TextView tv_text = viewContent.findViewById(R.id.tv_showdialog_text);
        TextView tvTitle = viewContent.findViewById(com.example.kyx.R.id.tvTitle);
        tv_text.setText(text);
        tvTitle.setText(title);
        tv_cancel.setText(cancel);
        tv_ok.setText(ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog, v);
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(dialog, v);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Passing null makes showRegistSuccessDialog install its default dismiss listener, which
     * clears the dialog field.
     */
    public void showDefaultRegistSuccessDialog(final Context context) {
        showRegistSuccessDialog(context, null);
    }

    /**
     * Confirmation for an OTC user sell. Cancel reports and then dismisses. Confirm reports with
     * the whole content view instead of the tapped button, and leaves the dialog open.
     */
    public void showConfirmOtcUserSellDialog(final Context context, final DialogActionListener listener) {
        // Inside the click handlers below, listener is this method's final parameter, not the
        // field, so a later setListener call does not change who receives these clicks.
        this.listener = listener;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context).create();
        final View viewContent = View.inflate(context, R.layout.confirm_otcusersell_dialog, null);
        TextView cancel = viewContent.findViewById(R.id.cancle_tv);
        TextView confirm = viewContent.findViewById(R.id.btnSure);
        dialog.setView(viewContent);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLeftClick(dialog, view);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passing viewContent lets the listener reach any view in the dialog through
                    // findViewById.
                    listener.onRightClick(dialog, viewContent);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }


    /**
     * Acknowledge dialog with custom button text and centered content. The button closes the
     * dialog first and then runs the optional action, so the action sees the field already null.
     */
    public void showKnowDialogWithAction(final Context context, String title, String content, String know, final View.OnClickListener onClickListener) {
        dialog = new AlertDialog.Builder(context).create();
        View viewContent = View.inflate(context, R.layout.dialog_know, null);
        dialog.setView(viewContent);
        ImageView ivClose = viewContent.findViewById(com.example.kyx.R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        TextView tvTitle = viewContent.findViewById(com.example.kyx.R.id.tvTitle);
        tvTitle.setText(title);

        TextView tvContent = viewContent.findViewById(R.id.tvContent);
        tvContent.setText(content);
        tvContent.setGravity(Gravity.CENTER);

        TextView tvKnow = viewContent.findViewById(R.id.tvKnow);
        tvKnow.setText(know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // When onClickListener is null, the button only closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
        applyWindowWidth(context, window);
    }

    /**
     * Uses the same view ids as showTwoButtonDialog on a different layout. Its buttons report to
     * the listener without closing the dialog.
     */
    public void showOtcTipDialog(Context activity, String text, String cancel, String ok) {
        // Only a held dialog that is no longer showing is dismissed and dropped here. A dialog
        // that is still showing is left alone before the field is reassigned.
        if (dialog != null && !dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_show_otctip, null);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.image);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        TextView tv_cancel = viewContent.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = viewContent.findViewById(R.id.tv_dialog_ok);
        TextView tv_text = viewContent.findViewById(R.id.tv_showdialog_text);
        tv_text.setText(text);
        tv_cancel.setText(cancel);
        tv_ok.setText(ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick((AlertDialog) dialog, v);
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick((AlertDialog) dialog, v);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * 交易提示弹窗，可勾选不再提示
     */
    public void showLightingCfdTipDialog(final Context context, String name,String msg,String if_show,String url) {
          //if_show 对应的存储值：0 提示，1 不再提示
        String ct = AppPreferences.getString(context,if_show,"0");
        // Returns before building anything when the value stored under the if_show key is "1". A
        // missing key reads as "0", so the tip shows the first time.
        if (TextUtils.equals("1",ct)){
            return;
        }
        // Closes any held dialog through DialogUtils before replacing the field.
        DialogUtils.dismissSafely(dialog);
        dialog = new AlertDialog.Builder(context).create();
        View viewContent = View.inflate(context, R.layout.dialog_know_tip, null);
        dialog.setView(viewContent);

        TextView tv_title = viewContent.findViewById(io.rong.imkit.R.id.tv_title);
        TextView tvContent = viewContent.findViewById(R.id.tvContent3);
        tv_title.setText(name);
        // This plain text is replaced below by a styled version of the same formatted string
        // before the dialog shows.
        tvContent.setText(context.getString(R.string.lighting_cfd_tip_1,name));
        TextView tvMsg = viewContent.findViewById(R.id.tvContent);
        // Replaces each literal two-character pair, backslash followed by n, in msg with a real
        // line break. For example, a message holding "a", that pair and then "b" shows "a" and "b"
        // on separate lines.
        tvMsg.setText(msg.replace("\\n","\n"));

        TextView tvKnow = viewContent.findViewById(R.id.tvKnow);
        // The acknowledge button only closes the dialog. Whether the tip shows again depends only
        // on the stored value that the checkbox row toggles.
        tvKnow.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        });

        String text = context.getString(R.string.lighting_cfd_tip_1,name);
        SpannableString spanString = new SpannableString(text);
        // Colours the text from the first 《 through the first 》, which is why the end is endIndex
        // + 1. For example, with 《 at index 4 and 》 at index 9, the span covers 4 up to 10
        // exclusive, six characters.
        int startIndex = text.indexOf("《");
        int endIndex = text.indexOf("》");
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.D0A858));
        spanString.setSpan(span, startIndex, endIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spanString);
        // Tapping anywhere in this text, not only in the coloured part, opens MainWebviewActivity
        // with name as the title and the given url, then closes the dialog.
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainWebviewActivity.class);
                intent.putExtra("title",name);
                intent.putExtra("url",url);
                intent.putExtra("showTitle",true);
                context.startActivity(intent);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        ImageView ivWaring = viewContent.findViewById(R.id.ivWaring);
        // The initial box image comes from the value read at the top. "1" never gets here because
        // of the early return, so any value other than "0" shows the checked box.
        ivWaring.setImageResource(TextUtils.equals("0",ct) ?  R.mipmap.ic_box_normal:R.mipmap.ic_box_checked);

        View viewWaring = viewContent.findViewById(R.id.llWaring);
        // Each tap re-reads the stored value instead of a local variable and writes the opposite,
        // so the preference alone holds the checkbox state. A stored "1" suppresses this dialog on
        // later calls with the same key.
        viewWaring.setOnClickListener(v -> {
            String checked = AppPreferences.getString(context, if_show , "0");
            if (TextUtils.equals("0",checked)){
                ivWaring.setImageResource( R.mipmap.ic_box_checked);
                AppPreferences.putString2(context, if_show , "1");
            }else {
                ivWaring.setImageResource( R.mipmap.ic_box_normal);
                AppPreferences.putString2(context, if_show , "0");
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
        applyWindowWidth(context, window);
    }





    /**
     * Confirm dialog whose confirm button runs the caller's listener directly. Cancel and the
     * close icon close the dialog.
     */
    public void showCancelConfirmDialog(final Context activity, String content, String cancel,
            String confirm, final View.OnClickListener listener) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_show_3, null);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.image);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        TextView tv_cancel = viewContent.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = viewContent.findViewById(R.id.tv_dialog_ok);
        TextView tv_text = viewContent.findViewById(R.id.tv_showdialog_text);
        tv_text.setText(content);
        // A null or empty label leaves the layout's default button text in place.
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }

        if (!TextUtils.isEmpty(confirm)) {
            tv_ok.setText(confirm);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // The caller's listener is attached as it is, so it receives the confirm TextView. Nothing
        // in this method closes the dialog on confirm.
        tv_ok.setOnClickListener(listener);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The parameter hides the field, so DialogHelper.this is needed to clear the
                // shared listener rather than the argument.
                if (DialogHelper.this.listener != null) {
                    DialogHelper.this.listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * KYC failure notice where the close icon and the confirm button both run the caller's
     * listener. Neither of them closes the dialog itself.
     */
    public void showKycFailDialog(final Context context, final View.OnClickListener listener) {
        dialog = new AlertDialog.Builder(context).create();
        View viewContent = View.inflate(context, R.layout.dialog_kyc_fail, null);
        dialog.setView(viewContent);
        View ivClose = viewContent.findViewById(com.example.kyx.R.id.iv_close);
        View tvYes = viewContent.findViewById(R.id.tv_yes);

        ivClose.setOnClickListener(listener);
        tvYes.setOnClickListener(listener);

        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (DialogHelper.this.listener != null) {
                    DialogHelper.this.listener = null;
                }
                // The caller's listener also runs on every dismissal, including back press and
                // outside touches, with a new empty View. A caller can tell this call apart by
                // checking whether the view is one of the dialog's controls.
                listener.onClick(new View(context));
                DialogHelper.this.dialog = null;
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
        applyWindowWidth(context, window);
    }

    /**
     * Same flow as showConfirmOtcUserSellDialog on the OTC trade layout. Cancel reports and
     * closes; confirm reports with the content root and keeps the dialog open. The handlers use
     * the listener parameter, not the field.
     */
    public void showConfirmOtcTradeDialog(final Context context, final DialogActionListener listener) {

        this.listener = listener;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context).create();
        final View viewContent = View.inflate(context, R.layout.confirm_otctrade_dialog, null);
        TextView cancel = viewContent.findViewById(R.id.cancle_tv);
        TextView confirm = viewContent.findViewById(R.id.btnSure);
        dialog.setView(viewContent);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLeftClick(dialog, view);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightClick(dialog, viewContent);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Message dialog with a single button that reports onRightClick without closing. The close
     * icon closes it.
     */
    public void showSingleButtonDialog(final Context activity, String text, String ok) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_show_one, null);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.image);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        TextView tv_cancel = viewContent.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = viewContent.findViewById(R.id.tv_dialog_ok);
        TextView tv_text = viewContent.findViewById(R.id.tv_showdialog_text);
        tv_text.setText(text);
        tv_ok.setText(ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick((AlertDialog) dialog, v);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Input mode shared by showPartPcDialog, its handlers and checkRate. Judging by the estimate
     * formulas, 1 treats the input as a percentage of rate, and 2 treats it as an amount in the
     * unit.
     */
    int priceMode = 1;
    /**
     * Reference amount saved by showPartPcDialog. checkRate caps mode-2 input at it, and both
     * estimate formulas scale by it.
     */
    double rate = 0;

    /**
     * Checks partial-close input against the current priceMode, showing a toast for a value over
     * the limit. Returns false for values over the limit and for zero. For example, mode 1 with
     * "120" shows the 99% cap and fails, and mode 2 with rate 5 and "6" shows "5.0" plus the unit.
     * "0" fails silently in either mode.
     */
    private boolean checkRate(final Context activity, String value, int type) {
        String unit;
        // Type 0 labels amounts in USDT. Any other type uses the localized sheet unit.
        if (type == 0) {
            unit = "USDT";
        } else {
            unit = activity.getString(R.string.sheet);
        }
        switch (priceMode) {
            case 1: {
                if (NumberUtils.toDouble(value) > 99) {
                    ToastUtil.showShortToast(activity, activity.getString(R.string.max_rate) + "99%");
                    return false;
                }
                break;
            }
            case 2: {
                // No break follows, but as the last case it simply leaves the switch and reaches
                // the zero check.
                if (NumberUtils.toDouble(value) > rate) {
                    ToastUtil.showShortToast(activity, activity.getString(R.string.max_rate) + rate + unit);
                    return false;
                }
            }
        }
        // Zero is rejected without a toast, even when the field is not empty.
        if (NumberUtils.toDouble(value) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Title, message and two choices, with the caller's listener on both choices, so it tells them
     * apart by the view it receives. As in showKycFailDialog, the listener also runs with a new
     * empty View on every dismissal.
     */
    public void showTwoChoiceDialog(final Context activity, String title, String content, String no, String yes, final View.OnClickListener listener) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_show_4, null);
        dialog.setView(viewContent);

        TextView tvTitle = viewContent.findViewById(io.rong.imkit.R.id.tv_title);
        TextView tvCancel = viewContent.findViewById(R.id.tv_no);
        TextView tvYes = viewContent.findViewById(R.id.tv_yes);
        TextView tvContent = viewContent.findViewById(R.id.tv_showdialog_text);

        tvTitle.setText(title);
        tvContent.setText(content);

        if (!TextUtils.isEmpty(no)) {
            tvCancel.setText(no);
        }
        if (!TextUtils.isEmpty(yes)) {
            tvYes.setText(yes);
        }

        tvCancel.setOnClickListener(listener);

        tvYes.setOnClickListener(listener);

        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (DialogHelper.this.listener != null) {
                    DialogHelper.this.listener = null;
                }
                listener.onClick(new View(activity));
                DialogHelper.this.dialog = null;
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Message dialog with a text field. Confirm hands the text, which may be empty, to
     * onAmountSubmit. Neither button closes the dialog; only the close icon does.
     */
    public void showInputDialog(final Context activity, String text, String cancel, String ok) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_show_2, null);
        dialog.setView(viewContent);

        TextView tv_cancel = viewContent.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = viewContent.findViewById(R.id.tv_dialog_ok);
        TextView tv_text = viewContent.findViewById(R.id.tv_showdialog_text);
        final EditText editText = viewContent.findViewById(R.id.editText);
        ImageView iv_cache = viewContent.findViewById(R.id.image);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        tv_text.setText(text);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog, v);
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAmountSubmit(dialog, v, editText.getText().toString());
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Shows text with the given image resource. The close icon only dismisses, and the dismiss
     * listener clears the field and the listener.
     */
    public void showImageTipDialog(final Context activity, String text, int imageRes) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_show_1, null);
        dialog.setView(viewContent);
        ImageView imageView = viewContent.findViewById(R.id.image);
        ImageView iv_cache = viewContent.findViewById(R.id.cancle_iv);
        TextView tv_text = viewContent.findViewById(R.id.tv_showdialog_text);
        tv_text.setText(text);
        imageView.setImageResource(imageRes);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * KYC prompt that back press and outside touches cannot close. No dismiss listener is set, and
     * the two buttons run only the caller's listeners, so closing is left to those listeners, for
     * example through dismissDialog.
     */
    public void showKycViewDialog(final Context activity, View.OnClickListener noListener,
            View.OnClickListener continueListener) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_kyc_view, null);
        dialog.setView(viewContent);
        TextView btnNo = viewContent.findViewById(R.id.btn_no);
        TextView btnContinue = viewContent.findViewById(R.id.btn_continue);
        btnNo.setOnClickListener(noListener);
        btnContinue.setOnClickListener(continueListener);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Registration success notice with a close icon and a confirm button that both only dismiss. A
     * non-null dismissListener replaces the default one, and in that case the dialog field is not
     * cleared on dismissal.
     */
    public void showRegistSuccessDialog(final Context context, DialogInterface.OnDismissListener dismissListener) {
        dialog = new AlertDialog.Builder(context).create();
        View viewContent = View.inflate(context, R.layout.regist_suc_view, null);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.cancle_iv);
        TextView tvSure = viewContent.findViewById(R.id.tv_sure);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(true);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        } else {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DialogHelper.this.dialog = null;
                }
            });
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Partial-close dialog that shows a live estimate as the user types, in percentage or amount
     * mode, and hands the raw text to onPriceSubmit. rate is the amount the percentages refer to.
     * type 0 means USDT; any other type means sheets.
     */
    public void showPartPcDialog(final Context activity, final double rate, final int type, LifecycleOwner lifecycleOwner) {
        // Resets to mode 1 each time the dialog opens, because priceMode is a field that the
        // previous dialog may have left at 2.
        this.priceMode = 1;
        this.rate = rate;
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_show_part_pc, null);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.image);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        TextView tv_cancel = viewContent.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = viewContent.findViewById(R.id.tv_dialog_ok);

        final TextView tvByType = viewContent.findViewById(io.bilian.contract.bitafx.R.id.tv_by_type);
        final TextView tvByInfo = viewContent.findViewById(R.id.tv_by_info);
        final TextView tvPcTitle = viewContent.findViewById(R.id.tv_pc_title);
        final TextView tvValue = viewContent.findViewById(R.id.tv_pc_value);
        final TextView tvUnit = viewContent.findViewById(io.bilian.contract.bitafx.R.id.tv_unit);

        final String unit;
        if (type == 0) {
            unit = "USDT";
        } else {
            unit = activity.getString(R.string.sheet);
        }
        // priceMode was just set to 1, so this always takes the first branch and shows zero in the
        // unit.
        switch (priceMode) {
            case 1:
                tvValue.setText("0 " + unit);
                break;
            case 2:
                tvValue.setText("0.00%");
                break;
        }

        final EditText et_part = viewContent.findViewById(R.id.et_part);
        et_part.setFilters(new InputFilter[]{new DecimalInputFilter(4)});
        // The text-change stream is wrapped in AutoObservable and registered with the caller's
        // lifecycle before subscribing, so lifecycleOwner has to be non-null.
        AutoObservable observable = new AutoObservable<>(RxTextView.textChanges(et_part));
        lifecycleOwner.getLifecycle().addObserver(observable);
        observable.map(new Func1<CharSequence, Object>() {
            @Override
            public Object call(CharSequence input) {
                // Each change first resets the estimate to the current mode's zero text, so
                // clearing the field leaves a zero display instead of an old value.
                switch (priceMode) {
                    case 1:
                        tvValue.setText("0 " + unit);
                        break;
                    case 2:
                        tvValue.setText("0.00%");
                        break;
                }
                // Reads the EditText rather than input, which hold the same text here. An empty
                // field stops after the reset.
                if (TextUtils.isEmpty(et_part.getText())) {
                    return true;
                }
                // Called only for its toast. The result is ignored, so a value over the limit
                // still gets an estimate.
                checkRate(activity, input.toString(), type);
                switch (priceMode) {
                    case 1:
                        // Mode 1 treats the input as a percentage of rate. With rate 200 and input
                        // 25, USDT shows 50 formatted to 2 places, and sheets show ceil(50) = 50.
                        // With rate 10 and input 12.5, the sheet result 1.25 rounds up to 2.
                        if (type == 0) {
                            tvValue.setText(NumberUtils.formatNumber(NumberUtils.toDouble(input) * rate / 100, 2) + unit);
                        } else {
                            tvValue.setText((int) Math.ceil(NumberUtils.toDouble(input) * rate / 100) + unit);
                        }
                        break;
                    case 2:
                        // Mode 2 turns an amount into its percentage of rate. Rate 200 and input
                        // 50 give 50 * 100 / 200 = 25, shown to 2 places with a % sign.
                        tvValue.setText(NumberUtils.formatNumber(NumberUtils.toDouble(input) * 100 / rate, 2) + "%");
                        break;
                }
                return true;
            }
        }).subscribe();
        if (type == 0) {
            tvByType.setText(activity.getString(R.string.byamount));
        } else {
            tvByType.setText(activity.getString(R.string.bysheet));
        }

        // Switches between the two modes, swapping labels and the unit and clearing the input. The
        // input is cleared while priceMode still holds the old mode, so the change handler may
        // reset the estimate with the old mode's zero text. The empty check after the switch
        // writes the new mode's zero text.
        tvByType.setOnClickListener(v -> {
            switch (priceMode) {
                case 1:
                    //模式不是百分比， 切换成百分比
                    et_part.setText("");
                    tvByType.setText(activity.getString(R.string.proportionally));
                    if (type == 0) {
                        tvByInfo.setText(activity.getString(R.string.byamount));
                    } else {
                        tvByInfo.setText(activity.getString(R.string.bysheet));
                    }
                    tvPcTitle.setText(activity.getString(R.string.estimated_closing_rate));
                    tvUnit.setText(unit);
                    priceMode = 2;
                    if (TextUtils.isEmpty(et_part.getText())) {
                        tvValue.setText("0.00%");
                    }
                    break;
                case 2:
                    //是百分比
                    et_part.setText("");
                    if (type == 0) {
                        tvByType.setText(activity.getString(R.string.byamount));
                    } else {
                        tvByType.setText(activity.getString(R.string.bysheet));
                    }
                    tvByInfo.setText(activity.getString(R.string.proportionally));
                    tvPcTitle.setText(activity.getString(R.string.estimated_closing_amount));
                    tvUnit.setText("%");
                    priceMode = 1;
                    if (TextUtils.isEmpty(et_part.getText())) {
                        tvValue.setText("0 " + unit);
                    }
                    break;
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick((AlertDialog) dialog, v);
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input gets a toast that depends on the mode, and the handler stops. Other
                // input goes through checkRate, which blocks zero and values over the limit before
                // the listener sees the text.
                switch (priceMode) {
                    case 1:
                        if (TextUtils.isEmpty(et_part.getText())) {
                            ToastUtil.showShortToast(activity, activity.getString(R.string.please_rate));
                            return;
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(et_part.getText())) {
                            ToastUtil.showShortToast(activity, activity.getString(R.string.please_price));
                            return;
                        }
                        break;
                }
                if (!checkRate(activity, et_part.getText().toString(), type)) {
                    return;
                }
                if (listener != null) {
                    listener.onPriceSubmit(dialog, v, priceMode, et_part.getText().toString());
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * 追加仓位弹窗，可按金额或张数输入
     */
    public void showPermanentAddPositionDialog(final Context activity, final String coin, final double canUseAmount, boolean paremanent) {

        // The unit label doubles as the mode flag. Both the estimate and the input cap depend on
        // whether tvUnit reads exactly USDT, and confirm derives the mode sent from it.
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_permanent_show_add_position, null);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.image);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        TextView tv_cancel = viewContent.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = viewContent.findViewById(R.id.tv_dialog_ok);

        final TextView tvUnit = viewContent.findViewById(io.bilian.contract.bitafx.R.id.tv_unit);
        final TextView tvByType = viewContent.findViewById(io.bilian.contract.bitafx.R.id.tv_by_type);
        final TextView pos_size = viewContent.findViewById(R.id.tv_by_info);
        final TextView tvPcTitle = viewContent.findViewById(R.id.tv_pc_title);
        final TextView tvValue = viewContent.findViewById(R.id.tv_pc_value);

        // When paremanent is true the mode toggle is hidden, so the dialog stays in whatever unit
        // the layout starts with.
        if (paremanent) {
            tvByType.setVisibility(View.GONE);
        }

        final EditText et_part = viewContent.findViewById(R.id.et_part);
        et_part.setFilters(new InputFilter[]{new DecimalInputFilter(4)});

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick((AlertDialog) dialog, v);
                }
            }
        });


        // The toggle reads its own label to find the current mode. A label of by_sheet switches to
        // sheet input, with filter argument 0 and the sheet hint. Any other label switches back to
        // USDT, with 4 and the USDT hint. The labels swap so the next tap goes the other way.
        tvByType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvByType.getText().toString().equals(activity.getResources().getString(R.string.by_sheet))) {
                    tvByType.setText(activity.getResources().getString(R.string.byamount));
                    pos_size.setText(activity.getResources().getString(R.string.by_sheet));
                    tvUnit.setText(activity.getResources().getString(R.string.sheet));
                    //预计增加数量
                    tvPcTitle.setText(activity.getResources().getString(R.string.predict_amount));
                    et_part.setFilters(new InputFilter[]{new DecimalInputFilter(0)});
                    et_part.setHint(R.string.add_position_sheet_hint);
                } else {
                    tvByType.setText(activity.getResources().getString(R.string.by_sheet));
                    pos_size.setText(activity.getResources().getString(R.string.byamount));
                    tvUnit.setText("USDT");
                    tvPcTitle.setText(activity.getResources().getString(R.string.predict_sheet));
                    et_part.setFilters(new InputFilter[]{new DecimalInputFilter(4)});
                    et_part.setHint(R.string.add_position_usdt_hint);

                }
                // tvValue is emptied before setText clears the input. The text watcher then fires
                // and writes the estimate for zero in the new unit.
                tvValue.setText("");
                et_part.setText("");
            }
        });

        // Writes the opening estimate for the empty field in the starting unit. parseOrDefault
        // supplies 0, so the calculation runs on zero.
        if (tvUnit.getText().toString().equals("USDT")) {
            tvValue.setText(CalculateUtil.instance.calculateSheetFromUsdt(NumberUtils.parseOrDefault(et_part.getText().toString(), 0.0), coin, activity) + "" + activity.getResources().getString(R.string.sheet));

        } else {
            // In sheet mode the estimate is the USDT that the sheets come to.
            tvValue.setText(NumberUtils.formatNumber(CalculateUtil.instance.calculateUsdtFromSheet(NumberUtils.parseOrDefault(et_part.getText().toString(), 0), coin), 2) + "USDT");
        }

        et_part.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the typed value is over the cap, the last character is dropped and the method
                // returns. setText re-enters this watcher with the shorter text, which is checked
                // again and gets its estimate. In USDT mode the cap is canUseAmount, so with 100,
                // "1005" is trimmed to "100". In sheet mode the cap is canUseAmount converted to
                // sheets.
                try {
                    //最大数量限制
                    if (tvUnit.getText().toString().equals("USDT")) {
                        if (NumberUtils.parseOrDefault(s.toString(), 0.0) > canUseAmount) {
                            String trimmed = s.toString().substring(0, s.toString().length() - 1);
                            et_part.setText(trimmed);// 防止输入的金额超过最大可开金额
                            et_part.setSelection(trimmed.length() - 1);
                            return;
                        }
                    } else {
                        if (NumberUtils.parseOrDefault(s.toString(), 0.0) > CalculateUtil.instance.calculateSheetFromUsdt(NumberUtils.parseOrDefault(Double.valueOf(canUseAmount), 0.0), coin, activity)) {
                            String trimmed = s.toString().substring(0, s.toString().length() - 1);
                            et_part.setText(trimmed);// 防止输入的金额超过最大可开金额
                            et_part.setSelection(trimmed.length() - 1);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // USDT input shows its sheet equivalent, and sheet input shows its USDT value to 2
                // places.
                if (tvUnit.getText().toString().equals("USDT")) {
                    tvValue.setText(CalculateUtil.instance.calculateSheetFromUsdt(NumberUtils.parseOrDefault(et_part.getText().toString(), 0.0), coin, activity) + "" + activity.getResources().getString(R.string.sheet));

                } else {
                    tvValue.setText(NumberUtils.formatNumber(CalculateUtil.instance.calculateUsdtFromSheet(NumberUtils.parseOrDefault(et_part.getText().toString(), 0), coin), 2) + "USDT");
                }

            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored without a message. Otherwise the mode sent is 0 for USDT
                // and 1 for sheets, read from the unit label.
                if (TextUtils.isEmpty(et_part.getText())) {
                    return;
                }
                if (listener != null) {
                    listener.onPriceSubmit(dialog, v, tvUnit.getText().toString().equals("USDT") ? 0 : 1, et_part.getText().toString());
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Add-position dialog with a single amount field. Confirm ignores empty input and otherwise
     * passes the text to onAmountSubmit without closing the dialog. Cancel reports onLeftClick.
     */
    public void showAddPositionDialog(final Context activity) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_show_add_position, null);
        dialog.setView(viewContent);
        ImageView iv_cache = viewContent.findViewById(R.id.image);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        TextView tv_cancel = viewContent.findViewById(R.id.tv_dialog_cancel);
        TextView tv_ok = viewContent.findViewById(R.id.tv_dialog_ok);

        final EditText et_part = viewContent.findViewById(R.id.et_part);
        et_part.setFilters(new InputFilter[]{new DecimalInputFilter(2)});


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick((AlertDialog) dialog, v);
                }
            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_part.getText())) {
                    return;
                }
                if (listener != null) {
                    listener.onAmountSubmit(dialog, v, et_part.getText().toString());
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener = null;
                }
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Transfer dialog that checks the typed amount against the balance and, when enabled, a
     * minimum, then hands the updated TransferInfo to the callback and closes.
     */
    public void showTransferDialog(@NonNull Context context, @NonNull TransferInfo transferInfo,
            @Nullable TransferCallback countDown) {
        dialog = new AlertDialog.Builder(context).create();
        View viewContent = View.inflate(context, R.layout.dialog_transfer, null);
        dialog.setView(viewContent);

        TextView tipView = viewContent.findViewById(R.id.tipView);
        TextView transferFromView = viewContent.findViewById(R.id.transferFromView);
        TextView transferToView = viewContent.findViewById(R.id.transferToView);
        TextView enableTransferView = viewContent.findViewById(R.id.enableTransferView);
        TextView unableTransferView = viewContent.findViewById(R.id.unableTransferView);
        TextView totalView = viewContent.findViewById(R.id.totalView);
        EditText transferAmountView = viewContent.findViewById(R.id.transferAmountView);
        TextView unitView = viewContent.findViewById(R.id.unitView);
        TextView limitView = viewContent.findViewById(R.id.transferLimitView);
        ImageView closeView = viewContent.findViewById(R.id.closeView);
        TextView confirmView = viewContent.findViewById(R.id.confirmView);

        closeView.setOnClickListener(v -> dismissDialog());

        tipView.setText(transferInfo.getTransferTip());
        transferFromView.setText(transferInfo.getTransferFrom());
        transferToView.setText(transferInfo.getTransferTo());

        // The limit label shows getBizBalance to 4 places followed by " USDT".
        limitView.setText(NumberUtils.formatNumber(transferInfo.getBizBalance(), 4) + " USDT");
        transferAmountView.setFilters(new InputFilter[]{new DecimalInputFilter(4)});
        FontHelper.INSTANCE.setMediumFont(context, transferAmountView);


        // getTransferable decides which of the two direction views is visible. Only the enabled
        // one has a click handler.
        if (transferInfo.getTransferable()) {
            enableTransferView.setVisibility(View.VISIBLE);
            unableTransferView.setVisibility(View.GONE);
        } else {
            enableTransferView.setVisibility(View.GONE);
            unableTransferView.setVisibility(View.VISIBLE);
        }

        // Swaps the from and to labels and the from and to biz values held in transferInfo,
        // refreshes the from, to and limit labels, and clears the typed amount so it is entered
        // again for the new direction. transferInfo is changed in place, so the callback later
        // receives the swapped values.
        enableTransferView.setOnClickListener(v -> {
            String t = transferInfo.getTransferTo();
            String f = transferInfo.getTransferFrom();
            String b = transferInfo.getBizTo();
            String bf = transferInfo.getBizFrom();
            double ff = transferInfo.getFee();
            double bb = transferInfo.getBizBalance();
            transferInfo.setTransferFrom(t);
            transferInfo.setTransferTo(f);
            transferInfo.setBizFrom(b);
            transferInfo.setBizTo(bf);
            transferInfo.setBizBalance(ff);
            transferInfo.setFee(bb);
            transferFromView.setText(transferInfo.getTransferFrom());
            transferToView.setText(transferInfo.getTransferTo());
            limitView.setText(NumberUtils.formatNumber(transferInfo.getBizBalance(), 4) + " USDT");
            transferAmountView.setText("");
        });
        totalView.setOnClickListener(v -> {
            // Fills in the full available balance, cut to 4 decimals.
            transferAmountView.setText(NumberUtils.roundDown(transferInfo.getBizBalance(), 4));
        });

        confirmView.setOnClickListener(v -> {
            // The checks run in order and stop at the first failure: empty or zero, then above the
            // balance, then below getTransferAmount when getBizEnabled is true. With balance 50,
            // minimum 10 and biz enabled, "0" fails the first check, "60" the second, "5" the
            // third, and "20" passes.
            if (TextUtils.isEmpty(transferAmountView.getText())
                    || NumberUtils.toDouble(transferAmountView.getText()) == 0) {
                ToastUtils.showToastRes(context, R.string.asset_account_transfer_tip_input);
                return;
            }
            if (Double.parseDouble(transferAmountView.getText().toString().trim()) > transferInfo.getBizBalance()) {
                ToastUtils.showToastRes(context, R.string.asset_account_transfer_tip_over);
                return;
            }
            if (transferInfo.getBizEnabled() && Double.parseDouble(transferAmountView.getText().toString().trim()) < transferInfo.getTransferAmount()) {
                ToastUtils.showToastRes(context, R.string.asset_account_transfer_tip_less);
                return;
            }
            // The accepted amount is written into transferInfo as its limit before the callback.
            // Without a callback, the dialog still closes.
            if (countDown != null) {
                transferInfo.setLimit(Double.parseDouble(transferAmountView.getText().toString().trim()));
                countDown.onTransfer(transferInfo);
            }
            dismissDialog();
        });

        dialog.setCancelable(true);
        // This dismiss listener only clears the shared listener. The close and confirm paths null
        // the field through dismissDialog.
        dialog.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
        applyWindowWidth(context, window);
    }


    /**
     * Read-only dialog listing a task's items under its description. Close and confirm both go
     * through dismissDialog.
     */
    public void showTaskDetailDialog(@NonNull Context context, @NonNull TaskBean taskBean) {
        dialog = new AlertDialog.Builder(context).create();
        View viewContent = View.inflate(context, R.layout.dialog_task_detail, null);
        dialog.setView(viewContent);
        ImageView close = viewContent.findViewById(R.id.closeView);
        TextView confirm = viewContent.findViewById(R.id.confirmView);
        TextView taskNameView = viewContent.findViewById(R.id.viewTaskName);
        RecyclerView taskView = viewContent.findViewById(R.id.viewTasks);

        taskNameView.setText(taskBean.getDescription());
        BaseQuickAdapter adapter = new TaskDetailAdapter(taskBean.getTaskItems());
        taskView.setLayoutManager(new LinearLayoutManager(context));
        // bindToRecyclerView attaches the adapter to taskView after the vertical layout manager is
        // in place.
        adapter.bindToRecyclerView(taskView);

        close.setOnClickListener(v -> dismissDialog());
        confirm.setOnClickListener(v -> dismissDialog());

        dialog.setCancelable(true);
        dialog.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
        applyWindowWidth(context, window);
    }

    /**
     * Shows charge's address and memo values, each with a copy control that copies the value and
     * shows a toast, above a list of charge's description strings.
     */
    public void showChargeDialog(final Context activity, Charge charge) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_charge, null);
        dialog.setView(viewContent);
        TextView tv_address = viewContent.findViewById(io.bilian.contract.bitafx.R.id.tv_address);
        TextView tv_tap = viewContent.findViewById(R.id.copy_1);
        TextView tv_memo = viewContent.findViewById(R.id.tv_memo);
        TextView tv_tap1 = viewContent.findViewById(R.id.copy_2);
        RecyclerView recyclerView = viewContent.findViewById(io.bilian.contract.bitafx.R.id.recyclerView);

        // The first row shows the address, and its copy button copies the same value.
        tv_address.setText(charge.getFadderess());

        tv_tap.setOnClickListener(v -> {
            CommonUtils.copyToClipboard(activity, charge.getFadderess());
            ToastUtil.showShortToast(activity, activity.getString(R.string.copied_to_clipboard));
        });

        tv_memo.setText(charge.getMemoAccount());

        // The memo row mirrors the address row: the shown text and the copied text both come from
        // getMemoAccount.
        tv_tap1.setOnClickListener(v -> {
            CommonUtils.copyToClipboard(activity, charge.getMemoAccount());
            ToastUtil.showShortToast(activity, activity.getString(R.string.copied_to_clipboard));
        });


        // setCancelable is not called, so the dialog keeps the default cancelable behaviour. Any
        // dismissal clears the field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.this.dialog = null;
            }
        });

        // Each description string fills the text_item view of one row.
        BaseAdapter adapter = new BaseAdapter<String, BaseViewHolder>(activity, R.layout.dialog_charge_item, charge.getDescList()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.text_item, item);
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Update prompt that back press and outside touches cannot close. The update button runs the
     * caller's listener and does not close the dialog.
     */
    public void showVersionUpdateDialog(Context context, boolean wantToCancel, final View.OnClickListener listener, String version, String updateInfo) {
        AppRestarter.restart(context);
        dialog = new AlertDialog.Builder(context).create();
        View viewContent = View.inflate(context, R.layout.dialog_version_lorravan, null);
        dialog.setView(viewContent);
        TextView mUpdateNow = viewContent.findViewById(R.id.update_now);
        TextView mLater = viewContent.findViewById(R.id.later);
        TextView mUpdateInfo = viewContent.findViewById(R.id.tv_update_info);
        TextView mVersionName = viewContent.findViewById(io.bilian.contract.bitafx.R.id.tv_version_name);
        mUpdateInfo.setText(updateInfo);
        // The v prefix is added here, so callers pass the bare version string.
        mVersionName.setText("v" + version);
        mUpdateNow.setOnClickListener(listener);
        // Later dismisses directly, and the dismiss listener then nulls the field.
        mLater.setOnClickListener(v -> dialog.dismiss());
        // When wantToCancel is true, the Later button is hidden and the update button is the only
        // control left.
        if (wantToCancel) {
            mLater.setVisibility(View.GONE);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.this.dialog = null;
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Here context is the message string and activity is the Context. No closes through
     * dismissDialog; Yes runs the caller's listener without closing.
     */
    public void showHumanHandDialog(final Context activity, String context, final View.OnClickListener listener) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.dialog_human_hand, null);
        dialog.setView(viewContent);
        TextView tv_show = viewContent.findViewById(R.id.tv_info);
        TextView No = viewContent.findViewById(R.id.No);
        TextView Yes = viewContent.findViewById(R.id.Yes);

        tv_show.setText(context);
        No.setOnClickListener(v -> dismissDialog());
        Yes.setOnClickListener(listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.this.dialog = null;
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Callback shape for reporting one or more entered strings, optionally together with the
     * TextView they relate to.
     */
    public interface InputCallback {
        void onValues(String... value);

        void onValuesWithView(TextView textView, String... value);

    }

    /**
     * Shows a page from the app's assets whose script reports its result through the testInterface
     * bridge to listener, which replaces any earlier verifyCallback.
     */
    public void showVerifyRenjiDialog(final Context activity, final VerifyCallback listener) {
        this.verifyCallback = listener;
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.verify_renji_view, null);
        dialog.setView(viewContent);
        ImageView iv_cache = (ImageView) viewContent.findViewById(R.id.cancle_iv);
        WebView web = (WebView) viewContent.findViewById(R.id.webview);
        WebView webView = viewContent.findViewById(R.id.webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        // Returning true after loading the URL keeps navigation inside this WebView instead of
        // passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中加载链接
                view.loadUrl(url);
                return true;
            }
        });
        //这里设置保证WebView能够执行JavaScript的代码
        webView.getSettings().setJavaScriptEnabled(true);
        //JavaScript 通过 testInterface 调用这个内部类的方法
        webView.addJavascriptInterface(new VerifyJsBridge(), "testInterface");
        // The page comes from the app's assets, so it loads without a network request.
        webView.loadUrl("file:////android_asset/LoginVerityMain.html");//这里载入html
        // Closing leaves verifyCallback set. It stays until another showVerifyRenjiDialog or
        // setVerifyCallback call replaces it.
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();

                }
            }
        });

        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.this.dialog = null;
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Target of VerifyJsBridge calls. It is read at call time, so replacing it sends the results
     * of a page that is already open to the new callback.
     */
    private VerifyCallback verifyCallback;

    public void setVerifyCallback(VerifyCallback callback) {
        this.verifyCallback = callback;
    }

    /**
     * Receives the raw string the verification page passes to getVerityData.
     */
    public interface VerifyCallback {
        void onVerifyData(String data);
    }

    /**
     * Notice dialog. A null or empty text keeps the layout's default message. Both controls only
     * dismiss, leaving field cleanup to the dismiss listener.
     */
    public void showKefuDialog(final Context activity, String context) {
        dialog = new AlertDialog.Builder(activity).create();
        View viewContent = View.inflate(activity, R.layout.kefu_dialog, null);
        TextView next = viewContent.findViewById(R.id.know_tv);
        TextView textView = viewContent.findViewById(R.id.text_tv);
        if (!TextUtils.isEmpty(context)) {
            textView.setText(context);
        }
        dialog.setView(viewContent);
        ImageView iv_cache = (ImageView) viewContent.findViewById(R.id.cancle_iv);
        iv_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        //知道了
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }

    /**
     * Cancel-order confirmation. The close icon only closes the dialog; cancel reports onLeftClick
     * and closes; confirm reports onRightClick with the tapped view and leaves the dialog open. As
     * in the OTC dialogs, the handlers use the listener parameter rather than the field.
     */
    public void showCancelOrderDialog(final Context activity, final DialogActionListener listener) {
        this.listener = listener;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity).create();
        final View viewContent = View.inflate(activity, R.layout.dialog_cancel_order, null);
        TextView cancel = viewContent.findViewById(io.bilian.contract.bitafx.R.id.tv_cancel);
        TextView confirm = viewContent.findViewById(R.id.tv_ok);
        ImageView imageView = viewContent.findViewById(R.id.image);
        dialog.setView(viewContent);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLeftClick(dialog, view);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightClick(dialog, view);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.this.dialog = null;
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(viewContent);
        dialog.show();
    }


}
