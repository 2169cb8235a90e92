/*
 * Robolectric test of the home screen's stage pager. Pages are found by the stage number in each
 * page fragment's arguments, and levels by their position in that page's RecyclerView. It checks
 * that there are six stages and that only stage 1 and its first level start open. It checks that a
 * locked level plays the locked sound, and that reaching stage 2's star requirement unlocks the
 * stage and its first level. It also checks the content view's height formula.
 */
package com.norbetro.fragments;

import static com.norbetro.TestUIAplication.drawableName;
import static com.norbetro.TestUIAplication.launchHome;
import static com.norbetro.TestUIAplication.soundPlayed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.HomeActivity;
import com.norbetro.R;
import com.norbetro.helpers.PreferencesManager;
import com.norbetro.models.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentsPagerFragmentTest {

    /**
     * The view of the pager's page for this stage (0-based), among the pages the pager holds.
     */
    private static View page(HomeActivity home, int stage) {
        // The pager fragment is looked up by the tag FragmentPager. Its pages come from its child
        // fragment manager, which lists only the page fragments created so far, so a page that has
        // not been built ends in the AssertionError below.
        FragmentsPagerFragment pager = (FragmentsPagerFragment) home.getSupportFragmentManager().findFragmentByTag("FragmentPager");
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            // Every child fragment must have arguments, since one without them would throw here
            // instead of being skipped.
            if (page.getArguments().getInt("stage") == stage) {
                return page.getView();
            }
        }
        throw new AssertionError("no page for stage " + stage);
    }

    private static View level(HomeActivity home, int stage, int level) {
        // getChildAt sees only rows that are laid out, so a level that is not laid out gives null.
        return ((RecyclerView) page(home, stage).findViewById(R.id.list)).getChildAt(level);
    }

    @Test
    public void pagesShowStagesAndUnlockWithStars() {
        HomeActivity home = launchHome().get();
        FragmentsPagerFragment pager = (FragmentsPagerFragment) home.getSupportFragmentManager().findFragmentByTag("FragmentPager");
        assertEquals(6, pager.mFragmentsAdapter.getCount());
        assertEquals(View.GONE, page(home, 0).findViewById(R.id.stageLocked).getVisibility());
        // Each row's first child carries the level image: stage 1's level 0 starts open and level
        // 1 starts locked.
        assertEquals("level_open", drawableName(((ViewGroup) level(home, 0, 0)).getChildAt(0)));
        assertEquals("level_locked", drawableName(((ViewGroup) level(home, 0, 1)).getChildAt(0)));
        // Stage 1 holds 15 levels, which is why stage 2's first level is games.get(15) below.
        assertEquals(15, ((RecyclerView) page(home, 0).findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page(home, 1).findViewById(R.id.stageLocked).getVisibility());

        // soundPlayed clears its record at each call, so the second check sees only the click on
        // the open level, which must not play level_locked.
        level(home, 0, 1).performClick();
        assertTrue(soundPlayed(R.raw.level_locked));
        level(home, 0, 0).performClick();
        assertFalse(soundPlayed(R.raw.level_locked));

        // stars_earned is set to exactly stage 2's getNeedToUnlock, which is enough to unlock it.
        // updateActivity followed by idle makes the pages redraw from the new count.
        PreferencesManager.getInstance(home).setIntValue("stars_earned", Game.getInstance().stages.get(1).getNeedToUnlock());
        home.updateActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(home, 1).findViewById(R.id.stageLocked).getVisibility());
        assertFalse(Game.getInstance().games.get(15).isLocked());
        assertEquals("level_open", drawableName(((ViewGroup) level(home, 1, 0)).getChildAt(0)));

        // For a SCREEN_WIDTH of 720 this expects 720 * 450 / 720 = 450, times 1.75 = 787.5, cast
        // down to 787.
        assertEquals((int) ((HomeActivity.SCREEN_WIDTH * 450 / 720) * 1.75), home.findViewById(R.id.content).getLayoutParams().height);
    }
}
