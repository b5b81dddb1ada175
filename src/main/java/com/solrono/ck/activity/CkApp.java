/*
 * Sets up process-wide state when the application starts: it publishes a static instance, runs SDK
 * setup, fixes the environment, starts old-log cleanup off the main thread and tracks started
 * activities. onCreate keeps this order so code called from it can already use getInstance().
 */
package com.solrono.ck.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solrono.ck.util.CkEnvironment;
import com.solrono.ck.util.LogDirManager;
import com.solrono.ck.util.SdkInitializer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class CkApp extends Application {
    private static CkApp instance;
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it is 0 when no activity is
     * between start and stop.
     */
    private int startedActivityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before SdkInitializer.init and initEnvironment so getInstance() already works inside them.
        instance = this;
        SdkInitializer.init(this);
        initEnvironment();
        registerLifecycleCallbacks();
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        startedActivityCount++;
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        startedActivityCount--;
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }


                }
        );
    }

    /**
     * Throws if called before onCreate has assigned instance, for example from a static
     * initializer that runs too early.
     */
    public static CkApp getInstance() {
        if (instance == null) {
            throw new RuntimeException("Application is not create");
        }
        return instance;
    }

    private void initEnvironment() {
        // Fixed to ONLINE at startup; ApiConfig.getBaseUrl reads this through isQa to pick its
        // host.
        CkEnvironment.getInstance().setEnvironment(CkEnvironment.Environment.ONLINE);

        // The emitter is never used; subscribing on Schedulers.io() only runs the file cleanup on
        // a background thread so onCreate does not wait on disk I/O.
        Observable.create(emitter -> {
            LogDirManager.cleanOldLogs();
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
