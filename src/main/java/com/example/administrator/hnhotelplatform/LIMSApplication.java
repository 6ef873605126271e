/*
 * Keeps a list of every live activity so the whole app can be closed at once. onCreate stores the
 * singleton and registers for lifecycle callbacks. Each created activity is added and each
 * destroyed one removed, and exit finishes all that remain. getInstance returns null until
 * onCreate has run.
 */
package com.example.administrator.hnhotelplatform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记住打开的页面，退出程序时全部关闭
 */
public class LIMSApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static LIMSApplication instance;
    private List<Activity> activities = new ArrayList<>();

    public static LIMSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    /**退出程序*/
    public void exit() {
        // This only asks each activity to finish; an activity leaves the list once it is destroyed
        // and reported through onActivityDestroyed.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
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
