/*
 * Keeps at most one full-screen ad ready and shows it when the app goes from no started activities
 * to one. The constructor registers this object for every activity's lifecycle and starts the
 * first load. startedActivities counts starts minus stops, and only a start that finds it at zero
 * shows the ad. The ad is cleared from appOpenAd before showing, and its dismiss or show-failure
 * callback calls loadAd to fill the slot again.
 */
package com.solterio.quran.aboukhater.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import admob.AdMobError;
import admob.AdMobFullScreenCallback;
import admob.AdRequest;
import admob.LoadAdError;
import config.AppSettings;
import interstitial.MobInterstitial;
import interstitial.MobLoadCallback;

/**
 * App-open ads: with the "admob" network, one full-screen ad is kept loaded and shown when the
 * app comes to the foreground (its first started activity); the next one is loaded once that one
 * is dismissed or fails to show.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public MobInterstitial appOpenAd;
    /**
     * Activities started minus activities stopped; 0 means no activity is currently started.
     */
    public int startedActivities;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void loadAd() {
        if (!AppSettings.adNetwork.equals("admob")) return;
        MobInterstitial.load(application, AppSettings.admobInterstitialId, new AdRequest.Builder().build(), new MobLoadCallback<MobInterstitial>() {
            @Override
            public void onAdLoaded(MobInterstitial ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                appOpenAd = null;
            }
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the count from before this activity. With two activities
        // started the count is 2, so opening a third shows nothing; only after both stop (count 0)
        // does the next start show the ad.
        if (startedActivities++ == 0 && appOpenAd != null) {
            MobInterstitial ad = appOpenAd;
            // The slot is cleared before showing, so the same ad is never shown twice and the
            // callbacks below refill it.
            appOpenAd = null;
            ad.setFullScreenContentCallback(new AdMobFullScreenCallback() {
                @Override
                public void onAdDismissed() {
                    loadAd();
                }

                @Override
                public void onAdFailedToShow(AdMobError error) {
                    loadAd();
                }
            });
            ad.show(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
