// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

/** Adaptive track selection. */
public class a_2 {
    public static class b_2 {
    }
}
