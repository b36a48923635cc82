// Stand-in for the AdMob SDK (not served; ads are not rebuilt): only the members the app calls,
// contacting no network.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /** Initialises the SDK; the stand-in has nothing to set up. */
    public static void initialize(Context context) {
    }
}
