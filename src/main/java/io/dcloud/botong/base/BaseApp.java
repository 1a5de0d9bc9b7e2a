/*
 * Holds the application instance for toasts and the activity most recently created or resumed,
 * tracked by lifecycle callbacks registered in onCreate. toast needs instance, so it works only
 * after onCreate has run; netErrors shows a fixed network-error toast.
 */
package io.dcloud.botong.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

public class BaseApp extends Application {
    /** The activity in front. */
    public static Activity activity;
    public static BaseApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = a;
            }

            @Override
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Cleared only when the destroyed activity is the one held, so a newer activity
                // already in place stays.
                if (activity == a) {
                    activity = null;
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    public static void netErrors() {
        toast("网络异常，请稍后重试");
    }

    public static void toast(String msg) {
        // Uses the application context, so showing a toast needs no activity.
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }
}
