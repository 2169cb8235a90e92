/*
 * Counts app starts in the given preferences and hands out one show permit per start.
 * onActivityCreate must run first to set the permit, and the first check that returns true uses it
 * up.
 */
package com.norbetro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides whether the start interstitial may show: at most once per start, and on the very
 * first start only when the setting allows it.
 */
public class FireInterstitalOnStartHelper {

    private static FireInterstitalOnStartHelper ourInstance;

    public static FireInterstitalOnStartHelper getInstance() {
        if (ourInstance == null) ourInstance = new FireInterstitalOnStartHelper();
        return ourInstance;
    }

    private int starts;

    private boolean armed;

    /**
     * Counts this start in the preferences and arms the start interstitial for it.
     */
    public void onActivityCreate(Context mContext, SharedPreferences preferences) {
        // The same key is read and written, so the count survives restarts; a missing key reads as
        // 0, which makes the first start 1.
        starts = preferences.getInt("app_starts", 0) + 1;
        preferences.edit().putInt("app_starts", starts).apply();
        armed = true;
    }

    /**
     * True at most once after each onActivityCreate; on the first start only when
     * showOnFirstLaunch is "YES".
     */
    public boolean checkForFireStartInterstitial(Context mContext, String showOnFirstLaunch) {
        // Example: on start 1 with "NO" the permit stays set but every check returns false; on
        // start 2 the first check returns true and every later one returns false.
        if (!armed || (starts == 1 && !"YES".equals(showOnFirstLaunch))) {
            return false;
        }
        armed = false;
        return true;
    }
}
