/*
 * Runs the four screens under each ad-network setting and checks their banners, interstitial
 * loading and the shared interstitialCount. Each test picks AppSettings.adNetwork, opens screens
 * with open and reads each banner from its ad container. The count is one static field, so actions
 * on Home and on MenuList add to the same total.
 */
package com.solterio.quran.aboukhater;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import admob.AdMobBanner;
import config.AppSettings;
import interstitial.MobInterstitial;
import viewholder.ItemViewHolder;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // Consent is marked as given so screens set up ads as soon as they open; HomeTest shows
        // that without it Home waits for its consent dialog.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
        // The count is static and outlives each test, so it is reset to its starting value.
        AppSettings.interstitialCount = 1;
    }

    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("names", PlayerTest.NAMES[0]).putExtra("paths", PlayerTest.PATHS[0]);
        // setup() runs create, start and resume; idling the main looper then runs work the screen
        // posted, such as ad loads.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Object banner(Activity screen) {
        ViewGroup container = screen.findViewById(R.id.relative_adView);
        // Returns null when the container is empty, which is how a screen with no ad network
        // looks.
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    @Test
    public void admobShowsOneInterstitialEveryThirdCountedActionAcrossScreens() {
        AppSettings.adNetwork = "admob";
        Home home = open(Home.class);
        assertTrue(banner(home) instanceof AdMobBanner);
        MobInterstitial homeAd = home.admobInterstitial;
        assertNotNull(homeAd);
        // First counted action: it finds the count at 1 and raises it to 2.
        home.favoritesButton.performClick();

        MenuList list = open(MenuList.class);
        assertTrue(banner(list) instanceof AdMobBanner);
        MobInterstitial listAd = list.admobInterstitial;
        MenuListTest.<ItemViewHolder>row(list.recyclerView, 0).itemLayout.performClick();
        // This row tap found 2 and raised it to 3; only an action that finds 3 shows an ad, so
        // listAd stays in place.
        assertEquals(3, AppSettings.interstitialCount);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(listAd, list.admobInterstitial);

        MenuListTest.<ItemViewHolder>row(list.recyclerView, 0).itemLayout.performClick();
        // This tap found the count at the threshold of 3, tried MenuList's interstitial and reset
        // the count to 1. After idling, MenuList holds a newly loaded ad while Home's ad is
        // untouched.
        assertEquals(1, AppSettings.interstitialCount);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(listAd, list.admobInterstitial);
        assertSame(homeAd, home.admobInterstitial);

        assertTrue(banner(open(MenuFav.class)) instanceof AdMobBanner);
        assertTrue(banner(open(Player.class)) instanceof AdMobBanner);
    }

    @Test
    public void facebookLoadsOnEveryScreenAndShowsOnTheThirdAction() {
        AppSettings.adNetwork = "facebook";
        Home home = open(Home.class);
        MenuList list = open(MenuList.class);
        MenuFav fav = open(MenuFav.class);
        Player player = open(Player.class);
        for (Activity screen : new Activity[]{home, list, fav, player}) assertTrue(banner(screen) instanceof AdView);
        assertNotNull(MenuListTest.row(list.recyclerView, 0));
        assertTrue(list.facebookInterstitial.isAdLoaded());
        assertTrue(fav.interstitialAd.isAdLoaded());
        assertTrue(player.interstitialAd.isAdLoaded());
        assertTrue(home.facebookInterstitial.isAdLoaded());
        assertNull(home.admobInterstitial);

        home.favoritesButton.performClick();
        home.favoritesButton.performClick();
        // Two clicks take the count from 1 to 3 without showing. The third click finds 3 and shows
        // the ad, which then reports not loaded until idling lets the next load finish.
        assertTrue(home.facebookInterstitial.isAdLoaded());
        home.favoritesButton.performClick();
        assertFalse(home.facebookInterstitial.isAdLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.facebookInterstitial.isAdLoaded());
    }

    @Test
    public void anyOtherNetworkLoadsNoAds() {
        AppSettings.adNetwork = "startApp";
        Home home = open(Home.class);
        MenuList list = open(MenuList.class);
        for (Activity screen : new Activity[]{home, list, open(MenuFav.class), open(Player.class)}) assertNull(banner(screen));
        assertNull(home.admobInterstitial);
        assertNull(home.facebookInterstitial);
        assertNull(list.admobInterstitial);
    }
}
