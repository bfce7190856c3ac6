/*
 * Provides static checks for the login and sign-up forms. Each check returns false on the first
 * rule that fails and reports a localized message. When an errorTV is given, the message is
 * written into that view, and it is cleared again when the check passes. When errorTV is null, the
 * message is shown as a fail toast instead. Callers usually chain these checks and stop at the
 * first false.
 */
package io.lorravan.login.validation;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.StringRes;

import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.StringUtils;
import io.lorravan.login.R;

public class InputValidator {

    /**
     * No errorTV is passed, so an empty account always produces a toast. Any non-empty string
     * passes, because no phone or email format is checked here.
     */
    public static boolean validatePhoneOrEmail(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            showError(context, context.getResources().getString(R.string.input_phone_or_email), null);
            return false;
        }
        return true;
    }

    /**
     * Unlike the other checks, a passing password does not clear errorTV, so a stale message stays
     * until some later check clears it.
     */
    public static boolean validatePassword(Context context, String password, TextView errorTV) {
        if (TextUtils.isEmpty(password)) {
            showError(context, context.getResources().getString(R.string.input_pwd), errorTV);
            return false;
        }
        return true;
    }

    /**
     * The choice of output depends only on whether errorTV is null.
     */
    private static void showError(Context context, String message, TextView errorTV) {
        if (errorTV == null) {
            ToastUtil.showFailToast(context, message);
        } else {
            errorTV.setText(message);
        }
    }

    /**
     * textRes is the message shown when the value is empty. For example, R.string.input_email
     * would show that prompt for an empty field.
     */
    public static boolean validateNotEmpty(Context context, @StringRes int textRes, String strValue, TextView errorTV) {
        if (TextUtils.isEmpty(strValue)) {
            showError(context, context.getResources().getString(textRes), errorTV);
            return false;
        } else {
            clearError(errorTV);
        }
        return true;
    }

    public static boolean validateEmail(Context context, String email, TextView errorTV) {
        if (TextUtils.isEmpty(email)) {
            showError(context, context.getResources().getString(R.string.input_email), errorTV);
            return false;
        } else if (!StringUtils.isEmail(email)) {
            showError(context, context.getResources().getString(R.string.please_true_email), errorTV);
            return false;
        } else {
            clearError(errorTV);
        }
        return true;
    }

    /**
     * The empty check runs first, so an empty password gets the input_pwd message rather than
     * pwd_rule. The rule itself is the static isSymbolPassword regex; the passwordPolicy instance
     * is not consulted.
     */
    public static boolean validatePasswordRule(Context context, String password, PasswordPolicy passwordPolicy, TextView errorTV) {
        if (!validatePassword(context, password, errorTV)) return false;

        if (!PasswordPolicy.isSymbolPassword(password)) {
            showError(context, context.getResources().getString(R.string.pwd_rule), errorTV);
            return false;
        } else {
            clearError(errorTV);
        }
        return true;
    }

    /**
     * TextUtils.equals treats two null values as equal and compares by content. Emptiness is not
     * checked here, so two empty strings pass.
     */
    public static boolean validatePasswordMatch(Context context, String password, String confirmPassword, PasswordPolicy passwordPolicy, TextView errorTV) {
        if (!TextUtils.equals(password, confirmPassword)) {
            showError(context, context.getResources().getString(R.string.pwd_different), errorTV);
            return false;
        } else {
            clearError(errorTV);
        }
        return true;
    }

    private static void clearError(TextView errorTV) {
        if (errorTV != null) {
            errorTV.setText("");
        }
    }
}
