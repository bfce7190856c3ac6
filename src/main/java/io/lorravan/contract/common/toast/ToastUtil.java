/*
 * Shows centered toasts in two styles: plain system toasts restyled with a custom background and
 * white text, and toasts built from a custom layout with a success icon, a failure icon or no
 * icon. The success, fail and warn methods all route to showCustomToast with a state number. The
 * Res variants first resolve a string resource through the context. Only the plain methods check
 * for a null context or an empty message before showing anything.
 */
package io.lorravan.contract.common.toast;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import io.lorravan.contract.common.R;

public class ToastUtil {

    public static void showToast(Context context, String msg, int duration) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(context, msg, duration);
            styleToast(toast);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showSuccessToastRes(Context context, @StringRes int strId) {
        showSuccessToast(context, context.getString(strId));
    }

    public static void showShortToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            styleToast(toast);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showSuccessToast(Context context, String msg){
        showCustomToast(context,msg,0);
    }

    /**
     * The state picks the icon: 0 shows the success icon, 1 the fail icon, and any other value
     * hides it. For example, showWarnToast passes 2 and so shows text only.
     */
    private static void showCustomToast(Context context,String message,int state){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_toast,null);
        TextView tv_msg = view.findViewById(R.id.message);
        tv_msg.setText(message);
        ImageView iv_statu = view.findViewById(R.id.iv_statu);
        switch (state){
            case 0:
                iv_statu.setImageResource(R.drawable.ic_toast_success);
                break;
            case 1:
                iv_statu.setImageResource(R.drawable.ic_toast_fail);
                break;
            default:
                iv_statu.setVisibility(View.GONE);
                break;

        }
        // makeText only supplies a Toast instance. setView then replaces its content with the
        // inflated layout, so the text shown is the one set on tv_msg.
        Toast toast = Toast.makeText(context,message,Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    public static void showFailToast(Context context,String message){
        showCustomToast(context,message,1);
    }

    public static void showFailToastRes(Context context,int res){
        showFailToast(context,context.getString(res));
    }


    public static void showWarnToast(Context context,String message){
        showCustomToast(context,message,2);
    }

    /**
     * Works only when the toast still has its default view. It sets the bg_toast background and
     * turns the system message TextView white, and does nothing if either view is null.
     */
    private static void styleToast(Toast toast) {
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_toast);
            TextView message = view.findViewById(android.R.id.message);
            if (message != null) {
                message.setTextColor(Color.WHITE);
            }
        }
    }

}
