/*
 * Lists audio items from two string arrays in a one-column grid and lets each row open the player,
 * toggle a favorite, or open a dialog that copies the item's asset to external storage and sets it
 * as call ringtone, notification or alarm sound, or only saves it. One ad network, picked by
 * AppSettings.adNetwork, loads a banner and an interstitial in onCreate, and onDestroy releases
 * the banner and Facebook ad objects. Row and dialog actions call showInterstitial, which counts
 * calls in a static counter and shows an ad only on the threshold call. Favorites live in
 * FavoritesDb under the key name + path + position, and the adapter rereads them on every
 * isFavorite call. onResume rebuilds the adapter, so the icons follow the database each time the
 * screen comes back.
 */
package com.solterio.quran.aboukhater;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import admob.AdMobBanner;
import admob.AdMobError;
import admob.AdMobFullScreenCallback;
import admob.AdMobListener;
import admob.AdRequest;
import admob.BannerSize;
import admob.LoadAdError;
import interstitial.MobInterstitial;
import interstitial.MobLoadCallback;

import config.AppSettings;
import data.FavoriteItem;
import data.FavoritesDb;
import viewholder.ItemViewHolder;

/**
 * The adapter is an inner class because it needs this activity's methods: startActivity,
 * showInterstitial, getString, getContentResolver and the permission calls.
 */
public class MenuList extends AppCompatActivity {

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public String[] itemNames;
    public String[] itemPaths;
    public FavoritesDb favoriteManager;
    /**
     * Raw list of FavoriteItem. onCreate and onResume replace it with the database's list. The
     * adapter then keeps its own reference and reassigns only that one.
     */
    public ArrayList favorites = new ArrayList<FavoriteItem>();
    public RingtoneAdapter adapter;
    public RelativeLayout adContainer;

    /**
     * These names are compared with AppSettings.adNetwork in loadAds and showInterstitial, so the
     * config value must match one exactly.
     */
    public String admobNetwork = "admob";
    public String facebookNetwork = "facebook";
    public String startAppNetwork = "startApp";
    
    /**
     * Stays null until an AdMob load succeeds, and goes back to null when a load fails.
     * showInterstitial skips showing while it is null.
     */
    public MobInterstitial admobInterstitial ;
    public com.facebook.ads.InterstitialAd facebookInterstitial; 
    public AdView facebookBanner;
    public AdMobBanner admobBanner ;

