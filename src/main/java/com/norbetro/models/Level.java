/*
 * Holds one level's settings from the game file and links them into Game.games in one of two ways,
 * depending on whether saved progress exists.
 */
package com.norbetro.models;

/**
 * One level of the bundled game file: its position among all levels, the moves it allows and its
 * bronze time in seconds.
 */
public class Level {

    /**
     * The index into Game.games; setMeToOneGame needs that list to already hold a game at this
     * position.
     */
    int position;

    int moves;

    int bronzeTime;

    public Level(int position, int moves, int bronzeTime) {
        this.position = position;
        this.moves = moves;
        this.bronzeTime = bronzeTime;
    }

    public int getBronzeTime() {
        return bronzeTime;
    }

    /**
     * First start: adds a new locked game for this level.
     */
    public void setLevel() {
        // Appends to the list, so levels must be finished in file order for each game to land at
        // its level's position.
        Game.getInstance().games.add(new OneGame(moves, this, true));
    }

    /**
     * Saved progress: gives this level to the restored game at its position, since the saved
     * game does not hold it.
     */
    public void setMeToOneGame() {
        Game.getInstance().games.get(position).setMyLevel(this);
    }
}
