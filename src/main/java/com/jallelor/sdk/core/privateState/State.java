/*
 * Defines the internal state values of a flow and delivers them to a Visitor by double dispatch.
 * Each concrete state's dispatch first calls the base dispatch, so a visitor receives visitState
 * and then the state-specific method, in that order. dispatchAsync wraps this in a runnable handed
 * to ThreadUtils.postToMain. Three flags classify states: isReady, isBusy and isTerminal, all
 * false unless a subclass overrides them.
 */
package com.jallelor.sdk.core.privateState;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallelor.sdk.util.ThreadUtils;
import com.jallelor.sdk.core.UnavailableReason;
import com.jallelor.sdk.core.exception.JalleLorException;
import com.jallelor.sdk.core.finallyFlash.FlashColour;

public abstract class State {

    /**
     * visitState is the catch-all call that every dispatch makes before the state-specific method.
     */
    public interface Visitor {
        void visitIdle(Idle state);

        void visitMessage(Message message);

        void visitFailed(Failed state);

        void visitDone(Done state);

        void visitReadiness(Readiness state);

        void visitFlash(FlashState state);

        void visitProcessing(ProcessingState state);

        void visitUnavailable(Unavailable state);

        void visitState(State state);
    }

    /**
     * Filled lazily by toString with the simple class name, so the reflective lookup happens once
     * per instance; subclasses that extend toString build on it through super.toString().
     */
    private String cachedName;

    /**
     * Private bridge so the posted lambda runs the overridable dispatch and picks up the
     * subclass's visit sequence.
     */
    private void dispatchNow(Visitor visitor) {
        dispatch(visitor);
    }

    public void dispatch(Visitor visitor) {
        visitor.visitState(this);
    }

    public final void dispatchAsync(Visitor visitor) {
        ThreadUtils.postToMain(() -> dispatchNow(visitor));
    }

    @NonNull
    @Override
    public String toString() {
        if (cachedName == null) {
            cachedName = this.getClass().getSimpleName();
        }
        return cachedName;
    }

    public static final class Idle extends State {
        @Override
        public void dispatch(Visitor visitor) {
            super.dispatch(visitor);
            visitor.visitIdle(this);
        }
    }

    /**
     * Carries optional text; a null message is allowed and returned as is.
     */
    public static final class Message extends State {
        @Nullable
        private final String message;

        public Message(@Nullable String message) {
            this.message = message;
        }

        @Override
        public void dispatch(Visitor visitor) {
            super.dispatch(visitor);
            visitor.visitMessage(this);
        }

        @Nullable
        public String getMessage() {
            return message;
        }
    }

    public static final class FlashState extends State {
        private final FlashColour colour;
        private final int index;
        private final float brightness;

        /**
         * Placeholder flash with no colour, index 0 and zero brightness; hasNoColour is how
         * callers detect it.
         */
        public FlashState() {
            this.colour = null;
            this.index = 0;
            this.brightness = 0f;
        }

        /**
         * Colour, index and brightness are stored as given, without range checks.
         */
        public FlashState(@NonNull FlashColour colour, int index, float maxIndex, float brightness) {
            this.colour = colour;
            this.index = index;
            this.brightness = brightness;
        }

        public boolean hasNoColour() {
            return colour == null;
        }

        @Override
        public void dispatch(Visitor visitor) {
            super.dispatch(visitor);
            visitor.visitFlash(this);
        }

        public int getIndex() {
            return index;
        }

        @NonNull
        @Override
        public String toString() {
            // A placeholder flash prints as FlashState (null) because its colour is null.
            return super.toString() + " (" + colour + ")";
        }

        public float getBrightness() {
            return brightness;
        }

        /**
         * Flash, readiness and processing states are the only busy ones.
         */
        @Override
        public boolean isBusy() {
            return true;
        }
    }

    public static final class Readiness extends State {
        @NonNull
        private final FrameResult readiness;

        public Readiness(@NonNull FrameResult readiness) {
            this.readiness = readiness;
        }

        @Override
        public void dispatch(Visitor visitor) {
            super.dispatch(visitor);
            visitor.visitReadiness(this);
        }

        /**
         * True only when the wrapped result is exactly READY; every other FrameResult, and every
         * other State type, reports not ready.
         */
        @Override
        public boolean isReady() {
            return readiness == FrameResult.READY;
        }

        @NonNull
        public FrameResult getReadiness() {
            return readiness;
        }

        @NonNull
        @Override
        public String toString() {
            // Uses the class name directly instead of the cached name from the base toString; the
            // printed simple name is the same.
            return Readiness.class.getSimpleName() + " (" + readiness + ")";
        }

        @Override
        public boolean isBusy() {
            return true;
        }
    }

    public static final class Unavailable extends State {
        @NonNull
        private final UnavailableReason source;

        public Unavailable(@NonNull UnavailableReason source) {
            this.source = source;
        }

        @Override
        public void dispatch(Visitor visitor) {
            super.dispatch(visitor);
            visitor.visitUnavailable(this);
        }

        /**
         * Unavailable, Failed and Done are the terminal states.
         */
        @Override
        public boolean isTerminal() {
            return true;
        }

        @NonNull
        public UnavailableReason getSource() {
            return source;
        }
    }

    public static final class ProcessingState extends State {
        private final double progress;
        @NonNull
        private final String message;

        public ProcessingState(double progress, @NonNull String message) {
            this.progress = progress;
            this.message = message;
        }

        @Override
        public void dispatch(Visitor visitor) {
            super.dispatch(visitor);
            visitor.visitProcessing(this);
        }

        @Override
        public boolean isBusy() {
            return true;
        }

        @NonNull
        public String getMessage() {
            return message;
        }

        @NonNull
        @Override
        public String toString() {
            // Example: progress 0.5 with message Uploading prints ProcessingState (0.5 -
            // Uploading).
            return super.toString() + " (" + progress + " - " + message + ")";
        }

        public double getProgress() {
            return progress;
        }
    }

    public static final class Failed extends State {
        @NonNull
        private final JalleLorException exception;

        public Failed(@NonNull JalleLorException exception) {
            this.exception = exception;
        }

        @Override
        public void dispatch(Visitor visitor) {
            super.dispatch(visitor);
            visitor.visitFailed(this);
        }

        @NonNull
        public JalleLorException getException() {
            return exception;
        }

        @Override
        public boolean isTerminal() {
            return true;
        }

        @NonNull
        @Override
        public String toString() {
            // Combines the exception's reason and message, so both appear in logs.
            return super.toString() + " - " + exception.getReason() + " - " + exception.getMessage();
        }
    }

    public static final class Done extends State {
        @Override
        public void dispatch(Visitor visitor) {
            super.dispatch(visitor);
            visitor.visitDone(this);
        }

        @Override
        public boolean isTerminal() {
            return true;
        }
    }

    /**
     * These defaults apply to every state that does not override them, such as Idle and Message,
     * which are neither ready, busy nor terminal.
     */
    public boolean isReady() {
        return false;
    }

    public boolean isBusy() {
        return false;
    }

    public boolean isTerminal() {
        return false;
    }
}
