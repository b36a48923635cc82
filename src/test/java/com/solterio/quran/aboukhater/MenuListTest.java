/*
 * Robolectric tests for the track list screen. setUp builds the activity through its lifecycle and
 * drains the main looper. Each test then lays the RecyclerView's window out so that rows are
 * bound, clicks views inside a row, and checks the results: the started intent, the favourites
 * database, permission requests, dialogs, toasts, MediaStoreDouble rows, system sound settings and
 * files on emulated external storage. The ringtone tests install MediaStoreDouble before clicking,
 * so that any inserts land in its rows list.
 */
package com.solterio.quran.aboukhater;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import config.AppSettings;
import data.FavoritesDb;
import viewholder.ItemViewHolder;

@RunWith(RobolectricTestRunner.class)
public class MenuListTest {
    Application app;
    MenuList list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These static settings are assigned before buildActivity, so anything the activity reads
        // from them while it is being created sees these values.
        AppSettings.adNetwork = "admob";
        AppSettings.interstitialCount = 1;
        // setup() drives the activity through create, start, resume and visible; the idle call
        // then runs work posted to the main looper during that lifecycle.
        list = Robolectric.buildActivity(MenuList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view's whole window out at a phone's size, as a frame would, and returns it. */
    static View layOutWindow(View view) {
        View window = view.getRootView();
        // Exact 720 by 1280 specs force a full measure and layout pass. RecyclerView creates and
        // binds its view holders only during layout, so without this pass no rows would exist.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        return window;
    }

    /** Lays the list's window out and returns the row at that position. */
    @SuppressWarnings("unchecked")
    static <T extends RecyclerView.ViewHolder> T row(RecyclerView recycler, int position) {
        layOutWindow(recycler);
        // Returns null when the position has no bound holder after layout. The cast is unchecked,
        // so a wrong T fails only where the result is used.
        return (T) recycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void showsANumberedRowPerTrackAndATapOpensThePlayer() {
        String[] names = app.getResources().getStringArray(R.array.items_names);
        String[] paths = app.getResources().getStringArray(R.array.items_paths);
        // The list is expected to show one row for each entry in the items_names resource array.
        assertEquals(names.length, list.adapter.getItemCount());
        ItemViewHolder second = row(list.recyclerView, 1);
        assertEquals(names[1], second.titleText.getText().toString());
        // The number label shows position plus one after " - ", so adapter position 1 reads " -
        // 2".
        assertEquals(" - 2", second.numberText.getText().toString());

        second.itemLayout.performClick();
        // getNextStartedActivity removes and returns the intent that the shadow recorded when the
        // row was tapped.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Player.class.getName(), intent.getComponent().getClassName());
        assertEquals(names[1], intent.getStringExtra("names"));
        assertEquals(paths[1], intent.getStringExtra("paths"));
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    @Test
    public void starAddsAndRemovesTheFavourite() {
        ItemViewHolder first = row(list.recyclerView, 0);
        first.favoriteButton.performClick();
        assertEquals(R.drawable.add_fav, shadowOf(first.favoriteButton.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("إضافة"));
        assertEquals(1, new FavoritesDb(app).getFavorites().size());
        // Favourite identity includes the position. The same name and path checked at position 1
        // is not a favourite, even though they match the entry saved at position 0.
        assertTrue(list.adapter.isFavorite(PlayerTest.NAMES[0], PlayerTest.PATHS[0], 0));
        assertFalse(list.adapter.isFavorite(PlayerTest.NAMES[0], PlayerTest.PATHS[0], 1));

        // The holder is looked up again after a fresh layout, so the second click acts on
        // whichever holder is bound to position 0 after the first click.
        first = row(list.recyclerView, 0);
        first.favoriteButton.performClick();
        assertEquals(R.drawable.un_fav, shadowOf(first.favoriteButton.getDrawable()).getCreatedFromResId());
        assertTrue(new FavoritesDb(app).getFavorites().isEmpty());
    }

    @Test
    public void ringtoneButtonAsksForStorageThenSetsAndDownloadsTheTrack() {
        MediaStoreDouble mediaStore = MediaStoreDouble.install();
        // The explicit type witness is needed because the result is dereferenced directly, leaving
        // Java no assignment target from which to infer T.
        MenuListTest.<ItemViewHolder>row(list.recyclerView, 0).ringtoneButton.performClick();
        // Before the grant, the click only requests both storage permissions, and no options
        // dialog appears.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(list).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MenuListTest.<ItemViewHolder>row(list.recyclerView, 0).ringtoneButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        assertTrue(mediaStore.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertNotNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        // The copy is expected under external storage, at the app name folder, then ringtone, then
        // the track name with an .mp3 extension.
        File file = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/ringtone/" + PlayerTest.NAMES[0] + ".mp3");
        assertEquals(12044, file.length());

        MenuListTest.<ItemViewHolder>row(list.recyclerView, 0).ringtoneButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.downloaded).performClick();
        // When the file already exists, the download option only shows the isExiste toast. Once
        // the file is deleted, the same option writes it again.
        assertEquals(app.getString(R.string.isExiste), ShadowToast.getTextOfLatestToast());
        assertTrue(file.delete());
        MenuListTest.<ItemViewHolder>row(list.recyclerView, 0).ringtoneButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.downloaded).performClick();
        assertEquals(12044, file.length());
    }

    @Test
    public void aSoundThatCannotBeCopiedOrRegisteredChangesNoDefault() {
        MediaStoreDouble mediaStore = MediaStoreDouble.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File target = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/ringtone/" + PlayerTest.NAMES[0] + ".mp3");
        // A directory is created at the target file's path. Each option then finds no file it can
        // use: nothing is inserted, and the not_availabe toast is shown.
        assertTrue(target.mkdirs());
        for (int option : new int[]{R.id.call, R.id.notification, R.id.alarm}) {
            MenuListTest.<ItemViewHolder>row(list.recyclerView, 0).ringtoneButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(option).performClick();
            assertTrue(mediaStore.rows.isEmpty());
            assertEquals(app.getString(R.string.not_availabe), ShadowToast.getTextOfLatestToast());
        }
        // Because every option failed, the default ringtone setting is still unset.
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));

        assertTrue(target.delete());
        // With the directory removed the copy can go ahead, but refuse is set on the double, and
        // the call option is expected to end with the same not_availabe toast.
        mediaStore.refuse = true;
        MenuListTest.<ItemViewHolder>row(list.recyclerView, 0).ringtoneButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
        assertEquals(app.getString(R.string.not_availabe), ShadowToast.getTextOfLatestToast());
    }
}
