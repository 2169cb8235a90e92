/*
 * Plays short sound effects from one SoundPool and maps each raw resource to that pool's sound id.
 * init must run before loadSounds or playSounds, and a sound plays only after it is loaded into
 * the current pool. A play request for an unknown sound, or made while sound is off, is dropped.
 */
package com.norbetro.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Process-wide singleton that plays the short sound effects through one SoundPool, while the
 * sound state is on.
 */
public class SoundManager {

    private static SoundManager ourInstance;

    public static SoundManager getInstance(Context mContext) {
        if (ourInstance == null) ourInstance = new SoundManager(mContext.getApplicationContext());
        return ourInstance;
    }

    private final Context mContext;

    private SoundPool soundPool;

    /**
     * raw resource id -> SoundPool sound id
     */
    private final HashMap<Integer, Integer> sounds = new HashMap<>();

    private boolean soundState = true;

    private SoundManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Starts a new pool; the sounds of the previous one are released and have to be loaded again.
     */
    public void init(int maxStreams) {
        // Releasing the old pool invalidates its ids, so the map is cleared with it.
        if (soundPool != null) soundPool.release();
        sounds.clear();
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    public void loadSounds(int... rawIds) {
        for (int rawId : rawIds) {
            // Loading is asynchronous, so a play issued right after loading may be silent until
            // the pool has finished decoding.
            sounds.put(rawId, soundPool.load(mContext, rawId, 1));
        }
    }

    public void playSounds(int rawId) {
        Integer soundId = sounds.get(rawId);
        if (soundState && soundId != null) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    public void setSoundState(boolean soundState) {
        this.soundState = soundState;
    }
}