    /**
     * Gives press feedback by shrinking the view to 90% and restoring it 70 ms later. The Handler
     * is made on the calling thread, here the UI thread, so the restore runs there.
     */
    public void ViewAnimation(View view){
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScaleX(1);
                view.setScaleY(1);
            }
        },70);
    }

    public void loadAds(){
        // Exactly one network is used, chosen by AppSettings.adNetwork. The startApp value is
        // compared nowhere, so it loads no ads. Load failures are printed rather than thrown, so the list
        // still opens.
        if (AppSettings.adNetwork.equals(admobNetwork)){
            try{
                loadAdmobBanner();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (AppSettings.adNetwork.equals(facebookNetwork)){
            try{
                loadFacebookAds();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Initializes the SDK, adds a standard-size banner into relative_adView and requests it. It
     * then starts the interstitial load, so AdMob interstitials exist only when this network is
     * chosen.
     */
    public void loadAdmobBanner() {
        MobileAds.initialize(this);
        adContainer = findViewById(R.id.relative_adView);
        admobBanner = new AdMobBanner(getApplicationContext());
        admobBanner.setAdSize(BannerSize.BANNER);
        admobBanner.setAdUnitId(AppSettings.admobBannerId);
        adContainer.addView(admobBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);

        admobBanner.setAdListener(new AdMobListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        // This is the only call that starts the AdMob interstitial chain. After this, reloads come
        // only from that ad's own callbacks.
        loadAdmobInterstitial();
    }

    /**
     * Adds a 50dp-high banner into relative_adView and loads it, then creates and loads an
     * interstitial. The listener's only action is to reload after a dismissal.
     */
    public void loadFacebookAds() {
        AudienceNetworkAds.initialize(this);
        adContainer = findViewById(R.id.relative_adView);
        facebookBanner = new AdView(this, AppSettings.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBanner);
        facebookBanner.loadAd();
        // The banner and interstitial are kept in fields so showInterstitial can check isAdLoaded
        // and onDestroy can destroy them.
        facebookInterstitial = new InterstitialAd(this, AppSettings.facebookInterstitialId);
        facebookInterstitial.loadAd((InterstitialAd.InterstitialLoadAdConfig) facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Ad dismissed, preload the next one!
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
        }));
    }

    /**
     * Loads one interstitial. On success it stores the ad and attaches a callback that starts a
     * new load after the ad is dismissed or fails to show, so each shown ad is followed by a fresh
     * request. On failure it stores null.
     */
    public void loadAdmobInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        MobInterstitial.load(this, AppSettings.admobInterstitialId, adRequest, new MobLoadCallback<MobInterstitial>() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                admobInterstitial = null;
            }

            public void onAdLoaded(MobInterstitial interstitialAd) {
                admobInterstitial = interstitialAd;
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


    public void showInterstitial() {
        // The counter cycles from 1 up to interstitialThreshold. Only the call that finds it equal
        // tries to show an ad and resets it to 1, so with an interval of 3 an ad is tried on every
        // third call. Because interstitialCount is static in AppSettings, the count is shared with
        // every other screen that uses it.
        if (AppSettings.interstitialCount == AppSettings.interstitialThreshold){
            AppSettings.interstitialCount = 1 ;
        // The counter has already reset to 1 at this point. If the chosen network has no ad ready,
        // this turn passes without an ad, and the next try comes a full interval later.
        if (AppSettings.adNetwork.equals(admobNetwork)){
        if (admobInterstitial != null) {
            admobInterstitial.show(MenuList.this);
        }
    } else if (AppSettings.adNetwork.equals(facebookNetwork)){
        // For Facebook, the object exists right after loadFacebookAds, so isAdLoaded also guards
        // against showing before the load has finished.
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                     facebookInterstitial.show();
    }
    }
    } else{
            AppSettings.interstitialCount++;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_list);
        // This runs after setContentView because both banner methods look up relative_adView in
        // this layout.
        loadAds();
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(backButton);
                finish();
            }
        });

        // Favorites are read before the adapter is built, because the adapter constructor receives
        // this list.
        favoriteManager = new FavoritesDb(this);
        favorites = favoriteManager.getFavorites();

        recyclerView = findViewById(R.id.List_view);
        // A span count of 1 makes the grid a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        Resources res = getApplicationContext().getResources();
        // Row count comes from items_names. items_paths is indexed modulo its own length, so the
        // two arrays pair up by index only when their lengths are equal.
        itemNames = res.getStringArray(R.array.items_names);
        itemPaths = res.getStringArray(R.array.items_paths);

        // The adapter gets the application context. It uses it to open assets and as the source of
        // the Player intent.
        adapter = new RingtoneAdapter(getApplicationContext(), itemNames, itemPaths, favoriteManager, favorites);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onDestroy() {
        // The ad objects are released before super.onDestroy.
        if (admobBanner != null) {
            admobBanner.destroy();
        }

        if (facebookBanner != null) {
            facebookBanner.destroy();
        }

        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }
    
    /**
     * Looks only at the first requested permission and rechecks its current state, ignoring
     * requestCode and grantResults. After checkStoragePermissions asks for both, that entry is
     * READ_EXTERNAL_STORAGE. A grant does not open the options dialog, so the ringtone button must
     * be pressed again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int result = ContextCompat.checkSelfPermission(this, permissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED)
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "Opps..Permission Denied", Toast.LENGTH_SHORT).show();

    }


    /**
     * Binds each row to a name and path and wires its three buttons. It also holds the code that
     * copies a chosen asset to storage and registers it with MediaStore.
     */
    public class RingtoneAdapter extends RecyclerView.Adapter {
        /**
         * These four layouts are reassigned every time showOptionsDialog inflates a new dialog
         * view.
         */
        public LinearLayout callLayout, notificationLayout, alarmLayout , downloadedLayout;
        /**
         * Holds the dialog shown last. Each option's click handler cancels it through this field.
         */
        public AlertDialog dialog;
        public final String[] names;
        public final String[] paths;
        public FavoritesDb favoriteManager;
        public ArrayList favorites;
        public Context context;

        public RingtoneAdapter(Context context, String[] itemNames, String[] itemPaths, FavoritesDb favoriteManager, ArrayList favorites) {
            this.context = context;
            this.names = itemNames;
            this.paths = itemPaths;
            this.favoriteManager = favoriteManager;
            this.favorites = favorites;
        }

        /**
         * Since getItemCount is names.length, names[position % names.length] is just
         * names[position]. The modulo matters for paths: with 5 names and 3 paths, position 4 gets
         * paths[1]. The shown number is 1-based, so position 4 shows " - 5".
         */
        public void bindItem(final ItemViewHolder holder, final int position) {
            final String name = names[position % names.length];
            final String path = paths[position % paths.length];

            holder.titleText.setText(name);
            holder.numberText.setText(" - " + String.valueOf(position + 1));

            // Opens Player with the row's name, path and position as the extras "names", "paths"
            // and "position", then counts one interstitial call.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Player.class);
                    intent.putExtra("names", name);
                    intent.putExtra("paths", path);
                    // The position captured at bind time goes into both the Player extra and the
                    // favorite key.
                    intent.putExtra("position", position);
                    startActivity(intent);
                    showInterstitial();
                }
            });

            // add_fav marks a favorite and un_fav a non-favorite. The toggle handler below swaps
            // them the same way.
            if (isFavorite(name, path, position)) {
                holder.favoriteButton.setImageResource(R.drawable.add_fav);
            } else {
                holder.favoriteButton.setImageResource(R.drawable.un_fav);
            }

            // Reads the current state from the database before toggling, so a stale icon cannot
            // flip the wrong way. Only removal counts an interstitial call.
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFavorite(name, path, position)) {
                        holder.favoriteButton.setImageResource(R.drawable.un_fav);
                        favoriteManager.removeFavorite(name, path, position);
                        // Only the adapter's own favorites reference is replaced. The activity
                        // field keeps the list it loaded until onResume.
                        favorites = favoriteManager.getFavorites();
                        notifyDataSetChanged();
                        showInterstitial();
                        Toast.makeText(getApplicationContext(), "تم حدف : " + name + " من المفضلة", Toast.LENGTH_SHORT).show();

                    } else {
                        holder.favoriteButton.setImageResource(R.drawable.add_fav);
                        favoriteManager.addFavorite(name, path, position);
                        favorites = favoriteManager.getFavorites();
                        notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "تمت إضافة : " + name + " إلى المفضلة", Toast.LENGTH_SHORT).show();

                    }
                    // notifyDataSetChanged rebinds every visible row. Each bind runs isFavorite,
                    // so each toggle causes one database read per bound row.
                    ViewAnimation(holder.favoriteButton);
                    notifyDataSetChanged();
                }

            });

            // here our ringtone setters dialog
            holder.ringtoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Below API 23 neither runtime permissions nor the write-settings check apply,
                    // so the dialog opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // When READ or WRITE storage permission is missing, this call requests it
                        // and returns false. The first tap then only shows the system prompt, and
                        // no dialog opens.
                        if (checkStoragePermissions()) {

                            //Android is 6.0 or higher, and the permission is granted, then we check if the app has the Setting permission , editing or modifying system   .
                            //if NOT, then we're setting an intent startActivity to the ACTION_MANAGE_WRITE_SETTINGS .
                            if (!Settings.System.canWrite(MenuList.this)) {
                                // Opens the system write-settings screen for this package.
                                // Returning from it does not open the dialog, so the user taps the
                                // button again once access is given.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                        .setData(Uri.parse("package:" + MenuList.this.getPackageName()))
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                // Permission is already granted, so handle the click event
                                showOptionsDialog(name, path);
                            }

                        }
                    } else {
                        // Below API 23 there is no runtime check, so the dialog opens directly.
                        showOptionsDialog(name, path);
                    }

                }
            });

        }

        /**
         * viewType is ignored, so every row uses the same ItemViewHolder layout.
         */
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new ItemViewHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }


        /**
         * Paths beyond names.length are never shown. A shorter paths array wraps around through
         * the modulo in bindItem.
         */
        @Override
        public int getItemCount() {
            return names.length;
        }

        /**
         * Reloads the favorites from the database and sets the adapter field, then checks whether
         * any item's getKey() equals the joined string. For name "Sura", path "s/1.mp3" and
         * position 0, the key is "Suras/1.mp30". The loop does not stop early; one match is enough
         * for true.
         */
        public final boolean isFavorite(String name, String path, int position) {
            favorites = favoriteManager.getFavorites();
            boolean isFav = false;
            if (favorites != null) {
                for (int i = 0; i < favorites.size(); i++) {
                    FavoriteItem fav = (FavoriteItem) favorites.get(i);
                    if (fav.getKey().equals(name + path + position)) {
                        isFav = true;
                    }
                }
            }
            return isFav;
        }



        /**
         * Inflates the option layout into a cancelable dialog and shows it. Call, notification and
         * save also count an interstitial call, but alarm does not. Each option runs its action
         * first and cancels the dialog afterwards.
         */
        public void showOptionsDialog(String name, String path) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MenuList.this);
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.option, null);
            builder.setView(v).setCancelable(true);

            dialog = builder.create();
            dialog.show();
            // The window exists once show() has run. A transparent background leaves only the
            // inflated layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // set layouts from option_set dialog
            callLayout = v.findViewById(R.id.call);
            notificationLayout= v.findViewById(R.id.notification);
            alarmLayout = v.findViewById(R.id.alarm);
            downloadedLayout = v.findViewById(R.id.downloaded);

            callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAsCallRingtone(name, path);
                    dialog.cancel();
                    showInterstitial();
                }
            });

            notificationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAsNotification(name, path);
                    dialog.cancel();
                    showInterstitial();
                }
            });

            alarmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other three options, alarm does not call showInterstitial.
                    setAsAlarm(name, path);
                    dialog.cancel();
                }
            });

            downloadedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadIfMissing(name, path);
                    dialog.cancel();
                    showInterstitial();
                }
            });
        }


        /**
         * Copies the asset to <external storage>/<app_name>/ringtone/<name>.mp3 in 1 KB chunks,
         * asks the media scanner to index it, then replaces any MediaStore row for that path with
         * one flagged only as ringtone. That row's URI becomes the default call ringtone. The file
         * is always named .mp3, whatever the asset's own extension.
         */
        public void setAsCallRingtone(String name, String path) {
            AssetManager assetManager = context.getAssets();
            // Built from the app_name string, so an app name of Q gives <root>/Q/ringtone/. The
            // same path expression appears in every storage method here.
            String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/ringtone/";
            File outputDir = new File(outputPath);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(path);
                // FileOutputStream truncates an existing file, so copying the same name again
                // overwrites the earlier copy. If mkdirs could not make the folder, this line
                // throws and the catch block handles it.
                out = new FileOutputStream(outputPath + name + ".mp3");
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

            } catch (IOException e) {
                // A failed copy is reported, its partial file removed, and nothing is registered.
                if (out != null) new File(outputPath + name + ".mp3").delete();
                // The toast is shown before finally runs, but the return takes effect only after
                // both streams are closed.
                Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
                return;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outputPath + name + ".mp3")));

            File newSoundFile = new File(outputPath + name + ".mp3");

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, newSoundFile.getName());
            // The size is read after the copy, so it is the copied length. The streams are already
            // closed here.
            contentValues.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            contentValues.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);

            // Chooses the audio content URI that matches the storage volume holding the file.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
            // Deleting any row with the same DATA path first keeps repeated calls from leaving
            // several rows for one file.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile.getAbsolutePath()});
            // insert can return null, and then no default is changed.
            Uri newUri = getContentResolver().insert(uri, contentValues);
            if (newUri == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
                return;
            }
            // Changing a system default needs write-settings access, which the button handler
            // checks before it opens the dialog on API 23+.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(getApplicationContext(), getString(R.string.call_is_active), Toast.LENGTH_SHORT).show();
        }
        /**
         * Same steps as setAsCallRingtone, with the notification flag and TYPE_NOTIFICATION. All
         * three setters write the same file and path for a given name, so each one deletes the row
         * a previous setter made for that item and inserts its own.
         */
        public void setAsNotification(String name , String path) {
            AssetManager assetManager = context.getAssets();
            String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/ringtone/";
            File outputDir = new File(outputPath);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(path);
                out = new FileOutputStream(outputPath + name + ".mp3");
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // A failed copy is reported, its partial file removed, and nothing is registered.
                if (out != null) new File(outputPath + name + ".mp3").delete();
                Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
                return;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outputPath + name + ".mp3")));
            File newSoundFile = new File(outputPath + name + ".mp3");

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, newSoundFile.getName());
            contentValues.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            contentValues.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile.getAbsolutePath()});
            Uri newUri = getContentResolver().insert(uri, contentValues);
            if (newUri == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
                return;
            }
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
            Toast.makeText(getApplicationContext(), getString(R.string.notification_is_active), Toast.LENGTH_SHORT).show();
        }
        /**
         * Same steps as setAsCallRingtone, with the alarm flag and TYPE_ALARM. The file at that
         * path is overwritten each time.
         */
        public void setAsAlarm(String name , String path) {
            AssetManager assetManager = context.getAssets();
            String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/ringtone/";
            File outputDir = new File(outputPath);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(path);
                out = new FileOutputStream(outputPath + name + ".mp3");
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // A failed copy is reported, its partial file removed, and nothing is registered.
                if (out != null) new File(outputPath + name + ".mp3").delete();
                Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
                return;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outputPath + name + ".mp3")));

            File newSoundFile = new File(outputPath + name + ".mp3");

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, newSoundFile.getName());
            contentValues.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            contentValues.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile.getAbsolutePath()});
            Uri newUri = getContentResolver().insert(uri, contentValues);
            if (newUri == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
                return;
            }
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
            Toast.makeText(getApplicationContext(), getString(R.string.alarm_is_active), Toast.LENGTH_SHORT).show();
        }

        /**
         * Builds the same path as the setters, so an item already set as a ringtone, notification
         * or alarm counts as existing and is not copied again.
         */
        public void downloadIfMissing(String name, String path) {
            String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/ringtone/";
            File newSoundFile = new File(outputPath + name + ".mp3");
            // Only whether the file exists is checked; a failed copy leaves no file behind.
            if (newSoundFile.exists()) {
                Toast.makeText(getApplicationContext(), getString(R.string.isExiste), Toast.LENGTH_SHORT).show();
            } else {
                downloadAsset(name, path);
            }
        }

        /**
         * Copies the asset to the ringtone folder without touching MediaStore or any default. The
         * copy runs on the calling thread, which here is the dialog click on the UI thread.
         */
        public void downloadAsset(String name, String path) {
            Toast.makeText(getApplicationContext(), getString(R.string.download_is_active), Toast.LENGTH_SHORT).show();
            AssetManager assetManager = context.getAssets();
            String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/ringtone/";
            File outputDir = new File(outputPath);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            InputStream in = null;
            OutputStream out = null;
            // Set only after the loop reaches end of stream, so a copy that fails partway never
            // posts the "done" toast.
            boolean copied = false;
            try {
                in = assetManager.open(path);
                out = new FileOutputStream(outputPath + name + ".mp3");
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                copied = true;

            } catch (IOException e) {
                // A failed copy is reported and its partial file removed.
                if (out != null) new File(outputPath + name + ".mp3").delete();
                // The "started" toast was already shown at the top, so a failure shows that toast
                // and then this one.
                Toast.makeText(getApplicationContext(), getString(R.string.not_availabe), Toast.LENGTH_SHORT).show();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
                if (out != null) {
                    try {
                        out.close();

                        // The "done" message is posted 7 seconds after the stream closes without
                        // error, once the whole track was copied. It is not tied to how long the
                        // copy took, and it does not appear if close throws.
                        if (copied) new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getString(R.string.download_is_done), Toast.LENGTH_SHORT).show();
                            }
                        }, 7000);

                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }


        /**
         * Checks READ and WRITE external storage and requests only the ones missing, in one call
         * with request code 1. It returns true only when both are already granted. For example,
         * with READ granted and WRITE denied, it requests [WRITE] and returns false. The answer
         * arrives later in onRequestPermissionsResult.
         */
        public final boolean checkStoragePermissions() {
            int result = ContextCompat.checkSelfPermission(MenuList.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(MenuList.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            List listPermissionsNeeded = new ArrayList<>();

            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (result1 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                // The request is asynchronous. This method returns false right away and does not
                // wait for the user.
                ActivityCompat.requestPermissions(MenuList.this, (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                return false;
            }
            return true;
        }
    }

    /**
     * This also runs right after onCreate, so the first adapter is replaced at once. Each resume
     * opens a new FavoritesDb and rereads the favorites, so icons match the database after
     * returning from Player.
     */
    @Override
    public void onResume() {
        super.onResume();
        favoriteManager = new FavoritesDb(this);
        favorites = favoriteManager.getFavorites();

        adapter = new RingtoneAdapter(getApplicationContext(), itemNames, itemPaths, favoriteManager, favorites);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
