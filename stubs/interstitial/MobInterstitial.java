// Stand-in for the AdMob SDK (not served; ads are not rebuilt): only the members the app calls,
// contacting no network.
// A load answers loaded on the main thread; a shown ad reports itself dismissed.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import admob.AdMobFullScreenCallback;
import admob.AdRequest;

public class MobInterstitial {
    private AdMobFullScreenCallback callback;

    @SuppressWarnings("unchecked")
    public static void load(Context context, String adUnitId, AdRequest request, MobLoadCallback callback) {
        // Never reports a failure, unlike a real network load.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new MobInterstitial()));
    }

    public void setFullScreenContentCallback(AdMobFullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) callback.onAdDismissed();
    }
}
