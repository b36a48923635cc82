/*
 * Main menu screen of the app. Its buttons open other screens, the store, sharing and the privacy
 * page, and each button shrinks briefly when pressed. When the screen is created it asks for the
 * user's ad consent status. That status decides whether initAdNetworks runs or the consent dialog
 * is shown first. initAdNetworks sets up either AdMob or Facebook ads, chosen by the
 * AppSettings.adNetwork string. showInterstitialAd shares a click counter on AppSettings and shows
 * an ad only when the counter reaches the threshold. The start button needs storage permission
 * and, from API 23, the write-settings permission before it opens MenuList; a granted permission
 * request also opens MenuList from onRequestPermissionsResult.
 */
package com.solterio.quran.aboukhater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import interstitial.MobInterstitial;
import interstitial.MobLoadCallback;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import admob.AdMobBanner;
import admob.AdMobError;
import admob.AdMobFullScreenCallback;
import admob.AdMobListener;
import admob.AdRequest;
import admob.BannerSize;
import admob.LoadAdError;
import config.AppSettings;

public class Home extends AppCompatActivity {

    /**
     * Bound from the layout in onCreate. Each click handler passes its own view to ViewAnimation
     * before running its action.
     */
    public RelativeLayout startButton, favoritesButton, moreAppsButton, privacyButton, siteButton, rateAppButton;
    public ImageView shareButton, rateUsButton;


    /**
     * Holds whichever dialog was created most recently, exit or consent. The button handlers
     * cancel through this field, so they act on the latest dialog shown.
     */
    public AlertDialog dialog;

    /**
     * Only the ad fields of the network picked in initAdNetworks get a value. The rest stay null,
     * which is why showInterstitialAd and onDestroy check them.
     */
    public RelativeLayout adContainer;
    public AdMobBanner admobBanner;
    public MobInterstitial admobInterstitial;
    public InterstitialAd facebookInterstitial;
    public AdView facebookBanner;

