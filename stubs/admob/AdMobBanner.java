// Stand-in for the AdMob SDK (not served; ads are not rebuilt): only the members the app calls,
// contacting no network.
// A banner is an empty view; a load answers loaded on the main thread.
package admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdMobBanner extends View {
    private AdMobListener listener;

    public AdMobBanner(Context context) {
        super(context);
    }

    public void setAdSize(BannerSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdMobListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void destroy() {
        listener = null;
    }
}
