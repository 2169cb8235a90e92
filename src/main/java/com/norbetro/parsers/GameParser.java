/*
 * Walks the game file's start tags in document order, keeping a running stage counter and level
 * position. A stage tag either sets the stars needed on the Game stage at that index or is only
 * counted. A level tag first finishes the previous Level and then creates the next one, so
 * finishing always lags one level behind reading.
 */
package com.norbetro.parsers;

import android.content.Context;
import android.util.Xml;

import com.norbetro.helpers.PreferencesManager;
import com.norbetro.models.Game;
import com.norbetro.models.Level;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the bundled game file, assets/game.xml: stages with the stars each needs to unlock, each
 * holding its levels.
 */
public class GameParser {

    private final Context mContext;

    /**
     * The last level read. Game.loadGame finishes it; this parser finishes every level before it
     * the same way.
     */
    public Level currentLevel;

    public GameParser(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Without saved progress (the same test as Game.loadGame) each level adds its locked game and
     * each stage gets the stars it needs; with saved progress each level is given to its restored
     * game.
     */
    public void loadGame() throws XmlPullParserException, IOException {
        // Both keys must exist; with only one of them present, the file is read as on a first
        // start.
        boolean saved = PreferencesManager.getInstance(mContext).isContain("game_stages")
                && PreferencesManager.getInstance(mContext).isContain("game_games");
        int stage = 0;
        int position = 0;
        try (Reader reader = new InputStreamReader(mContext.getAssets().open("game.xml"), "UTF-8")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            // Only start tags matter; text, end tags and other events are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("stage")) {
                    if (!saved) {
                        // Game.stages must already hold a stage at this index: this parser only
                        // sets the stars it needs and never adds stages.
                        Game.getInstance().stages.get(stage).setNeedToUnlock(Integer.parseInt(parser.getAttributeValue(null, "needToUnlock")));
                    }
                    stage++;
                } else if (parser.getName().equals("level")) {
                    // Null only at the first level tag, since no level has been read before it.
                    if (currentLevel != null) {
                        if (saved) {
                            currentLevel.setMeToOneGame();
                        } else {
                            currentLevel.setLevel();
                        }
                    }
                    // Example: the third level tag gets position 2, after the first two levels are
                    // finished, the second of them by this very tag.
                    currentLevel = new Level(position++,
                            Integer.parseInt(parser.getAttributeValue(null, "moves")),
                            Integer.parseInt(parser.getAttributeValue(null, "bronzeTime")));
                }
            }
        }
    }
}
