/*
 * Plays audio as a started Android service that is driven by intent actions sent through
 * startPlayerAction or the notification buttons. onStartCommand stores the incoming name and path
 * and builds the media session, the seek receiver and the player when they are missing. It does
 * the player work for the action, then passes the same action to its own media session, whose
 * callbacks rebuild the foreground notification and broadcast the event. Player listener callbacks
 * turn state codes into "buffering", "loaded", "next", "stop" and "error" broadcasts and start a
 * 500 ms position loop. Static flags such as paused, repeatone, path and playbackReady are shared
 * by these paths and by any class in the process.
 */
package com.solterio.quran.aboukhater;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.session.MediaButtonReceiver;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import h5.h_2;

import j5.k_2;
import j5.p_2;

import k5.m0_2;

import r4.f0_2;
import r4.s_2;

import s3.d2_2;
import s3.m1_2;
import s3.o1_2;
import s3.q_2;
import s3.t_2;
import s3.u_2;
import s3.v_2;

import y3.g_2;

/**
 * Foreground player service. It reports state through local broadcast intents whose action is
 * the event name ("play", "pause", "next", "loaded", "error", "stop", "buffering",
 * "current_pos") and whose "payload" extra may be null.
 */
public class PlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {


    public g_2 extractorsFactory;
    public k_2.a_2 dataSourceFactory;
    /**
     * Static, so the values outlive a service instance. onStartCommand compares path with the
     * incoming "getPath" extra to decide whether media must be reloaded, and showNotification
     * passes both values to Home as "names" and "paths".
     */
    public static String name = "";
    public static String path = "";

    public WifiManager.WifiLock wifiLock;

    /**
     * Set true by "pause" and "stop" and false by "play". The ready state calls startPlayer only
     * while this is false, so a pause that arrives during buffering is kept once loading finishes.
     */
    public static boolean paused = false;
    public static boolean shuffle = false;
    /**
     * When true, the ended state calls player.c(player.i(), 0) instead of broadcasting "next".
     */
    public static boolean repeatone = false;
    /**
     * Taken from player.d() when focus is lost. When focus returns, "play" is sent only if this is
     * true.
     */
    public boolean resumeonfocus;


    /**
     * The controller is built on this session's own token, so transport calls made in
     * onStartCommand reach the callback set in initMediaSession.
     */
    public MediaSession mMediaSession;
    public MediaController mController;

    /**
     * A new data source factory and extractors factory are built on each call and stored in the
     * fields, replacing the previous ones.
     */
    public final s_2 buildMediaSource(Uri uri) {
        dataSourceFactory = new j5.s_2(
                this,
                m0_2.c0(this, getString(R.string.app_name)));
        this.extractorsFactory = new g_2().d(true);
        return new f0_2.b_2(dataSourceFactory, extractorsFactory)

                .a(uri);
    }

    public u_2 player;
    public AudioManager audioManager;

    public PlayerService() {

    }


