/*
 * Lets layouts set a TextView color from a color resource id through the textColorId attribute,
 * resolving it with the view's context.
 */
package io.lorravan.contract.base.mvvm

import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.databinding.BindingAdapter

object TextColorBinder {
    @JvmStatic
    @BindingAdapter("textColorId")
    fun setTextColorById(textView: TextView, @ColorRes colorRes: Int) {
        @ColorInt val colorInt = textView.context.getColor(colorRes)
        textView.setTextColor(colorInt)
    }
}
