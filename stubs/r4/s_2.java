// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package r4;

import android.media.MediaPlayer;

import java.io.IOException;

/** Media source. */
public interface s_2 {
    void setDataSourceOf(MediaPlayer mediaPlayer) throws IOException;
}
