// Stand-in for the cocos2d Android engine class org.cocos2d.sound.SoundEngine, not the engine: plays
// raw sound resources through one android.media.SoundPool, loading each resource once, and plays
// nothing while muted.
package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEngine {
    private static final SoundEngine sharedEngine = new SoundEngine();

    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(8).build();
    private final HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    private boolean muted;

    public static SoundEngine sharedEngine() {
        return sharedEngine;
    }

    private SoundEngine() {
    }

    public void preloadSound(Context context, int resId) {
        if (!soundIds.containsKey(resId)) {
            soundIds.put(resId, soundPool.load(context, resId, 1));
        }
    }

    public void playEffect(Context context, int resId) {
        playEffect(context, resId, 1.0f, 1.0f, 1.0f);
    }

    /** Plays at the given left and right volume (0 to 1) and playback rate (0.5 to 2). */
    public void playEffect(Context context, int resId, float leftVolume, float rightVolume, float rate) {
        if (muted) {
            return;
        }
        preloadSound(context, resId);
        soundPool.play(soundIds.get(resId), leftVolume, rightVolume, 1, 0, rate);
    }

    /** Plays the first effect of a game, like playEffect. */
    public void playFirstEffect(Context context, int resId) {
        playEffect(context, resId);
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }
}
