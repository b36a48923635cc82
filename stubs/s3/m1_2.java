// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package s3;

/** Playback parameters. */
public class m1_2 {
}
