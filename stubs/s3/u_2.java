// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package s3;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import r4.s_2;

/** Player: one MediaPlayer, reporting to its listeners on the main thread. */
public class u_2 {
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<o1_2.a_2> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;

    u_2() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) mediaPlayer.start();
            reportState(STATE_READY);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> reportState(STATE_READY));
        mediaPlayer.setOnCompletionListener(mp -> reportState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            reportError(new t_2("MediaPlayer error " + what + "/" + extra));
            return true;
        });
    }

    /**
     * Only states 3 and 4 are ever reported; buffering is not, unlike ExoPlayer.
     */
    private void reportState(int state) {
        for (o1_2.a_2 listener : new ArrayList<>(listeners)) listener.E(playWhenReady, state);
    }

    private void reportError(t_2 error) {
        prepared = false;
        for (o1_2.a_2 listener : new ArrayList<>(listeners)) listener.P(error);
    }

    /** Adds a listener. */
    public void h(o1_2.a_2 listener) {
        listeners.add(listener);
    }

    /** Prepares the source; one that cannot be opened is reported as an error, after this call. */
    public void l(s_2 source) {
        prepared = false;
        mediaPlayer.reset();
        try {
            source.setDataSourceOf(mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            new Handler(Looper.getMainLooper()).post(() -> reportError(new t_2(String.valueOf(e))));
        }
    }

    /** Sets playWhenReady: starts or pauses a prepared source. */
    public void j(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady) mediaPlayer.start();
        else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public boolean d() {
        return playWhenReady;
    }

    /** Seeks the window to the position in ms; the player reports itself ready again. */
    public void c(int windowIndex, long positionMs) {
        // A seek before preparing is dropped, where ExoPlayer keeps the position.
        if (prepared) mediaPlayer.seekTo((int) positionMs);
    }

    /** The window index: one source, one window. */
    public int i() {
        return 0;
    }

    /** The position in ms. */
    public long o() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void stop() {
        prepared = false;
        mediaPlayer.reset();
    }

    public void release() {
        prepared = false;
        listeners.clear();
        mediaPlayer.release();
    }
}
