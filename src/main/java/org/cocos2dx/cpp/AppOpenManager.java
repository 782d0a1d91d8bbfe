/*
 * Loads and shows a full-screen app open ad for the whole process, keeping the loaded ad, the
 * current activity and the application in static fields so that static calls can reach them.
 * Creating an instance registers it for activity callbacks and process lifecycle events. When an
 * activity is created and the stored preference allows it, one fetch is scheduled, and each
 * started or resumed activity becomes the host for showing. Callers poll isAppOpenAd for readiness
 * and then call showAdIfAvailable; dismissal or a failed show drops the ad and calls
 * FSAds.LaunchMenuScreen.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ts.nw.FSAds;

import java.util.Timer;
import java.util.TimerTask;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Set from the stored preference on each activity creation; it gates the scheduled fetch and
     * the 3 result of isAppOpenAd.
     */
    public static boolean bAdEnabled;
    private static AppOpenAd appOpenAd = null;
    private static AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private static Activity currentActivity;
    private static MyApplication myApplication;
    private static boolean isShowingAd = false;
    /**
     * Becomes true once a load succeeds or fails, and nothing in this class resets it; it stays
     * false if consent blocks the request.
     */
    static boolean isAppOpenAdReturned;
    /**
     * Per-instance guard so the repeating timer in onActivityCreated triggers at most one fetch
     * per schedule.
     */
    boolean bFetchCalled = false;
    private static ConsentManager googleMobileAdsConsentManager =null;

    /**
     * Constructor.
     */
    public AppOpenManager(MyApplication myApplication) {
        // Assigns a static field through this, so the static fetchAd uses the application from the
        // most recently constructed manager.
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private long loadTime = 0;

    public static int isAppOpenAdEnabled()
    {
        if(bAdEnabled) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 3 while ads are enabled and no load result has arrived, 1 when an ad is held and not
     * on screen, and 0 otherwise; e.g. enabled and the load failed: returned is true and the ad is
     * null, so 0.
     */
    public static int isAppOpenAd()
    {
        Log.d(LOG_TAG, "isAppOpenAd called");

        if(isAppOpenAdReturned==false && bAdEnabled==true)
        {
            return 3;
        }
        else
        {
            if(isShowingAd==false && isAdAvailable()==true) // if appopen ad is enabled,not shown and available then only show it.
            {
                return 1;
            }
        }
        return 0;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(LOG_TAG, "onStart");

    }

    /** Shows the ad if one isn't already showing. */
    public static void showAdIfAvailable() {

        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null;
                    isShowingAd = false;
                    FSAds.LaunchMenuScreen();

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    // Set the reference to null so a new ad can be fetched.
                    appOpenAd = null;
                    FSAds.LaunchMenuScreen();

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    isShowingAd = true;
                }
            };
            // The callback is attached before show so that dismissal and failure events reach the
            // handlers above.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shown over the activity recorded by the latest start or resume callback.
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
        }
    }

    public static void FetchAppOpenAd() {
        Log.d(LOG_TAG, "FetchAppOpenAd called");
        fetchAd();
    }
    public static void fetchAd() {
        Log.d(LOG_TAG, "fetchAd called");
        // An ad is already loaded, nothing to fetch
        if (isAdAvailable()) {
            Log.d(LOG_TAG, "Ad not available");
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isAppOpenAdReturned = true;
                Log.d(LOG_TAG, "Ad loaded");
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isAppOpenAdReturned = true;
                Log.d(LOG_TAG, "Ad load error "+loadAdError.toString());
            }
        };

        // Without consent no request is made and neither load callback runs, so
        // isAppOpenAdReturned stays false and isAppOpenAd keeps returning 3 while ads are enabled.
        if (ConsentManager.getInstance(myApplication.getApplicationContext()).canRequestAds()) {
            AdRequest request = getAdRequest();
            AppOpenAd.load(
                    myApplication, AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
        }

    }

    /** Creates and returns ad request. */
    private static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Utility method that checks if ad exists and can be shown. */
    public static boolean isAdAvailable() {
        return (appOpenAd != null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onActivityCreated");
        SharedPreferences prefs = activity.getSharedPreferences("impr", Context.MODE_PRIVATE);
        // A missing key reads as 1, so ads are enabled until the preference stores a different
        // value.
        if(prefs.getInt("openad",1)==1) {
            bAdEnabled =true ;
        }
        else
            bAdEnabled = false;

        if(bAdEnabled == true) {
            final Timer t = new Timer();
            bFetchCalled = false;
            // Fires immediately and then every 6000 ms, but the first run on the UI thread cancels
            // the timer; bFetchCalled stops a second fetch if another tick is queued before that
            // cancel runs.
            t.schedule(new TimerTask() {
                public void run() {
                    // Moves the fetch from the timer thread onto the activity's main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            t.cancel();
                            if (bFetchCalled == false) {
                                bFetchCalled = true;
                                fetchAd();
                            }
                        }
                    });
                }
            }, 0, 6000);

        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        this.currentActivity = activity;
        Log.d(LOG_TAG, "onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
        Log.d(LOG_TAG, "onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when the current activity is destroyed, until the next start or resume sets it again.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
        Log.d(LOG_TAG, "onActivityDestroyed");
    }
}