    /**
     * Compared with AppSettings.adNetwork using equals, so the match is exact and case-sensitive.
     */
    public String admobNetwork = "admob";
    public String facebookNetwork = "facebook";
    public String startAppNetwork = "startApp";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);


        // Called before the views are bound. Its listener runs later and may add a banner to
        // relative_adView or show the consent dialog.
        requestConsentInfo();


        startButton = findViewById(R.id.start);
        favoritesButton = findViewById(R.id.myfav);
        rateUsButton = findViewById(R.id.rate_us);
        moreAppsButton = findViewById(R.id.more_apps);
        shareButton = findViewById(R.id.share_app);
        privacyButton = findViewById(R.id.policy);
        siteButton = findViewById(R.id.oursite);
        rateAppButton = findViewById(R.id.rateapp);


        // Method reference. onStartClicked ignores the view it is given and animates startButton
        // directly.
        startButton.setOnClickListener(this::onStartClicked);


        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(rateAppButton);
                try {
                    Intent setIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(setIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(favoritesButton);
                startActivity(new Intent(getApplicationContext(), MenuFav.class));
                // Runs on every click, but an ad shows only on the call where the shared counter
                // reaches the threshold.
                showInterstitialAd();
            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(moreAppsButton);
                openMoreApps();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(shareButton);
                shareApp();
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(privacyButton);
                openPrivacyPolicy();
            }
        });

        siteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(siteButton);
               startActivity(new Intent(getApplicationContext(), webviewactivity.class));
            }
        });

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(rateUsButton);
                openPlayStore();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the exit dialog's no_thank option calls
        // finish.
        showExitDialog();
    }

    /**
     * Below API 23 this opens MenuList straight away. From API 23 it needs checkStoragePermissions
     * to return true. If that returns false, a permission request is under way, and
     * onRequestPermissionsResult opens MenuList on grant without checking canWrite. If the storage
     * permissions are granted but write-settings is not, the user is sent to the settings screen
     * and must tap start again afterwards.
     */
    public final void onStartClicked(final View view) {

        ViewAnimation(startButton);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startActivity(new Intent(getApplicationContext(), MenuList.class));
        } else if (checkStoragePermissions()) {
            if (Settings.System.canWrite(this)) {
                startActivity(new Intent(getApplicationContext(), MenuList.class));
            } else {
                // The package: URI opens the write-settings page for this app only, not the
                // general list.
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        .setData(Uri.parse("package:" + this.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /**
     * Gives press feedback by scaling the view to 90% and restoring it 40 ms later. The
     * no-argument Handler uses the calling thread's looper, which is the main thread when called
     * from a click.
     */
    public void ViewAnimation(final View view){
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        },40);
    }


    /**
     * Builds a new dialog on each back press. setCancelable(false) means back or an outside touch
     * cannot dismiss it, so the user must pick either the rating button or no_thank, which
     * finishes the activity.
     */
    public void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.feed_dialogue, null);
        dialogBuilder.setView(dialogView).setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();

        // Set after show(), so the window exists and the transparent background lets the custom
        // layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okButton = dialogView.findViewById(R.id.feedButton);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                openPlayStore();
            }
        });

        TextView no_thank = dialogView.findViewById(R.id.no_thank);
        no_thank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Picks the network by AppSettings.adNetwork. Any value other than the two names initialises
     * nothing. Exceptions are caught and printed, so a failed ad setup does not stop the activity.
     */
    public void initAdNetworks() {

        if (AppSettings.adNetwork.equals(admobNetwork)) {
            try {
                initAdmobBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppSettings.adNetwork.equals(facebookNetwork)) {
            try {
                initFacebookAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Checks that something can open the link before starting it, which avoids
     * ActivityNotFoundException; otherwise it shows a toast.
     */
    public void openPrivacyPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link)));
        if (isIntentResolvable(browserIntent)) {
            startActivity(browserIntent);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Consent prompt shown when the status is UNKNOWN in the EEA or an unknown location. Only
     * accept_policy closes it: that stores PERSONALIZED and starts ads. The consent link opens the
     * privacy page but leaves the dialog open underneath.
     */
    public void showConsentDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.consent_privacy, null);
        dialogBuilder.setView(dialogView).setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okButton = dialogView.findViewById(R.id.accept_policy);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                com.google.ads.consent.ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
                initAdNetworks();
            }
        });

        TextView no_thank = dialogView.findViewById(R.id.consent);
        no_thank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link)));
                if (isIntentResolvable(browserIntent)) {
                    startActivity(browserIntent);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the consent SDK for the status tied to the configured publisher id. PERSONALIZED starts
     * ads at once. UNKNOWN is handled as described below. NON_PERSONALIZED and a failed update
     * both leave ads uninitialised here.
     */
    public final void requestConsentInfo() {

        com.google.ads.consent.ConsentInformation consentInformation = com.google.ads.consent.ConsentInformation.getInstance(this);
        String[] publisherIds = {AppSettings.consentPublisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                switch (consentStatus) {
                    case PERSONALIZED:
                        // Stores the status the SDK just reported back into ConsentInformation,
                        // then starts ads.
                        com.google.ads.consent.ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
                        initAdNetworks();
                        break;
                    case UNKNOWN:
                        // Depending on where the request comes from, this either asks the user
                        // through showConsentDialog or goes straight to initialising ads.
                        if (com.google.ads.consent.ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            showConsentDialog();
                        } else {
                            initAdNetworks();
                        }
                        break;
                    case NON_PERSONALIZED:
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        });
    }


    /**
     * Returns true only when every permission needed for the running API level is already granted.
     * Otherwise it requests the missing ones with request code 1 and returns false, and the answer
     * arrives in onRequestPermissionsResult. API 33 and up needs READ_MEDIA_AUDIO; API 30 to 32
     * needs READ_EXTERNAL_STORAGE; lower levels need read and write external storage. For example,
     * on API 31 with read denied the list is [READ_EXTERNAL_STORAGE], the request is sent and
     * false is returned.
     */
    public final boolean checkStoragePermissions() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.TIRAMISU) {
            int readPermissionAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (readPermissionAudio != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_AUDIO);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), 1);
                return false;
            }
        } else if (currentApiVersion == Build.VERSION_CODES.R
                || currentApiVersion == Build.VERSION_CODES.S
                || currentApiVersion == Build.VERSION_CODES.S_V2) {

            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            List<String> listPermissionsNeeded = new ArrayList<>();
            if (readPermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), 1);
                return false;
            }
        } else {

            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            List<String> listPermissionsNeeded = new ArrayList<>();
            if (readPermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Only permissions[0] is rechecked. For example, on API 29 with read and write both requested,
     * granting read alone is enough to open MenuList.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays
        if (permissions.length == 0) {
            return;
        }
        // Check whether the first requested permission is granted
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // Code 1 matches every request made in checkStoragePermissions. Any other code
                // only shows the toast.
                case 1:
                    startActivity(new Intent(getApplicationContext(), MenuList.class));
                    break;
            }
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Opps..Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * AdMob path: initialises MobileAds, adds a BANNER-sized view into relative_adView, loads it,
     * then begins interstitial loading. The listener only delegates to super, so it adds no
     * behaviour.
     */
    public void initAdmobBanner() {
        MobileAds.initialize(this);
        adContainer = findViewById(R.id.relative_adView);
        admobBanner = new AdMobBanner(getApplicationContext());
        admobBanner.setAdSize(BannerSize.BANNER);
        admobBanner.setAdUnitId(AppSettings.admobBannerId);
        adContainer.addView(admobBanner);

        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);

        admobBanner.setAdListener(new AdMobListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        // Interstitial loading begins only on this AdMob path; the Facebook path builds its own
        // interstitial in initFacebookAds.
        loadInterstitialAd();
    }


    public void initFacebookAds() {
        // Facebook path: initialises Audience Network, adds and loads a 50dp banner in
        // relative_adView, then loads an interstitial whose listener reloads it after each
        // dismissal.
        AudienceNetworkAds.initialize(this);

        adContainer = findViewById(R.id.relative_adView);

        // Banner Facebook
        facebookBanner = new AdView(this, AppSettings.facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBanner);
        facebookBanner.loadAd();

        // Interstitial Facebook
        facebookInterstitial = new InterstitialAd(this, AppSettings.facebookInterstitialId);
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Reloads after dismissal so an ad can be ready the next time the counter reaches
                // the threshold.
                facebookInterstitial.loadAd();
            }
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        }).build());
    }


    public final void openMoreApps() {
        // The developer page URL is built by joining two string resources.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_developer) + getString(R.string.my_developer_name)));
        if (isIntentResolvable(intent)) {
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Store URI from a string resource plus this package name. On ActivityNotFoundException it
     * falls back to the web store link resource.
     */
    public void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_market) + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_application) + getPackageName())));
        }
    }


    /**
     * Shares plain text made of the app title, a download line and the web store link, after
     * checking that some app can receive ACTION_SEND.
     */
    public final void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.hero) + " : " + getString(R.string.title_home) + "\n\n" + getString(R.string.to_down) + " : \n\n" + getString(R.string.google_play_application) + getPackageName());
        share.setType("text/plain");
        if (isIntentResolvable(share)) {
            startActivity(share);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is what
     * startActivity with an implicit intent can launch. An empty list gives false.
     */
    public boolean isIntentResolvable(Intent intent) {
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }


    /**
     * Keeps at most one loaded ad in admobInterstitial. A load failure clears the field so
     * showInterstitialAd skips it, and no retry follows. A successful load installs callbacks that
     * start a new load after the ad is dismissed or fails to show.
     */
    public void loadInterstitialAd() {
        MobInterstitial.load(this, AppSettings.admobInterstitialId, new AdRequest.Builder().build(), new MobLoadCallback() {
            @Override
            public void onAdLoaded(Object o) {
                onInterstitialLoaded((MobInterstitial) o);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                admobInterstitial = null;
            }

            // Helper inside the anonymous callback, reached from onAdLoaded after the result is
            // cast to MobInterstitial.
            public void onInterstitialLoaded(MobInterstitial mobInterstitial) {
                admobInterstitial = mobInterstitial;
                mobInterstitial.setFullScreenContentCallback(new AdMobFullScreenCallback() {
                    @Override
                    public void onAdDismissed() {
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShow(AdMobError adMobError) {
                        loadInterstitialAd();
                    }
                });
            }
        });
    }

    /**
     * The counter lives on AppSettings rather than on this activity. When it equals the threshold,
     * an ad is shown and the counter resets to 1; otherwise it goes up by one. For example, with
     * count 1 and threshold 3, calls one and two raise it to 2 and 3, and call three shows an ad
     * and resets it to 1.
     */
    public void showInterstitialAd() {
        if (AppSettings.interstitialCount == AppSettings.interstitialThreshold) {
            // The reset happens even when no ad is loaded, so a missed show still starts a new
            // cycle.
            AppSettings.interstitialCount = 1;
            if (AppSettings.adNetwork.equals(admobNetwork)) {
                if (admobInterstitial != null) {
                    admobInterstitial.show(this);
                }
            } else if (AppSettings.adNetwork.equals(facebookNetwork)) {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                }
            }
        } else {
            AppSettings.interstitialCount++;
        }
    }

    @Override
    public void onDestroy() {
        // The ad objects are released here. Each one is null-checked because it exists only for
        // the network that was initialised.
        if (admobBanner != null) admobBanner.destroy();
        if (facebookBanner != null) facebookBanner.destroy();
        if (facebookInterstitial != null) facebookInterstitial.destroy();
        super.onDestroy();
    }





}
