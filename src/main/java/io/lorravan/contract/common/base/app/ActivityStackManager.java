/*
 * Eager singleton that keeps no state and forwards each finish call to AppManager, so both entry
 * points act on the same tracked activities.
 */
package io.lorravan.contract.common.base.app;

/**
 * Access to the activity stack kept by AppManager, under the name some screens use.
 */
public class ActivityStackManager {

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final ActivityStackManager instance = new ActivityStackManager();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void finishAllActivity() {
        AppManager.getInstance().finishAllActivity();
    }

    public void finishActivity(Class<?> cls) {
        AppManager.getInstance().finishActivity(cls);
    }
}
