// Stand-in for the Facebook Audience Network SDK (not served; ads are not rebuilt): only the
// members the app calls, contacting no network.
// A banner is an empty view of the width offered and its ad size's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(size.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Loads and reports nothing, unlike Audience Network's AdView.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
