// Stand-in for the push-notification SDK (not served; push services are not rebuilt): keeps what
// the app gives it, contacting no network.
package sdk;

import android.content.Context;

import logging.LogLevel;

public final class SdkManager {
    public static final class Logger {
        LogLevel level;

        public void setLogLevel(LogLevel level) {
            this.level = level;
        }
    }

    public static final class PermissionManager {
        boolean fallbackToSettings;
        PermissionCallbacks callbacks;

        public void requestPermission(boolean fallbackToSettings, PermissionCallbacks callbacks) {
            // Only stored here; no prompt is shown and the callbacks never fire.
            this.fallbackToSettings = fallbackToSettings;
            this.callbacks = callbacks;
        }
    }

    private static final Logger LOGGER = new Logger();
    private static final PermissionManager PERMISSION_MANAGER = new PermissionManager();
    static Context context;
    static String appId;

    public static Logger getLogger() {
        return LOGGER;
    }

    public static void initialize(Context context, String appId) {
        SdkManager.context = context;
        SdkManager.appId = appId;
    }

    public static PermissionManager getPermissionManager() {
        return PERMISSION_MANAGER;
    }
}
