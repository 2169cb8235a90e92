/*
 * Shows the in-app shop, where the player spends the coin balance stored under "coins_earned" to
 * unlock three multiplayer options, collects a timed daily reward, and can watch a video reward
 * for 100 coins. onCreate inflates dialog_shop, wires the click handlers and sets the reward
 * button from TelvoZa's availability check. onStart and onStop hand this dialog to TelvoZa, and
 * onTimeTick and onTimeFinish keep the countdown and the button in step. Balances and unlock flags
 * live in PreferencesManager, so other screens read the same values. The context passed in must be
 * a HomeActivity, because a purchase casts it to refresh that screen.
 */
package com.norbetro.customComponents;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvoza.helpers.TelvoZa;
import com.telvoza.helpers.DRObserver;
import com.kovacnicaCmsLibrary.CMSMain;
import com.norbetro.HomeActivity;
import com.norbetro.R;
import com.norbetro.helpers.PreferencesManager;
import com.norbetro.helpers.SoundManager;
import com.norbetro.models.Settings;

public class ShopDialog extends Dialog implements DRObserver {

    /**
     * The daily reward button and the three unlock rows; a row is hidden once its purchase flag is
     * stored.
     */
    LinearLayout reward, multiplayer18, multiplayer30, multiplayer50;

    ImageView back;

    TextView oneMoveTextView;

    /**
     * Countdown to the next daily reward, filled in by onTimeTick and hidden while the reward can
     * be collected.
     */
    TextView timeLeft;

    TextView rewardExpected;

    RelativeLayout video;

    /**
     * Constructor context, used for resources and preferences, and cast to HomeActivity after a
     * purchase.
     */
    Context mContext;

    public ShopDialog(Context context) {
        super(context, R.style.Dialog);

        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop);

        video = findViewById(R.id.video);

        // The video area is hidden, keeping its layout space, when CMSMain reports the ad for the
        // cms_video_reward action not ready; this check runs only once, when the dialog is
        // created.
        if (CMSMain.isADreadyForActionID(mContext, mContext.getString(R.string.cms_video_reward)) == false) {
            video.setVisibility(View.INVISIBLE);
        }

