package com.calnovia.baseres.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live BaseActivity screens, in the order they were created. BaseActivity adds itself in
 * onCreate and removes itself in onDestroy.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * A copy of the kept screens, oldest first; finishing them while iterating is safe.
     */
    public synchronized List<Activity> getActivityList() {
        return new ArrayList<>(activities);
    }

    /**
     * Finishes every kept screen. They leave the list when their onDestroy runs.
     */
    public void finishAll() {
        for (Activity activity : getActivityList()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
