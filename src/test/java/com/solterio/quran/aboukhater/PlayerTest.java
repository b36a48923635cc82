/*
 * Robolectric tests for the player screen and the PlayerService it starts. setUp resets the
 * service's static fields and makes ShadowMediaPlayer report every source as 3000 ms long with no
 * preparation delay. Each test opens Player with one track's extras, then calls run(), which
 * advances the main looper in 100 ms steps. Between steps, deliver() hands recorded startService
 * intents to a service controller, because Robolectric records these intents without starting the
 * service. Assertions read the service's static fields, the player's views and drawables, the
 * foreground notification, system services, the favourites database, MediaStoreDouble and external
 * storage.
 */
package com.solterio.quran.aboukhater;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.time.Duration;

import config.AppSettings;
import data.FavoritesDb;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * These arrays are expected to match the first three entries of the app's track arrays;
     * MenuListTest relies on this for row 0.
     */
    static final String[] NAMES = {"سورة الفاتحة", "سورة الإخلاص", "سورة الفلق"};
    static final String[] PATHS = {"track1.wav", "track2.wav", "track3.wav"};

    ServiceController<PlayerService> service;
    ActivityController<Player> controller;
    Player player;

    @Before
    public void setUp() {
        // These fields are static, so values left by one test would carry into the next unless
        // they are reset here.
        PlayerService.name = "";
        PlayerService.path = "";
        PlayerService.paused = false;
        PlayerService.shuffle = false;
        PlayerService.repeatone = false;
        PlayerService.playbackReady = false;
        AppSettings.interstitialCount = 1;
        // MediaInfo takes a duration and a preparation delay, so every source lasts 3000 ms and is
        // prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        // service stays null in tests that never deliver an intent to PlayerService.
        if (service != null) service.destroy();
    }

    /** Delivers the startService intents that reach PlayerService, as Android does. */
    void deliver() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents meant for other services are dropped, because the loop has already removed
            // them from the queue.
            if (!PlayerService.class.getName().equals(intent.getComponent().getClassName())) continue;
            // After stopSelf, Android would create a fresh instance for the next start. The old
            // controller is therefore destroyed, and a new service is built below.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            if (service == null) service = Robolectric.buildService(PlayerService.class).create();
            // Each delivery passes flags 0 and start id 1 to onStartCommand.
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    void run(long ms) {
        // Each pass delivers pending intents and then idles 100 ms. For example, run(1500) makes
        // 15 passes, and the final deliver catches intents posted in the last step.
        for (long t = 0; t < ms; t += 100) {
            deliver();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        deliver();
    }

    Player open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class)
                .putExtra("names", NAMES[position]).putExtra("paths", PATHS[position]).putExtra("position", position);
        controller = Robolectric.buildActivity(Player.class, intent).setup();
        player = controller.get();
        return player;
    }

    static int image(ImageView view) {
        // The id of the resource the drawable was inflated from is how these tests tell the play,
        // pause, shuffle and similar icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheTrackAndFollowsItsPosition() {
        open(0);
        run(1500);
        assertEquals(NAMES[0], PlayerService.name);
        assertTrue(PlayerService.playbackReady);
        assertEquals(R.drawable.pause, image(player.playPauseButton));
        // A 3000 ms track gives the seek bar a maximum of 3, which suggests the bar counts
        // seconds; the full time reads "00:03".
        assertEquals(3, player.seekBar.getMax());
        assertEquals("00:03", player.fullTimeText.getText().toString());
    }

    @Test
    public void controlsReachTheService() {
        open(0);
        // Mute and unmute before the service has had its first "play".
        player.unmuteButton.performClick();
        // Two clicks leave the mute state where it started.
        player.unmuteButton.performClick();
        run(1000);
        player.playPauseButton.performClick();
        run(300);
        assertTrue(PlayerService.paused);
        assertFalse(service.get().player.d());
        assertEquals(R.drawable.play, image(player.playPauseButton));
        player.playPauseButton.performClick();
        run(300);
        assertEquals(R.drawable.pause, image(player.playPauseButton));

        player.nextButton.performClick();
        run(1000);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // After skipping to the next track, the service is expected to hold exactly one active
        // Wi-Fi lock.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
        assertEquals(1, player.trackPosition);
        assertEquals(NAMES[1], PlayerService.name);
        assertEquals(NAMES[1], player.titleText.getText().toString());
        player.previousButton.performClick();
        run(1000);
        assertEquals(NAMES[0], PlayerService.name);

        // The listener is called as if the user moved the bar to 2. The check below expects the
        // service player's o() to reach 2000, which is 2 times 1000.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 2, true);
        run(100);
        // At least 2000 is accepted, because playback may have moved on during the 100 ms step.
        assertTrue(service.get().player.o() >= 2000);

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        player.unmuteButton.performClick();
        run(100);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.mute, image(player.unmuteButton));
        player.unmuteButton.performClick();
        run(100);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void shuffleAndRepeatFlipTheirFlags() {
        open(0);
        player.randomButton.performClick();
        assertTrue(PlayerService.shuffle);
        assertEquals(R.drawable.shuffle, image(player.randomButton));
        player.repeatButton.performClick();
        assertTrue(PlayerService.repeatone);
        assertEquals(R.drawable.repeat, image(player.repeatButton));
        player.repeatButton.performClick();
        assertFalse(PlayerService.repeatone);
        assertEquals(R.drawable.repeat_off, image(player.repeatButton));
    }

    @Test
    public void theEndOfATrackGoesOnToTheNext() {
        open(0);
        // 4500 ms is past the 3000 ms length, so completion fires and playback moves to position
        // 1.
        run(4500);
        assertEquals(1, player.trackPosition);
        assertEquals(NAMES[1], PlayerService.name);
    }

    @Test
    public void repeatOneRestartsTheTrackAtItsEnd() {
        open(0);
        player.repeatButton.performClick();
        run(4500);
        // With repeat one on, completion keeps position 0. The o() reading below 3000 shows the
        // track started again from an earlier point.
        assertEquals(0, player.trackPosition);
        assertEquals(NAMES[0], PlayerService.name);
        assertTrue(PlayerService.playbackReady);
        assertTrue(service.get().player.o() < 3000);
    }

    @Test
    public void notificationButtonsSendTheirCommandsBack() throws Exception {
        open(0);
        run(1000);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(NAMES[0], notification.extras.getString(Notification.EXTRA_TITLE));
        // Each notification action's pending intent carries a saved intent; its action string
        // names the command the action sends.
        String[] commands = new String[notification.actions.length];
        for (int i = 0; i < commands.length; i++) {
            commands[i] = shadowOf(notification.actions[i].actionIntent).getSavedIntent().getAction();
        }
        assertArrayEquals(new String[]{"previous", "pause", "next", "notification_stop"}, commands);

        // Index 1 is the "pause" action. Sending it goes through the same path as a system tap on
        // the notification button.
        notification.actions[1].actionIntent.send();
        run(300);
        assertTrue(PlayerService.paused);
        // Index 3 is "notification_stop". It is expected to clear playbackReady and reset the seek
        // bar, the remaining time and the play icon on the open player.
        notification.actions[3].actionIntent.send();
        run(300);
        assertFalse(PlayerService.playbackReady);
        assertEquals(0, player.seekBar.getProgress());
        assertEquals("00:00", player.reduceTimeText.getText().toString());
        assertEquals(R.drawable.play, image(player.playPauseButton));
    }

    @Test
    public void aTrackThatCannotBeOpenedReportsAnError() {
        open(0);
        run(1000);
        // The service is asked to play a path that no track uses. It ends with a null player,
        // stops itself, and the screen shows the play icon again.
        PlayerService.startPlayerAction(player, "play", "x", "missing.wav");
        run(1000);
        assertNull(service.get().player);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(R.drawable.play, image(player.playPauseButton));
    }

    @Test
    public void miniGoesHomeWithPlaybackGoingOnAndBackClosesThePlayer() {
        open(0);
        run(1000);
        player.miniButton.performClick();
        // The mini button starts the home screen instead of finishing, so playback is expected to
        // keep going.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(player.isFinishing());
        run(500);
        assertTrue(PlayerService.playbackReady);
        player.backButton.performClick();
        assertTrue(player.isFinishing());

        controller.pause().stop().destroy();
        // This waits past the rating delay after the activity is destroyed. No rating dialog
        // should appear, and the track position should stay 0.
        run(AppSettings.ratingDelaySeconds * 1000 + 1000);
        assertEquals(0, player.trackPosition);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingDialogOpensTheStoreForThreeStarsOrMoreAndIsRemembered() {
        // Each pass opens a new Player and waits one second past the rating delay, until the
        // dialog shows. Setting a rating dismisses the dialog in both cases, but only 4 stars
        // starts the store intent, so exactly one activity is queued.
        for (float stars : new float[]{2, 4}) {
            open(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppSettings.ratingDelaySeconds + 1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
            assertFalse(dialog.isShowing());
        }
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + player.getPackageName(), store.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The preference "hi" set to "go" records that a rating was given. A Player opened
        // afterwards does not start the rating countdown.
        assertEquals("go", player.prefs.getString("hi", "no"));
        assertFalse(open(0).isRatingDialogCountdownTimerRunning);
    }

    @Test
    public void reviewRequestWithoutAStoreEndsInItsErrorBranch() {
        open(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFinishing());
        // The host has no Play Store, so the review flow request completes unsuccessfully with a
        // ReviewException.
        Task<ReviewInfo> request = ReviewManagerFactory.create(player).requestReviewFlow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(request.isSuccessful());
        assertTrue(request.getException() instanceof ReviewException);
    }

    @Test
    public void starAddsAndRemovesTheFavourite() {
        open(1);
        player.favButton.performClick();
        assertEquals(R.drawable.add_fav, image(player.favButton));
        // The favourite key joins the name, the path and the position. For position 1 that is
        // NAMES[1] + "track2.wav" + "1".
        assertEquals(NAMES[1] + PATHS[1] + 1, new FavoritesDb(player).getFavorites().get(0).getKey());
        player.favButton.performClick();
        assertEquals(R.drawable.un_fav, image(player.favButton));
        assertTrue(new FavoritesDb(player).getFavorites().isEmpty());
    }

    @Test
    public void downloadCopiesTheTrackOnceAndShowsItDone() {
        open(0);
        // Downloads go to the Download folder, while ringtone copies go to the ringtone folder.
        File file = new File(Environment.getExternalStorageDirectory(), player.getString(R.string.app_name) + "/Download/" + NAMES[0] + ".mp3");
        player.downloadButton.performClick();
        assertEquals(12044, file.length());
        // After seven seconds of main looper time, the button is expected to show the completed
        // download icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(R.drawable.ic_complet_download, image(player.downloadButton));
        player.downloadButton.performClick();
        assertEquals(player.getString(R.string.isExiste), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsDialogSetsTheTrackAsEachDefaultSound() {
        // The double is installed before the player opens, so every insert and update from the
        // dialog reaches it.
        MediaStoreDouble mediaStore = MediaStoreDouble.install();
        open(0);
        int[] options = {R.id.call, R.id.notification, R.id.alarm};
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        for (int i = 0; i < options.length; i++) {
            player.magicButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(options[i]).performClick();
            // Each option updates the same single row instead of inserting a new one, and sets
            // that option's flag.
            assertEquals(1, mediaStore.rows.size());
            assertTrue(mediaStore.rows.get(0).getAsBoolean(flags[i]));
            // The test expects each setting's URI to end in "/1", "/2" and "/3" in turn.
            assertTrue(Settings.System.getString(player.getContentResolver(), settings[i]).endsWith("/" + (i + 1)));
        }
        File file = new File(mediaStore.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(new File(Environment.getExternalStorageDirectory(), player.getString(R.string.app_name) + "/ringtone/" + NAMES[0] + ".mp3"), file);
        assertEquals(12044, file.length());
        // The last option chosen is the alarm, so the latest toast is alarm_is_active.
        assertEquals(player.getString(R.string.alarm_is_active), ShadowToast.getTextOfLatestToast());
    }
}
