/*
 * Wraps the private preferences file "game_preferences" in one instance shared by the whole
 * process, with typed getters and setters. Setters use apply, which writes to disk in the
 * background, but a later read through the same object sees the new value at once.
 */
package com.norbetro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Process-wide singleton over the app's one SharedPreferences file.
 */
public class PreferencesManager {

    private static PreferencesManager ourInstance;

    public static PreferencesManager getInstance(Context mContext) {
        // The application context is kept, so the singleton never holds an Activity; the first
        // caller fixes the file for the life of the process.
        if (ourInstance == null) ourInstance = new PreferencesManager(mContext.getApplicationContext());
        return ourInstance;
    }

    private final SharedPreferences pref;

    private PreferencesManager(Context mContext) {
        pref = mContext.getSharedPreferences("game_preferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public boolean isContain(String key) {
        return pref.contains(key);
    }

    public int getIntValue(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        // Each setter opens and applies its own edit, so writing several keys takes several
        // separate commits.
        pref.edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    /**
     * Stored as one JSON array, so the order and each whole string are kept.
     */
    public void setStringList(String key, ArrayList<String> list) {
        pref.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list. Text that fails to parse is
            // logged, and the strings read before the failure are returned.
            JSONArray array = new JSONArray(pref.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
