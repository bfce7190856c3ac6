/*
 * Builds solid-color GradientDrawable shapes whose four corners share one radius in pixels, for
 * rounded view backgrounds.
 */
package io.lorravan.contract.util

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

object DrawableFactory {

    fun createRoundedDrawable(@ColorInt color: Int, radius: Float): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
        }
    }
}
