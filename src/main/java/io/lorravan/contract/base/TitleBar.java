/*
 * Contract for a title bar that shows a title from text or a string resource, plus a clickable
 * right-hand image.
 */
package io.lorravan.contract.base;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface TitleBar {
    void setTitle(@StringRes int titleId);
    void setTitle(String title);
    void setRightImageResource(@DrawableRes int resId);
    void setOnRightImageClick(View.OnClickListener listener);
}
