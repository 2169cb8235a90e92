/*
 * Keeps the next reward time in its own preferences file and runs one CountDownTimer toward it,
 * passing each tick and the finish to every registered DRObserver. initTelvoZa must run before
 * onResume, which reads the stored time through the context kept there. It must also run before
 * rewardCollected, whose alarm carries the notification text set there. Observers join in onResume
 * and leave in onStop, and the timer runs only while at least one of them is registered.
 */
package com.telvoza.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.format.DateUtils;

import java.util.ArrayList;

/**
 * The daily reward: its stored next-reward time, one countdown shared by the registered observers,
 * and the "reward ready" notification scheduled for that time.
 */
public class TelvoZa {

    private static TelvoZa ourInstance;

    public static TelvoZa getInstance() {
        if (ourInstance == null) ourInstance = new TelvoZa();
        return ourInstance;
    }

    /**
     * The application context, set in initTelvoZa; onResume uses it to read the stored time.
     */
    private Context mContext;

    private int iconRes;

    private String title;

    private String message;

    private String message2;

    private int soundRes;

    /**
     * Observers are notified in the order they registered.
     */
    private final ArrayList<DRObserver> observers = new ArrayList<>();

    /**
     * Null whenever no timer is running; onResume tests this before starting one.
     */
    private CountDownTimer countDown;

    public void initTelvoZa(Context context, int minutes, int iconRes, String title, String message, String message2, int soundRes) {
        // Only the application context is kept, so this singleton never holds an Activity.
        this.mContext = context.getApplicationContext();
        this.iconRes = iconRes;
        this.title = title;
        this.message = message;
        this.message2 = message2;
        this.soundRes = soundRes;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("telvoza", Context.MODE_PRIVATE);
    }

    private static long nextRewardTime(Context context) {
        return preferences(context).getLong("next_reward_time", 0);
    }

    /**
     * True when no next-reward time is stored yet or that time has passed.
     */
    public boolean isDailyRewardAvailable(Context context) {
        return nextRewardTime(context) <= System.currentTimeMillis();
    }

    /**
     * The next reward comes in the given minutes: the time is stored, the countdown restarts and
     * the notification is scheduled for then, whether or not the app is still running.
     */
    public void rewardCollected(Context context, int minutes) {
        // DateUtils.MINUTE_IN_MILLIS is a long, so the product is computed as a long; example: 30
        // minutes adds 1,800,000 ms.
        long time = System.currentTimeMillis() + minutes * DateUtils.MINUTE_IN_MILLIS;
        preferences(context).edit().putLong("next_reward_time", time).apply();
        Intent intent = new Intent(context, DRReceiver.class)
                .putExtra(DRReceiver.ICON, iconRes)
                .putExtra(DRReceiver.TITLE, title)
                .putExtra(DRReceiver.MESSAGE, message)
                .putExtra(DRReceiver.MESSAGE2, message2)
                .putExtra(DRReceiver.SOUND, soundRes);
        // Request code 0 with FLAG_UPDATE_CURRENT always gives the same PendingIntent, so
        // collecting again replaces the earlier alarm and its extras instead of adding a second
        // alarm.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, alarm);
        // With no observer registered, the countdown is left to onResume, which starts it from the
        // stored time.
        if (!observers.isEmpty()) {
            startCountDown(time - System.currentTimeMillis());
        }
    }

    /**
     * Registers the observer: it gets onTimeFinish at once when the reward is available, else the
     * countdown's ticks.
     */
    public void onResume(DRObserver observer) {
        // Registering twice is ignored, so an observer gets each tick only once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        // Only the observer just registered is told that the reward is available; the others are
        // not.
        if (isDailyRewardAvailable(mContext)) {
            observer.onTimeFinish();
        } else if (countDown == null) {
            startCountDown(nextRewardTime(mContext) - System.currentTimeMillis());
        }
    }

    /**
     * Unregisters the observer; the countdown stops when none is left.
     */
    public void onStop(DRObserver observer) {
        observers.remove(observer);
        // The timer stops with the last observer; the next onResume restarts it from the stored
        // time, so no time is lost.
        if (observers.isEmpty() && countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    private void startCountDown(long millisLeft) {
        // Only one timer runs at a time, so a restart cancels the old one first.
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Loops over a copy, so an observer may call onStop from inside its callback
                // without breaking the loop.
                for (DRObserver observer : new ArrayList<>(observers)) {
                    observer.onTimeTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the callbacks, so an observer that calls rewardCollected or
                // onResume from there finds no running timer and starts a new one.
                countDown = null;
                for (DRObserver observer : new ArrayList<>(observers)) {
                    observer.onTimeFinish();
                }
            }
        }.start();
    }
}
