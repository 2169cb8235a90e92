/*
 * Rebuilds one OneGame from a flat XML element: XmlValues reads each field's text, and each value
 * is set on a new game.
 */
package com.norbetro.parsers.GameComponentsParsers;

import android.content.Context;

import com.norbetro.models.OneGame;
import com.norbetro.parsers.XmlValues;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

/**
 * Reads back the OneGame that OneGame.parseMeToXML wrote; its Level is given later
 * (Level.setMeToOneGame).
 */
public class OneGameParser {

    public OneGameParser(Context mContext) {
    }

    /**
     * Throws when the text is not such a game.
     */
    public OneGame loadOneGame(String xml) throws XmlPullParserException, IOException {
        HashMap<String, String> values = XmlValues.read(new StringReader(xml));
        OneGame game = new OneGame();
        // A boolean is true only for the exact text "YES"; any other value, or a missing element,
        // gives false.
        game.setIsLocked("YES".equals(values.get("isLocked")));
        // Numeric fields are required: a missing element yields null, and parseLong or parseInt
        // then throws NumberFormatException.
        game.setBestTimeInMilliSeconds(Long.parseLong(values.get("bestTimeInMilliSeconds")));
        game.setNumOfMoves(Integer.parseInt(values.get("numOfMoves")));
        game.setStarsEarned(Integer.parseInt(values.get("starsEarned")));
        game.setSolvedGameMovesLeft(Integer.parseInt(values.get("solvedGameMovesLeft")));
        game.setSolvedGameTimeLeft(Long.parseLong(values.get("solvedGameTimeLeft")));
        game.setLevelPast("YES".equals(values.get("levelPast")));
        return game;
    }
}
