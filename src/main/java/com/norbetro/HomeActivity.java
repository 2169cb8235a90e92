/*
 * Runs the home screen: on creation it starts the CMS ad library, the image loader, the TelvoZa
 * reward timer and the SoundManager, loads the saved Game, and adds a FragmentsPagerFragment into
 * the content frame. The star and coin counters in the header come from PreferencesManager.
 * updateActivity refreshes them after the shop dialog closes or after a child activity returns
 * with request code 1. Background music lives in the shared UIAplication.mediaPlayer, which is
 * stopped or rebuilt from the is_music_on preference and the UIAplication.isPause flag around
 * pause, resume and full-screen ads. Screen size, scale and item size are measured once, on the
 * first window focus change, and published in static fields for other classes.
 */
package com.norbetro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvoza.helpers.TelvoZa;
import com.telvoza.helpers.DRObserver;
import com.kovacnicaCmsLibrary.CMSFragmentActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.norbetro.customComponents.ShopDialog;
import com.norbetro.fragments.FragmentsPagerFragment;
import com.norbetro.helpers.FireInterstitalOnStartHelper;
import com.norbetro.helpers.PreferencesManager;
import com.norbetro.helpers.SoundManager;
import com.norbetro.models.Game;
import com.norbetro.models.Settings;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * class home activity
 *
 */
public class HomeActivity extends CMSFragmentActivity implements DRObserver {

    /**
     * These static sizes stay 0 until the first onWindowFocusChanged fills them in. Code that
     * reads them earlier gets zero.
     */
    public static int SCREEN_HEIGHT;
    /**
     * Height in pixels of the tmpImage view, read once after layout.
     */
    public static int ITEM_HEIGHT;
    public static int SCREEN_WIDTH;
    public static int ITEM_WIDTH;

    ImageView soundOnOff;
    ImageView musicOnOff;
    ImageView collectReward;
    /**
     * Set true in onCreate and cleared in onPause and onStop. startInterstitialAvaiableForActionID
     * checks it, so the start interstitial is shown only while this flag is true.
     */
    static boolean IN_MAIN = false;
    /**
     * A single Typeface loaded from assets in init(). It is stored statically so other classes can
     * reuse it without loading the font file again.
     */
    public static Typeface typeface;
    FragmentsPagerFragment mFragmentsPagerFragment;
    TextView numOfStarsTextView;
    TextView coinsTextView;
    TextView chronometer;
    /**
     * Display density adjusted for large screens by setScale(), shared statically.
     */
    public static float scale;
    FrameLayout content;
    /**
     * Becomes true when the isGrid string resource is exactly "YES". Nothing in this class sets it
     * back to false.
     */
    public static boolean isGrid = false;

