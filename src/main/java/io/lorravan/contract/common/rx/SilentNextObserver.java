package io.lorravan.contract.common.rx;

import android.content.Context;

/**
 * silent next observer do not handle data
 */
public abstract class SilentNextObserver<D> extends ErrorObserver<D> {
    public SilentNextObserver(Context context) {
        super(context);
    }

    @Override
    public final void doNext(D data) {
        //留空
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
