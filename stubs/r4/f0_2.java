// Stand-in for the ExoPlayer player engine (not served), under the names PlayerService calls;
// the real work is handed on to android.media.MediaPlayer.
package r4;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import j5.k_2;
import y3.g_2;

/** Progressive media source: the asset that its uri names. */
public class f0_2 implements s_2 {
    private final k_2.a_2 dataSourceFactory;
    private final Uri uri;

    f0_2(k_2.a_2 dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void setDataSourceOf(MediaPlayer mediaPlayer) throws IOException {
        try (AssetFileDescriptor fd = dataSourceFactory.openAsset(uri)) {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
    }

    public static class b_2 {
        private final k_2.a_2 dataSourceFactory;

        /**
         * The extractors factory is ignored; MediaPlayer picks the format itself.
         */
        public b_2(k_2.a_2 dataSourceFactory, g_2 extractorsFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public s_2 a(Uri uri) {
            return new f0_2(dataSourceFactory, uri);
        }
    }
}
