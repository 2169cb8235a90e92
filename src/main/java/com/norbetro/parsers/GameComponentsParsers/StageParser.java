/*
 * Rebuilds one Stage from a flat XML element, reading its index, lock state and stars needed
 * through XmlValues.
 */
package com.norbetro.parsers.GameComponentsParsers;

import android.content.Context;

import com.norbetro.models.Stage;
import com.norbetro.parsers.XmlValues;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

/**
 * Reads back the Stage that Stage.parseMeToXML wrote.
 */
public class StageParser {

    public StageParser(Context mContext) {
    }

    /**
     * Throws when the text is not such a stage.
     */
    public Stage loadStage(String xml) throws XmlPullParserException, IOException {
        HashMap<String, String> values = XmlValues.read(new StringReader(xml));
        Stage stage = new Stage();
        stage.setIndex(Integer.parseInt(values.get("index")));
        // Only the exact text "YES" locks the stage; a missing index or needToUnlock makes
        // parseInt throw.
        stage.setIsLocked("YES".equals(values.get("isLocked")));
        stage.setNeedToUnlock(Integer.parseInt(values.get("needToUnlock")));
        return stage;
    }
}
