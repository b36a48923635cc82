// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package j5;

/** Bandwidth meter. */
public class p_2 {
}
