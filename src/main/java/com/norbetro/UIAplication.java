/*
 * Creates one looping background music player when the process starts, and shares it through
 * static fields along with a pause flag.
 */
package com.norbetro;

import android.app.Application;
import android.media.MediaPlayer;

/**
 * The application. It holds the background music player that HomeActivity starts, stops and
 * replaces, and the flag that lets HomeActivity stop the music when it pauses.
 */
public class UIAplication extends Application {

    /**
     * Read this field again each time: the tests show the player held here being released and
     * replaced.
     */
    public static MediaPlayer mediaPlayer;

    public static boolean isPause;

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bg_music);
        mediaPlayer.setLooping(true);
    }
}
