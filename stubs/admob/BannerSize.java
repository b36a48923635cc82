// Stand-in for the AdMob SDK (not served; ads are not rebuilt): only the members the app calls,
// contacting no network.
package admob;

public enum BannerSize {
    BANNER(320, 50);

    /** The banner's size in dp. */
    final int widthDp;
    final int heightDp;

    BannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
