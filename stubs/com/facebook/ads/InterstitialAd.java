// Stand-in for the Facebook Audience Network SDK (not served; ads are not rebuilt): only the
// members the app calls, contacting no network.
// A load answers loaded on the main thread; a shown ad reports itself displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public static class InterstitialLoadAdConfig {
        InterstitialAdListener listener;
    }

    /** The app passes the builder where a config is expected, so it is one. */
    public static class InterstitialAdLoadConfigBuilder extends InterstitialLoadAdConfig {
        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Reports displayed then dismissed at once; in Audience Network, dismissal comes when the user
     * closes the ad.
     */
    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
