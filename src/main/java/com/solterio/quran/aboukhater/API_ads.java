/*
 * At process start, sets the SDK logger to verbose, initialises the SDK with an app id, requests
 * permission without callbacks, then builds an AppOpenManager for this application.
 */
package com.solterio.quran.aboukhater;

import android.app.Application;

import com.solterio.quran.aboukhater.ads.AppOpenManager;

import logging.LogLevel;

import sdk.PermissionCallbacks;
import sdk.SdkManager;

public class API_ads extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SdkManager.getLogger().setLogLevel(LogLevel.VERBOSE);
        SdkManager.initialize(this, "YOUR_APP_ID");

        SdkManager.getPermissionManager().requestPermission(false, PermissionCallbacks.none());

        new AppOpenManager(this);


    }
}
