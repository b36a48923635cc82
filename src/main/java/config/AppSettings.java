package config;

/**
 * The app's settings, one static field each, read by every screen. interstitialCount is one
 * count shared by all screens: each counted action raises it, and the one that finds it at
 * interstitialThreshold tries an interstitial and sets it back to 1.
 */
public class AppSettings {
    /** "admob" or "facebook"; any other value loads no ads. */
    public static String adNetwork = "admob";

    public static String admobBannerId = "admob-banner-id";
    public static String admobInterstitialId = "admob-interstitial-id";
    public static String facebookBannerId = "facebook-banner-id";
    public static String facebookInterstitialId = "facebook-interstitial-id";
    public static String consentPublisherId = "consent-publisher-id";

    /**
     * Starting at 1 with threshold 3, the first two counted actions raise it to 2 and 3, and the
     * third finds 3 and tries the ad.
     */
    public static int interstitialCount = 1;
    public static int interstitialThreshold = 3;

    /** Seconds after a Player opens before the rating dialog; 0 turns it off. */
    public static int ratingDelaySeconds = 30;
}
