/*
 * Plays a looping help animation on four image views: a document scales and fades in, tilts and
 * shifts twice while overlay images appear, returns upright, then everything fades out and the
 * cycle begins again. start() and stop() toggle isActive under the object lock. startAnimation()
 * builds five keyframe sets in order and chains them with playSequentially, and its end listener
 * calls startAnimation() again, so the loop runs until isActive is cleared. The views, scan mode,
 * duration and offset fields must hold values before start(), which does nothing unless
 * isConfigured is true.
 */
package com.ixrerex.core.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.ixrerex.commons.utils.ScreenUtil;
import com.ixrerex.core.data.ScanMode;

import javax.security.auth.Destroyable;

public class HelpViewAnimation implements Destroyable {
    /**
     * Delay in milliseconds before keyframes 2 to 4; keyframe 5 waits animDurationDefault instead.
     */
    private static final int START_DELAY_DEFAULT = 220;
    private static final int START_DELAY_TM      = 330;
    private       Context                     context;
    private       ImageView                   ivDocument;
    private       ImageView                   ivOverlayBody;
    private       ImageView                   ivOverlayVertical;
    private       ImageView                   ivOverlayHorizontal;
    private       ScanMode                    scanMode;
    private       AnimatorSet                 animatorSet;
    private       boolean                     shouldAnimate;
    /**
     * Downward shift of the body overlay in dp, used only in MRP and MRV modes and converted to
     * pixels by ScreenUtil.dpToPx.
     */
    private       int                         passportYOffset;
    /**
     * Length in milliseconds of each single animator; with 300, for example, one cycle lasts 300 +
     * 3 × (220 + 300) + (300 + 300) = 2460 ms.
     */
    private       int                         animDurationDefault;
    private       AnimatedVectorDrawableCompat templateMatcherBuildDrawable = null;

    /**
     * Cleared by stop() and on any exception so the end listener stops restarting; isDestroyed()
     * reports its inverse.
     */
    private boolean isActive = false;
    private boolean isConfigured = false;

    public HelpViewAnimation(Context context) {
        this.context = context;
    }

