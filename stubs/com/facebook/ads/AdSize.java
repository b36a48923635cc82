// Stand-in for the Facebook Audience Network SDK (not served; ads are not rebuilt): only the
// members the app calls, contacting no network.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    /** The banner's height in dp; its width is the width offered. */
    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