        // Default click sounds are off on these views; the reward and unlock handlers play
        // R.raw.click through SoundManager instead.
        video.setSoundEffectsEnabled(false);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 100 coins are added only when CMSMain's call returns true; the balance is read,
                // increased and written back, e.g. 250 becomes 350.
                if (CMSMain.showVideoRewardlForActionID(mContext, mContext.getString(R.string.cms_video_reward))) {
                    int numOfCoins = PreferencesManager.getInstance(getContext()).getIntValue("coins_earned", 0);
                    numOfCoins += 100;
                    PreferencesManager.getInstance(getContext()).setIntValue("coins_earned", numOfCoins);
                }
            }
        });

        multiplayer18 = findViewById(R.id.multiplayer18);
        multiplayer30 = findViewById(R.id.multiplayer30);
        multiplayer50 = findViewById(R.id.multiplayer50);

        // One shared listener serves all three rows and tells them apart by view id.
        multiplayer18.setOnClickListener(multiplayerUnlockClick);
        multiplayer18.setSoundEffectsEnabled(false);
        multiplayer30.setOnClickListener(multiplayerUnlockClick);
        multiplayer30.setSoundEffectsEnabled(false);
        multiplayer50.setOnClickListener(multiplayerUnlockClick);
        multiplayer50.setSoundEffectsEnabled(false);


        // Uses only the three rows looked up just above, so it must stay after those lookups or it
        // would dereference null fields.
        checkVisibility();


        oneMoveTextView = findViewById(R.id.oneMoveTextView);
        timeLeft = findViewById(R.id.timeLeft);
        rewardExpected = findViewById(R.id.rewardExpected);


        reward = findViewById(R.id.reward);

        back = findViewById(R.id.back);

        back.setSoundEffectsEnabled(false);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Colours and typeface come from Settings and HomeActivity.typeface; initSettings looks
        // its views up itself.
        initSettings();
        // Sets the starting state: the collect drawable with the countdown hidden when the reward
        // is available, otherwise the reward drawable with the countdown shown. Drawables are
        // found by name at runtime, so a renamed drawable is not caught at compile time.
        if (TelvoZa.getInstance().isDailyRewardAvailable(getContext())) {
            reward.setBackgroundResource(mContext.getResources().getIdentifier("collect_btn", "drawable", mContext.getPackageName()));
            timeLeft.setVisibility(View.INVISIBLE);
        } else {
            reward.setBackgroundResource(mContext.getResources().getIdentifier("reward_btn", "drawable", mContext.getPackageName()));
            timeLeft.setVisibility(View.VISIBLE);
        }

        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Availability is checked again on each tap, so tapping while the countdown runs
                // does nothing. The daily_reward string is parsed with Integer.valueOf and added
                // to the balance, e.g. 120 coins plus "50" gives 170; a non-numeric string throws
                // NumberFormatException.
                if (TelvoZa.getInstance().isDailyRewardAvailable(getContext())) {
                    int currentCoins = PreferencesManager.getInstance(mContext).getIntValue("coins_earned", 0);
                    PreferencesManager.getInstance(mContext).setIntValue("coins_earned", currentCoins + Integer.valueOf(mContext.getString(R.string.daily_reward)));

                    // Tells TelvoZa the reward was taken, passing the wait in minutes parsed from
                    // the dailyRewardTimeInMinutes string.
                    TelvoZa.getInstance().rewardCollected(getContext(), Integer.valueOf(getContext().getString(R.string.dailyRewardTimeInMinutes)));


                    // Switches straight back to the waiting state; the countdown text itself comes
                    // from later onTimeTick calls.
                    reward.setBackgroundResource(mContext.getResources().getIdentifier("reward_btn", "drawable", mContext.getPackageName()));
                    timeLeft.setVisibility(View.VISIBLE);
                    timeLeft.invalidate();

                    SoundManager.getInstance(mContext).playSounds(R.raw.click);
                }

            }
        });

    }

    /**
     * Applies colours and the shared typeface to the price, reward and countdown texts. Each
     * Settings key must hold a hex colour without the leading '#'; a missing key yields "#null",
     * which Color.parseColor rejects with an exception. The numCoins18/30/50, timeLeft and
     * rewardExpected views must be AutoResizeTextView in the layout, or the casts fail.
     */
    public void initSettings() {

        ((TextView) findViewById(R.id.oneMoveTextView)).setTextColor(Color.parseColor("#" + Settings.getInstance(mContext).getValue("watchVideoCoinsColor")));
        ((TextView) findViewById(R.id.oneMoveTextView)).setTypeface(HomeActivity.typeface);
        ((AutoResizeTextView) findViewById(R.id.numCoins18)).setTextColor(Color.parseColor("#" + Settings.getInstance(mContext).getValue("multiplayerPriceColor")));
        ((AutoResizeTextView) findViewById(R.id.numCoins18)).setTypeface(HomeActivity.typeface);
        ((AutoResizeTextView) findViewById(R.id.numCoins30)).setTextColor(Color.parseColor("#" + Settings.getInstance(mContext).getValue("multiplayerPriceColor")));
        ((AutoResizeTextView) findViewById(R.id.numCoins30)).setTypeface(HomeActivity.typeface);
        ((AutoResizeTextView) findViewById(R.id.numCoins50)).setTextColor(Color.parseColor("#" + Settings.getInstance(mContext).getValue("multiplayerPriceColor")));
        ((AutoResizeTextView) findViewById(R.id.numCoins50)).setTypeface(HomeActivity.typeface);
        ((AutoResizeTextView) findViewById(R.id.timeLeft)).setTextColor(Color.parseColor("#" + Settings.getInstance(mContext).getValue("shopRewardColor")));
        ((AutoResizeTextView) findViewById(R.id.timeLeft)).setTypeface(HomeActivity.typeface);
        ((AutoResizeTextView) findViewById(R.id.rewardExpected)).setTextColor(Color.parseColor("#" + Settings.getInstance(mContext).getValue("shopRewardColor")));
        ((AutoResizeTextView) findViewById(R.id.rewardExpected)).setTypeface(HomeActivity.typeface);

    }

    /**
     * Hides each unlock row whose boolean flag ("18", "30" or "50") is true; GONE lets the
     * remaining rows close the gap, and nothing here shows a row again.
     */
    public void checkVisibility() {
        if (PreferencesManager.getInstance(getContext()).getBooleanValue("18", false)) {
            multiplayer18.setVisibility(View.GONE);
        }
        if (PreferencesManager.getInstance(getContext()).getBooleanValue("30", false)) {
            multiplayer30.setVisibility(View.GONE);
        }
        if (PreferencesManager.getInstance(getContext()).getBooleanValue("50", false)) {
            multiplayer50.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the time remaining. While the reward is unavailable it shows that time formatted
     * by HomeActivity.convert; once it is available it switches to the collect state just as
     * onTimeFinish does.
     */
    @Override
    public void onTimeTick(long millisUntilFinished) {
        if (!TelvoZa.getInstance().isDailyRewardAvailable(getContext())) {
            timeLeft.setText(HomeActivity.convert(millisUntilFinished));
        } else {
            reward.setBackgroundResource(mContext.getResources().getIdentifier("collect_btn", "drawable", mContext.getPackageName()));
            timeLeft.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts the button into the collect state and hides the countdown when the countdown ends.
     */
    @Override
    public void onTimeFinish() {
        reward.setBackgroundResource(mContext.getResources().getIdentifier("collect_btn", "drawable", mContext.getPackageName()));
        timeLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * Buys the unlock for the tapped row. The balance is read once, and the price is parsed from
     * that row's string resource. With 40 coins and a price of "30" the balance becomes 10, flag
     * "30" is stored and HomeActivity refreshes; with fewer coins than the price only a toast
     * appears and nothing is saved.
     */
    View.OnClickListener multiplayerUnlockClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int numOfCoins = PreferencesManager.getInstance(getContext()).getIntValue("coins_earned", 0);
            switch (v.getId()) {

                case R.id.multiplayer18:
                    if (numOfCoins >= Integer.valueOf(getContext().getString(R.string.need_to_unlock_18_multiplayer))) {
                        numOfCoins -= Integer.valueOf(getContext().getString(R.string.need_to_unlock_18_multiplayer));
                        PreferencesManager.getInstance(getContext()).setIntValue("coins_earned", numOfCoins);
                        PreferencesManager.getInstance(getContext()).setBooleanValue("18", true);
                        ((HomeActivity) mContext).updateActivity();
                    } else {

                        Toast.makeText(mContext, mContext.getString(R.string.no_enough_coins_message), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.multiplayer30:
                    if (numOfCoins >= Integer.valueOf(getContext().getString(R.string.need_to_unlock_30_multiplayer))) {
                        numOfCoins -= Integer.valueOf(getContext().getString(R.string.need_to_unlock_30_multiplayer));
                        PreferencesManager.getInstance(getContext()).setIntValue("coins_earned", numOfCoins);
                        PreferencesManager.getInstance(getContext()).setBooleanValue("30", true);
                        ((HomeActivity) mContext).updateActivity();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_enough_coins_message), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.multiplayer50:
                    if (numOfCoins >= Integer.valueOf(getContext().getString(R.string.need_to_unlock_50_multiplayer))) {
                        numOfCoins -= Integer.valueOf(getContext().getString(R.string.need_to_unlock_50_multiplayer));
                        PreferencesManager.getInstance(getContext()).setIntValue("coins_earned", numOfCoins);
                        PreferencesManager.getInstance(getContext()).setBooleanValue("50", true);
                        ((HomeActivity) mContext).updateActivity();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_enough_coins_message), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // Runs after either outcome so a row just bought disappears; the click sound plays
            // whether or not the purchase went through.
            checkVisibility();

            SoundManager.getInstance(mContext).playSounds(R.raw.click);

        }
    };

    @Override
    protected void onStart() {
        // Hands this dialog to TelvoZa as its observer before the superclass start.
        TelvoZa.getInstance().onResume(this);

        super.onStart();
    }


    @Override
    protected void onStop() {
        // Paired with the onResume call in onStart, passing the same dialog back to TelvoZa.
        TelvoZa.getInstance().onStop(this);

        super.onStop();

    }
}
