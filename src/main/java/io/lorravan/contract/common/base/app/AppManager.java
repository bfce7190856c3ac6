/*
 * Keeps one shared list of live activities and closes them in bulk, by class, or down to a chosen
 * screen. Every method that reads or changes the list is synchronized on the instance. Each
 * finishing loop walks a copy of the list, so removing entries during the loop cannot break the
 * iteration. finishAllActivities, finishAll and onLogout all reduce to finishAllActivity.
 */
package io.lorravan.contract.common.base.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities. BaseActivity adds itself when created and removes itself when
 * destroyed, so only screens built on BaseActivity are tracked; the newest is last.
 */
public class AppManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and duplicate adds are ignored, so an activity appears in the list at most once.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every tracked instance of the given class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        // Iterates a copy because matching entries are removed from activityStack inside the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // The match is by exact class, so instances of subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every tracked activity and empties the stack.
     */
    public synchronized void finishAllActivity() {
        List<Activity> all = new ArrayList<>(activityStack);
        // The list is cleared before anything is finished, so later removeActivity calls from
        // these activities find nothing left to remove.
        activityStack.clear();
        for (Activity activity : all) {
            // An activity that is already finishing is dropped from the list without a second
            // finish call.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        finishAllActivity();
    }

    public void finishAll() {
        finishAllActivity();
    }

    /**
     * The session is gone: no open screen may keep showing the old account, so all are closed.
     */
    public void onLogout() {
        finishAllActivity();
    }

    /**
     * Finishes every activity above the newest tracked instance of the given class, so that one
     * comes back to the front. Nothing is finished when no instance of it is open.
     */
    public synchronized void returnToActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                // Example: with a stack of [A, B, C, D] and cls B, i is 1 and above is [C, D].
                // subList is a view of activityStack, so it is copied before removeAll changes the
                // list underneath it.
                List<Activity> above = new ArrayList<>(activityStack.subList(i + 1, activityStack.size()));
                activityStack.removeAll(above);
                for (Activity activity : above) {
                    activity.finish();
                }
                // Stops at the newest match, so older instances of cls and everything below them
                // stay open.
                return;
            }
        }
    }
}
