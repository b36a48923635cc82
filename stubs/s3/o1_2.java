// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package s3;

import com.google.android.exoplayer2.source.TrackGroupArray;

import h5.h_2;

/** Player. */
public interface o1_2 {
    /** Event listener. E(playWhenReady, state): 2 buffering, 3 ready, 4 ended. */
    interface a_2 {
        void a(m1_2 parameters);

        void e(boolean isLoading);

        void y(d2_2 timeline, Object manifest, int reason);

        void h(TrackGroupArray trackGroups, h_2 selections);

        void P(t_2 error);

        void n();

        void f(int reason);

        void E(boolean playWhenReady, int state);
    }
}
