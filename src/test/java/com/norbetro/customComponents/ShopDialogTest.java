/*
 * Robolectric tests of the shop dialog that opens from the home screen's header. They check that
 * only one shop opens and that closing it refreshes the coin label, and that the daily reward pays
 * once, counts down, comes back and leaves an alarm that posts a notification. They also check
 * that the video button appears only when CMSMain has an ad loaded for the video action id, and
 * that multiplayer tiers are bought only with enough coins. Coins are read straight from the
 * coins_earned preference, so the stored value is checked and not just the label.
 */
package com.norbetro.customComponents;

import static com.norbetro.TestUIAplication.drawableName;
import static com.norbetro.TestUIAplication.launchHome;
import static com.norbetro.TestUIAplication.soundPlayed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSMain;
import com.norbetro.HomeActivity;
import com.norbetro.R;
import com.norbetro.helpers.PreferencesManager;
import com.telvoza.helpers.TelvoZa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShopDialogTest {

    /**
     * Launched lazily by openShop and kept, so that later openShop calls click the same activity's
     * header; a test that must set state before launching assigns it first.
     */
    private HomeActivity home;

    private ShopDialog openShop() {
        if (home == null) {
            home = launchHome().get();
        }
        // The header click is what opens the shop, and idling lets the dialog finish showing so
        // that getLatestDialog can return it.
        home.findViewById(R.id.headerContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ShopDialog) ShadowDialog.getLatestDialog();
    }

    private int coins() {
        return PreferencesManager.getInstance(home).getIntValue("coins_earned", 0);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void headerOpensOneShopAndBackClosesIt() {
        ShopDialog shop = openShop();
        assertTrue(shop.isShowing());
        assertTrue(soundPlayed(R.raw.popup_enter));
        // A second header click while the shop is up must not add a dialog: the same instance
        // comes back, and only one dialog was shown in the whole test.
        assertSame(shop, openShop());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(0xFFFFEB3B, ((TextView) shop.findViewById(R.id.numCoins18)).getCurrentTextColor());

        // Coins are changed behind the dialog, so closing it must re-read them, and the home label
        // then shows 77 although nothing was bought.
        PreferencesManager.getInstance(home).setIntValue("coins_earned", 77);
        shop.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shop.isShowing());
        assertTrue(soundPlayed(R.raw.popup_exit));
        assertEquals("77", text(home, R.id.coinsTextView));
        // Reopening after a close works, so the one-shop rule holds only while a shop is showing.
        assertTrue(openShop().isShowing());
    }

    @Test
    public void dailyRewardPaysOnceThenCountsDownToTheNextAndNotifies() {
        ShopDialog shop = openShop();
        View reward = shop.findViewById(R.id.reward);
        // Before any collect, both the shop's reward button and the home screen's collectReward
        // button show their collect images.
        assertEquals("collect_btn", drawableName(reward));
        assertEquals(View.VISIBLE, home.findViewById(R.id.collectReward).getVisibility());
        assertEquals("collect_plus_btn", drawableName(home.findViewById(R.id.collectReward)));
        // One collect pays 50 coins onto the zero a fresh launch starts with, and switches the
        // button to its countdown image with timeLeft shown.
        reward.performClick();
        assertEquals(50, coins());
        assertEquals("reward_btn", drawableName(reward));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.timeLeft).getVisibility());
        // A second click during the countdown pays nothing, and TelvoZa agrees that the reward is
        // not available.
        reward.performClick();
        assertEquals(50, coins());
        assertFalse(TelvoZa.getInstance().isDailyRewardAvailable(home));

        // After 61 seconds the home chronometer replaces the collect button. A 24:00:00 wait less
        // 61 s is 23:58:59, so the chronometer shows 23:58 and the shop's timeLeft starts with
        // 23:58:5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, home.findViewById(R.id.chronometer).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.collectReward).getVisibility());
        assertEquals("23:58", text(home, R.id.chronometer));
        assertTrue(((TextView) shop.findViewById(R.id.timeLeft)).getText().toString().startsWith("23:58:5"));

        // the last minute of the countdown
        TelvoZa.getInstance().rewardCollected(home, 1);
        // The shortened wait set just above runs out within these 61 seconds. Home then shows the
        // collect button again, both timers hide, and the shop button returns to collect_btn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, home.findViewById(R.id.collectReward).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.chronometer).getVisibility());
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.timeLeft).getVisibility());
        assertEquals("collect_btn", drawableName(reward));

        // After both collects exactly one alarm is pending. Firing it by hand and idling lets the
        // app post its notification, whose title, text and small icon are then checked.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(home.getString(R.string.notification_title), shadowOf(notification).getContentTitle());
        assertEquals(home.getString(R.string.notification_message), shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
    }

    @Test
    public void videoButtonShowsOnlyWithAReadyVideoAndPays() {
        ShopDialog shop = openShop();
        // With no ad loaded, CMSMain's isADreadyForActionID answers false and the video button
        // stays hidden.
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.video).getVisibility());
        // The shop is dismissed first, so that the next header click opens it again after the ad
        // is loaded.
        shop.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        CMSMain.loadADForActionID(home.getString(R.string.cms_video_reward));
        shop = openShop();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.video).getVisibility());
        // The click pays 100 coins, and showing the video removes the ad from CMSMain's loaded
        // set.
        shop.findViewById(R.id.video).performClick();
        assertEquals(100, coins());
    }

    @Test
    public void multiplayerTierUnlocksOnlyWithEnoughCoins() {
        // Home is launched here rather than by openShop so that coins can be set to 150 before the
        // shop reads them.
        home = launchHome().get();
        PreferencesManager.getInstance(home).setIntValue("coins_earned", 150);
        ShopDialog shop = openShop();
        // Buying the 18 tier takes 100 of the 150 coins, leaving 50. It also sets the boolean
        // preference "18", hides the tier's button and updates the home coin label.
        shop.findViewById(R.id.multiplayer18).performClick();
        assertEquals(50, coins());
        assertTrue(PreferencesManager.getInstance(home).getBooleanValue("18", false));
        assertEquals(View.GONE, shop.findViewById(R.id.multiplayer18).getVisibility());
        assertEquals("50", text(home, R.id.coinsTextView));

        // At 50 coins the 30 tier is refused with a toast, and coins, flag and button all stay as
        // they were.
        shop.findViewById(R.id.multiplayer30).performClick();
        assertEquals(home.getString(R.string.no_enough_coins_message), ShadowToast.getTextOfLatestToast());
        assertEquals(50, coins());
        assertFalse(PreferencesManager.getInstance(home).getBooleanValue("30", false));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.multiplayer30).getVisibility());

        shop.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The bought tier is still hidden in a reopened shop, so its state comes from the stored
        // "18" flag and not from the old dialog.
        assertEquals(View.GONE, openShop().findViewById(R.id.multiplayer18).getVisibility());
    }
}
