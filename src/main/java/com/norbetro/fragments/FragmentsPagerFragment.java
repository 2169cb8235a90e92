/*
 * Builds a ViewPager with one page per stage of the shared Game. Each page is a StageFragment that
 * reads its stage index from its arguments and lists that stage's 15 games through LevelsAdapter.
 * Pages read lock states and stars from Game only when they are created, so changes show only
 * after mFragmentsAdapter is notified, and the pages are then rebuilt.
 */
package com.norbetro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbetro.HomeActivity;
import com.norbetro.R;
import com.norbetro.helpers.SoundManager;
import com.norbetro.models.Game;
import com.norbetro.models.OneGame;
import com.norbetro.models.Stage;

/**
 * The stages pager: one page per stage, each listing the stage's 15 levels.
 */
public class FragmentsPagerFragment extends Fragment {

    /**
     * notifyDataSetChanged redraws every page, so that new lock states show.
     */
    public FragmentStatePagerAdapter mFragmentsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_pager, container, false);
        // The child fragment manager is used because the pages live inside this fragment; a state
        // pager adapter keeps only the pages near the current one alive.
        mFragmentsAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                StageFragment page = new StageFragment();
                Bundle args = new Bundle();
                // Only the index travels in the arguments, so a page recreated after a state
                // restore looks its stage up in Game again.
                args.putInt("stage", position);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return Game.getInstance().stages.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes each notifyDataSetChanged destroy and
                // recreate all pages instead of keeping the old views.
                return POSITION_NONE;
            }
        };
        pager.setAdapter(mFragmentsAdapter);
        return pager;
    }

    /**
     * One stage: its levels as a grid (HomeActivity.isGrid) or a horizontal list, covered by the
     * stars it needs while it is locked.
     */
    public static class StageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Stage stage = Game.getInstance().stages.get(getArguments().getInt("stage"));
            View page = inflater.inflate(R.layout.fragment_stage, container, false);
            // Asked before the levels are bound: an unlocked stage unlocks its first game.
            if (stage.isLocked(getContext())) {
                TextView stageLocked = page.findViewById(R.id.stageLocked);
                stageLocked.setText(getString(R.string.stage_locked, stage.getIndex(), stage.getNeedToUnlock()));
                stageLocked.setVisibility(View.VISIBLE);
            }
            RecyclerView list = page.findViewById(R.id.list);
            // Five columns give three rows for the 15 levels. The flag is read only when a page is
            // created, so a change shows only on rebuilt pages.
            list.setLayoutManager(HomeActivity.isGrid ? new GridLayoutManager(getContext(), 5)
                    : new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The stage index is one-based here. Example: index 2 gives first = 15, so the page
            // shows Game.games entries 15 to 29.
            list.setAdapter(new LevelsAdapter((stage.getIndex() - 1) * 15));
            return page;
        }
    }

    /**
     * Binds 15 consecutive entries of Game.games, starting at first, and numbers them 1 to 15
     * within their stage.
     */
    static class LevelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int first;

        LevelsAdapter(int first) {
            this.first = first;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Game.games must hold at least first + 15 entries, or this get throws.
            final OneGame game = Game.getInstance().games.get(first + position);
            // item_level must be a FrameLayout whose first child is a TextView; any other layout
            // makes these casts throw.
            TextView level = (TextView) ((FrameLayout) holder.itemView).getChildAt(0);
            // Example: position 0 with 2 stars earned shows "1", then a line break, then "★ 2".
            level.setText((position + 1) + "\n★ " + game.getStarsEarned());
            level.setBackgroundResource(game.isLocked() ? R.drawable.level_locked : R.drawable.level_open);
            // The listener keeps the game itself, so it checks the lock state at click time, not
            // at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen that plays an open level is not part of this code.
                    if (game.isLocked()) {
                        SoundManager.getInstance(v.getContext()).playSounds(R.raw.level_locked);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A fixed 15, matching the stride of 15 that StageFragment uses to compute first.
            return 15;
        }
    }
}
