// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package y3;

/** Extractors factory. */
public class g_2 {
    /** Constant-bitrate seeking: MediaPlayer seeks on its own. */
    public g_2 d(boolean enabled) {
        return this;
    }
}
