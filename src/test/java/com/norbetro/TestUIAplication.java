/*
 * Test Application that clears process-wide state before the app's own onCreate runs, plus helpers
 * the tests share. launchHome drives HomeActivity to a focused, idle state. drawableName reads
 * which resource a view's image was loaded from. soundPlayed reads and then clears SoundManager's
 * record of played sounds. Tests also call restart directly between a save and a second launch to
 * act like a process restart.
 */
package com.norbetro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.norbetro.helpers.FireInterstitalOnStartHelper;
import com.norbetro.helpers.PreferencesManager;
import com.norbetro.helpers.SoundManager;
import com.norbetro.models.Game;
import com.norbetro.models.Settings;
import com.telvoza.helpers.TelvoZa;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;

/**
 * The test host's Application, which Robolectric picks by its name: it gives the media player its
 * media info and starts each test as a new process would.
 */
public class TestUIAplication extends UIAplication {

    @Override
    public void onCreate() {
        // An hour long: Robolectric's looping player adds more messages at each loop's end.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // restart runs before super.onCreate because static fields live on between tests in the
        // same JVM, so without it the app would start up reusing the previous test's singletons.
        restart();
        super.onCreate();
    }

    /**
     * Forgets the process-wide state (singletons, the open dialog flag, the ad network's ads) as a
     * restart of the process would; what is stored stays.
     */
    public static void restart() {
        for (Class<?> singleton : new Class<?>[]{Game.class, Settings.class, PreferencesManager.class,
                SoundManager.class, FireInterstitalOnStartHelper.class, TelvoZa.class}) {
            // Each listed class must keep its singleton in a static field named ourInstance, and
            // setStaticField throws if one lacks it, so renaming that field breaks every test.
            ReflectionHelpers.setStaticField(singleton, "ourInstance", null);
        }
        Game.IS_DIALOG_UP = false;
        // The set is cleared in place, because CMSMain holds it in a final field; an ad loaded by
        // one test would otherwise still be ready in the next.
        ReflectionHelpers.<HashSet<?>>getStaticField(CMSMain.class, "loaded").clear();
        ReflectionHelpers.setStaticField(CMSMain.class, "openActionID", null);
        ReflectionHelpers.setStaticField(CMSMain.class, "openOn", null);
    }

    /**
     * Starts HomeActivity as Android does: created, started, resumed, visible, then focused.
     */
    public static ActivityController<HomeActivity> launchHome() {
        // setup() runs create, start, postCreate, resume and visible, and windowFocusChanged(true)
        // then delivers the focus callback that setup does not send. The controller is returned
        // rather than the activity so callers can later drive pause and stop.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        // Runs the tasks the activity posted to the main looper during startup, so views are
        // settled before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * The name of the drawable resource a view shows, as its image or else as its background.
     */
    public static String drawableName(View view) {
        // An ImageView with no drawable falls back to its background, so buttons work whichever
        // way their image was set.
        Drawable drawable = view instanceof ImageView && ((ImageView) view).getDrawable() != null
                ? ((ImageView) view).getDrawable() : view.getBackground();
        // getCreatedFromResId is Robolectric's record of the resource id the drawable was inflated
        // from, and it is turned here into the entry name, such as level_open.
        return view.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    /**
     * Whether SoundManager played this raw sound since the last call.
     */
    public static boolean soundPlayed(int rawId) {
        // SoundManager's pool is read from its private soundPool field by reflection, so renaming
        // that field breaks every sound check.
        SoundPool pool = ReflectionHelpers.getField(SoundManager.getInstance(null), "soundPool");
        boolean played = shadowOf(pool).wasResourcePlayed(rawId);
        // Clearing the record makes each call report only what was played since the previous call,
        // so the first call in a test also sees the sounds played during launch.
        shadowOf(pool).clearPlayed();
        return played;
    }
}
