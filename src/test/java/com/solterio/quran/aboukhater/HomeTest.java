/*
 * Drives Home through Robolectric: app start and the app-open ad, the consent dialog, the
 * permission checks behind the start button, the outside links, the web page, favourites and the
 * back dialog. start builds and idles a new Home, nextActivity pops the next intent the app
 * started, and canHandle registers a fake handler so an intent resolves. Links with no handler
 * must show the not-available toast instead.
 */
package com.solterio.quran.aboukhater;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solterio.quran.aboukhater.ads.AppOpenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import admob.AdMobBanner;
import config.AppSettings;
import interstitial.MobInterstitial;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Application app;
    Home home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.adNetwork = "admob";
        // Reset because the count is static and shared by every screen and test.
        AppSettings.interstitialCount = 1;
    }

    Home start() {
        home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    Intent nextActivity() {
        // Returns and removes the next recorded intent, or null when nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    void canHandle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler";
        info.activityInfo.name = "Handler";
        // Without this the package manager finds no activity for the intent, which is the case the
        // not-available checks rely on.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Taps the middle of a view in its laid-out window, as a finger would. */
    static void tap(View view) {
        View window = MenuListTest.layOutWindow(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view at (100, 40) sized 200 by 50 gives x = 200, y = 65.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // A DOWN and then an UP at the same point, 10 ms apart, go through the window's touch
        // dispatch, so whichever view handles touches there gets the click.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartSetsUpAppOpenAdsThenShowsTheLauncherActivity() {
        assertTrue(app instanceof API_ads);
        // The Application keeps its registered lifecycle callbacks in a private list, which is
        // read by reflection to reach the AppOpenManager registered at app start.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        AppOpenManager appOpen = (AppOpenManager) callbacks.stream().filter(c -> c instanceof AppOpenManager).findFirst().get();
        shadowOf(Looper.getMainLooper()).idle();
        MobInterstitial loaded = appOpen.appOpenAd;
        assertNotNull(loaded);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Home.class.getName(), launch.getComponent().getClassName());
        // Home is the first started activity, so the manager shows the loaded ad; the checks below
        // then find a different ad in the slot.
        start();
        assertNotNull(appOpen.appOpenAd);
        assertNotSame(loaded, appOpen.appOpenAd);
        assertEquals(View.VISIBLE, home.startButton.getVisibility());
    }

    @Test
    public void consentIsAskedOnceAndAcceptingItSetsUpAds() {
        start();
        // With no consent stored yet, the dialog opens and the ad container stays empty.
        assertTrue(home.dialog.isShowing());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.relative_adView)).getChildCount());
        home.dialog.findViewById(R.id.accept_policy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.dialog.isShowing());
        assertTrue(home.adContainer.getChildAt(0) instanceof AdMobBanner);
        assertNotNull(home.admobInterstitial);

        // A second Home finds consent stored, so it builds no dialog and adds the banner at once.
        start();
        assertNull(home.dialog);
        assertTrue(home.adContainer.getChildAt(0) instanceof AdMobBanner);
    }

    @Test
    public void startAsksForStoragePermissionThenOpensTheTrackList() {
        start();
        home.startButton.performClick();
        // Robolectric records the request and starts the permission activity; popping it here
        // means later nextActivity calls see only what follows.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextActivity().getAction());

        // A denial for request code 1 must show the toast and start nothing.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Opps..Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());

        // Also granted in the shadow app, so the later start-button clicks pass the permission
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MenuList.class.getName(), nextActivity().getComponent().getClassName());

        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With the write-settings operation refused, the start button opens the settings screen
        // for this package instead of the list.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        home.startButton.performClick();
        Intent writeSettings = nextActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        assertEquals("package:" + app.getPackageName(), writeSettings.getDataString());
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        home.startButton.performClick();
        assertEquals(MenuList.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirPagesOrSayNotAvailable() {
        start();
        String pkg = app.getPackageName();
        home.rateAppButton.performClick();
        assertEquals("market://details?id=" + pkg, nextActivity().getDataString());
        // The label beside the rate button, the second child of their shared parent; tapping it
        // checks that the text itself opens the store page.
        TextView rateUsWord = (TextView) ((ViewGroup) home.rateUsButton.getParent()).getChildAt(1);
        assertEquals(home.getString(R.string.rate_app), rateUsWord.getText().toString());
        tap(rateUsWord);
        assertEquals(home.getString(R.string.google_play_market) + pkg, nextActivity().getDataString());

        String notAvailable = home.getString(R.string.not_availabe);
        for (View link : new View[]{home.moreAppsButton, home.shareButton, home.privacyButton}) {
            // Cleared each time, so a toast left from the previous link cannot satisfy the next
            // check.
            ShadowToast.reset();
            link.performClick();
            assertEquals(notAvailable, ShadowToast.getTextOfLatestToast());
            assertNull(nextActivity());
        }

        Intent developerPage = new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.google_play_developer) + home.getString(R.string.my_developer_name)));
        Intent privacyPage = new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.privacy_link)));
        // Registered only now, so the same three buttons must start activities instead of showing
        // the toast.
        canHandle(developerPage);
        canHandle(privacyPage);
        canHandle(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        home.moreAppsButton.performClick();
        assertEquals(developerPage.getData(), nextActivity().getData());
        home.privacyButton.performClick();
        assertEquals(privacyPage.getData(), nextActivity().getData());
        home.shareButton.performClick();
        // The shared text ends with the application link string followed by the package name.
        assertTrue(nextActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith(home.getString(R.string.google_play_application) + pkg));
    }

    @Test
    public void ourSiteOpensTheWebPage() {
        start();
        home.siteButton.performClick();
        Intent intent = nextActivity();
        assertEquals(webviewactivity.class.getName(), intent.getComponent().getClassName());
        webviewactivity page = Robolectric.buildActivity(webviewactivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web);
        // The page loads the URL held in the oursite string resource.
        assertEquals(page.getString(R.string.oursite), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void favouritesOpensMenuFav() {
        start();
        home.favoritesButton.performClick();
        assertEquals(MenuFav.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToRateOrLeave() {
        start();
        home.onBackPressed();
        AlertDialog exit = home.dialog;
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.feedButton).performClick();
        assertFalse(exit.isShowing());
        // Rating closes the dialog, opens the store page and keeps Home running.
        assertEquals(home.getString(R.string.google_play_market) + app.getPackageName(), nextActivity().getDataString());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        home.dialog.findViewById(R.id.no_thank).performClick();
        assertTrue(home.isFinishing());
    }
}
