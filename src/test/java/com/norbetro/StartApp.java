/*
 * Launches the home screen through TestUIAplication.launchHome and prints what it shows instead of
 * asserting it: the star and coin counts, the daily reward state, the sound and music images, the
 * number of stage pages, and each first-stage level's label with its locked state. The test fails
 * only if a view is missing or has another type.
 */
package com.norbetro;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbetro.models.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app as Android does (UIAplication, then HomeActivity created, started,
 * resumed and given window focus) and prints what the home screen shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        HomeActivity home = TestUIAplication.launchHome().get();
        System.out.println("stars: " + ((TextView) home.findViewById(R.id.numOfStarsTextView)).getText());
        System.out.println("coins: " + ((TextView) home.findViewById(R.id.coinsTextView)).getText());
        TextView chronometer = home.findViewById(R.id.chronometer);
        // A visible chronometer is read as a reward still counting down, and any other visibility
        // is reported as the collect button showing.
        System.out.println("daily reward: " + (chronometer.getVisibility() == View.VISIBLE
                ? "next in " + chronometer.getText() : "collect button shown"));
        System.out.println("sound: " + TestUIAplication.drawableName(home.findViewById(R.id.soundOnOff))
                + ", music: " + TestUIAplication.drawableName(home.findViewById(R.id.musicOnOff)));
        ViewPager pager = home.findViewById(R.id.pager);
        System.out.println("stage pages: " + pager.getAdapter().getCount());
        RecyclerView list = home.findViewById(R.id.list);
        StringBuilder levels = new StringBuilder("stage 1 levels:");
        // Only the list's laid-out children are read, and child i is paired with games.get(i), so
        // stage 1's levels are taken to start at index 0 of Game's games.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is a FrameLayout whose first child is the level's TextView, and a different
            // row layout makes this cast throw.
            TextView level = (TextView) ((FrameLayout) list.getChildAt(i)).getChildAt(0);
            levels.append(" [").append(level.getText().toString().replace('\n', ' '))
                    .append(Game.getInstance().games.get(i).isLocked() ? " locked]" : " open]");
        }
        System.out.println(levels);
    }
}
