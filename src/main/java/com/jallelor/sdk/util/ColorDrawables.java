/*
 * Builds a two-layer drawable for progress-style views. The first color fills the whole rect as
 * the background layer. The second is wrapped in a ClipDrawable that shows only a share of its
 * width from the start edge, and the drawable level sets that share.
 */
package com.jallelor.sdk.util;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

import androidx.annotation.ColorInt;

public final class ColorDrawables {

    public static Drawable createTwoToneDrawable(@ColorInt int topColor, @ColorInt int bottomColor) {
        RectShape shape = new RectShape();
        ShapeDrawable topDrawable = new ShapeDrawable(shape);
        topDrawable.getPaint().setColor(topColor);
        ShapeDrawable bottomDrawable = new ShapeDrawable(shape);
        bottomDrawable.getPaint().setColor(bottomColor);
        Drawable progressDrawable = new ClipDrawable(bottomDrawable, Gravity.START, ClipDrawable.HORIZONTAL);

        LayerDrawable drawable = new LayerDrawable(new Drawable[]{topDrawable, progressDrawable});
        // The background and progress ids let a ProgressBar find these layers and set the progress
        // layer's level.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
