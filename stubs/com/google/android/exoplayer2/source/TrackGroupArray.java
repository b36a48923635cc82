// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
