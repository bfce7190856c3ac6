/*
 * Plays 200 ms animations on a view: a view-animation turn about its centre that holds its last
 * frame, and a ValueAnimator that rewrites the layout height on every frame.
 */
package io.lorravan.contract.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Small view animations: an arrow turning over and back, and a row growing or shrinking.
 */
public class ViewAnimUtils {

    private static final long DURATION = 200;

    /** Turns the view from 0 to 180 degrees about its centre and keeps it there (arrow opens). */
    public static void rotate180(View view, Context context) {
        rotate(view, 0f, 180f);
    }

    /** Turns the view on from 180 to 360 degrees, back to its resting look (arrow closes). */
    public static void rotate180To360(View view, Context context) {
        rotate(view, 180f, 360f);
    }

    private static void rotate(View view, float from, float to) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        // fillAfter keeps the last frame drawn, but the view's rotation property never changes. So
        // the closing turn, starting at 180, picks up where the opening one left the drawing, and
        // 360 looks the same as 0.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Animates the view's height: with show true from 0 up to height (px), otherwise from height
     * down to 0.
     */
    public static void animateHeight(final View view, boolean show, int height) {
        ValueAnimator animator = show ? ValueAnimator.ofInt(0, height) : ValueAnimator.ofInt(height, 0);
        animator.setDuration(DURATION);
        // The view must already have layout params, meaning it sits inside a parent, or the first
        // frame fails. With the default accelerate-decelerate timing, a height of 300 is at 150 px
        // after 100 ms.
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.start();
    }
}
