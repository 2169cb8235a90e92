/*
 * Copies every child of the settings file's root element, as its name and trimmed text, into the
 * Settings singleton.
 */
package com.norbetro.parsers;

import android.content.Context;

import com.norbetro.models.Settings;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

/**
 * Reads the bundled settings file, assets/settings.xml, into Settings.
 */
public class SettingsParser {

    private final Context mContext;

    public SettingsParser(Context mContext) {
        this.mContext = mContext;
    }

    public void loadSettings() throws XmlPullParserException, IOException {
        try (Reader reader = new InputStreamReader(mContext.getAssets().open("settings.xml"), "UTF-8")) {
            // Entries come in map order, not document order, and a repeated element name gives
            // only one value.
            for (Map.Entry<String, String> value : XmlValues.read(reader).entrySet()) {
                Settings.getInstance(mContext).putValue(value.getKey(), value.getValue());
            }
        }
    }
}
