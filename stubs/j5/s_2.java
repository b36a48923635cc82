// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package j5;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.IOException;

/** Data source factory that opens asset:///<path> through the context it was given. */
public class s_2 implements k_2.a_2 {
    private final Context context;

    public s_2(Context context, String userAgent) {
        // The user agent is ignored here; only asset uris are opened.
        this.context = context;
    }

    @Override
    public AssetFileDescriptor openAsset(Uri uri) throws IOException {
        return context.getAssets().openFd(uri.getPath().substring(1));
    }
}
