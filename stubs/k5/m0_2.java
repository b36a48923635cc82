// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package k5;

import android.content.Context;

/** Utilities. */
public final class m0_2 {
    /** The user agent: the application name. */
    public static String c0(Context context, String applicationName) {
        return applicationName;
    }
}
