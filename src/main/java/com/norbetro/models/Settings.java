/*
 * Holds string settings by key and a list of CMSAd objects in one shared instance. The first
 * getInstance call loads them through SettingsParser with that call's context; later calls ignore
 * their context. A failed load is only printed, so the instance may come back empty or partly
 * filled.
 */
package com.norbetro.models;

import android.content.Context;

import com.kovacnicaCmsLibrary.models.CMSAd;
import com.norbetro.parsers.SettingsParser;

import java.util.ArrayList;
import java.util.HashMap;

public class Settings {

    private static Settings ourInstance;

    public static Settings getInstance(Context mContext) {
        if (ourInstance == null) {
            ourInstance = new Settings();

            //THIS IS PART OF THE APP THAT SOULD BE LOADED ONLY ONE TIME
            SettingsParser sp = new SettingsParser(mContext);

            try {
                sp.loadSettings();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ourInstance;
    }

    HashMap<String, String> settings;

    public ArrayList<CMSAd> mynativeAds;

    private Settings() {
        settings = new HashMap<>();

        mynativeAds = new ArrayList<>();

    }

    public boolean putValue(String key, String value) {
        boolean result = true;
        try {
            settings.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns null for a key that was never put.
     */
    public String getValue(String key) {
        return settings.get(key);
    }
}
