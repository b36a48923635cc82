/*
 * Connects MediaController transport controls to MediaSession callbacks through a static map keyed
 * by session token. The Session shadow stores whichever callback is set on a session. The Controls
 * shadow finds the controller's token, looks up the callback and posts the matching call to the
 * main looper. Callbacks run only when a test lets the main looper run, which matches how
 * PlayerTest steps time.
 */
package com.solterio.quran.aboukhater;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Host plumbing that Robolectric lacks: as on Android, a MediaController's transport controls
 * reach the callback of the session whose token it holds, on the main thread.
 * Registered for every test in robolectric.properties.
 */
public class SessionShadows {
    /**
     * Entries are added or replaced but never removed in this class. A callback set to null is
     * stored as null.
     */
    static final Map<MediaSession.Token, MediaSession.Callback> CALLBACKS = new HashMap<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The handler argument is ignored, so callbacks are always delivered on the main
            // looper.
            CALLBACKS.put(session.getSessionToken(), callback);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject MediaController.TransportControls controls;

        private void dispatch(Consumer<MediaSession.Callback> call) {
            // TransportControls is an inner class, so its enclosing MediaController is read
            // through the outer-instance field by reflection.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            MediaSession.Callback callback = CALLBACKS.get(controller.getSessionToken());
            // If no callback was stored for the token, the posted method reference throws a
            // NullPointerException when the looper runs it, not at dispatch.
            new Handler(Looper.getMainLooper()).post(() -> call.accept(callback));
        }

        @Implementation
        protected void play() {
            dispatch(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void pause() {
            dispatch(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void skipToNext() {
            dispatch(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            dispatch(MediaSession.Callback::onSkipToPrevious);
        }
    }
}