    private AnimatorSet documentKeyframe1() {
        // Resets all four views to hidden and untransformed when the cycle is built, not when this
        // keyframe plays, so every loop starts from the same state.
        resetView(ivOverlayBody);
        resetView(ivOverlayHorizontal);
        resetView(ivOverlayVertical);
        resetView(ivDocument);

        AnimatorSet animScaleIn = new AnimatorSet();
        animScaleIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animScaleIn.setStartDelay(0);
        animScaleIn.play(ObjectAnimator.ofFloat(ivDocument, "scaleX", 0, 1).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivDocument, "scaleY", 0, 1).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivDocument, "alpha", 0, 1).setDuration(animDurationDefault));

        animScaleIn.setTarget(ivDocument);

        return animScaleIn;
    }

    private AnimatorSet documentKeyframe2() {
        AnimatorSet animRotate = new AnimatorSet();
        animRotate.setStartDelay(START_DELAY_DEFAULT);

        // Runs at build time, after documentKeyframe1() has already reset the views, so this
        // offset survives the reset and holds while the overlay fades in.
        if (scanMode == ScanMode.MRP || scanMode == ScanMode.MRV) {
            ivOverlayBody.setTranslationY(ScreenUtil.dpToPx(context, passportYOffset));
        }

        // Single-value animators start from the view's current property, so the document tilts to
        // -6 degrees and moves 30 dp left and 15 dp down from where keyframe 1 left it, dimming to
        // 0.4 as the body overlay appears.
        animRotate.play(ObjectAnimator.ofFloat(ivDocument, "rotation", -6).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivDocument, "translationX", -ScreenUtil.dpToPx(context, 30)).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivDocument, "translationY", ScreenUtil.dpToPx(context, 15)).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivDocument, "alpha", 1, 0.4f).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivOverlayBody, "alpha", 0, 1).setDuration(animDurationDefault));

        return animRotate;
    }

    private AnimatorSet documentKeyframe3() {
        AnimatorSet animRotateLeft = new AnimatorSet();
        animRotateLeft.setStartDelay(START_DELAY_DEFAULT);

        animRotateLeft.play(ObjectAnimator.ofFloat(ivDocument, "rotation", -3).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivDocument, "translationX", -ScreenUtil.dpToPx(context, scanMode == ScanMode.LINEFINDER ? 5 : 15)).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivDocument, "translationY", ScreenUtil.dpToPx(context, 14)).setDuration(animDurationDefault));

        animRotateLeft.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The vertical overlay appears at once, without a fade, when this step finishes.
                ivOverlayVertical.setAlpha(1.0f);
            }
        });

        return animRotateLeft;
    }

    private AnimatorSet documentKeyframe4() {
        AnimatorSet animRotateRight = new AnimatorSet();
        animRotateRight.setStartDelay(START_DELAY_DEFAULT);

        // In MRP and MRV the document ends 1 dp right and the body overlay keeps its passport
        // offset; other modes also slide the overlay back to zero.
        if (scanMode == ScanMode.MRP || scanMode == ScanMode.MRV) {
            animRotateRight.play(ObjectAnimator.ofFloat(ivDocument, "rotation", 0).setDuration(animDurationDefault))
                    .with(ObjectAnimator.ofFloat(ivDocument, "translationY", 0).setDuration(animDurationDefault))
                    .with(ObjectAnimator.ofFloat(ivDocument, "translationX", ScreenUtil.dpToPx(context, 1)).setDuration(animDurationDefault));
        } else {
            animRotateRight.play(ObjectAnimator.ofFloat(ivDocument, "rotation", 0).setDuration(animDurationDefault))
                    .with(ObjectAnimator.ofFloat(ivDocument, "translationX", 0).setDuration(animDurationDefault))
                    .with(ObjectAnimator.ofFloat(ivDocument, "translationY", 0).setDuration(animDurationDefault))
                    .with(ObjectAnimator.ofFloat(ivOverlayBody, "translationY", 0).setDuration(animDurationDefault));
        }

        animRotateRight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivOverlayHorizontal.setAlpha(1.0f);
            }
        });

        return animRotateRight;
    }

    private AnimatorSet documentKeyframe5() {
        AnimatorSet animFadeOut = new AnimatorSet();
        animFadeOut.setStartDelay(animDurationDefault);

        // Fades start from fixed values matching where earlier keyframes left each view: the
        // document from 0.4 and each overlay from 1.
        animFadeOut.play(ObjectAnimator.ofFloat(ivDocument, "alpha", 0.4f, 0).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivOverlayBody, "alpha", 1, 0).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivOverlayVertical, "alpha", 1, 0).setDuration(animDurationDefault))
                .with(ObjectAnimator.ofFloat(ivOverlayHorizontal, "alpha", 1, 0).setDuration(animDurationDefault));

        return animFadeOut;
    }

    private void resetView(ImageView imageView) {
        imageView.setAlpha(0.0f);
        imageView.setTranslationY(0.0f);
        imageView.setTranslationX(0.0f);
        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        imageView.setRotation(0.0f);
    }

    private synchronized void startAnimation() {
        try {
            if (!isActive) {
                return;
            }

            // With animation off, the document is shown still at full opacity and the body overlay
            // is hidden.
            if (shouldAnimate) {
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(documentKeyframe1(),
                                             documentKeyframe2(),
                                             documentKeyframe3(),
                                             documentKeyframe4(),
                                             documentKeyframe5());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Also fires after cancel(); since stop() clears isActive first, this call
                        // then returns at once.
                        startAnimation();
                    }
                });
                animatorSet.start();
            } else {
                resetView(ivDocument);
                ivDocument.setAlpha(1);
                resetView(ivOverlayBody);
            }
        } catch (Exception e) {
            isActive = false;
        }
    }

    @Override
    public void destroy() {
        // Cancels any running cycle before the context is released.
        stop();
        context = null;
    }

    @Override
    public boolean isDestroyed() {
        return !isActive;
    }

    public synchronized void start() {
        if (!isConfigured)
        {
            return;
        }
        // Keeps a second start() from launching a parallel loop while one is running.
        if (!isActive) {
            isActive = true;
            startAnimation();
        }
    }

    public synchronized void stop() {
        if (!isConfigured)
        {
            return;
        }
        // Cleared before cancel() so the end callback that cancelling triggers does not build a
        // new cycle.
        isActive = false;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