    /**
     * Registered for "seek_to" in onStartCommand and unregistered in onDestroy. The payload is a
     * count of seconds as text, multiplied by 1000 before player.c. For example, "75" becomes
     * 75000. An empty payload is ignored. A missing or non-numeric payload throws in equals or
     * parseLong, and the outer catch swallows it.
     */
    public BroadcastReceiver seekreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (!intent.getStringExtra("payload").equals("")) {
                    if (player != null) {
                        long dur = Long.parseLong(intent.getStringExtra("payload"));
                        try {
                            player.c(
                                    player.i(),
                                    dur * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    public LocalBroadcastManager bmanager;

    public final void notifyReady(String type, String message) {

        // Uses LocalBroadcastManager.getInstance instead of bmanager, so events can be sent before
        // onStartCommand has set that field.
        Intent intent = new Intent(type);
        intent.putExtra("payload", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * streaming becomes true in the ready state when path starts with "file:" or equals "player0",
     * and false otherwise. currIndex is reset to -1 only in the false case.
     */
    public static boolean streaming = false;
    public static int currIndex = -1;

    /**
     * The given action goes in slot 1, between previous and next, and the compact view lists
     * indices 0 to 3, so all four buttons show. Adding or removing a button means updating
     * setShowActionsInCompactView.
     */
    public final void showNotification(Notification.Action action) {

        Intent intent = new Intent(this, Home.class);
        intent.putExtra("names", name);
        intent.putExtra("paths", path);
        // Request code 0 with FLAG_UPDATE_CURRENT means each call refreshes the extras of the same
        // pending intent, so tapping the notification opens Home with the latest name and path.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Creating a channel that already exists is allowed, so this can run on every
                // call. The builder below must use the same id "cc" or the notification would have
                // no channel on these versions.
                String channelId = "cc";
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                String channelName = getString(R.string.app_name);

                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = null;

                mChannel = new NotificationChannel(channelId, channelName, importance);

                mChannel.setDescription(getString(R.string.app_name));
                mChannel.setShowBadge(false);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "cc");


            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(MediaButtonReceiver
                            .buildMediaButtonPendingIntent(this, PlaybackState.ACTION_STOP)
                    );

            // Swiping the notification away and pressing the cancel button both send a
            // media-button stop through MediaButtonReceiver.
            notificationBuilder.setStyle(mediaStyle)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setColor(ContextCompat.getColor(this, R.color.bar_top_list))
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(name)
                    .setContentText(getString(R.string.hero))
                    .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackState.ACTION_STOP));

            notificationBuilder.addAction(buildCompatAction(R.mipmap.ic_preview, "Previous", "previous"));
            notificationBuilder.addAction(toCompatAction(action));
            notificationBuilder.addAction(buildCompatAction(R.mipmap.ic_next, "Next", "next"));
            notificationBuilder.addAction(buildCompatAction(R.mipmap.ic_close, "Stop", "notification_stop"));

            mediaStyle.setShowActionsInCompactView(0, 1, 2, 3);

            ContextCompat.startForegroundService(this, intent);
            notification = notificationBuilder.build();

            // Every call uses id 10, so each Play/Pause change replaces the same foreground
            // notification instead of adding another.
            startForeground(
                    10,
                    notification
            );
        } else {

            // Older versions use the platform builder without a channel. The passed action is
            // added as it is, with no conversion.
            Notification.MediaStyle style = new Notification.MediaStyle();

            Notification.Builder builder
                    = new Notification.Builder(this).setShowWhen(false)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(name)
                    .setContentText(getString(R.string.hero))
                    .setStyle(style)
                    .setOngoing(true);

            builder.addAction(buildMediaAction(R.mipmap.ic_preview, "Previous", "previous"));
            builder.addAction(action);
            builder.addAction(buildMediaAction(R.mipmap.ic_next, "Next", "next"));
            builder.addAction(buildMediaAction(R.mipmap.ic_close, "Stop", "notification_stop"));


            builder.setContentIntent(pendingIntent);
            style.setShowActionsInCompactView(0, 1, 2, 3);
            startForeground(
                    10,
                    builder.build()
            );

        }
    }

    /**
     * Rebuilds the platform action as a compat action with the same icon and title. The title is
     * compared with "Play" to choose the "play" or "pause" service action for its pending intent.
     */
    public final NotificationCompat.Action toCompatAction(Notification.Action action) {
        Intent playpauseintent = new Intent(getApplicationContext(), PlayerService.class);

        if (action.title == "Play") {
            playpauseintent.setAction("play");
        } else {
            playpauseintent.setAction("pause");
        }

        // All button pending intents use request code 1. They stay distinct because their intents
        // differ in action, which Intent.filterEquals compares.
        PendingIntent playpausePendingIntent = PendingIntent.getService(getApplicationContext(), 1, playpauseintent, PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Action.Builder(action.icon, action.title,

                playpausePendingIntent
        ).build();

    }

    /**
     * The pending intent restarts this service with the given command, so a button press comes
     * back through onStartCommand.
     */
    public final Notification.Action buildMediaAction(int icon, String title, String comand) {
        Intent playpauseintent = new Intent(getApplicationContext(), PlayerService.class);
        playpauseintent.setAction(comand);

        PendingIntent playpausePendingIntent = PendingIntent.getService(getApplicationContext(), 1, playpauseintent, PendingIntent.FLAG_IMMUTABLE);

        return new Notification.Action.Builder(
                icon,
                title,
                playpausePendingIntent
        ).build();

    }

    /**
     * Compat twin of buildMediaAction, used for the buttons on the branch for newer versions.
     */
    public final NotificationCompat.Action buildCompatAction(int icon, String title, String comand) {
        Intent playpauseintent = new Intent(getApplicationContext(), PlayerService.class);
        playpauseintent.setAction(comand);

        PendingIntent playpausePendingIntent = PendingIntent.getService(getApplicationContext(), 1, playpauseintent, PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Action.Builder(
                icon,
                title,
                playpausePendingIntent
        ).build();

    }

    public final void initMediaSession() {

        mMediaSession = new MediaSession(getApplicationContext(), "Player Session");
        mController = new MediaController(getApplicationContext(), mMediaSession.getSessionToken());
        // The callbacks do not touch the player. onStartCommand has already done that before
        // calling the transport controls, so each callback only updates the button and broadcasts.
        // Skip-to-previous broadcasts "previous".
        mMediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPause() {
                super.onPause();
                showNotification(buildMediaAction(R.mipmap.ic_play, "Play", "play"));
                notifyReady("pause", null);
            }

            @Override
            public void onPlay() {
                super.onPlay();
                showNotification(buildMediaAction(R.mipmap.ic_pause, "Pause", "pause"));
                notifyReady("play", null);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                showNotification(buildMediaAction(R.mipmap.ic_pause, "Pause", "pause"));
                notifyReady("next", null);
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                showNotification(buildMediaAction(R.mipmap.ic_pause, "Pause", "pause"));
                notifyReady("previous", null);
            }
        });

    }

    /**
     * onStartCommand reads the extras "getName" and "getPath". A null name or path leaves the
     * stored value unchanged.
     */
    public static void startPlayerAction(Context context, String command, String name, String path) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(command);
        intent.putExtra("getName", name);
        intent.putExtra("getPath", path);
        context.startService(intent);
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every loss code (loss, transient loss and can-duck) is zero or below, so all of them
        // pause. Only a positive gain can resume.
        if (focusChange <= 0) {

            try {
                resumeonfocus = player != null && player.d();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The request goes through startPlayerAction, so it passes through onStartCommand like
            // a user action and updates paused and the notification.
            startPlayerAction(this, "pause", name, path);

        } else {
            if (resumeonfocus)
                startPlayerAction(this, "play", name, path);
        }
    }

    @Override
    public void onDestroy() {

        // Each release is guarded, and any exception is swallowed so that super.onDestroy still
        // runs.
        try {
            if (audioManager != null)
                audioManager.abandonAudioFocus(this);
            if (bmanager != null)
                bmanager.unregisterReceiver(seekreceiver);
            if (player != null) {
                player.stop();
                player.release();
            }
            if (wifiLock != null && wifiLock.isHeld())
                wifiLock.release();
            if (mMediaSession != null)
                mMediaSession.release();

        } catch (Exception ex) {

        }

        super.onDestroy();
        
    }

    /**
     * Static and true only after the ready state. The progress loop keeps going only while it
     * stays true.
     */
    public static boolean playbackReady = false;
    public boolean stopped = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The session and the seek receiver are made on the first start and reused on later ones.
        if (mMediaSession == null) {

            initMediaSession();
        }

        if (bmanager == null) {
            bmanager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("seek_to");
            bmanager.registerReceiver(seekreceiver, intentFilter);
        }

        // The default return of super.onStartCommand is START_STICKY, so the system may restart
        // the service with a null intent. That case does nothing here.
        if (intent != null) {

            if (intent.getAction() != null) {
                String action = intent.getAction();
                String getName = intent.getStringExtra("getName");
                String getPath = intent.getStringExtra("getPath");

                // Media is reloaded when no player exists yet or the path changed. For example,
                // with "a.mp3" stored, "b.mp3" reloads, while "a.mp3" with an existing player only
                // resumes.
                Boolean loadmedia = player == null;
                if (getName != null)
                    this.name = getName;
                if (getPath != null) {
                    if (!path.equals(getPath))
                        loadmedia = true;
                    this.path = getPath;
                }
                // Mute and unmute use the audioManager stored by an earlier "play", or fetch it
                // when no "play" has run yet.
                if (audioManager == null)
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Mute and unmute change the music stream with no UI flags and match no later
                // branch.
                if (intent.getAction().equals("mute")) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_MUTE, 0);
                }
                else
                if (intent.getAction().equals("unmute")) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_UNMUTE, 0);
                }
                // This check is case-sensitive, while the branches below use equalsIgnoreCase.
                if (intent.getAction().equals("play")) {
                    paused = false;

                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Request audio focus for playback
                    int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    // If focus is refused, the player is neither built nor started. The transport
                    // call further down still runs for "play".
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // The lock is created once and acquired only when not held. Repeated
                        // "play" actions therefore keep a single hold, which one release in "stop"
                        // or onDestroy undoes.
                        if (wifiLock == null)
                            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifiLock");
                        if (wifiLock != null)
                            if (!wifiLock.isHeld()) {
                                wifiLock.acquire();
                            }

                        if (player == null) {

                            p_2 bandwidthMeter = new p_2();
                            com.google.android.exoplayer2.trackselection.a_2.b_2 trackSelectionFactory
                                    = new com.google.android.exoplayer2.trackselection.a_2.b_2();
                            DefaultTrackSelector trackSelector
                                    = new DefaultTrackSelector(trackSelectionFactory);

                            // Built with the track selector and a new q_2. The listener below is
                            // attached once, when the player is created.
                            player = v_2.a(this, trackSelector, new q_2(

                            ));
                            // Listen for player state changes

                            player.h(new o1_2.a_2() {
                                @Override
                                public void a(m1_2 parameters) {

                                }

                                @Override
                                public void e(boolean b) {

                                }

                                @Override
                                public void y(d2_2 timeline, Object o, int i) {
                                    // Any call of this callback marks playback as not ready, which
                                    // ends the progress loop, and broadcasts "stop".
                                    playbackReady = false;
                                    notifyReady("stop", null);
                                }

                                @Override
                                public void h(TrackGroupArray trackGroups, h_2 selections) {

                                }

                                // On error the player is released and dropped so that the next
                                // "play" builds a new one, and the service stops itself.
                                @Override
                                public void P(t_2 error) {

                                    error.printStackTrace();

                                    notifyReady("error", null);

                                    player.release();
                                    player = null;
                                    playbackReady = false;
                                    stopped = true;
                                    stopSelf();

                                }

                                @Override
                                public void n() {

                                }

                                @Override
                                public void f(int i) {

                                }

                                @Override
                                public void E(boolean b, int i) {
                                    // 4: ended, 2: buffering, 3: ready
                                    if (i == 4) {
                                        playbackReady = false;
                                        // The same call as the seek receiver makes, with a
                                        // position of 0.
                                        if (repeatone) {
                                            player.c(player.i(), 0);
                                        } else {
                                            notifyReady("next", null);
                                        }
                                    } else if (i == 2) {
                                        playbackReady = false;
                                        notifyReady("buffering", null);
                                    } else if (i == 3) {

                                        try {
                                            // A pause that arrived while loading keeps the player
                                            // from starting.
                                            if (!paused) {
                                                startPlayer();
                                            }

                                            // For example, "surah1.mp3" gives streaming false and
                                            // currIndex -1, while "player0" gives streaming true.
                                            if (!path.startsWith("file:")&!path.equals("player0")) {
                                                playbackReady = true;
                                                streaming = false;
                                                currIndex = -1;
                                            } else {
                                                playbackReady = true;
                                                streaming = true;
                                            }
                                            // Runs on every ready state. A new loop starts each
                                            // time the player becomes ready again after buffering.
                                            startProgressUpdates();

                                        } catch (Exception ex) {

                                            ex.printStackTrace();
                                        }

                                        // Sent even when the block above threw.
                                        notifyReady("loaded", null);
                                    }

                                }
                            });

                        }
                        // set content source
                        if (loadmedia) {
                            try {
                                Uri uri = Uri.parse("asset:///" + path);
                                s_2 mediaSource = buildMediaSource(uri);

                                player.l(mediaSource);
                                player.j(true);

                            } catch (Exception ex) {
                                // On failure the player is released and set to null so the next
                                // "play" builds a new one.
                                ex.printStackTrace();
                                notifyReady("error", null);
                                player.release();
                                player = null;
                                stopSelf();
                            }

                        } else {
                            // Without a reload the player is resumed, and progress is restarted
                            // only when streaming is true.
                            player.j(true);
                            if (streaming)
                                startProgressUpdates();
                        }

                    }
                }

                else
                if (action.equalsIgnoreCase("pause")) {
                    // With no player, "pause" leaves paused unchanged.
                    if (player != null) {
                        paused = true;
                        player.j(false);
                    }
                } else
                if (action.equalsIgnoreCase("stop")) {

                    if (player != null) {
                        player.stop();
                        playbackReady = false;
                        paused = true;
                        player.release();
                        stopped = true;
                        streaming = false;
                        notifyReady("stop", null);

                    }
                    // The Wi-Fi lock is released and the service stopped even when no player
                    // exists.
                    if(wifiLock!=null)
                    if (wifiLock.isHeld())
                        wifiLock.release();
                    stopSelf();

                }
                // Second step for the same action: it is sent through the media session so the
                // session callback broadcasts the event. The button is also updated here directly.
                if (action.equalsIgnoreCase("play")) {
                    mController.getTransportControls().play();
                    showNotification(buildMediaAction(R.mipmap.ic_pause, "Pause", "pause"));

                } else if (action.equalsIgnoreCase("pause")) {
                    mController.getTransportControls().pause();
                    showNotification(buildMediaAction(R.mipmap.ic_play, "Play", "play"));

                } else if (action.equalsIgnoreCase("stop")) {
                    NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    nm.cancel(5354);

                } else if (action.equalsIgnoreCase("previous")) {
                    mController.getTransportControls().skipToPrevious();
                    showNotification(buildMediaAction(R.mipmap.ic_pause, "Pause", "pause"));

                } else if (action.equalsIgnoreCase("next")) {
                    mController.getTransportControls().skipToNext();
                    showNotification(buildMediaAction(R.mipmap.ic_pause, "Pause", "pause"));

                } else if (action.equalsIgnoreCase("notification_stop")) {
                    // Goes back through onStartCommand as a "stop" action, so the stop branch
                    // above runs with the current name and path.
                    startPlayerAction(this, "stop", name, path);

                }

            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // onDestroy also releases the session if the service is destroyed without unbinding.
        if (mMediaSession != null) {
            mMediaSession.release();
        }
        return super.onUnbind(intent);

    }

    public Handler progressHandler;

    public final void startProgressUpdates() {

        // One Intent is reused, and its extras are overwritten on each tick.
        final Intent intentupdate = new Intent("current_pos");
        final LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
        progressHandler = null;
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread where onStartCommand runs.
        progressHandler = new Handler();
        try {


            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A player dropped after an error sends no position, only the end marker.
                    if (player != null) {
                        // Positions are whole seconds by integer division. For example, 125999 ms
                        // becomes "125".
                        intentupdate.putExtra("total", String.valueOf(player.getDuration() / 1000));
                        intentupdate.putExtra("payload", String.valueOf(player.o() / 1000));
                        broadcaster.sendBroadcast(intentupdate);
                    }
                    // The loop repeats every 500 ms while playbackReady is true. When it stops,
                    // one final broadcast with total "-100" and payload "0" marks the end.
                    if (playbackReady & progressHandler != null) {

                        progressHandler.postDelayed(this, 500);
                    } else {
                        intentupdate.putExtra("total", "-100");
                        intentupdate.putExtra("payload", "0");
                        broadcaster.sendBroadcast(intentupdate);

                    }

                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called only from the ready state, where player is non-null.
     */
    public final void startPlayer() {
        player.j(true);
    }


}
