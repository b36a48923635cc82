// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package h5;

/** Track selection array. */
public class h_2 {
}
