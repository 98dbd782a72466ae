// Stand-in for aitangba SwipeBack's ActivityLifecycleHelper: keeps the stack of live activities for swipe-back.
package com.aitangba.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycleHelper sInstance;
    private final LinkedList<Activity> mActivities = new LinkedList<>();

    public static ActivityLifecycleHelper build() {
        sInstance = new ActivityLifecycleHelper();
        return sInstance;
    }

    /** The activity below the given one, or null when it is the bottom one. */
    static Activity getPreviousActivity(Activity activity) {
        int index = sInstance == null ? -1 : sInstance.mActivities.indexOf(activity);
        return index > 0 ? sInstance.mActivities.get(index - 1) : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
