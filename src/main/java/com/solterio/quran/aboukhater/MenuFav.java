/*
 * Shows the user's saved favorites from FavoritesDb in a one-column RecyclerView, opens an item in
 * Player, and deletes it after a yes/no dialog. It also places a banner and a periodic
 * interstitial from whichever ad network AppSettings.adNetwork names. onCreate sets the layout,
 * loads ads and builds the list, and onResume rebuilds the database handle, list and adapter each
 * time the screen returns. The inner adapter reloads favorites from the database on every bind. A
 * confirmed delete writes through the database, then refreshes the list, toggles the empty view
 * and advances the shared interstitial counter in AppSettings.
 */
package com.solterio.quran.aboukhater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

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
import holders.FavViewHolder;
import config.AppSettings;

public class MenuFav extends AppCompatActivity {

    /**
     * Filled from the items_names and items_paths string-array resources in onCreate and handed to
     * every adapter this activity creates.
     */
    public String[] names;
    public String[] paths;

    public FavoritesDb db;

    public RecyclerView.LayoutManager layoutManager;
    /**
     * Raw list whose elements bindItem casts to FavoriteItem; it is replaced by db.getFavorites()
     * in onCreate and again in onResume.
     */
    public ArrayList favorites = new ArrayList();
    public FavAdapter adapter;
    public RecyclerView favRecycler;

    /**
     * Holds the confirmation dialog currently on screen so the yes and no listeners can dismiss
     * it; each showDeleteDialog call replaces it.
     */
    public AlertDialog deleteDialog;
    /**
     * Shown when there are no favorites; onCreate, onResume and a confirmed delete switch it
     * between VISIBLE and GONE.
     */
    public RelativeLayout emptyView;

    // AdMob
    public AdMobBanner adMobBanner;
    public MobInterstitial admobInterstitial;

    // FaceBook
    public AdView facebookBanner;
    public InterstitialAd interstitialAd;

    public RelativeLayout adContainer;

    public ImageView backButton;

    /**
     * These keys are compared with AppSettings.adNetwork to choose which ad SDK path runs.
     */
    public String adMobKey = "admob";
    public String facebookKey = "facebook";
    public String startAppKey = "startApp";