    /**
     * Filled by listRaw with drawable resource IDs. Index i here matches index i in names.
     */
    public ArrayList<Integer> resources;
    public ArrayList<String> names;
    /**
     * on create
     *
     * @param savedInstanceState savedInstanceState
     *
     * return void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already true if an ad callback arrives during
        // the CMS setup below.
        IN_MAIN = true;
        super.onCreate(savedInstanceState);
        // The equals check is case-sensitive, while the CMSfromServer check below ignores case.
        if (getString(R.string.isGrid).equals("YES")) {
            isGrid=true;
        }

        if (getString(R.string.CMSfromServer).equalsIgnoreCase("YES")) {
            CMSMain.startCMS(true);
        } else {
            CMSMain.startCMS(false);
        }

        // Passes the shared preferences to the helper so it can later decide whether the start
        // interstitial may fire.
        FireInterstitalOnStartHelper.getInstance().onActivityCreate(getApplicationContext(), PreferencesManager.getInstance(getApplicationContext()).getPref());
        // The layout must be inflated before init() and initSettings(), because both call
        // findViewById.
        setContentView(R.layout.activity_home);

        initImageLoader();

        // Integer.valueOf throws NumberFormatException if dailyRewardTimeInMinutes is not a plain
        // integer string. The same value seeds minutesCounter below.
        TelvoZa.getInstance().initTelvoZa(getApplicationContext(),
                Integer.valueOf(getString(R.string.dailyRewardTimeInMinutes)),
                R.drawable.ic_launcher,
                getString(R.string.notification_title),
                getString(R.string.notification_message),
                getString(R.string.notification_message),
                R.raw.level_solved);

        // Loads the saved Game state before the pager fragment is created, so its pages can read
        // it.
        getGameSettings();
        init();
        mFragmentsPagerFragment = new FragmentsPagerFragment();
        getSupportFragmentManager().beginTransaction().remove(mFragmentsPagerFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.content, mFragmentsPagerFragment, "FragmentPager").commit();
        initSettings();

        SoundManager.getInstance(getApplicationContext()).init(18);
        // Preloads the five sound effects that playSounds uses later in this class.
        SoundManager.getInstance(getApplicationContext()).loadSounds(R.raw.level_locked, R.raw.popup_enter, R.raw.popup_exit, R.raw.click, R.raw.adding_coins);
        // The counter is seeded only on the first run. After that the stored value is kept, even
        // if the resource value changes.
        if (!PreferencesManager.getInstance(getApplicationContext()).isContain("minutesCounter")) {
            PreferencesManager.getInstance(getApplicationContext()).setIntValue("minutesCounter", Integer.valueOf(getString(R.string.dailyRewardTimeInMinutes)));
        }

        // Runs last, once the layout exists, because it may show an AlertDialog over it.
        checkCardsNumberAndDisplayAlertIfNessesery();
    }

    /**
     * method for init image loader
     *
     * return void
     */
    public void initImageLoader(){
        // Images are cached on disk, scaled exactly to the target view, and decoded as RGB_565,
        // which uses 2 bytes per pixel instead of 4.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // WeakMemoryCache lets the GC reclaim cached bitmaps. denyCacheImageMultipleSizesInMemory
        // keeps only one size of each image in memory.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory();

        ImageLoaderConfiguration config = builder.build();
        // Must run before any ImageLoader.getInstance().displayImage call elsewhere, since the
        // singleton is unusable until it is initialised.
        ImageLoader.getInstance().init(config);
    }

    /**
     * method for init settings
     *
     * return void
     */
    public void initSettings() {
        // Settings stores colours as hex without the leading '#', so it is added here. A missing
        // or malformed value makes Color.parseColor throw IllegalArgumentException.
        TextView chronometer = findViewById(R.id.chronometer);
        chronometer.setTextColor(Color.parseColor("#" + Settings.getInstance(getApplicationContext()).getValue("timeColor")));

        TextView coinsTextView = findViewById(R.id.coinsTextView);
        coinsTextView.setTextColor(Color.parseColor("#" + Settings.getInstance(getApplicationContext()).getValue("coinsColor")));

        TextView numOfStarsTextView = findViewById(R.id.numOfStarsTextView);
        numOfStarsTextView.setTextColor(Color.parseColor("#" + Settings.getInstance(getApplicationContext()).getValue("totalStarsColor")));
    }


