// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package s3;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Player factory. */
public final class v_2 {
    public static u_2 a(Context context, DefaultTrackSelector trackSelector, q_2 loadControl) {
        // Both arguments are ignored.
        return new u_2();
    }
}
