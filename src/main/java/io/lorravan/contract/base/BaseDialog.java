/*
 * Lifecycle: onAttach keeps the context, and onCreateView drops the title bar and inflates
 * getContentViewId() without attaching it to the container. onViewCreated then hands the root to
 * initViewsAndEvents, so subclasses set up views only after inflation. setDialogWindow and
 * eventClick are helpers subclasses call once the dialog exists.
 */
package io.lorravan.contract.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;

/**
 * DialogFragment base: the layout from getContentViewId() (which may depend on dialogType), then
 * initViewsAndEvents(root). Offers findView, the window size/gravity/animation and throttled clicks.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Set in onAttach, so it is still null in the constructor.
     */
    protected Context context;

    /**
     * Null until onCreateView, so findView fails if called earlier.
     */
    protected View rootView;

    /**
     * Chooses the layout and behaviour of a dialog that serves several uses.
     */
    protected int dialogType;

    /**
     * Read during onCreateView, so a subclass whose layout depends on dialogType needs setType
     * called before the dialog is shown.
     */
    protected abstract int getContentViewId();

    protected abstract void initViewsAndEvents(View rootView);

    public int getType() {
        return dialogType;
    }

    public void setType(int type) {
        this.dialogType = type;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // requestWindowFeature only works before the window's content is set, which
            // DialogFragment does after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        rootView = inflater.inflate(getContentViewId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents(view);
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Sets the dialog window's size, gravity and enter/exit animation style.
     */
    public void setDialogWindow(int width, int height, int gravity, int animStyle) {
        // Before the dialog exists, or when it has no window, the call does nothing.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        params.windowAnimations = animStyle;
        window.setAttributes(params);
    }

    /**
     * Clicks on view as a stream, with clicks within milliseconds of the last one passed dropped.
     */
    public Observable<View> eventClick(View view, long milliseconds) {
        // With 500 ms, clicks at 0, 200 and 600 ms emit those at 0 and 600. LATEST keeps only the
        // newest click while the subscriber lags.
        return Observable.<View>create(emitter -> {
            // Replaces any click listener the view already had; each click is emitted as the
            // clicked view.
            view.setOnClickListener(emitter::onNext);
            // Unsubscribing removes the listener, so the view stops feeding a finished stream.
            emitter.setCancellation(() -> view.setOnClickListener(null));
        }, Emitter.BackpressureMode.LATEST).throttleFirst(milliseconds, TimeUnit.MILLISECONDS);
    }
}
