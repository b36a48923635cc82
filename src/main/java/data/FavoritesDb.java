/*
 * Stores favourites as rows of name, path and position in one SQLite table. SQLiteOpenHelper opens
 * the database on the first get...Database call and runs onCreate only when the file does not
 * exist yet. getFavorites orders by id, which AUTOINCREMENT makes the order of insertion.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The favourites, in a SQLite database in the app's storage, in the order they were added. */
public class FavoritesDb extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";

    public FavoritesDb(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT NOT NULL, path TEXT NOT NULL, position INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<FavoriteItem> getFavorites() {
        ArrayList<FavoriteItem> favorites = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name", "path", "position"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // position is an INTEGER column but is read with getString, so position 2 comes
                // back as "2".
                favorites.add(new FavoriteItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return favorites;
    }

    public void addFavorite(String name, String path, int position) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("position", position);
        // Nothing checks for an existing row, so adding the same favourite twice stores two rows.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeFavorite(String name, String path, int position) {
        // Deletes every row that matches all three values, so all duplicates go at once, while a
        // row that differs only in position stays.
        getWritableDatabase().delete(TABLE, "name = ? AND path = ? AND position = ?",
                new String[]{name, path, String.valueOf(position)});
    }
}
