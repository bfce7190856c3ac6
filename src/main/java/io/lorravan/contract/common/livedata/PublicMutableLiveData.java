/*
 * Stops a newly added observer from getting the value that is already stored, so it only gets
 * values set after it subscribes. observe() first sets LiveData's internal dispatching flag while
 * the superclass registers the observer, so no delivery runs during registration. It then copies
 * the LiveData's current version into the observer's wrapper. The next dispatch then sees that
 * version as already delivered. All access to LiveData internals goes through reflection on fields
 * and methods looked up by name, and every failure is caught and printed.
 */
package io.lorravan.contract.common.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class PublicMutableLiveData<T> extends MutableLiveData<T> {

    /**
     * Makes the observer's wrapper record the current data version as its last seen version, so a
     * later dispatch skips it until setValue or postValue raises the version again.
     */
    private void syncLastVersion(Observer<? super T> observer) {
        try {
            Field mObserversField = LiveData.class.getDeclaredField("mObservers");
            mObserversField.setAccessible(true);
            Object mObservers = mObserversField.get(this);
            if (mObservers == null) {
                return;
            }
            // The map's get takes the observer as key and returns its entry, or null when the
            // observer is not registered; the instanceof check below covers that null.
            Method getMethod = mObservers.getClass().getDeclaredMethod("get", Object.class);
            getMethod.setAccessible(true);
            Object entry = getMethod.invoke(mObservers, observer);
            if (!(entry instanceof Map.Entry)) {
                return;
            }
            Object observerWrapper = ((Map.Entry) entry).getValue();
            // The entry's value is a subclass of the wrapper type, and mLastVersion is declared on
            // its direct superclass, so getDeclaredField must be called on the superclass.
            Class superclass = observerWrapper.getClass().getSuperclass(); //ObserverWrapper类
            if (superclass == null) {
                return;
            }
            Field mLastVersion = superclass.getDeclaredField("mLastVersion");
            mLastVersion.setAccessible(true);
            Method getVersionMethod = LiveData.class.getDeclaredMethod("getVersion");
            getVersionMethod.setAccessible(true);
            mLastVersion.set(observerWrapper, getVersionMethod.invoke(this));
            // These lines turn access checks back on only after the write succeeds.
            mObserversField.setAccessible(false);
            getMethod.setAccessible(false);
            mLastVersion.setAccessible(false);
            getVersionMethod.setAccessible(false);
        } catch (Exception e) {
            // On any reflective failure the observer keeps the default behaviour and will receive
            // the stored value.
            e.printStackTrace();
        }
    }

    /**
     * Sets LiveData's mDispatchingValue by reflection and returns the previous value.
     */
    private boolean swapDispatchingValue(boolean value) {
        try {
            Field field = LiveData.class.getDeclaredField("mDispatchingValue");
            field.setAccessible(true);
            // The old flag is read before the write, so observe() can restore exactly what was
            // there.
            boolean previous = field.getBoolean(this);
            field.setBoolean(this, value);
            return previous;
        } catch (Exception e) {
            e.printStackTrace();
            // When reflection fails, the requested value is returned, so the later restore call
            // asks for that same value.
            return value;
        }
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // While mDispatchingValue is set, a delivery triggered by super.observe for an already
        // started owner is deferred instead of running synchronously.
        boolean dispatching = swapDispatchingValue(true);
        try {
            super.observe(owner, observer);
        } finally {
            swapDispatchingValue(dispatching);
        }
        // Must run after super.observe, which creates the wrapper; the stored value has not been
        // delivered yet, so syncing here suppresses it.
        syncLastVersion(observer);
    }
}
