package ixrerex.nfc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat

import com.ixrerex.commons.utils.ScreenUtil
import com.ixrerex.nfc.R

import java.util.Collections

import javax.security.auth.Destroyable

/**
 * Manages the passport animation sequence
 */
public class NfcAnimationController internal constructor(context: Context?) : Destroyable {
    public var context: Context? = context
        private set

    private var running = false
    private var initialized = false
    private var coverSwapped = false

    private var coverOnlyDrawable: Drawable? = null
    private var coverDrawable: Drawable? = null
    private var pageDrawable: Drawable? = null
    private var openedImage: ImageView? = null
    private var coverImage: ImageView? = null
    private var phoneImage: ImageView? = null
    private var checkmarkImage: ImageView? = null
    private var animationContainer: RelativeLayout? = null

    private var interpolator: TimeInterpolator? = null
    private var offsetY = 0f
    private var offsetX = 0f
    private var wideLayout = false

    private var animatorSet = AnimatorSet()

    /**
     * 144 dp in pixels, the base for the phone's vertical positions.
     */
    private val sizePx: Int = ScreenUtil.dpToPx(context, 144)

    /**
     * Initializes the animation with the given parent view and layout mode
     *
     * @param rootView     parent view of the animation
     * @param wideLayout   indicates if the view has wide layout
     */
    @Synchronized
    public fun initialize(rootView: View,
                          wideLayout: Boolean) {
        // Stops a running loop before its views and offsets are replaced.
        if (running) {
            cancel()
        }

        this.wideLayout = wideLayout
        if (wideLayout) {
            offsetX = ScreenUtil.dpToPx(context, 100).toFloat()
            offsetY = ScreenUtil.dpToPx(context, 4).toFloat()
        } else {
            offsetX = ScreenUtil.dpToPx(context, 48).toFloat()
            offsetY = ScreenUtil.dpToPx(context, 8).toFloat()
        }

        // PathInterpolator needs API 21. Older versions use an ease-in-out interpolator instead.
        interpolator = if (Build.VERSION.SDK_INT >= 21) {
            PathInterpolator(0.25f, 0f, 0.25f, 1f)
        } else {
            AccelerateDecelerateInterpolator()
        }

        // The casts throw if any of these ids is missing from rootView.
        animationContainer = rootView.findViewById(R.id.animation_container) as RelativeLayout
        // The container alpha is restored because it may have been changed elsewhere since the
        // last use.
        animationContainer!!.alpha = 1f
        coverImage = rootView.findViewById(R.id.iv_pp_cover) as ImageView
        openedImage = rootView.findViewById(R.id.iv_pp_opened) as ImageView
        phoneImage = rootView.findViewById(R.id.iv_phone) as ImageView
        checkmarkImage = rootView.findViewById(R.id.iv_checkmark) as ImageView

        val resources = rootView.context.resources
        loadDrawables(resources)
        // All four views start transparent with no translation, scale or rotation before the first
        // run.
        resetImageViews(coverImage)
        resetImageViews(openedImage)
        resetImageViews(phoneImage)
        resetImageViews(checkmarkImage)

        initialized = true
    }

    /**
     * Cancels the animations manually
     */
    @Synchronized
    public fun cancel() {
        // Nothing has been started before initialize().
        if (!initialized) {
            return
        }
        animatorSet.cancel()
    }

    /**
     * Starts the passport flip animation sequence
     */
    @Synchronized
    public fun start() {
        if (!initialized) {
            return
        }

        // Repeated calls while the loop is playing do nothing.
        if (!running) {
            running = true
            playSequence()
        }
    }

