/*
 * Plays one track from a fixed list of bundled audio assets and lets the user control it, mark it
 * as a favorite, copy it to external storage, or install it as the ringtone, notification or alarm
 * sound. Playback runs through static PlayerService calls and shared static fields (name, path,
 * paused, shuffle, repeatone, playbackReady). The service's local broadcasts reach
 * playbackReceiver, which updates the play icon, seek bar and time labels, and whose
 * "next"/"previous" actions move trackPosition through the parallel itemNames and itemPaths
 * arrays. onCreate reads the intent extras, then loads ads, then calls bindViews and only then
 * startPlayback, because the latter needs the bound views and registers the receiver.
 * Interstitials are rationed by a static counter in AppSettings.
 */
package com.solterio.quran.aboukhater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import admob.AdMobBanner;
import admob.AdMobError;
import admob.AdMobFullScreenCallback;
import admob.AdMobListener;
import admob.AdRequest;
import admob.BannerSize;
import admob.LoadAdError;
import interstitial.MobInterstitial;
import interstitial.MobLoadCallback;

import data.FavoriteItem;
import data.FavoritesDb;

import config.AppSettings;

/**
 * Every button uses this activity as its click listener, so all taps go through onClick and then
 * handleClick, which switches on the view id.
 */
public class Player extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the options dialog so that each option's click handler can cancel it after acting.
     */
    public AlertDialog dailog;
    public ImageView iconPlayer, favButton, downloadButton, repeatButton, previousButton, playPauseButton, nextButton, randomButton;
    public TextView titleText, heroText, fullTimeText, reduceTimeText;
    /**
     * The current track's display name and asset path. They come from the "names" and "paths"
     * intent extras and are replaced by PlayerService.name and path in updateTrackInfo after next
     * or previous.
     */
    public String trackName, trackPath;
    /**
     * Index into itemNames and itemPaths, 0 when the intent has no "position" extra. It is also
     * part of the favorite key, so the same track at another index is a different favorite.
     */
    public int trackPosition;
    public RelativeLayout pauseLayout;
    /**
     * Local mute state, false on each new activity. It only picks the icon and which of "mute" or
     * "unmute" is sent to the service.
     */
    public boolean muted = false;
    public ImageView unmuteButton, magicButton, miniButton, backButton;
    public LocalBroadcastManager localBroadcastManager = null;
    /**
     * Cached favorites list. It is reloaded from favoritesStore on creation, on resume, after each
     * add or remove, and inside every isFavorite call.
     */
    public ArrayList<FavoriteItem> favorites = new ArrayList<FavoriteItem>();
    /**
     * The "MyPrefs" file. Its "hi" key records whether the rating prompt has led the user to the
     * store listing.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Scratch fields that formatTime overwrites on every call; they hold only the last formatted
     * time.
     */
    public int seconds, minutes, hours;

    public LinearLayout callOpt, notificatiolayout, alarmlayout, downloadedlayout;

    public AdView adView;
    public AdMobBanner mAdView;
    public RelativeLayout adLayout;
    public InterstitialAd interstitialAd;
    /**
     * Compared with AppSettings.adNetwork to pick which SDK loadAds initializes and which
     * interstitial showInterstitial tries to show.
     */
    public String adMob = "admob";
    public String facebook = "facebook";
    public String startApp = "startApp";
    /**
     * Null until an AdMob interstitial load succeeds, and set back to null when a load fails;
     * showInterstitial skips the show while it is null.
     */
    public MobInterstitial interstitialAdmob;

    public CountDownTimer ratingDialogCountdownTimer;
    /**
     * Set only when the rating countdown is created and never cleared, so onBackPressed and
     * onDestroy cancel any timer that was ever started, finished or not.
     */
    public boolean isRatingDialogCountdownTimerRunning;


    //////////////////play back
    public SeekBar seekBar;
    /**
     * Built in registerPlaybackReceiver and kept so the receiver is registered for exactly these
     * actions.
     */
    public IntentFilter playerIntentFilter;
    /**
     * Parallel arrays from resources: the same index gives a track's display name and its asset
     * path. They are filled at the end of bindViews and read by playNextTrack and
     * playPreviousTrack.
     */
    public String[] itemNames;
    public String[] itemPaths;

    /**
     * Source of truth for favorites. It is recreated in onResume so the list reflects changes made
     * on other screens.
     */
    public FavoritesDb favoritesStore;
    /**
     * Turns the service's local broadcasts into UI changes. Each action is matched
     * case-insensitively, and actions with no branch, such as "buffering", do nothing.
     */
    public final BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the "current_pos" branch reads this extra; the other actions carry their
            // meaning in the action alone.
            String payload = intent.getStringExtra("payload");

            if (action.equalsIgnoreCase("loaded")) {

                updatePlayState(Player.this,true);
            }
            else if (action.equalsIgnoreCase("error")) {

                updatePlayState(Player.this,false);
            }
            else if (action.equalsIgnoreCase("play")) {

                // A "play" broadcast switches to the pause icon only once the service reports the
                // player ready, so the play icon stays while a track is still loading.
                if(PlayerService.playbackReady){

                    updatePlayState(Player.this,true);
                }
            }
            else if (action.equalsIgnoreCase("pause")) {

                updatePlayState(Player.this,false);
            }
            else if (action.equalsIgnoreCase("stop")) {

                updatePlayState(Player.this,false);
                // Stop also clears the seek bar and both time labels, on top of the icon change.
                onPlaybackStopped(Player.this);
            }
            else if (action.equalsIgnoreCase("current_pos")) {

                try {
                    // With no position payload the seek bar is hidden instead of showing stale
                    // progress.
                    if (payload != null){

                        int currentLocation = Integer.parseInt(payload);
                        // Both values are in the same unit and are fed to formatTime as seconds;
                        // -100 marks an unknown length and skips the update. Example: total "125"
                        // and payload "61" set max 125 and progress 61, and the labels read
                        // "02:05" and "01:01".
                        int duration = Integer.valueOf(intent.getStringExtra("total"));
                        if (duration != -100)
                        {
                            seekBar.setMax(duration);
                            seekBar.setProgress(currentLocation);
                            seekBar.setVisibility(View.VISIBLE);

                            String strValueMax = formatTime(duration);
                            String strValueProg = formatTime(currentLocation);

                            fullTimeText.setText(strValueMax);
                            reduceTimeText.setText(strValueProg);
                        }
                    }
                    else{

                        seekBar.setVisibility(View.GONE);
                    }
                }
                catch (Exception e){

                    // A missing or non-numeric "total" or payload throws here, and the seek bar
                    // and labels keep their previous values.
                    e.printStackTrace();
                }
            }
            else if (action.equalsIgnoreCase("next")) {

                // The service asks this screen to advance, because the track list and the current
                // index live here and not in the service.
                onNextRequested(Player.this);
            }
            else if (action.equalsIgnoreCase("previous")) {

                onPreviousRequested(Player.this);
            }
        }
    };
    /////////////////play back

    public static void onReviewComplete(Task task) {
    }

    /**
     * These static helpers forward to instance methods so that callers holding only a Player
     * reference can reach them.
     */
    public static void sendPlayerCommand(Player player, String action, String payload) {
        player.broadcastAction(action, payload);
    }

    /**
     * The static entry point the receiver uses; the icon rule itself is in updatePlayPauseIcon.
     */
    public static void updatePlayState(Player player, boolean isPlaying) {
        player.updatePlayPauseIcon(isPlaying);
    }

    public static void onPlaybackStopped(Player player) {
        player.resetProgressUi();
    }

    public static void onNextRequested(Player player) {
        player.playNextTrack();
    }

    public static void onPreviousRequested(Player player) {
        player.playPreviousTrack();
    }

    /**
     * Static entry point used by the delayed task in updateTrackInfo; the key rule is in
     * isFavorite.
     */
    public static boolean checkFavorite(Player player, String trackName, String trackPath, int position) {
        return player.isFavorite(trackName, trackPath, position);
    }

    /**
     * The order of steps matters: views must exist before ads are attached and buttons are bound,
     * and bindViews must run before startPlayback uses its views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        // An in-app review flow is requested on every creation; onReviewInfoReady launches it once
        // the request completes.
        ReviewManager manager = ReviewManagerFactory.create(Player.this);
        Task request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewInfoReady(manager, task));

        trackName = getIntent().getStringExtra("names");
        trackPath = getIntent().getStringExtra("paths");

        // The position is used for the favorite key and as the starting index for next and
        // previous.
        trackPosition = getIntent().getIntExtra("position", 0);

        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        prefsEditor = prefs.edit();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        favoritesStore = new FavoritesDb(Player.this);
        favorites = favoritesStore.getFavorites();
        // Ads are loaded before bindViews; both ad paths only need R.id.relative_adView, which
        // exists once setContentView has run.
        loadAds();


        bindViews();

        // Registers the playback receiver and starts the requested track if the service is playing
        // something else.
        startPlayback();

        // The prompt is scheduled on every creation until the "hi" preference has been set to
        // "go", which happens only after a rating of 3 or more opened the store listing.
        boolean ratingDialogShown = prefs.getString("hi", "no").equals("go");
        if (!ratingDialogShown)
            showRatingDialog();

    }

    /**
     * Looks for <external storage>/<app_name>/Download/<trackName>.mp3, the same path that
     * updateDownloadIcon and downloadAsset build. An existing file only updates the icon and shows
     * a toast; otherwise the asset is copied.
     */
    public void downloadIfMissing(String trackName, String trackPath){

        String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String downloadFolder = baseFolder + getString(R.string.app_name) + "/Download/";
        File targetFile = new File(downloadFolder + trackName + ".mp3");
        if (targetFile.exists()) {

            downloadButton.setImageResource(R.drawable.ic_complet_download);
            Toast.makeText(getApplicationContext(),getString(R.string.isExiste),Toast.LENGTH_SHORT).show();
        } else{

            downloadAsset(trackName, trackPath);
        }
    }

    /**
     * The pause icon shows only when the caller says playing and the service's paused flag is
     * false; in every other case the play icon and the pause overlay are shown.
     */
    public final void updatePlayPauseIcon(boolean isPlaying) {
        if (isPlaying && !PlayerService.paused) {

            playPauseButton.setImageResource(R.drawable.pause);
            pauseLayout.setVisibility(View.GONE);
        } else {

            playPauseButton.setImageResource(R.drawable.play);
            pauseLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success it launches the review flow with the returned ReviewInfo; on failure the error
     * code is read and discarded, so a failed request has no visible effect.
     */
    public final void onReviewInfoReady(ReviewManager manager, Task task) {

        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            Task flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(result -> onReviewComplete(result));
        } else {
            ((ReviewException) task.getException()).getErrorCode();
        }
    }

    /**
     * Loads one AdMob interstitial asynchronously. After a loaded ad is dismissed or fails to
     * show, the next one is loaded, so a fresh ad is usually ready for the next showInterstitial.
     */
    public void loadAdmobInterstitial() {

        MobInterstitial.load(Player.this, AppSettings.admobInterstitialId, new AdRequest.Builder().build(), new MobLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                interstitialAdmob = null;
            }

            @Override
            public void onAdLoaded(Object o) {

                // The generic callback hands over an Object; this casts it and passes it to the
                // typed overload below, which stores it and attaches the reload callbacks.
                onAdLoaded((MobInterstitial) o);
            }

            public void onAdLoaded(MobInterstitial interstitialAd) {

                interstitialAdmob = interstitialAd;

                interstitialAd.setFullScreenContentCallback(new AdMobFullScreenCallback() {
                    @Override
                    public void onAdDismissed() {

                        loadAdmobInterstitial();
                    }

                    @Override
                    public void onAdFailedToShow(AdMobError adError) {

                        loadAdmobInterstitial();
                    }
                });
            }
        });
    }

    /**
     * A ratingDelaySeconds of 0 turns the prompt off. Otherwise a countdown of that many seconds
     * runs and shows the rating dialog when it ends, for example 30 gives 30000 ms with ticks each
     * 1000 ms that do nothing.
     */
    public void showRatingDialog(){

        if (AppSettings.ratingDelaySeconds != 0){

            isRatingDialogCountdownTimerRunning = true;
            ratingDialogCountdownTimer = new CountDownTimer(AppSettings.ratingDelaySeconds * 1000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {

                    // Any exception while building or showing the dialog is swallowed, so the
                    // prompt silently does not appear.
                    try{

                        final AlertDialog.Builder builder = new AlertDialog.Builder(Player.this);

                        ViewGroup viewGroup = Player.this.findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(getApplicationContext())
                                .inflate(R.layout.dialog_saved, viewGroup, false);

                        final RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);
                        builder.setView(dialogView);

                        final AlertDialog alertDialog = builder.create();
                        // The title feature is requested before show, because window features can
                        // only be requested before the dialog's content is set.
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.getWindow()
                                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();


                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                                // A rating of 3 or more opens the store listing for this package.
                                // The new-task flag is required because the activity is started
                                // from the application context. Lower ratings only close the
                                // dialog and leave the preference alone, so the prompt comes back
                                // on the next creation.
                                if (rating >= 3.f) {
                                    String urlStr = "https://play.google.com/store/apps/details?id=";
                                    String appPackageName = getApplicationContext().getPackageName();
                                    try {

                                        getApplicationContext().startActivity(
                                                new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(urlStr + appPackageName)
                                                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        );
                                        // The preference is written only after startActivity
                                        // returns. If no app can open the link, the exception
                                        // skips this write and the prompt is shown again later.
                                        prefsEditor.putString("hi", "go");
                                        prefsEditor.commit();
                                    } catch (ActivityNotFoundException exception) {

                                    }
                                    alertDialog.dismiss();
                                } else {

                                    alertDialog.dismiss();
                                }
                            }
                        });


                    }catch (Exception e){


                    }
                }
            }.start();
        }
    }

    /**
     * Used when the service reports stop: it puts the progress at zero, both labels at "00:00" and
     * shows the play icon.
     */
    public final void resetProgressUi() {
        seekBar.setProgress(0);
        fullTimeText.setText("00:00");
        reduceTimeText.setText("00:00");
        updatePlayPauseIcon(false);
    }

    /**
     * Must run after bindViews has filled the button fields, otherwise these calls would hit null
     * views.
     */
    public final void setClickListeners(){

        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        unmuteButton.setOnClickListener(this);
        magicButton.setOnClickListener(this);
        miniButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Registered with the local manager, so only broadcasts sent in this app's process arrive. It
     * is unregistered in onBackPressed and onDestroy.
     */
    public final void registerPlaybackReceiver() {
        playerIntentFilter = new IntentFilter();

        playerIntentFilter.addAction("loaded");
        playerIntentFilter.addAction("error");
        playerIntentFilter.addAction("buffering");
        playerIntentFilter.addAction("current_pos");
        playerIntentFilter.addAction("play");
        playerIntentFilter.addAction("pause");
        playerIntentFilter.addAction("previous");
        playerIntentFilter.addAction("next");
        playerIntentFilter.addAction("stop");

        localBroadcastManager.registerReceiver(playbackReceiver, playerIntentFilter);
    }

    /**
     * The icon starts from PlayerService.playbackReady, so returning to a track that is already
     * playing shows the pause icon right away.
     */
    public final void startPlayback() {
        registerPlaybackReceiver();

        updatePlayPauseIcon(PlayerService.playbackReady);

        // Another track is playing: stop it, then start the requested one
        if (!trackName.equals(PlayerService.name) && !trackPath.equals(PlayerService.path)) {

            // "play" is posted 500 ms after "stop" so the service handles the stop first. The
            // condition sends both only when the name and the path both differ from the service's;
            // if either matches, nothing is sent and the current playback continues.
            PlayerService.startPlayerAction(Player.this, "stop", trackName, trackPath);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    PlayerService.startPlayerAction(getApplicationContext(), "play", trackName, trackPath);
                }
            }, 500);
        }
    }

    /**
     * Each case first runs the 80 ms press animation on its button and then its action.
     */
    public final void handleClick(View v){

        switch (v.getId()){

            case R.id.back:
                ViewAnimation(backButton);
                finish();
                break;
            // The interstitial counter advances even when the file already existed and nothing was
            // copied.
            case R.id.download_track:
                ViewAnimation(downloadButton);
                downloadIfMissing(trackName, trackPath);
                showInterstitial();
                break;
            case R.id.magic:
                ViewAnimation(magicButton);
                showOptionsDialog(trackName, trackPath);
                break;
            // Sends the user to the home screen without finishing this activity, so pressing the
            // button does not stop playback.
            case R.id.mini:
                ViewAnimation(miniButton);
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                break;
            case R.id.next_btn:
                ViewAnimation(nextButton);
                PlayerService.startPlayerAction(Player.this, "next", trackName, trackPath);
                break;
            // The command is chosen from the service's paused flag. The icon is not changed here;
            // it changes when the receiver gets the resulting play or pause broadcast.
            case R.id.playe_btn:
                ViewAnimation(playPauseButton);
                if (!PlayerService.paused){

                    PlayerService.startPlayerAction(Player.this, "pause", trackName, trackPath);
                } else {

                    PlayerService.startPlayerAction(Player.this, "play", trackName, trackPath);
                }
                break;
            case R.id.previous_btn:
                ViewAnimation(previousButton);
                PlayerService.startPlayerAction(Player.this, "previous", trackName, trackPath);
                break;
            // The icon is picked from the old value before the static flag flips. playNextTrack,
            // playPreviousTrack and bindViews read the flag later.
            case R.id.random_btn:
                ViewAnimation(randomButton);
                if (PlayerService.shuffle){

                    randomButton.setImageResource(R.drawable.shuffle_off);
                }else {

                    randomButton.setImageResource(R.drawable.shuffle);
                }
                PlayerService.shuffle = !PlayerService.shuffle;
                break;
            // Same pattern as shuffle: the icon reflects the new state and only the static flag on
            // PlayerService is changed; bindViews reads it to restore the icon.
            case R.id.repeat_btn:
                ViewAnimation(repeatButton);
                if (PlayerService.repeatone) {

                    repeatButton.setImageResource(R.drawable.repeat_off);
                } else {

                    repeatButton.setImageResource(R.drawable.repeat);
                }
                PlayerService.repeatone = !PlayerService.repeatone;
                break;
            // A favorite is keyed by name, path and position together. Removing shows an
            // interstitial and adding does not; both reload the cached list from the store.
            case R.id.unfav:
                ViewAnimation(favButton);
                if (isFavorite(trackName, trackPath, trackPosition)) {

                    favButton.setImageResource(R.drawable.un_fav);
                    favoritesStore.removeFavorite(trackName, trackPath, trackPosition);
                    favorites = favoritesStore.getFavorites();
                    showInterstitial();
                    Toast.makeText(getApplicationContext(), "تم حدف : " + trackName + " من المفضلة", Toast.LENGTH_SHORT).show();
                } else{

                    favButton.setImageResource(R.drawable.add_fav);
                    favoritesStore.addFavorite(trackName, trackPath, trackPosition);
                    favorites = favoritesStore.getFavorites();
                    Toast.makeText(getApplicationContext(), "تمت إضافة : " + trackName + " إلى المفضلة", Toast.LENGTH_SHORT).show();
                }
                break;
            // Each branch breaks on its own, so the mute toggle never falls through to the end of
            // the switch.
            case R.id.unmute:
                ViewAnimation(unmuteButton);
                if (muted) {

                    muted = false;
                    unmuteButton.setImageResource(R.drawable.unmute);
                    PlayerService.startPlayerAction(Player.this, "unmute", trackName, trackPath);
                    break;
                } else {

                    muted = true;
                    PlayerService.startPlayerAction(Player.this, "mute", trackName, trackPath);
                    unmuteButton.setImageResource(R.drawable.mute);
                    break;

                }
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    
    /**
     * Counts calls and shows an ad only when the counter equals the threshold, then resets it to
     * 1. Example: threshold 3 and counter 1 give no ad, then no ad, then an ad on the third call.
     * When adNetwork is neither value, the counter still cycles but nothing is shown.
     */
    public void showInterstitial() {

        if (AppSettings.interstitialCount == AppSettings.interstitialThreshold) {

            AppSettings.interstitialCount = 1;

            if (AppSettings.adNetwork.equals(adMob)) {
                if (interstitialAdmob != null)
                    interstitialAdmob.show(Player.this);
            } else if (AppSettings.adNetwork.equals(facebook)) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        } else {

            //If not reached then + 1
            AppSettings.interstitialCount++;
        }
    }

    /**
     * Waits 500 ms so the service has taken the new track's name and path, then copies them here
     * and refreshes the title, the download icon and the favorite icon. trackPosition has already
     * been changed by the caller.
     */
    public final void updateTrackInfo() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                trackName = PlayerService.name;
                trackPath = PlayerService.path;
                titleText.setText(trackName);
                updateDownloadIcon(trackName);

                if (checkFavorite(Player.this, trackName, trackPath, trackPosition)) {

                    favButton.setImageResource(R.drawable.add_fav);
                } else {

                    favButton.setImageResource(R.drawable.un_fav);
                }
            }
        }, 500);
    }

    //New method call for animation including Clicks
    public void ViewAnimation(View v){
        // Shrinks the view to 90% at once and restores full size 80 ms later on the main thread,
        // as tap feedback.
        v.setScaleX(0.9f);
        v.setScaleY(0.9f);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                v.setScaleX(1.0f);
                v.setScaleY(1.0f);
            }
        }, 80);
    }

    /**
     * Builds the same path as downloadIfMissing and shows the completed icon only when that file
     * exists.
     */
    public void updateDownloadIcon(String trackName) {

        String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String downloadFolder = baseFolder + getString(R.string.app_name) + "/Download/";
        File targetFile = new File(downloadFolder + trackName + ".mp3");
        if (targetFile.exists()) {

            downloadButton.setImageResource(R.drawable.ic_complet_download);

        } else{

            downloadButton.setImageResource(R.drawable.mixage);

        }

    }

    ///////// admob and facebook
    public void loadAds(){

    // Chooses the SDK by AppSettings.adNetwork. Any exception during setup is printed and the
    // screen carries on without ads; any other value loads nothing.
    if(AppSettings.adNetwork.equals(adMob))
        try{
            initAdmobAds();
        }
        catch (Exception e){
            e.printStackTrace();
        }
            else if (AppSettings.adNetwork.equals(facebook))
            {
                try{
                    initFacebookAds();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
    }

    /**
     * The name and path are passed in and captured by the four handlers, so each option acts on
     * the track that was current when the dialog opened. The ringtone, notification and download
     * options count toward an interstitial; the alarm option does not.
     */
    public void showOptionsDialog(final String trackName, final String trackPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Player.this);
        
        View view = Player.this.getLayoutInflater().inflate(R.layout.option, null);
        builder.setView(view).setCancelable(true);
        dailog = builder.create();
        dailog.show();
        // The background is set after show, because the dialog's window content is only set up
        // once it has been shown.
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        callOpt = view.findViewById(R.id.call);
        notificatiolayout = view.findViewById(R.id.notification);
        alarmlayout = view.findViewById(R.id.alarm);
        downloadedlayout = view.findViewById(R.id.downloaded);
        callOpt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveAsRingtone(trackName, trackPath);
                dailog.cancel();
                showInterstitial();
            }
        });

        notificatiolayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveAsNotification(trackName, trackPath);
                dailog.cancel();
                showInterstitial();
            }
        });

        alarmlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveAsAlarm(trackName, trackPath);
                dailog.cancel();
            }
        });

        downloadedlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                downloadIfMissing(trackName, trackPath);
                dailog.cancel();
                showInterstitial();
                
            }
        });
    }

    /**
     * Sends an intent whose action is the command and whose "payload" extra carries the value,
     * such as "seek_to" with a position. This activity's own filter has no "seek_to", so it never
     * reacts to its own seek commands.
     */
    public final void broadcastAction(String action, String payload){

        Intent i = new Intent(action);

        i.putExtra("payload", payload);
        localBroadcastManager.sendBroadcast(i);
    }

    /**
     * Reloads favorites from the store and compares each entry's key with name + path + position
     * concatenated. For example "A", "a/1.mp3" and 2 give "Aa/1.mp32". A null or empty list gives
     * false; the loop does not stop early, and any match gives true.
     */
    public final boolean isFavorite(String trackName, String trackPath, int trackPosition) {
        favorites = favoritesStore.getFavorites();
        boolean found = false;

        if (favorites != null) {
            for (int s = 0; s < favorites.size(); s++) {
                if (favorites.get(s).getKey().equals(trackName + trackPath + trackPosition)) {
                    found = true;
                }
            }
        }

        return found;

    }

    /**
     * The banner is built with the application context, added to the ad container and loaded; its
     * listener only calls super. The interstitial load starts right after.
     */
    public void initAdmobAds(){


        MobileAds.initialize(Player.this);

        adLayout = findViewById(R.id.relative_adView);
        
        mAdView = new AdMobBanner(getApplicationContext());
        mAdView.setAdSize(BannerSize.BANNER);
        mAdView.setAdUnitId(AppSettings.admobBannerId);
        adLayout.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdMobListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        loadAdmobInterstitial();
    }

    /**
     * Unregisters the receiver and cancels the rating countdown, so the dialog does not pop up
     * over a screen that is closing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(playbackReceiver);

        if (isRatingDialogCountdownTimerRunning)
            ratingDialogCountdownTimer.cancel();
    }

    
    /**
     * Recreates the store and cache, and rechecks the download icon in case the file was added or
     * removed while the screen was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        favoritesStore = new FavoritesDb(Player.this);
        favorites = favoritesStore.getFavorites();
        updateDownloadIcon(trackName);
    }

    /**
     * Copies the asset to <external storage>/<app_name>/ringtone/<trackName>.mp3, asks the media
     * scanner to index it, replaces its MediaStore row with one flagged only as an alarm, and
     * makes that row the default alarm sound. saveAsNotification and saveAsRingtone write the same
     * file and use the same steps.
     */
    public void saveAsAlarm(String trackName, String trackPath) {
        AssetManager assetManager = getApplicationContext().getAssets();
        String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String callFolder = baseFolder + getString(R.string.app_name) + "/ringtone/";

        // The folder is created on first use; mkdirs also creates the app folder above it if it is
        // missing.
        if (!new File(callFolder).exists()) {
            File folder = new File(callFolder);
            folder.mkdirs();
        }

        InputStream in = null;
        OutputStream out = null;
        try {

            in = assetManager.open(trackPath);
            out = null;
            out = new FileOutputStream(callFolder + trackName + ".mp3");
            // Copies in 1 KB chunks until read returns -1 at the end of the asset; the last chunk
            // writes only the bytes actually read.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy is reported, its partial file removed, and nothing is registered.
            if (out != null) new File(callFolder + trackName + ".mp3").delete();
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
            return;
        } finally {

            // Runs on the early return too, so both streams are closed even after a failed copy.
            // Close errors are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    
                }
            }
        }
        // The scan request uses a file URI for the copied track.
        Uri uri = Uri.parse("file://" + callFolder + trackName + ".mp3");
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        // The file is reopened after its stream is closed, so the size stored below is the full
        // length that was written.
        File callSource = new File(callFolder + trackName + ".mp3");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, callSource.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, callSource.getName());
        values.put(MediaStore.MediaColumns.SIZE, callSource.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);

        // Picks the internal or external audio table from the file's path, so the delete and the
        // insert below hit the same table.
        Uri uriSourceSD = MediaStore.Audio.Media.getContentUriForPath(callSource.getAbsolutePath());

        // Insert it into the database
        getContentResolver().delete(uriSourceSD, MediaStore.MediaColumns.DATA + "=?", new String[]{callSource.getAbsolutePath()});
        // Any earlier row with the same file path is deleted first, so this insert leaves one row
        // for the file. If the insert returns null, the user is told and the default sound is left
        // unchanged.
        Uri newUri = getContentResolver().insert(uriSourceSD, values);
        if (newUri == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
            return;
        }

        // Points the system's default alarm sound at the new row's content URI.
        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
        Toast.makeText(getApplicationContext(), getString(R.string.alarm_is_active), Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the bundled asset to the Download folder on the calling thread; the first toast
     * appears before the copy starts.
     */
    public void downloadAsset(String trackName, String trackPath) {
        

        Toast.makeText(getApplicationContext(),getString(R.string.download_is_active)+" "+trackName, Toast.LENGTH_SHORT).show();
        AssetManager assetManager = getApplicationContext().getAssets();
        String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String downloadFolder = baseFolder + getString(R.string.app_name) + "/Download/";


        if (!new File(downloadFolder).exists()) {
            File folder = new File(downloadFolder);
            folder.mkdirs();
        }

        InputStream in = null;
        OutputStream out = null;
        // Becomes true only after the whole loop ends, so a copy that fails part way never shows
        // the completion message.
        boolean copied = false;
        try {
            in = assetManager.open(trackPath);
            // An existing file with the same name is overwritten. A failed copy is reported and
            // its partial file removed.
            out = new FileOutputStream(downloadFolder + trackName + ".mp3");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            copied = true;
            
        } catch (IOException e) {
            if (out != null) new File(downloadFolder + trackName + ".mp3").delete();
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                    // The completion message and icon appear 7 seconds after the stream closes,
                    // and only if the whole track was copied.
                    if (copied) new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),getString(R.string.download_is_done),Toast.LENGTH_SHORT).show();

                            downloadButton.setImageResource(R.drawable.ic_complet_download);
                        }
                    }, 7000);
                } catch (IOException e) {

                }
            }
        }


    }

    /**
     * Starts Audience Network, adds a 50-pixel-high banner to the same container AdMob would use,
     * and prepares one interstitial. Its listener only reloads after a dismissal, so a failed load
     * is not retried.
     */
    public void initFacebookAds(){

        AudienceNetworkAds.initialize(this);


        adLayout = findViewById(R.id.relative_adView);

        adView = new AdView(this, AppSettings.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        adLayout.addView(adView);
        adView.loadAd();

        interstitialAd = new InterstitialAd(this, AppSettings.facebookInterstitialId);

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reload once the ad has been dismissed
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The listener is attached through the load config, so the reload-on-dismiss rule applies
        // to this interstitial.
        interstitialAd.loadAd(
                (InterstitialAd.InterstitialLoadAdConfig) interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener));
    }

    /**
     * Same steps as saveAsAlarm, but the row is flagged only as a notification and becomes the
     * default notification sound. It writes the same ringtone-folder file name, so it overwrites a
     * copy made for another role.
     */
    public void saveAsNotification(String trackName, String trackPath) {
        AssetManager assetManager = getApplicationContext().getAssets();
        String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String callFolder = baseFolder + getString(R.string.app_name) + "/ringtone/";


        if (!new File(callFolder).exists()) {
            File folder = new File(callFolder);
            folder.mkdirs();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(trackPath);
            out = null;
            out = new FileOutputStream(callFolder + trackName + ".mp3");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy is reported, its partial file removed, and nothing is registered.
            if (out != null) new File(callFolder + trackName + ".mp3").delete();
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        Uri uri = Uri.parse("file://" + callFolder + trackName + ".mp3");
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        File callSource = new File(callFolder + trackName + ".mp3");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, callSource.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, callSource.getName());
        values.put(MediaStore.MediaColumns.SIZE, callSource.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

        Uri uriSourceSD = MediaStore.Audio.Media.getContentUriForPath(callSource.getAbsolutePath());

        // Insert it into the database
        getContentResolver().delete(uriSourceSD, MediaStore.MediaColumns.DATA + "=?", new String[]{callSource.getAbsolutePath()});
        Uri newUri = getContentResolver().insert(uriSourceSD, values);
        if (newUri == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
            return;
        }

        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
        Toast.makeText(getApplicationContext(), getString(R.string.notification_is_active), Toast.LENGTH_SHORT).show();
    }

    /////////////////////play back
    public final void playNextTrack() {
        // Acts only when the index is below the last one, so at the end of the list nothing new
        // plays, even with shuffle on. Shuffle picks any index, including the current one or an
        // earlier one. Example: 10 items at index 4 without shuffle play index 5; at index 9
        // nothing plays.
        try {
            if (trackPosition < itemNames.length - 1) {
                if(PlayerService.shuffle)
                    trackPosition = randomIndex(itemNames.length);
                else
                    trackPosition += 1;

                PlayerService.startPlayerAction(Player.this, "play", itemNames[trackPosition], itemPaths[trackPosition]);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Runs even when nothing new was played, which then refreshes the UI from whatever the
        // service reports.
        updateTrackInfo();
    }

    /**
     * Mirror of playNextTrack: it acts only above index 0, steps down by one, or with shuffle
     * jumps to any index in the list.
     */
    public final void playPreviousTrack() {
        try {
            if (trackPosition > 0) {
                if(PlayerService.shuffle)
                    trackPosition = randomIndex(itemNames.length);
                else
                    trackPosition -= 1;

                PlayerService.startPlayerAction(Player.this, "play", itemNames[trackPosition], itemPaths[trackPosition]);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        updateTrackInfo();
    }

    /**
     * Returns a value from 0 to maxValue - 1, using a new Random each call; maxValue must be
     * positive or nextInt throws.
     */
    public final int randomIndex(int maxValue){

        Random r = new Random();
        return r.nextInt(maxValue);
    }
    ////////////////////////play back

    public void saveAsRingtone(String trackName, String trackPath) {
        // Same steps as saveAsAlarm, but the row is flagged only as a ringtone and becomes the
        // default phone ringtone.
        AssetManager assetManager = getApplicationContext().getAssets();
        String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String callFolder = baseFolder + getString(R.string.app_name) + "/ringtone/";


        if (!new File(callFolder).exists()) {
            File folder = new File(callFolder);
            folder.mkdirs();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(trackPath);
            out = null;
            out = new FileOutputStream(callFolder + trackName + ".mp3");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy is reported, its partial file removed, and nothing is registered.
            if (out != null) new File(callFolder + trackName + ".mp3").delete();
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        Uri uri = Uri.parse("file://" + callFolder + trackName + ".mp3");
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        File callSource = new File(callFolder + trackName + ".mp3");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, callSource.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, callSource.getName());
        values.put(MediaStore.MediaColumns.SIZE, callSource.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);

        Uri uriSourceSD = MediaStore.Audio.Media.getContentUriForPath(callSource.getAbsolutePath());

        // Insert it into the database
        getContentResolver().delete(uriSourceSD, MediaStore.MediaColumns.DATA + "=?", new String[]{callSource.getAbsolutePath()});
        Uri newUri = getContentResolver().insert(uriSourceSD, values);
        if (newUri == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
            return;
        }

        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(getApplicationContext(), getString(R.string.call_is_active), Toast.LENGTH_SHORT).show();
    }

    //////////////////////format displaying timing
    public String formatTime(int totalSecs){
        // Splits a count of seconds into parts and pads each to two digits; the hours part appears
        // only when it is not zero. Example: 125 gives "02:05", and 3725 gives 1 h, 2 min, 5 s, so
        // "01:02:05".
        String value;

        hours = totalSecs / 3600;

        minutes = (totalSecs % 3600) / 60;
        seconds = totalSecs % 60;

        if(hours == 0)
            value = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        else
            value = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

        return value;
    }

    ////////////////////format timing

    public final void bindViews(){

        // Binds all views, restores the button states from shared flags and favorites, loads the
        // track arrays and attaches the click listeners last, once every button field is set.
        this.iconPlayer = findViewById(R.id.icon_player);
        this.favButton = findViewById(R.id.unfav);
        this.downloadButton = findViewById(R.id.download_track);
        this.repeatButton = findViewById(R.id.repeat_btn);
        this.previousButton = findViewById(R.id.previous_btn);
        this.playPauseButton = findViewById(R.id.playe_btn);
        this.nextButton = findViewById(R.id.next_btn);
        this.randomButton = findViewById(R.id.random_btn);
        this.titleText = findViewById(R.id.title_playing);
        this.heroText = findViewById(R.id.hero);
        this.pauseLayout = findViewById(R.id.icon_player_pause);
        this.unmuteButton = findViewById(R.id.unmute);
        this.magicButton = findViewById(R.id.magic);
        this.miniButton = findViewById(R.id.mini);
        this.backButton = findViewById(R.id.back);

        this.fullTimeText = findViewById(R.id.full_time);
        this.reduceTimeText = findViewById(R.id.reduce_time);

        seekBar = findViewById(R.id.player_seekbar);
        // Only drags by the user are forwarded, as a "seek_to" broadcast in the same unit as
        // "current_pos". The receiver's own setProgress calls report fromUser false, so progress
        // updates never echo back as seeks.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser){

                    Player.sendPlayerCommand(Player.this, "seek_to", progress + "");
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //Configure buttons according to MediaPlayer
        if (PlayerService.repeatone) {

            // Only the on states are set here; when a flag is off, the button keeps the icon from
            // the layout.
            repeatButton.setImageResource(R.drawable.repeat);
        }
        if (PlayerService.shuffle) {

            randomButton.setImageResource(R.drawable.shuffle);
        }

        // The favorite icon is chosen from the store using the intent's name, path and position.
        if (isFavorite(trackName, trackPath, trackPosition)) {

            favButton.setImageResource(R.drawable.add_fav);
        }
        else {

            favButton.setImageResource(R.drawable.un_fav);
        }

        //Configure favorite button
        if (isFavorite(trackName, trackPath, trackPosition)) {

            favButton.setImageResource(R.drawable.add_fav);
        }
        else {

            favButton.setImageResource(R.drawable.un_fav);
        }

        this.titleText.setText(trackName);

        updateDownloadIcon(trackName);

        Resources resource = getApplicationContext().getResources();
        // Loaded after the favorite checks but before any next or previous request can arrive; the
        // two arrays must have the same length and order.
        itemNames = resource.getStringArray(R.array.items_names);
        itemPaths = resource.getStringArray(R.array.items_paths);

        setClickListeners();
    }


    @Override
    public void onDestroy() {

        // Ad views, the playback receiver and the rating timer are released before
        // super.onDestroy.
        if (mAdView != null)
            mAdView.destroy();
        // Each ad object is destroyed only if its network's setup created it, since only one of
        // the two branches in loadAds runs.
        if (adView != null)
            adView.destroy();
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(playbackReceiver);
        if (isRatingDialogCountdownTimerRunning)
            ratingDialogCountdownTimer.cancel();
        super.onDestroy();
    }


    
}
