/*
 * Opens MenuFav with favourites stored through FavoritesDb and checks the empty view, the row
 * contents, playing a favourite and deleting one behind a confirmation dialog. Favourites are
 * written before open, so the screen reads them as it starts.
 */
package com.solterio.quran.aboukhater;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppSettings;
import data.FavoritesDb;
import holders.FavViewHolder;

@RunWith(RobolectricTestRunner.class)
public class MenuFavTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.adNetwork = "admob";
        AppSettings.interstitialCount = 1;
    }

    MenuFav open() {
        MenuFav fav = Robolectric.buildActivity(MenuFav.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return fav;
    }

    @Test
    public void withoutFavouritesShowsTheEmptyView() {
        MenuFav fav = open();
        assertEquals(View.VISIBLE, fav.emptyView.getVisibility());
        // No stored rows gives an adapter with zero items.
        assertEquals(0, fav.adapter.getItemCount());
    }

    @Test
    public void listsTheFavouritesAndPlaysOne() {
        FavoritesDb db = new FavoritesDb(app);
        // Added in the order 2 then 0; the list follows insertion order, so row 0 is the favourite
        // with position 2.
        db.addFavorite(PlayerTest.NAMES[2], PlayerTest.PATHS[2], 2);
        db.addFavorite(PlayerTest.NAMES[0], PlayerTest.PATHS[0], 0);
        MenuFav fav = open();
        assertEquals(View.GONE, fav.emptyView.getVisibility());
        assertEquals(2, fav.adapter.getItemCount());
        FavViewHolder first = MenuListTest.row(fav.favRecycler, 0);
        assertEquals(PlayerTest.NAMES[2], first.nameText.getText().toString());
        // The count shows the position plus one, so position 2 reads "3".
        assertEquals("3", first.countText.getText().toString());

        first.playButton.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Player.class.getName(), intent.getComponent().getClassName());
        assertEquals(PlayerTest.NAMES[2], intent.getStringExtra("names"));
        assertEquals(PlayerTest.PATHS[2], intent.getStringExtra("paths"));
        // Playing passes the stored name, path and position to Player; -1 would only come back if
        // the extra were missing.
        assertEquals(2, intent.getIntExtra("position", -1));
    }

    @Test
    public void deleteAsksFirstAndYesRemovesOnlyThatFavourite() {
        FavoritesDb db = new FavoritesDb(app);
        db.addFavorite(PlayerTest.NAMES[0], PlayerTest.PATHS[0], 0);
        // Same name and path with positions 0 and 1, so deleting must tell the two apart by
        // position.
        db.addFavorite(PlayerTest.NAMES[0], PlayerTest.PATHS[0], 1);
        MenuFav fav = open();

        MenuListTest.<FavViewHolder>row(fav.favRecycler, 1).deleteButton.performClick();
        // No closes the dialog and keeps both rows.
        fav.deleteDialog.findViewById(R.id.btn_no).performClick();
        assertFalse(fav.deleteDialog.isShowing());
        assertEquals(2, db.getFavorites().size());

        MenuListTest.<FavViewHolder>row(fav.favRecycler, 1).deleteButton.performClick();
        fav.deleteDialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(fav.deleteDialog.isShowing());
        assertEquals(1, db.getFavorites().size());
        // Yes removed the row at list index 1, the position-1 favourite, leaving position "0", and
        // the adapter shrank to match.
        assertEquals("0", db.getFavorites().get(0).getPosition());
        assertEquals(1, fav.adapter.getItemCount());
    }
}
