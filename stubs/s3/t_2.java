// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package s3;

/** Playback error. */
public class t_2 extends Exception {
    public t_2(String message) {
        super(message);
    }
}
