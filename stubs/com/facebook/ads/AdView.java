// Stand-in for the Facebook Audience Network SDK (not served; ads are not rebuilt): only the
// members the app calls, contacting no network.
// A banner is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }
}
