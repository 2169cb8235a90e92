/*
 * Keeps one level's record: its move count, Level, lock state, best time, stars, and the moves and
 * time of its first solve. calculateLevelSolved scores a solve against that first solve, and
 * parseMeToXML writes every field except the Level for Game.saveGame.
 */
package com.norbetro.models;

public class OneGame {

    int numOfMoves;

    Level myLevel;

    boolean isLocked;

    long bestTimeInMilliSeconds;

    int starsEarned;

    int solvedGameMovesLeft;

    long solvedGameTimeLeft;

    boolean levelPast;

    public int getSolvedGameMovesLeft() {
        return this.solvedGameMovesLeft;
    }

    public void setSolvedGameMovesLeft(int solvedGameMovesLeft) {
        this.solvedGameMovesLeft = solvedGameMovesLeft;
    }

    public long getSolvedGameTimeLeft() {
        return this.solvedGameTimeLeft;
    }

    public void setSolvedGameTimeLeft(long solvedGameTimeLeft) {
        this.solvedGameTimeLeft = solvedGameTimeLeft;
    }

    public int getStarsEarned() {
        return starsEarned;
    }

    public void setStarsEarned(int starsEarned) {
        this.starsEarned = starsEarned;
    }

    public boolean isLevelPast() {
        return this.levelPast;
    }

    public void setLevelPast(boolean levelPast) {
        this.levelPast = levelPast;
    }

    /**
     * levelPast and starsEarned start at false and 0; the best time and first-solve fields keep
     * their default 0.
     */
    public OneGame(int numOfMoves, Level myLevel, boolean isLocked) {
        this.myLevel = myLevel;
        this.numOfMoves = numOfMoves;
        this.isLocked = isLocked;

        levelPast = false;
        starsEarned = 0;
    }

    /**
     * Leaves every field at its default, including a null myLevel.
     */
    public OneGame() {

    }

    /**
     * Returns how much a solve improves on the first one, using value = 1 + bronze time +
     * movesLeft - levelTime/1000 with levelTime in milliseconds. First solve, bronze 60, 5 moves
     * left, 30000 ms: 1+60+5-30 = 36, and those moves and time are stored. A later solve with 8
     * moves and 20000 ms gives 49 and returns 49-36 = 13; a value at or below the baseline returns
     * 0. The baseline is never replaced after the first solve.
     */
    public long calculateLevelSolved(int movesLeft, long levelTime) {

        long levelValuePast = 0L;
        if (isLevelPast()) {
            levelValuePast = 1 + (getMyLevel().getBronzeTime() + getSolvedGameMovesLeft() - getSolvedGameTimeLeft() / 1000L);
        }

        if (!isLevelPast()) {
            setSolvedGameMovesLeft(movesLeft);
            setSolvedGameTimeLeft(levelTime);
        }

        long levelValue = 1 + (getMyLevel().getBronzeTime() + movesLeft - levelTime / 1000L);

        setLevelPast(true);

        return (levelValue - levelValuePast) <= 0 ? 0 : (levelValue - levelValuePast);
    }

    public int getNumOfMoves() {
        return numOfMoves;
    }

    public void setNumOfMoves(int numOfMoves) {
        this.numOfMoves = numOfMoves;
    }

    public long getBestTimeInMilliSeconds() {
        return this.bestTimeInMilliSeconds;
    }

    public void setBestTimeInMilliSeconds(long bestTimeInMilliSeconds) {
        this.bestTimeInMilliSeconds = bestTimeInMilliSeconds;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public Level getMyLevel() {
        return myLevel;
    }

    public void setMyLevel(Level myLevel) {
        this.myLevel = myLevel;
    }

    /**
     * Booleans are written as YES and NO; myLevel is not written.
     */
    public String parseMeToXML() {
        return "<OneGame>" +
            "<isLocked>" + (isLocked ? "YES" : "NO") + "</isLocked>" +
            "<bestTimeInMilliSeconds>" + bestTimeInMilliSeconds + "</bestTimeInMilliSeconds>" +
            "<numOfMoves>" + numOfMoves + "</numOfMoves>" +
            "<starsEarned>" + starsEarned + "</starsEarned>" +
            "<solvedGameMovesLeft>" + solvedGameMovesLeft + "</solvedGameMovesLeft>" +
            "<solvedGameTimeLeft>" + solvedGameTimeLeft + "</solvedGameTimeLeft>" +
            "<levelPast>" + (levelPast ? "YES" : "NO") + "</levelPast>" +
            "</OneGame>";
    }
}
