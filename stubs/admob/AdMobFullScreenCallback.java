// Stand-in for the AdMob SDK (not served; ads are not rebuilt): only the members the app calls,
// contacting no network.
package admob;

public abstract class AdMobFullScreenCallback {
    public abstract void onAdDismissed();

    public abstract void onAdFailedToShow(AdMobError error);
}
