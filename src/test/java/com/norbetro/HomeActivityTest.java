/*
 * Robolectric tests that drive HomeActivity through its lifecycle and click handlers. They check
 * the header, the music and sound switches, back handling and the ad callbacks against the shared
 * singletons and the stored preferences. Each test launches the screen with launchHome and calls
 * restart() before any further launch, to check what carries over through the preferences.
 * Progress and switches are set through PreferencesManager, the same store the activity reads.
 */
package com.norbetro;

import static com.norbetro.TestUIAplication.drawableName;
import static com.norbetro.TestUIAplication.launchHome;
import static com.norbetro.TestUIAplication.restart;
import static com.norbetro.TestUIAplication.soundPlayed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.norbetro.helpers.PreferencesManager;
import com.norbetro.models.Game;
import com.norbetro.models.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static PreferencesManager preferences() {
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * END is the shadow player's state after release(), so this checks that the player was
     * released.
     */
    private static void assertReleased(MediaPlayer player) {
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
    }

    @Test
    public void startShowsStoredProgressAndUnlocksFirstLevel() {
        // A first start: no stored stars or coins, both switches on and one fragment in the
        // content area.
        HomeActivity home = launchHome().get();
        assertEquals("0", text(home, R.id.numOfStarsTextView));
        assertEquals("0", text(home, R.id.coinsTextView));
        assertSame(HomeActivity.typeface, ((TextView) home.findViewById(R.id.coinsTextView)).getTypeface());
        assertEquals("music_on_btn", drawableName(home.findViewById(R.id.musicOnOff)));
        assertEquals("sound_on_btn", drawableName(home.findViewById(R.id.soundOnOff)));
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.content)).getChildCount());
        assertEquals(90, Game.getInstance().games.size());
        // Game 0 is open even though Level.setLevel creates every game locked, so the first start
        // unlocks it.
        assertFalse(Game.getInstance().games.get(0).isLocked());
        assertTrue(Game.getInstance().games.get(1).isLocked());
        // No dialog appears on a first start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // header colours come from the bundled settings file
        assertEquals(0xFFFFFFFF, ((TextView) home.findViewById(R.id.chronometer)).getCurrentTextColor());
        assertEquals(0xFFFFD54F, ((TextView) home.findViewById(R.id.coinsTextView)).getCurrentTextColor());
        assertEquals(0xFFFFEB3B, ((TextView) home.findViewById(R.id.numOfStarsTextView)).getCurrentTextColor());

        // Values stored before restart() must show in the header after the next launch.
        preferences().setIntValue("stars_earned", 7);
        preferences().setIntValue("coins_earned", 40);
        restart();
        home = launchHome().get();
        assertEquals("7", text(home, R.id.numOfStarsTextView));
        assertEquals("40", text(home, R.id.coinsTextView));
    }

    @Test
    public void musicSwitchStopsAndRestartsMusicAndSurvivesRestart() {
        ActivityController<HomeActivity> controller = launchHome();
        HomeActivity home = controller.get();
        View music = home.findViewById(R.id.musicOnOff);
        // The music plays as soon as the screen is up while the switch is on.
        assertTrue(UIAplication.mediaPlayer.isPlaying());

        music.performClick();
        assertFalse(preferences().getBooleanValue("is_music_on", true));
        assertEquals("music_off_btn", drawableName(music));
        assertFalse(UIAplication.mediaPlayer.isPlaying());

        // Switching the music back on releases the stopped player and stores a new one in
        // UIAplication.mediaPlayer, so the old reference is kept here to check both.
        MediaPlayer stopped = UIAplication.mediaPlayer;
        music.performClick();
        assertEquals("music_on_btn", drawableName(music));
        assertNotSame(stopped, UIAplication.mediaPlayer);
        assertReleased(stopped);
        assertTrue(UIAplication.mediaPlayer.isPlaying());

        // Pausing stops the music, and resuming replaces the player the same way the switch does.
        controller.pause();
        assertFalse(UIAplication.mediaPlayer.isPlaying());
        stopped = UIAplication.mediaPlayer;
        controller.resume();
        assertReleased(stopped);
        assertTrue(UIAplication.mediaPlayer.isPlaying());

        // Switched off again; the setting must survive a full teardown and a restart, with no
        // music and the off drawable.
        music.performClick();
        controller.pause().stop().destroy();
        restart();
        home = launchHome().get();
        assertEquals("music_off_btn", drawableName(home.findViewById(R.id.musicOnOff)));
        assertFalse(UIAplication.mediaPlayer.isPlaying());
    }

    @Test
    public void soundSwitchSilencesEffectsAndSurvivesRestart() {
        HomeActivity home = launchHome().get();
        View sound = home.findViewById(R.id.soundOnOff);
        sound.performClick();
        assertFalse(preferences().getBooleanValue("is_sound_on", true));
        assertEquals("sound_off_btn", drawableName(sound));
        // A header click is used here to trigger popup_enter: it must stay silent while sound is
        // off and play once sound is back on.
        home.findViewById(R.id.headerContainer).performClick();
        assertFalse(soundPlayed(R.raw.popup_enter));

        // The off state is read back from the preferences at the next launch.
        restart();
        home = launchHome().get();
        sound = home.findViewById(R.id.soundOnOff);
        assertEquals("sound_off_btn", drawableName(sound));
        sound.performClick();
        assertEquals("sound_on_btn", drawableName(sound));
        home.findViewById(R.id.headerContainer).performClick();
        assertTrue(soundPlayed(R.raw.popup_enter));
    }

    @Test
    public void backFinishesAtOnceOrAfterTheExitAd() {
        HomeActivity home = launchHome().get();
        // With no exit ad loaded, back finishes the screen at once.
        home.onBackPressed();
        assertTrue(home.isFinishing());

        restart();
        home = launchHome().get();
        // With the exit ad loaded, the first back shows it and pauses the music instead of
        // finishing; only the second back finishes.
        CMSMain.loadADForActionID(home.getString(R.string.cms_app_exit));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertFalse(UIAplication.mediaPlayer.isPlaying());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void adHooksPlaceAdsAndPauseMusicForFullScreenAds() {
        HomeActivity home = launchHome().get();
        CMSMain.loadADForActionID(home.getString(R.string.cms_banner));
        // Each available-callback puts one ad view into its container, and the
        // unavailable-callback hides the banner container.
        home.bannerAvaiableForActionID(home.getString(R.string.cms_banner));
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.adView)).getChildCount());
        home.bannerUnavaibleForActionID(home.getString(R.string.cms_banner));
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());

        CMSMain.loadADForActionID(home.getString(R.string.cms_sticky));
        home.stickeeViewAvaiableForActionID(home.getString(R.string.cms_sticky));
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.stickyR)).getChildCount());

        CMSMain.loadADForActionID(home.getString(R.string.cms_native));
        home.nativeAvaiableForActionID(home.getString(R.string.cms_native));
        // A native ad is handed to Settings instead of being placed in a view.
        assertEquals(1, Settings.getInstance(home).mynativeAds.size());

        // first start, showStartInterstitialOnFirstLunch NO: not shown
        String start = home.getString(R.string.cms_start);
        CMSMain.loadADForActionID(start);
        home.startInterstitialAvaiableForActionID(start);
        // Still ready, which means the ad was not shown.
        assertTrue(CMSMain.isADreadyForActionID(home, start));

        restart();
        ActivityController<HomeActivity> controller = launchHome();
        home = controller.get();
        CMSMain.loadADForActionID(start);
        home.startInterstitialAvaiableForActionID(start);
        // On the second start the ad is shown: it is no longer ready, and the music stops while it
        // is up.
        assertFalse(CMSMain.isADreadyForActionID(home, start));
        assertFalse(UIAplication.mediaPlayer.isPlaying());
        MediaPlayer stopped = UIAplication.mediaPlayer;
        // Closing the ad with back releases the stopped player, starts a new one and leaves the
        // screen open.
        CMSMain.onBackPressed();
        assertReleased(stopped);
        assertTrue(UIAplication.mediaPlayer.isPlaying());
        assertFalse(home.isFinishing());
        // once per start
        CMSMain.loadADForActionID(start);
        home.startInterstitialAvaiableForActionID(start);
        assertTrue(CMSMain.isADreadyForActionID(home, start));

        // not while another screen is in front
        restart();
        controller = launchHome();
        // With the screen paused, the ad stays ready even on a start where it would otherwise be
        // shown.
        controller.pause();
        CMSMain.loadADForActionID(start);
        controller.get().startInterstitialAvaiableForActionID(start);
        assertTrue(CMSMain.isADreadyForActionID(home, start));
    }

    @Test
    public void onlyRequestCodeOneRefreshesHeader() {
        HomeActivity home = launchHome().get();
        preferences().setIntValue("stars_earned", 5);
        preferences().setIntValue("coins_earned", 9);
        preferences().setBooleanValue("is_sound_on", false);
        // Request code 2 leaves the header unchanged; code 1 reloads the stars, the coins and the
        // sound switch from the preferences.
        home.onActivityResult(2, 0, null);
        assertEquals("0", text(home, R.id.numOfStarsTextView));
        home.onActivityResult(1, 0, null);
        assertEquals("5", text(home, R.id.numOfStarsTextView));
        assertEquals("9", text(home, R.id.coinsTextView));
        assertEquals("sound_off_btn", drawableName(home.findViewById(R.id.soundOnOff)));
    }
}
