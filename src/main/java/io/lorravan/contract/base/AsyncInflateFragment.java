/*
 * Registers each instance on the default EventBus in its constructor and returns true from
 * isRegisterEventBus. The isRegistered guard matters because registering the same object twice
 * makes EventBus throw. EventBus also rejects an object with no @Subscribe method, so every
 * subclass must declare one.
 */
package io.lorravan.contract.base;

import io.lorravan.contract.common.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * A main tab whose layout MainFragmentAsyncInflate inflates off the main thread: the subclass takes
 * the view from the inflate-finished event into {@link #view}, and onCreateView then uses it. It is
 * registered on EventBus from construction so the event is not missed before it is attached.
 */
public abstract class AsyncInflateFragment<P extends BasePresenter> extends MvpBaseFragment<P> {

    public AsyncInflateFragment() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }
}
