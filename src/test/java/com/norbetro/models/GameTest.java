/*
 * Tests of Game's saved progress and rules. Progress set on a level survives HomeActivity
 * stopping, then restart and a new launch. A saved entry that cannot be parsed is dropped while
 * the others still load. A stage and its first level unlock exactly at the stage's star
 * requirement. calculateLevelSolved pays a first solve in full and later only the gain. Most tests
 * call loadGame on the test Application's context without an activity, with restart acting as a
 * process restart between saving and loading.
 */
package com.norbetro.models;

import static com.norbetro.TestUIAplication.launchHome;
import static com.norbetro.TestUIAplication.restart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norbetro.HomeActivity;
import com.norbetro.helpers.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Context for the tests that drive Game and PreferencesManager without launching an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void progressSavedOnStopIsRestoredAfterRestart() {
        ActivityController<HomeActivity> home = launchHome();
        OneGame game = Game.getInstance().games.get(3);
        game.setIsLocked(false);
        game.setBestTimeInMilliSeconds(12345);
        game.setStarsEarned(2);
        // A solve with 5 moves and 12000 ms left is recorded, and the restored level must keep it
        // and report the level as past.
        game.calculateLevelSolved(5, 12000);
        // The activity is taken through pause and stop so the app's own save runs before the
        // restart throws away the in-memory Game.
        home.pause().stop();

        restart();
        launchHome();
        Game restored = Game.getInstance();
        // 90 levels and 6 stages come back, which fits 15 levels for each of 6 stages.
        assertEquals(90, restored.games.size());
        game = restored.games.get(3);
        assertFalse(game.isLocked());
        assertEquals(12345, game.getBestTimeInMilliSeconds());
        assertEquals(2, game.getStarsEarned());
        assertEquals(5, game.getSolvedGameMovesLeft());
        assertEquals(12000, game.getSolvedGameTimeLeft());
        assertTrue(game.isLevelPast());
        // Level 4 stays locked, so unlocking level 3 by hand does not open the next level.
        assertTrue(restored.games.get(4).isLocked());
        // Loading must fill getMyLevel for every level, not only for the one changed above.
        for (OneGame each : restored.games) {
            assertNotNull(each.getMyLevel());
        }
        assertEquals(6, restored.stages.size());
        // Stage 2 needs 20 stars, and the sixth stage has index 6, so getIndex counts from 1 while
        // list positions count from 0.
        assertEquals(20, restored.stages.get(1).getNeedToUnlock());
        assertEquals(6, restored.stages.get(5).getIndex());
    }

    @Test
    public void savedEntryThatDoesNotParseIsSkipped() {
        // Loading and then saving writes the full lists under game_games and game_stages, which
        // the test then damages entry by entry.
        Game.getInstance().loadGame(context);
        Game.getInstance().games.get(0).setStarsEarned(3);
        Game.getInstance().saveGame(context);
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        ArrayList<String> games = preferences.getStringList("game_games");
        // Level entry 5 gets an isLocked value that is not a boolean, and stage entry 2 is cut off
        // in the middle of its XML.
        games.set(5, "<OneGame><isLocked>NO</isLocked></OneGame>");
        preferences.setStringList("game_games", games);
        ArrayList<String> stages = preferences.getStringList("game_stages");
        stages.set(2, "<Stage><index>3");
        preferences.setStringList("game_stages", stages);

        restart();
        Game.getInstance().loadGame(context);
        // Only the bad entries are dropped: 90 - 1 = 89 levels and 6 - 1 = 5 stages, and the good
        // entries keep their data, such as level 0's 3 stars.
        assertEquals(89, Game.getInstance().games.size());
        assertEquals(3, Game.getInstance().games.get(0).getStarsEarned());
        assertEquals(5, Game.getInstance().stages.size());
        // Position 2 now holds what was the fourth stage, index 4, so the list closes up instead
        // of keeping a gap.
        assertEquals(4, Game.getInstance().stages.get(2).getIndex());
    }

    @Test
    public void stageUnlocksWithItsStarsAndOpensItsFirstGame() {
        Game.getInstance().loadGame(context);
        Stage second = Game.getInstance().stages.get(1);
        // One star short keeps stage 2 and its first level, games index 15, locked, and reaching
        // getNeedToUnlock exactly opens both. No reload happens in between, so isLocked reads
        // stars_earned at every call.
        PreferencesManager.getInstance(context).setIntValue("stars_earned", second.getNeedToUnlock() - 1);
        assertTrue(second.isLocked(context));
        assertTrue(Game.getInstance().games.get(15).isLocked());
        PreferencesManager.getInstance(context).setIntValue("stars_earned", second.getNeedToUnlock());
        assertFalse(second.isLocked(context));
        assertFalse(Game.getInstance().games.get(15).isLocked());
    }

    @Test
    public void levelSolvedCountsOnlyTheGainOverTheFirstSolve() {
        Game.getInstance().loadGame(context);
        OneGame first = Game.getInstance().games.get(0);
        int bronze = first.getMyLevel().getBronzeTime();
        // First solve of level 0: for a bronze time of 30 the expected score is 1 + 30 + 5 - 12 =
        // 24.
        assertEquals(1 + bronze + 5 - 12, first.calculateLevelSolved(5, 12000));
        // A better second solve with 8 moves and 10000 ms left pays only the gain of 5, and a
        // worse third solve pays 0 rather than a negative amount.
        assertEquals(5, first.calculateLevelSolved(8, 10000));
        assertEquals(0, first.calculateLevelSolved(1, 30000));
    }
}