    /**
     * Gives a short press effect by shrinking the view to 90% and restoring full size 70 ms later
     * on the handler of the calling thread, which is the UI thread for the click listeners that
     * call it.
     */
    public void ViewAnimation(final View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        }, 70);
    }

    /**
     * Only the provider named in AppSettings.adNetwork is loaded, and its exceptions are caught
     * so an ad failure cannot stop the screen from opening. Any other provider value loads no ads.
     */
    public void loadAds() {
        if (AppSettings.adNetwork.equals(adMobKey)) {
            try {
                loadAdMobBanner();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else if (AppSettings.adNetwork.equals(facebookKey)) {
            try {
                loadFacebookBanner();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Initializes the Mobile Ads SDK, adds a standard banner to the relative_adView container,
     * requests an ad, and then starts loading an interstitial.
     */
    public void loadAdMobBanner() {
        // Banner
        MobileAds.initialize(this);

        // findViewById works here only because onCreate has already called setContentView before
        // loadAds.
        adContainer = findViewById(R.id.relative_adView);
        adMobBanner = new AdMobBanner(getApplicationContext());

        adMobBanner.setAdSize(BannerSize.BANNER);
        adMobBanner.setAdUnitId(AppSettings.admobBannerId);

        // Add the AdView to the view hierarchy.
        adContainer.addView(adMobBanner);

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobBanner.loadAd(adRequest);

        adMobBanner.setAdListener(new AdMobListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        // Only the AdMob path loads the AdMob interstitial; the Facebook path uses its own
        // interstitial instead.
        loadAdmobInterstitial();
    }

    /**
     * Adds a 50-dp-high Audience Network banner to the same container and requests an
     * interstitial. Its dismissed callback loads the next interstitial, so one can be ready when
     * the counter next reaches the threshold.
     */
    public void loadFacebookBanner() {
        AudienceNetworkAds.initialize(this);

        adContainer = findViewById(R.id.relative_adView);
        facebookBanner = new AdView(this, AppSettings.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBanner);
        facebookBanner.loadAd();

        // Request an interstitial ad for the page
        interstitialAd = new InterstitialAd(this, AppSettings.facebookInterstitialId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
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

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
    }

    /**
     * Loads one interstitial asynchronously. On success it stores the ad and registers callbacks
     * that request a replacement after dismissal or a failed show, so each shown ad triggers
     * exactly one new load.
     */
    public final void loadAdmobInterstitial() {
        MobInterstitial.load(this,
                AppSettings.admobInterstitialId,
                new AdRequest.Builder().build(),
                new MobLoadCallback<MobInterstitial>() {
                    @Override
                    public void onAdLoaded(MobInterstitial ad) {

                        admobInterstitial = ad;

                        // Load the next ad once this one is dismissed or fails to show
                        admobInterstitial.setFullScreenContentCallback(new AdMobFullScreenCallback() {
                            @Override
                            public void onAdDismissed() { loadAdmobInterstitial(); }

                            @Override
                            public void onAdFailedToShow(AdMobError adError) {
                                loadAdmobInterstitial();
                            }
                        });

                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the field makes showInterstitial skip showing until a later
                        // load succeeds.
                        admobInterstitial = null;
                    }
                });
    }

    public void showInterstitial() {
        // The counter counts up to interstitialThreshold and is then reset to 1. For example, with
        // a threshold of 3 the calls run 1→2, 2→3, and the third call shows an ad, so at most one
        // ad appears in every interstitialThreshold deletes.
        if (AppSettings.interstitialCount == AppSettings.interstitialThreshold) {
            AppSettings.interstitialCount = 1;
            if (AppSettings.adNetwork.equals(adMobKey)) {
                // When no AdMob interstitial has loaded, the turn is used up without showing
                // anything.
                if (admobInterstitial != null)
                    admobInterstitial.show(MenuFav.this);
            } else if (AppSettings.adNetwork.equals(facebookKey)) {
                // isAdLoaded is checked because show is only meaningful once the request started
                // in loadFacebookBanner has completed.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
        } else { AppSettings.interstitialCount++; }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fav);

        // Ads load before the list is built, and a failure inside loadAds is caught there, so the
        // list still appears.
        loadAds();

        backButton = findViewById(R.id.back);
        emptyView = findViewById(R.id.relative_empty);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(backButton);
                finish();
            }
        });

        favRecycler = findViewById(R.id.recyclerview_fav);
        // A grid with a span count of 1 lays items out as a single vertical column.
        layoutManager = new GridLayoutManager(this, 1);
        favRecycler.setHasFixedSize(true);
        favRecycler.setLayoutManager(layoutManager);

        Resources res = getApplicationContext().getResources();
        names = res.getStringArray(R.array.items_names);
        paths = res.getStringArray(R.array.items_paths);

        db = new FavoritesDb(this);
        // The adapter is attached here only when favorites exist, but onResume runs after onCreate
        // and always attaches a fresh adapter, so the list is set up either way.
        favorites = db.getFavorites();

        if (favorites.size() > 0) {
            adapter = new FavAdapter(getApplicationContext(), names, paths, db, favorites);
            favRecycler.setAdapter(adapter);
            // The refresh is queued on the view's message queue, so it runs after the current
            // layout work rather than during onCreate.
            favRecycler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            emptyView.setVisibility(View.GONE);

        } else { emptyView.setVisibility(View.VISIBLE); }
    }

    /**
     * Binds favorites to FavViewHolder rows. Its favorites field starts as the list passed in, but
     * bindItem and a confirmed delete both reassign it from the database, so row count follows the
     * database contents.
     */
    public class FavAdapter extends RecyclerView.Adapter{
        public Context context;
        public final String[] names;
        public final String[] paths;
        public FavoritesDb db;
        public ArrayList favorites;

        public FavAdapter(Context context, String[] names, String[] paths, FavoritesDb db, ArrayList favorites) {
            this.context = context;
            this.names = names;
            this.paths = paths;
            this.db = db;
            this.favorites = favorites;
        }

        @NonNull
        @Override
        public FavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FavViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((FavViewHolder) holder, position);
        }

        @Override
        public int getItemCount() { return favorites.size(); }

        /**
         * Builds a dialog from the delete_fav layout and makes it non-cancelable, so back presses
         * and outside touches don't close it and only the yes or no button dismisses it.
         */
        public void showDeleteDialog(final String name, final String path, final int position){
            AlertDialog.Builder deleteAlert = new AlertDialog.Builder(MenuFav.this);
            View dialogView = getLayoutInflater().inflate(R.layout.delete_fav, null);

            deleteAlert.setView(dialogView);
            deleteAlert.setCancelable(false);
            MenuFav.this.deleteDialog = deleteAlert.create();
            // The window exists only after create(), so the transparent background must be set
            // between create and show to let the layout's own shape show.
            MenuFav.this.deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            MenuFav.this.deleteDialog.show();

            Button delete_yes = dialogView.findViewById(R.id.btn_yes);
            Button delete_no = dialogView.findViewById(R.id.btn_no);

            delete_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the list is already empty, this guard skips the delete and the dialog
                    // is simply dismissed.
                    if (favorites.size() > 0) {
                        // The order matters: remove the row, reload the list so getItemCount sees
                        // the new size, update the empty view, refresh the rows, and only then
                        // count the delete toward the next interstitial.
                        db.removeFavorite(name, path, position);
                        favorites = db.getFavorites();
                        if (favorites.isEmpty())
                            emptyView.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                        showInterstitial();
                        Toast.makeText(getApplicationContext(), "تم حدف : " + name + " من المفضلة", Toast.LENGTH_SHORT).show();
                    }
                    MenuFav.this.deleteDialog.dismiss();
                }
            });

            delete_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuFav.this.deleteDialog.dismiss();
                }
            });
        }

        /**
         * Rereads all favorites from the database on each bind and takes the item at the adapter
         * position. The stored position string is parsed as an int, so a non-numeric value throws
         * NumberFormatException. The count label is one-based, so a stored "0" is shown as "1".
         */
        public void bindItem(final FavViewHolder holder, final int position) {

            favorites = db.getFavorites();
            final String name = ((FavoriteItem) favorites.get(position)).getName();
            final int index = Integer.parseInt(((FavoriteItem) favorites.get(position)).getPosition());
            final String path = ((FavoriteItem) favorites.get(position)).getPath();

            holder.nameText.setText(name);
            holder.countText.setText(String.valueOf(index + 1));

            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewAnimation(holder.playButton);
                    // The Player intent carries the item's name, path and parsed stored index
                    // under the extras "names", "paths" and "position".
                    Intent playerIntent = new Intent(context, Player.class);
                    playerIntent.putExtra("names", name);
                    playerIntent.putExtra("paths", path);
                    playerIntent.putExtra("position", index);
                    startActivity(playerIntent);
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewAnimation(holder.deleteButton);
                    // This passes the item's stored index, not the adapter position, so
                    // removeFavorite receives the index that was saved with the favorite.
                    showDeleteDialog(name, path, index);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The ad objects are released before super.onDestroy.
        if (adMobBanner != null) adMobBanner.destroy();
        if (facebookBanner != null) facebookBanner.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Recreates the database handle, list and adapter each time the activity returns to the
     * foreground, so deletions made elsewhere, for example from Player, show up. The empty view is
     * then set from the new list size.
     */
    @Override
    public void onResume() {
        super.onResume();
        db = new FavoritesDb(this);
        favorites = db.getFavorites();
        adapter = new FavAdapter(getApplicationContext(), names, paths, db, favorites);
        favRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (favorites.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
