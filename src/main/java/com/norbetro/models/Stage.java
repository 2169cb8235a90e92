/*
 * Describes one stage: its number, the stars needed to unlock it and a cached lock flag that
 * parseMeToXML writes out; the oneGames list is not serialised.
 */
package com.norbetro.models;

import android.content.Context;

import com.norbetro.helpers.PreferencesManager;

import java.util.ArrayList;

public class Stage {

    ArrayList<OneGame> oneGames;

    int index;

    int needToUnlock;

    boolean isLocked;


    /**
     * Recomputes the lock from "stars_earned": locked while needToUnlock is greater, so 40 needed
     * with 40 earned unlocks. Unlocking also unlocks the stage's first game in Game, counting 15
     * games per stage: index 3 opens games.get(30), which must already exist or get throws.
     */
    public boolean isLocked(Context mContext) {

        this.isLocked = getNeedToUnlock() > PreferencesManager.getInstance(mContext).getIntValue("stars_earned", 0);

        if (!isLocked) {

            int number = (getIndex() - 1) * 15;

            Game.getInstance().games.get(number).setIsLocked(false);
        }

        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {

        this.isLocked = isLocked;
    }

    public int getNeedToUnlock() {
        return needToUnlock;
    }

    public void setNeedToUnlock(int needToUnlock) {
        this.needToUnlock = needToUnlock;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Stage(int index) {
        this.index = index;

        oneGames = new ArrayList<>();
    }

    /**
     * Leaves index at 0 until setIndex is called.
     */
    public Stage() {

        oneGames = new ArrayList<>();
    }

    public String parseMeToXML() {
        return "<Stage>" +
                "<index>" + index + "</index>" +
                "<isLocked>" + (isLocked ? "YES" : "NO") + "</isLocked>" +
                "<needToUnlock>" + needToUnlock + "</needToUnlock>" +
                "</Stage>";
    }
}
