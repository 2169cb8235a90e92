/*
 * Holds the game progress in one shared instance: the level records in games, six stages, the
 * current selections and the multiplayer state. saveGame turns every stage and level into an XML
 * string and stores the two lists in PreferencesManager. loadGame reads them back through
 * StageParser and OneGameParser in the saved order, then runs GameParser. IS_DIALOG_UP is a static
 * flag readable without the instance.
 */
package com.norbetro.models;

import android.content.Context;

import com.norbetro.helpers.PreferencesManager;
import com.norbetro.parsers.GameComponentsParsers.OneGameParser;
import com.norbetro.parsers.GameComponentsParsers.StageParser;
import com.norbetro.parsers.GameParser;

import java.util.ArrayList;

public class Game {

    private static Game ourInstance;

    public static boolean IS_DIALOG_UP = false;

    /**
     * Creates the instance on the first call; every later caller gets that same object.
     */
    public static Game getInstance() {

        if (ourInstance == null) ourInstance = new Game();

        return ourInstance;
    }

    public OneGame selectedGame;

    public int STARS = 25;

    public Level selectedLevel;

    public int selectedStageindex;

    public ArrayList<OneGame> games;

    public ArrayList<Stage> stages;

    public Multiplayer multiplayer;

    /**
     * Stages are numbered 1 to 6; the games list stays empty until loadGame fills it.
     */
    private Game() {

        games = new ArrayList<>();

        stages = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            stages.add(new Stage(i + 1));
        }

        multiplayer = new Multiplayer();

    }

    /**
     * Both lists keep their in-memory order, which loadGame restores entry by entry.
     */
    public void saveGame(Context mContext) {
        ArrayList<String> stagesToSP = new ArrayList<>();
        for (Stage stage : stages) {
            stagesToSP.add(stage.parseMeToXML());
        }
        ArrayList<String> gamesToSP = new ArrayList<>();
        for (OneGame game : games) {
            gamesToSP.add(game.parseMeToXML());
        }

        PreferencesManager.getInstance(mContext).setStringList("game_stages", stagesToSP);
        PreferencesManager.getInstance(mContext).setStringList("game_games", gamesToSP);
    }

    /**
     * Returns whether loading succeeded. With both saved lists present it replaces stages and
     * games from them, skipping any entry that fails to parse and marking the result false; a
     * non-null GameParser currentLevel afterwards sets the result back to true. Without saved
     * lists it parses fresh data, sets the level and unlocks the first game; any exception there,
     * including an empty games list at get(0), leaves the result false.
     */
    public boolean loadGame(Context mContext) {
        boolean result = false;

        if (PreferencesManager.getInstance(mContext).isContain("game_stages") && PreferencesManager.getInstance(mContext).isContain("game_games")) {
            result = true;
            ArrayList<String> SPToStages = PreferencesManager.getInstance(mContext).getStringList("game_stages");
            StageParser sp = new StageParser(mContext);
            getInstance().stages.clear();
            for (String xml : SPToStages) {
                try {
                    getInstance().stages.add(sp.loadStage(xml));
                } catch (Exception e) {
                    result = false;
                    e.printStackTrace();
                }
            }

            ArrayList<String> SPToGames = PreferencesManager.getInstance(mContext).getStringList("game_games");
            OneGameParser ogp = new OneGameParser(mContext);
            getInstance().games.clear();
            for (String xml : SPToGames) {
                try {
                    getInstance().games.add(ogp.loadOneGame(xml));
                } catch (Exception e) {
                    result = false;
                    e.printStackTrace();
                }
            }

            GameParser gp = new GameParser(mContext);
            try {
                gp.loadGame();
                if (gp.currentLevel != null) {
                    result = true;
                    gp.currentLevel.setMeToOneGame();
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        } else {

            GameParser gp = new GameParser(mContext);
            try {
                gp.loadGame();
                if (gp.currentLevel != null) {
                    gp.currentLevel.setLevel();
                }
                getInstance().games.get(0).setIsLocked(false);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