    /**
     * Builds and starts the animation sequence; it restarts itself when it ends while still running
     */
    @Synchronized
    private fun playSequence() {
        try {
            //cancel already called
            if (!running) {
                return
            }

            // A fresh set is built each loop and stored in the field, so cancel() always reaches
            // the set that is currently playing.
            animatorSet = AnimatorSet()
            SystemClock.uptimeMillis()

            if (wideLayout) {
                animatorSet.playSequentially(
                        createCoverFadeIn(),
                        createParticleBurst(),
                        createPhoneScale(),
                        createPhoneTranslation(),
                        createCheckmarkReveal(),
                        createCheckmarkRotation(1000),
                        createFadeOut()
                )
            } else {
                // The narrow layout has no particle burst; a 500 ms hold takes its place.
                animatorSet.playSequentially(
                        createCoverFadeIn(),
                        createCheckmarkRotation(500),
                        createPhoneScale(),
                        createPhoneTranslation(),
                        createCheckmarkReveal(),
                        createCheckmarkRotation(1000),
                        createFadeOut()
                )
            }

            // Cancelling an AnimatorSet calls onAnimationCancel before onAnimationEnd, so running
            // is already false when the end callback checks it and the loop stops instead of
            // restarting.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    running = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    if (running) {
                        // Views are reset between loops, because the next sequence's animators
                        // start from the state they find.
                        resetImageViews(coverImage)
                        resetImageViews(openedImage)
                        resetImageViews(phoneImage)
                        resetImageViews(checkmarkImage)
                        playSequence()
                    }
                }
            })

            animatorSet.start()
        } catch (e: Exception) {
            running = false
        }

    }

    /**
     * Create animation for the opening of the passport with the flipping pages
     *
     * @return animator set of the animations
     */
    private fun createParticleBurst(): AnimatorSet {
        val animatorSet = AnimatorSet()

        val density = context?.resources?.displayMetrics?.density ?: 0f
        val displayHeight = context?.resources?.displayMetrics?.heightPixels ?: 0
        // With 1920 px height and density 3 the camera distance is 1920 * 2 * 3 = 11520. A null
        // context gives density 0 and so a distance of 0.
        val cameraDistance = displayHeight * 2

        val particles = ArrayList<ImageView>()
        // Four particles, which matches indices 0 to 3 used in playTogether below.
        val particleCount = (0..3).count()

        for (i in 0 until particleCount) {
            val particle = ImageView(context)
            particle.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

            particle.setImageDrawable(pageDrawable)
            particle.alpha = 0f
            particle.translationX = offsetX
            particle.translationY = offsetY
            particle.cameraDistance = cameraDistance * density

            particles.add(particle)
        }

        for (particle in particles) {
            // Particles are added on every run and removed in onAnimationEnd, so the container
            // does not keep them between loops.
            animationContainer?.addView(particle)
        }

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                openedImage?.alpha = 0f
                openedImage?.cameraDistance = cameraDistance * density
                coverImage?.cameraDistance = cameraDistance * density
                coverSwapped = false
                super.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                coverImage?.alpha = 0f

                for (particle in particles) {
                    animationContainer?.removeView(particle)
                }
                super.onAnimationEnd(animation)
            }
        })

        val openedImageAnimator = openedImage?.let {
            // The 199 ms delay and 1 ms duration make an almost instant switch to fully visible
            // 200 ms into the burst.
            ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).apply {
                startDelay = 199
                duration = 1
            }
        }
        val coverAnimator = createRotation(coverImage, 400, pivotAtStart = true)?.apply {
            addUpdateListener { valueAnimator ->
                onParticleUpdate(particles, valueAnimator)
            }
        }

        // The longest child is particle 3 at 600 + 1200 ms, so the burst ends about 2800 ms after
        // the previous step.
        animatorSet.startDelay = 1000
        animatorSet.playTogether(coverAnimator,
                openedImageAnimator,
                createRotation(particles[0], 800, 200),
                createRotation(particles[1], 800, 300),
                createRotation(particles[2], 1000, 400),
                createRotation(particles[3], 1200, 600)
        )

        return animatorSet
    }

    /**
     * Create animation for the revealing of the checkmark animation
     *
     * @return animator set of the animations
     */
    private fun createCheckmarkReveal(): AnimatorSet {
        val animatorSet = AnimatorSet()

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // This runs when the reveal starts, so it reads the phone's final translation after
            // createPhoneTranslation.
            override fun onAnimationStart(animation: Animator) {
                val centerXToPhone = phoneImage?.let { it.translationX + it.width / 2f }
                val centerYToPhone = phoneImage?.let { it.translationY + it.height / 2f }

                // The checkmark is centred on the phone using translations alone, so both views
                // need the same layout origin. With phone translationX 100, width 200 and
                // checkmark width 60, the result is 100 + 100 - 30 = 170.
                if (centerXToPhone != null && centerYToPhone != null && checkmarkImage != null) {
                    checkmarkImage?.translationX = centerXToPhone - checkmarkImage?.let { it.width / 2f }!!
                    checkmarkImage?.translationY = centerYToPhone - checkmarkImage?.let { it.height / 2f }!!
                }
                super.onAnimationStart(animation)
            }
        })
        animatorSet.play(checkmarkImage?.let {
            ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).apply {
                duration = 400
                interpolator = AnticipateOvershootInterpolator()
            }
        })

        return animatorSet
    }

    /**
     * Create animation for the rotation causing the travelling of the cover of the passport from one page to the other
     *
     * @param view              the view to apply the rotation to
     * @param duration          the duration of the animation
     * @param startDelay        the start delay of the animation
     * @param pivotAtStart      indicates if the pivot of the animation should be at the start of the view
     * @return object animator of the rotation
     */
    private fun createRotation(view: View?, duration: Long, startDelay: Long = 0, pivotAtStart: Boolean = false): ObjectAnimator? {
        if (view == null) {
            return null
        }
        view.rotationY = 0f

        // pivotAtStart uses the view's own left edge. Otherwise pivotX takes the view's left
        // position within its parent.
        if (!pivotAtStart) {
            view.pivotX = view.left.toFloat()
        } else {
            view.pivotX = 0f
        }

        val objectAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0f, -180f).apply {
            this.duration = duration
            this.startDelay = startDelay
            this.interpolator = this@NfcAnimationController.interpolator
            addUpdateListener { valueAnimator ->
                onRotationUpdate(view, valueAnimator)
            }
        }
        return objectAnimator
    }

    /**
     * Updater for the rotation animation to show the view and swap the cover at the right positions
     *
     * @param imageView     the view which is getting rotated
     * @param animator      the animated value interval
     */
    private fun onRotationUpdate(imageView: View, animator: ValueAnimator) {
        // Particles start fully transparent, so each one appears only after its own start delay
        // has passed and its rotation has begun.
        if (animator.animatedFraction >= 0.01) {
            imageView.alpha = 1f
        }

        // Every rotation built by createRotation calls this, so the first one to pass half way
        // swaps the cover. coverSwapped keeps the swap to once per run and is cleared when the
        // burst starts.
        if (animator.animatedFraction >= 0.5 && !coverSwapped) {
            coverImage?.setImageDrawable(coverOnlyDrawable)
            coverSwapped = true
        }
    }

    /**
     * Updater for the particle animation
     *
     * @param particles     list of particle image views
     * @param animator      the animated value interval
     */
    private fun onParticleUpdate(particles: ArrayList<ImageView>, animator: ValueAnimator) {
        // The cover rotation shows particle 0 once its fraction reaches 0.45, which can be before
        // particle 0's own 200 ms delay ends.
        if (animator.animatedFraction >= 0.45) {
            particles[0].alpha = 1f
        }
    }

    /**
     * Create animation for the fade in of the passport cover
     *
     * @return animator set of the animations
     */
    private fun createCoverFadeIn(): AnimatorSet {
        val animatorSet = AnimatorSet()

        // The cover drawable is set again on every run because the burst swaps it for the
        // cover-only drawable.
        coverImage?.setImageDrawable(coverDrawable)
        coverImage?.translationX = offsetX
        animatorSet.play(coverImage?.let {
            ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).apply {
                startDelay = 200
                duration = 200
                interpolator = AnticipateInterpolator()
            }
        })

        return animatorSet
    }

    /**
     * Create animation for the fade in of the phone image
     *
     * @return animator set of the animations
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun createPhoneScale(): AnimatorSet {
        val animatorSet = AnimatorSet()

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                phoneImage?.let {
                    // Width is read when the step starts rather than when the sequence is built.
                    // With density 2 in narrow layout (offsetX 96, offsetY 16) and width 200, this
                    // gives 96 + 52 - 8 = 140.
                    it.translationX = offsetX + Math.abs(offsetX - it.width) / 2f - offsetY / 2f
                }
                phoneImage?.translationY = 0.15f * sizePx
                phoneImage?.scaleX = 1.1f
                phoneImage?.scaleY = 1.1f
                super.onAnimationStart(animation)
            }
        })

        animatorSet.startDelay = 200
        // A duration set on the AnimatorSet applies to all of its children.
        animatorSet.duration = 600

        phoneImage?.let {
            val alphaAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).apply {
                duration = 600
                interpolator = this@NfcAnimationController.interpolator
            }

            val scaleXAnimator = ObjectAnimator.ofFloat(phoneImage, "scaleX", 1.1f, 1f).apply {
                duration = 600
                interpolator = this@NfcAnimationController.interpolator
            }

            val scaleYAnimator = ObjectAnimator.ofFloat(phoneImage, "scaleY", 1.1f, 1f).apply {
                duration = 600
                interpolator = this@NfcAnimationController.interpolator
            }

            animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator)
        }

        return animatorSet
    }

    /**
     * Create animation for the phone image to move down the screen
     *
     * @return animator set of the animations
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun createPhoneTranslation(): AnimatorSet {
        val animatorSet = AnimatorSet()

        phoneImage?.let {
            // A single value makes the animator start from the current translationY. With sizePx
            // 288 the phone moves from 43.2 to 115.2 and then to 187.2, each move after its own
            // 600 ms delay.
            ObjectAnimator.ofFloat(it, "translationY", sizePx * 0.4f).apply {
                startDelay = 600
                duration = 600
                interpolator = this@NfcAnimationController.interpolator
            }.also { animator ->
                ObjectAnimator.ofFloat(phoneImage, "translationY", sizePx * 0.65f).apply {
                    startDelay = 600
                    duration = 600
                    interpolator = this@NfcAnimationController.interpolator
                }.also { animator2 ->
                    animatorSet.playSequentially(animator, animator2)
                }
            }
        }
        return animatorSet
    }

    /**
     * Create a hold on the checkmark (rotation from 0 to 0) that works as a pause
     *
     * @param duration      the duration of the animation
     * @return animator set of the animations
     */
    private fun createCheckmarkRotation(duration: Long): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.play(checkmarkImage?.let {
            // Animating from 0 to 0 changes nothing visible and only holds the sequence for the
            // given duration.
            ObjectAnimator.ofFloat(it, "rotationX", 0f, 0f).apply {
                this.duration = duration
                interpolator = AnticipateOvershootInterpolator()
            }
        })
        return animatorSet
    }

    /**
     * Create animation for the fade out of the images as a reset of the animation loop
     *
     * @return animator set of the animations
     */
    private fun createFadeOut(): AnimatorSet {
        val animatorSet = AnimatorSet()
        // This runs when the sequence is built, not when the fade-out plays, so the cover is
        // hidden before its fade-in starts.
        coverImage?.alpha = 0f

        val images = if (wideLayout) {
            listOf(openedImage, phoneImage, checkmarkImage)
        } else {
            listOf(phoneImage, checkmarkImage)
        }

        val animators = ArrayList<Animator>()

        for (image in images) {
            val animator = ObjectAnimator.ofFloat(image, "alpha", 1f, 0f)
            animator.duration = 200
            animators.add(animator)
        }

        animatorSet.playTogether(Collections.unmodifiableList(animators))
        return animatorSet
    }

    /**
     * Reset image views to the default state (alpha, translation, scale and rotation)
     *
     * @param imageView     the view to be reset
     */
    private fun resetImageViews(imageView: ImageView?) {
        imageView?.alpha = 0f
        imageView?.translationX = 0f
        imageView?.translationY = 0f
        imageView?.scaleX = 1f
        imageView?.scaleY = 1f
        imageView?.rotationX = 0f
        imageView?.rotationY = 0f
    }

    /**
     * Load the drawables for the animation elements with the resource helper from the customizable theme
     *
     * @param resources     resources of the current context
     */
    private fun loadDrawables(resources: Resources) {
        val gotTheme = context?.theme
        var styleId = R.style.Nfc_Customization
        val value = TypedValue()
        // Falls back to Nfc_Customization when the context is null or its theme lacks the
        // nfc_customization attribute.
        if (gotTheme != null && gotTheme.resolveAttribute(R.attr.nfc_customization, value, true)) {
            styleId = value.data
        }
        val contextThemeWrapper = ContextThemeWrapper(context, styleId)

        coverDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ixrerex_nfc_pp_cover, contextThemeWrapper.theme)
        pageDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ixrerex_nfc_pp_page, contextThemeWrapper.theme)
        coverOnlyDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ixrerex_nfc_pp_cover_only, contextThemeWrapper.theme)

        ResourcesCompat.getDrawable(resources, R.drawable.ixrerex_nfc_pp_open, contextThemeWrapper.theme).also {
            openedImage?.setImageDrawable(it)
        }

        ResourcesCompat.getDrawable(resources, R.drawable.ixrerex_nfc_device, contextThemeWrapper.theme).also {
            phoneImage?.setImageDrawable(it)
        }

        ResourcesCompat.getDrawable(resources, R.drawable.ixrerex_nfc_check_white, contextThemeWrapper.theme).also {
            checkmarkImage?.setImageDrawable(it)
        }
    }


    override fun destroy() {
        // Cancelling first stops the loop before the views it animates are dropped.
        cancel()
        context = null
        openedImage = null
        coverImage = null
        phoneImage = null
        checkmarkImage = null
        animationContainer = null
    }

    override fun isDestroyed(): Boolean {
        // This reports true whenever no loop is playing, including before start().
        return !running
    }
}
