// Stand-in for the AdMob SDK (not served; ads are not rebuilt): only the members the app calls,
// contacting no network.
// A banner is an empty view of its ad size; a load answers loaded on the main thread.
package admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdMobBanner extends View {
    private AdMobListener listener;
    private BannerSize size;

    public AdMobBanner(Context context) {
        super(context);
    }

    public void setAdSize(BannerSize size) {
        this.size = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = size == null ? 0 : Math.round(size.widthDp * density);
        int height = size == null ? 0 : Math.round(size.heightDp * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdMobListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers loaded and fetches nothing, whereas AdMob's load can fail.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void destroy() {
        listener = null;
    }
}