    /**
     * method for init
     *
     * return void
     */
    public void init() {
        // Loaded from assets on every onCreate and shared through the static field. It is applied
        // below to the chronometer and both counters.
        typeface = Typeface.createFromAsset(getAssets(),
                "HelveticaRoundedLT-Bold.otf");
        soundOnOff = findViewById(R.id.soundOnOff);
        musicOnOff = findViewById(R.id.musicOnOff);
        collectReward = findViewById(R.id.collectReward);
        content = findViewById(R.id.content);

        chronometer = findViewById(R.id.chronometer);
        chronometer.setTypeface(typeface);

        numOfStarsTextView = findViewById(R.id.numOfStarsTextView);
        coinsTextView = findViewById(R.id.coinsTextView);

        // A missing stars_earned preference shows as 0.
        int numOfStars = PreferencesManager.getInstance(getApplicationContext()).getIntValue("stars_earned", 0);

        numOfStarsTextView.setText(String.valueOf(numOfStars));
        numOfStarsTextView.setTypeface(typeface);

        int coins = PreferencesManager.getInstance(getApplicationContext()).getIntValue("coins_earned", 0);

        coinsTextView.setText(String.valueOf(coins));
        coinsTextView.setTypeface(typeface);
        findViewById(R.id.headerContainer).setSoundEffectsEnabled(false);
        // Tapping anywhere in the header opens the shop through mOnClickListener.
        findViewById(R.id.headerContainer).setOnClickListener(mOnClickListener);

        // Click sounds are turned off on the toggles so the system sound does not mix with the
        // game's own sounds.
        musicOnOff.setSoundEffectsEnabled(false);

        musicOnOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Music defaults to on when the preference has never been written.
                if (PreferencesManager.getInstance(getApplicationContext()).getBooleanValue(
                        "is_music_on", true)) {
                    PreferencesManager.getInstance(
                            getApplicationContext()).setBooleanValue(
                            "is_music_on", false);
                    musicOnOff.setImageResource(R.drawable.music_off_btn);
                    // Only stop() is called. A stopped MediaPlayer cannot start again without
                    // prepare(), which is why turning music back on rebuilds the player.
                    UIAplication.mediaPlayer.stop();
                } else {
                    PreferencesManager.getInstance(
                            getApplicationContext()).setBooleanValue(
                            "is_music_on", true);
                    musicOnOff.setImageResource(R.drawable.music_on_btn);
                    // The old player is released, and a new looping one is created from bg_music,
                    // only when nothing is already playing. This avoids two tracks at once.
                    if (!UIAplication.mediaPlayer.isPlaying()) {
                        UIAplication.mediaPlayer.release();
                        UIAplication.mediaPlayer = MediaPlayer.create(
                                getApplicationContext(), R.raw.bg_music);
                        UIAplication.mediaPlayer.setLooping(true);
                        UIAplication.mediaPlayer.setVolume(100, 100);
                        UIAplication.mediaPlayer.start();
                    }
                }
            }
        });

        soundOnOff.setSoundEffectsEnabled(false);
        soundOnOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_sound_on", true)) {
                    PreferencesManager.getInstance(getApplicationContext()).setBooleanValue("is_sound_on", false);
                    soundOnOff.setImageResource(R.drawable.sound_off_btn);
                    // Both the preference and the SoundManager state are updated, so the choice
                    // holds across restarts and takes effect at once.
                    SoundManager.getInstance(getApplicationContext()).setSoundState(false);
                } else {
                    PreferencesManager.getInstance(getApplicationContext()).setBooleanValue("is_sound_on", true);
                    soundOnOff.setImageResource(R.drawable.sound_on_btn);
                    SoundManager.getInstance(getApplicationContext()).setSoundState(true);
                }
            }
        });

        boolean isMusicOn = PreferencesManager.getInstance(
                getApplicationContext()).getBooleanValue(
                "is_music_on", true);

        // The drawable name is built from the state, for example "music_on_btn" or
        // "music_off_btn", and then looked up by name.
        musicOnOff.setImageResource(getResources().getIdentifier("music_" + (isMusicOn ? "on" : "off") + "_btn", "drawable", getPackageName()));

        boolean isSoundOn = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_sound_on", true);

        soundOnOff.setImageResource(getResources().getIdentifier("sound_" + (isSoundOn ? "on" : "off") + "_btn", "drawable", getPackageName()));
        // Brings SoundManager in line with the stored preference on every startup.
        SoundManager.getInstance(getApplicationContext()).setSoundState(isSoundOn);
    }

    /**
     * listener for click
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headerContainer:
                    // Game.IS_DIALOG_UP is a shared guard, so fast repeated taps cannot open a
                    // second shop dialog while one is showing.
                    if (!Game.IS_DIALOG_UP) {
                        Game.IS_DIALOG_UP = true;
                        ShopDialog dialog = new ShopDialog(HomeActivity.this);
                        dialog.show();
                        // The window size and flags are set after show(), once the dialog's window
                        // has been created, so it fills the whole screen.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // An exception from the sound or from updateActivity is swallowed,
                                // so the guard below is still reset and the shop can be opened
                                // again.
                                try {
                                    SoundManager.getInstance(getApplicationContext()).playSounds(R.raw.popup_exit);
                                    updateActivity();
                                } catch (Exception e) {
                                }
                                Game.IS_DIALOG_UP = false;
                            }
                        });

                        // Played after show(), together with the dialog's appearance.
                        SoundManager.getInstance(getApplicationContext()).playSounds(R.raw.popup_enter);
                    }
                    break;

            }

        }
    };

    /**
     * method for get game settings
     *
     * return void
     */
    public void getGameSettings() {
        Game.getInstance().loadGame(getApplicationContext());
    }


    /**
     * method for set screen scale
     *
     * return void
     */
    public void setScale() {
        // The combined size of width and height gives the diagonal in pixels. Dividing by
        // densityDpi converts it to inches.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double density = metrics.density;
        double screenSize = metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels;
        double diagonalPixels = Math.sqrt(screenSize);
        double screenDensity = metrics.densityDpi;
        double diagonalInches = diagonalPixels / screenDensity;

        // diagonalInches is the screen diagonal. Above 9 inches density is doubled, and above 6 it
        // is multiplied by 1.5. For example, 1200x1920 px at 240 dpi is about 2264 px, or 9.43
        // inches, so density 1.5 becomes 3.0. A 1080x1920 px screen at 480 dpi is about 4.59
        // inches and stays unchanged.
        if (diagonalInches > 9)
            density *= 2;
        else if (diagonalInches > 6)
            density *= 1.5;

        // Stored as float in the static scale field for the other classes to use.
        scale = (float) density;

        // The display size reported by getSize goes into SCREEN_WIDTH and SCREEN_HEIGHT.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SCREEN_WIDTH = size.x;
        SCREEN_HEIGHT = size.y;
    }

    /**
     * Makes the one-time measuring in onWindowFocusChanged run only once per activity instance.
     */
    boolean firstInit = true;


    /**
     * window focus changed
     *
     * @param hasFocus hasFocus
     *
     * return void
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View sizes are read here rather than in onCreate, where they would still be 0 before the
        // first layout pass.
        if (firstInit) {
            setScale();
            ITEM_HEIGHT = findViewById(R.id.tmpImage).getHeight();
            ITEM_WIDTH = findViewById(R.id.tmpImage).getWidth();
            ((FrameLayout) ((RecyclerView) findViewById(R.id.list)).getChildAt(0)).getChildAt(0).getWidth();
            // The height uses integer division first, then multiplies by 1.75. For a width of
            // 1080: 1080*450/720 = 675, and 675*1.75 = 1181.25, which is cut to 1181 px. For a
            // width of 720: 450*1.75 = 787.5, giving 787 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (SCREEN_WIDTH * 450 / 720 * 1.75));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            content.setLayoutParams(params);
            firstInit = false;
        }
    }


    @Override
    protected void onStop() {
        // The game state is saved on every stop, so progress made on this screen survives the
        // process being killed.
        TelvoZa.getInstance().onStop(this);
        Game.getInstance().saveGame(getApplicationContext());
        IN_MAIN = false;
        super.onStop();

    }



    /**
     * on activity result
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     *
     * return void
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 triggers a refresh of the counters and pager. Other codes are
        // ignored.
        if ( requestCode == 1 ) {
            updateActivity();

        }
    }


    /**
     * update activity
     *
     * return void
     */
    public void updateActivity() {
        // Notifies the pager adapter first, so pages redraw with any new stars or unlocks. Then
        // the header values are reloaded from the preferences.
        mFragmentsPagerFragment.mFragmentsAdapter.notifyDataSetChanged();
        int numOfStars = PreferencesManager.getInstance(getApplicationContext()).getIntValue("stars_earned", 0);
        numOfStarsTextView.setText(String.valueOf(numOfStars));

        int coins = PreferencesManager.getInstance(getApplicationContext()).getIntValue(
                "coins_earned", 0);

        coinsTextView.setText(String.valueOf(coins));
        boolean isMusicOn = PreferencesManager.getInstance(
                getApplicationContext()).getBooleanValue(
                "is_music_on", true);
        // Refreshes both toggle icons, since the shop dialog or a child activity may have changed
        // the sound settings.
        musicOnOff.setImageResource(getResources().getIdentifier(
                "music_" + (isMusicOn ? "on" : "off") + "_btn", "drawable",
                getPackageName()));

        boolean isSoundOn = PreferencesManager
                .getInstance(
                        getApplicationContext())
                .getBooleanValue(
                        "is_sound_on",
                        true);
        soundOnOff
                .setImageResource(getResources().getIdentifier(
                        "sound_"
                                + (isSoundOn ? "on"
                                : "off")
                                + "_btn",
                        "drawable", getPackageName()));
    }



    /**
     * on pause
     *
     * return void
     */
    public void onPause() {
        // Music stops on pause only while UIAplication.isPause is true. onResume and musicOnResume
        // set it to true.
        if (UIAplication.isPause){
            UIAplication.mediaPlayer.stop();
        }
        IN_MAIN = false;
        super.onPause();

    }


    /**
     * on resume
     *
     * return void
     */
    @Override
    public void onResume() {
        TelvoZa.getInstance().onResume(this);
        // Marks that the next pause should stop the music.
        UIAplication.isPause = true;
        // When music is enabled and nothing is playing, the player is rebuilt in the same way as
        // the music toggle.
        if (!UIAplication.mediaPlayer.isPlaying()
                && (PreferencesManager.getInstance(
                getApplicationContext()).getBooleanValue(
                "is_music_on", true))) {
            UIAplication.mediaPlayer.release();
            UIAplication.mediaPlayer = MediaPlayer.create(
                    getApplicationContext(), R.raw.bg_music);
            UIAplication.mediaPlayer.setLooping(true);
            UIAplication.mediaPlayer.setVolume(100, 100);
            UIAplication.mediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    public void bannerAvaiableForActionID(String actionID) {
        // The banner view is requested for the cms_banner action ID from resources, not the
        // actionID argument. When one is returned, it replaces whatever adView held before.
        ViewGroup bannerView = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
        if (bannerView != null) {
            RelativeLayout bannerR = findViewById(R.id.adView);
            bannerR.removeAllViews();
            bannerR.addView(bannerView);
        }
    }

    @Override
    public void bannerUnavaibleForActionID(String actionID) {
        // Hides the banner container. A null check guards against a layout without adView.
        RelativeLayout bannerR = findViewById(R.id.adView);
        if (bannerR != null) {
            bannerR.setVisibility(View.GONE);
        }
    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionID) {
        // When the setting is missing, it is treated as "NO" before being passed to the helper.
        String value = Settings.getInstance(getApplicationContext()).getValue("showStartInterstitialOnFirstLunch");
        if (value == null) {
            value = "NO";
        }
        // Both conditions must hold: the activity is in front, and the helper allows a start
        // interstitial for this launch.
        if ((IN_MAIN == true) && (FireInterstitalOnStartHelper.getInstance().checkForFireStartInterstitial(getApplicationContext(), value))){
            CMSMain.showStartInterstitialForActionID(this, getString(R.string.cms_start));
        }
    }


    /**
     * music on pause
     *
     * return void
     */
    public void musicOnPause(){
        if(UIAplication.isPause){
            UIAplication.mediaPlayer.stop();
        }
    }


    boolean cmsShouldExit = false;

    /**
     * on back interstitial
     *
     * return void
     */
    @Override
    public void onBackPressed() {
        // When CMSMain.onBackPressed() returns true, the activity finishes only if an exit attempt
        // was already started.
        if (CMSMain.onBackPressed()) {
            if (cmsShouldExit == true) {
                finish();
            }
        } else {
            // The flag is set before the exit interstitial is shown. When that ad closes,
            // fullScreenADclosedForActionID sees the flag and finishes the activity.
            cmsShouldExit = true;
            // If no exit interstitial can be shown, the activity finishes at once instead of
            // waiting for an ad to close.
            if (!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_exit))) {
                finish();
            }
        }
    }

    /**
     * listener for the card count alert button, does nothing
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };


    /**
     * @param actionID
     *ad closed
     */
    @Override
    public void fullScreenADclosedForActionID(String actionID) {
        // Finishes only when the closed ad is the exit interstitial and a back press started the
        // exit. For any other full-screen ad, music resumes instead.
        if (actionID.equalsIgnoreCase(getString(R.string.cms_app_exit)) && (cmsShouldExit == true)) {
            finish();
        }else{
            musicOnResume();
        }
    }

    /**
     * @param actionID
     *ad opened
     */
    @Override
    public void fullScreenADdisplayedForActionID(String actionID) {
        // Sets isPause so musicOnPause really stops the music while the ad covers the screen.
        UIAplication.isPause=true;
        musicOnPause();
    }

    /**
     * @param millisInFuture
     * show remaining time in chronometer
     */
    @Override
    public void onTimeTick(long millisInFuture) {
        // The remaining time is shown and the collect button is hidden while the countdown runs.
        // onTimeFinish does the reverse.
        chronometer.setText(convertMini(millisInFuture));
        chronometer.setVisibility(View.VISIBLE);
        collectReward.setVisibility(View.INVISIBLE);
    }

    /**
     * @param time
     *convert time to other format
     */
    public static String convert(long time) {
        // Formatting in UTC prints the duration as it is, with no local offset. For example,
        // 3,725,000 ms prints as "01:02:05".
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        df.setTimeZone(tz);
        return df.format(new Date(time));
    }

    /**
     * @param time
     *convert time to other format
     */
    public static String convertMini(long time) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df;
        // From one hour up, minutes and seconds give way to hours and minutes: 3,725,000 ms gives
        // "01:02" and 125,000 ms gives "02:05". HH is the hour of the day, so 25 hours prints as
        // "01:00".
        if (time >= DateUtils.HOUR_IN_MILLIS) {
            df = new SimpleDateFormat("HH:mm");
        } else {
            df = new SimpleDateFormat("mm:ss");
        }
        df.setTimeZone(tz);
        return df.format(new Date(time));
    }

    /**
     * hide chronometer and show collect reward button
     */
    @Override
    public void onTimeFinish() {
        // The button image is looked up by name at run time, and the button takes the
        // chronometer's place.
        collectReward.setBackgroundResource(getResources().getIdentifier("collect_plus_btn", "drawable", getPackageName()));
        collectReward.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.INVISIBLE);
    }

    /**
     * @param actionID
     *present add
     */
    @Override
    public void stickeeAvaiableForActionID(String actionID) {
        // The sticky action ID from resources is passed on, whatever the argument holds. Any
        // exception from showing the sticky ad is ignored.
        super.stickeeAvaiableForActionID(getString(R.string.cms_sticky));
        try {
            CMSMain.showStickeeForActionID(this, getString(R.string.cms_sticky));
        } catch (Exception e) {
        }
    }

    @Override
    public void stickeeViewAvaiableForActionID(String actionID) {
        super.stickeeViewAvaiableForActionID(actionID);
        // A layout without stickyR skips this. The sticky view replaces any earlier content of the
        // container.
        RelativeLayout stickyR = findViewById(R.id.stickyR);
        if (stickyR != null) {
            ViewGroup stickyView = CMSMain.stickyViewForActionID(this, getString(R.string.cms_sticky));
            if (stickyView != null) {
                //set this up according to your project needs
                stickyView.setLayoutParams(new RelativeLayout.LayoutParams(500, 500));
                stickyR.removeAllViews();
                stickyR.addView(stickyView);
            }
        }
    }

    /**
     * on resume music
     *
     * return void
     */
    public void musicOnResume(){
        // Sets isPause the same way onResume does, so the next pause stops the music again.
        UIAplication.isPause=true;
        if (!UIAplication.mediaPlayer.isPlaying()
                && (PreferencesManager.getInstance(
                getApplicationContext()).getBooleanValue(
                "is_music_on", true))) {
            UIAplication.mediaPlayer.release();
            UIAplication.mediaPlayer = MediaPlayer.create(
                    getApplicationContext(), R.raw.bg_music);
            UIAplication.mediaPlayer.setLooping(true);
            UIAplication.mediaPlayer.setVolume(100, 100);
            UIAplication.mediaPlayer.start();
        }
    }

    /**
     * return void
     */
    private void checkCardsNumberAndDisplayAlertIfNessesery() {
        // listRaw fills resources with every drawable whose name starts with "card_". Fewer than
        // 25 shows a warning dialog, but the activity keeps running.
        listRaw("card_");
        if (resources.size() < 25) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("MORATE IMATI NAJMANJE 25 RAZLICITIH KARTICA !!!").setNeutralButton("OK", dialogClickListener).show();
        }
    }

    /**
     * @param item
     * method for resources
     *
     * return void
     */
    public void listRaw(String item) {
        // Reads every generated drawable field by reflection. Java does not specify the order of
        // getFields, so the list order is not guaranteed.
        Field[] fields = R.drawable.class.getFields();

        if (resources != null) {
            resources.clear();
        }
        // Each call starts with fresh lists, so repeated calls do not collect duplicates.
        resources = new ArrayList<Integer>();

        if (names != null) {
            names.clear();
        }
        names = new ArrayList<String>();

        for (Field field : fields) {
            if (field.getName().startsWith(item)) {
                fields[0].getGenericType().toString();
                // The ID is looked up by the field's name, and its name and ID are added together,
                // which keeps names and resources aligned by index.
                int resImg = getResources().getIdentifier(field.getName(), "drawable", getPackageName());

                names.add(field.getName());
                resources.add(resImg);
            }
        }
    }

    /**
     * @param actionID
     *
     * return void
     */
    @Override
    public void nativeAvaiableForActionID(String actionID) {
        ArrayList<CMSAd> nativeAds = CMSMain.getNativeAdsForActionID(this, getString(R.string.cms_native));
        // The shared list is cleared and refilled in place rather than replaced. Any holder of a
        // reference to mynativeAds sees the new ads.
        Settings.getInstance(getApplicationContext()).mynativeAds.clear();
        Settings.getInstance(getApplicationContext()).mynativeAds.addAll(nativeAds);
    }
}
