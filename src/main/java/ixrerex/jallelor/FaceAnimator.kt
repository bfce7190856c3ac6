/*
 * Drives a face-scan animation on a MotionLayout by chaining transitions between the constraint
 * sets start, appear, align, focus, flash and success, and back to start. bind must run first: it
 * stores the child ImageViews and the direction flag and sets ready, and until then start and
 * reset do nothing. beginAppear registers this object as the transition listener and starts the
 * first transition. Each completion callback then advances state, sets the next transition and
 * runs it, so the loop repeats until reset clears active. destroy resets and drops every view
 * reference, and applyColors tints the cached views.
 */
package ixrerex.jallelor

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixrerex.jallelor.R
import javax.security.auth.Destroyable

/**
 * Acts as its own MotionLayout listener, and implements Destroyable so callers can release its
 * view references.
 */
class FaceAnimator(
    context: Context?
) : MotionLayout.TransitionListener, Destroyable {

    /**
     * The state field names the step whose transition is currently running, and each completed
     * transition moves it on by one step.
     */
    enum class State {
        START,
        APPEAR,
        ALIGN,
        FOCUS,
        FLASH,
        SUCCESS
    }

    /**
     * Read only by applyColors to reach the theme, and cleared by destroy.
     */
    var context: Context? = context
    /**
     * Set by bind; every call on it uses ?., so calls made after destroy do nothing.
     */
    var layout: MotionLayout? = null
    var faceImage: ImageView? = null
    var faceOvalMask: ImageView? = null
    var checkmark: ImageView? = null
    var checkmarkCircle: ImageView? = null
    var crosshairTopLeft: ImageView? = null
    var crosshairTopRight: ImageView? = null
    var crosshairBottomLeft: ImageView? = null
    var crosshairBottomRight: ImageView? = null
    var progressLane: ImageView? = null
    var progressBar: ImageView? = null
    /**
     * Chooses the completion sequence: true includes the flash step, false goes straight from
     * focus to success.
     */
    var forward = false

    /**
     * True while the chain runs; onTransitionCompleted starts nothing further while it is false.
     */
    var active = false

    /**
     * Set by bind and not cleared anywhere in this class.
     */
    var ready = false

    var state = State.START

    @Synchronized
    fun start() {
        if (!ready) {
            return
        }
        // The active check makes a second start call a no-op while the chain is running.
        if (!active) {
            active = true
            beginAppear()
        }
    }

    @Synchronized
    fun beginAppear() {
        // Acts only from START, and reset puts state back to START, so a later start can begin a
        // fresh cycle.
        if (state == State.START) {
            // Registering the listener here routes each completion back to onTransitionCompleted,
            // which keeps the chain going.
            layout?.setTransitionListener(this)
            layout?.setTransition(R.id.start, R.id.appear)
            state = State.APPEAR
            active = true
            layout?.transitionToEnd()
        }
    }

    @Synchronized
    fun reset() {
        if (!ready) {
            return
        }
        // Does nothing when the chain is idle, so repeated reset calls are harmless.
        if (active) {
            state = State.START
            // Reapplies the start ConstraintSet before animating back to it.
            layout?.updateState(R.id.start, layout?.getConstraintSet(R.id.start))
            layout?.transitionToStart()
            // Clearing active stops onTransitionCompleted from chaining any further transitions.
            active = false
        }
    }

    override fun destroy() {
        // reset runs while layout is still set, so a running animation returns to start before the
        // references are dropped.
        reset()
        context = null
        layout = null
        faceImage = null
        faceOvalMask = null
        checkmark = null
        checkmarkCircle = null
        crosshairTopLeft = null
        crosshairTopRight = null
        crosshairBottomLeft = null
        crosshairBottomRight = null
        progressLane = null
        progressBar = null
    }

    /**
     * Reports destroyed whenever the animator is not active, so this is also true before start and
     * after a plain reset.
     */
    override fun isDestroyed(): Boolean {
        return !active
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        start: Int,
        end: Int,
        progress: Float
    ) {
    }

    // Chains the next transition; the flash step is only part of the forward sequence.
    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        if (active) {
            if (forward) {
                // Example with forward true: when appear completes, APPEAR becomes ALIGN and the
                // appear to align transition is set. SUCCESS wraps back to START, so the cycle
                // repeats.
                when (state) {
                    State.START -> {
                        state = State.APPEAR
                        layout?.setTransition(R.id.start, R.id.appear)
                    }
                    State.APPEAR -> {
                        state = State.ALIGN
                        layout?.setTransition(R.id.appear, R.id.align)
                    }
                    State.ALIGN -> {
                        state = State.FOCUS
                        layout?.setTransition(R.id.align, R.id.focus)
                    }
                    State.FOCUS -> {
                        state = State.FLASH
                        layout?.setTransition(R.id.focus, R.id.flash)
                    }
                    State.FLASH -> {
                        state = State.SUCCESS
                        layout?.setTransition(R.id.flash, R.id.success)
                    }
                    State.SUCCESS -> {
                        state = State.START
                        layout?.setTransition(R.id.success, R.id.start)
                    }
                }
            } else {
                // With forward false, FOCUS jumps to SUCCESS, so FLASH is never set here, and the
                // else branch keeps the current transition.
                when (state) {
                    State.START -> {
                        state = State.APPEAR
                        layout?.setTransition(R.id.start, R.id.appear)
                    }
                    State.APPEAR -> {
                        state = State.ALIGN
                        layout?.setTransition(R.id.appear, R.id.align)
                    }
                    State.ALIGN -> {
                        state = State.FOCUS
                        layout?.setTransition(R.id.align, R.id.focus)
                    }
                    State.FOCUS -> {
                        state = State.SUCCESS
                        layout?.setTransition(R.id.focus, R.id.success)
                    }
                    State.SUCCESS -> {
                        state = State.START
                        layout?.setTransition(R.id.success, R.id.start)
                    }
                    else -> {
                    }
                }
            }
            // Runs whichever transition was just set; this call is what keeps the chain going by
            // itself.
            layout?.transitionToEnd()
        }
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout?,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {
    }

    @Synchronized
    fun bind(animationContainer: MotionLayout, forward: Boolean) {
        // Stops any animation on the previous container before switching to the new one.
        if (active) {
            reset()
        }
        layout = animationContainer
        // findViewById gives null for an id the container lacks, which leaves that field null, and
        // later ?. calls skip it.
        faceImage = animationContainer.findViewById(R.id.iv_face)
        faceOvalMask = animationContainer.findViewById(R.id.iv_face_oval_mask)
        crosshairBottomLeft = animationContainer.findViewById(R.id.iv_crosshair_bl)
        crosshairBottomRight = animationContainer.findViewById(R.id.iv_crosshair_br)
        crosshairTopLeft = animationContainer.findViewById(R.id.iv_crosshair_tl)
        crosshairTopRight = animationContainer.findViewById(R.id.iv_crosshair_tr)
        checkmark = animationContainer.findViewById(R.id.iv_checkmark)
        checkmarkCircle = animationContainer.findViewById(R.id.iv_checkmark_circle)
        progressLane = animationContainer.findViewById(R.id.iv_progress_lane)
        progressBar = animationContainer.findViewById(R.id.iv_progress_bar)
        this.forward = forward
        // Set last, after the views are looked up, which lets start and reset act from then on.
        ready = true
    }

    fun applyColors(
        res: Resources,
        vector_color: Int,
        bg_color: Int
    ) {
        // Only the background uses bg_color; every other view gets vector_color.
        layout?.setBackgroundColor(bg_color)
        // On API 21 and later the mask is not tinted with vector_color; its look comes from the
        // themed drawable.
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the mask uses a themed drawable resolved from
            // jallelor_customization, falling back to Jallelor_Customization.
            val theme = context?.theme
            val themeValue = TypedValue()
            // When the theme defines the attribute, its data is used as the style id; otherwise
            // the default customization style is used.
            val customization =
                if (theme?.resolveAttribute(
                        R.attr.jallelor_customization,
                        themeValue,
                        true
                    ) == true
                ) themeValue.data else R.style.Jallelor_Customization
            // Wrapping the context in the chosen style lets the mask drawable resolve its
            // attributes against that style.
            val themedContext: Context =
                ContextThemeWrapper(context, customization)
            val face_oval = ResourcesCompat.getDrawable(
                res,
                R.drawable.ic_face_oval_mask,
                themedContext.theme
            )
            faceOvalMask?.setImageDrawable(face_oval)
        } else {
            // Before API 21 a plain oval drawable is loaded with the context theme and tinted
            // directly.
            val face_oval = ResourcesCompat.getDrawable(
                res,
                R.drawable.ic_face_oval,
                context?.theme
            )
            faceOvalMask?.setImageDrawable(face_oval)
            faceOvalMask?.drawable?.let { DrawableCompat.setTint(it, vector_color) }
        }
        crosshairTopLeft?.drawable?.let { DrawableCompat.setTint(it, vector_color) }
        // The other three crosshairs receive the same drawable object, so all four show the
        // top-left tint; if the top-left drawable is missing, they are set to null.
        crosshairBottomLeft?.setImageDrawable(crosshairTopLeft?.drawable)
        crosshairBottomRight?.setImageDrawable(crosshairTopLeft?.drawable)
        crosshairTopRight?.setImageDrawable(crosshairTopLeft?.drawable)
        // Each tint is skipped when its view or drawable is null.
        faceImage?.drawable?.let { DrawableCompat.setTint(it, vector_color) }
        checkmark?.drawable?.let { DrawableCompat.setTint(it, vector_color) }
        checkmarkCircle?.drawable?.let { DrawableCompat.setTint(it, vector_color) }
        progressLane?.drawable?.let { DrawableCompat.setTint(it, vector_color) }
        progressBar?.drawable?.let { DrawableCompat.setTint(it, vector_color) }
    }
}
