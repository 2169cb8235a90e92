package com.telvoza.helpers;

/**
 * Receives the daily-reward countdown while it is registered with TelvoZa.
 */
public interface DRObserver {

    /**
     * Called once per second with the milliseconds left, then once at the end.
     */
    void onTimeTick(long millisUntilFinished);

    void onTimeFinish();
}
