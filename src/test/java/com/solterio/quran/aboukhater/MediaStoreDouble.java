package com.solterio.quran.aboukhater;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as the app writes to it (rows keyed by their file path), in place of
 * Robolectric's, which refuses the path column.
 */
public class MediaStoreDouble extends ContentProvider {
    final List<ContentValues> rows = new ArrayList<>();
    /**
     * Ids start at 1 and are never reused, even after a delete.
     */
    private int lastId;
    /** Set to refuse every row, as a media store that cannot create one does. */
    boolean refuse;

    static MediaStoreDouble install() {
        // Registered under MediaStore.AUTHORITY, so the app's media store calls land here.
        return Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns null as a provider that failed to insert does, so tests can cover that path.
        if (refuse) return null;
        rows.add(values);
        return ContentUris.withAppendedId(uri, ++lastId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows.size();
        // Matches only the file path in selectionArgs[0]; the selection string itself is ignored.
        rows.removeIf(row -> row.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0]));
        // The number of rows removed; 0 when no row had that path.
        return before - rows.size();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
