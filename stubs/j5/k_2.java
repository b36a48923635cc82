// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package j5;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;

/** Data source. */
public interface k_2 {
    /** Data source factory. */
    interface a_2 {
        AssetFileDescriptor openAsset(Uri uri) throws IOException;
    }
}
