// Stand-in for the Facebook Audience Network SDK (not served; ads are not rebuilt): only the
// members the app calls, contacting no network.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
