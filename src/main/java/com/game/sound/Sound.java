/*
 * Loads each effect file and the background track into one SoundPool at construction, and the
 * static player instance serves every call. Effects play only while effectsOn is set. The music is
 * one looping stream whose id is kept in musicStream, with 0 meaning none. startMusic and
 * stopMusic go through player, so player must be set before either is called.
 */
package com.game.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Effects and the looped background track, all through one SoundPool. */
public final class Sound {

    public static Sound player;

    public static boolean musicOn = true;

    public static boolean effectsOn = true;

    /**
     * The id of the looping music stream, or 0 when none is playing; playBackground and stopMusic
     * test for 0.
     */
    private static int musicStream;

    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();

    /**
     * SoundIds.STAGE + 1 gives 7 slots, one for each effect id from 0 to 6.
     */
    private final int[] effects = new int[SoundIds.STAGE + 1];

    private final int music;

    public Sound(Context context) {
        for (int id = 0; id < effects.length; ++id) {
            effects[id] = load(context, "sound/" + id + ".wav");
        }
        music = load(context, "sound/bgm.wav");
    }

    private int load(Context context, String file) {
        try (AssetFileDescriptor descriptor = context.getAssets().openFd(file)) {
            // The returned sample id is what play takes, with a load priority of 1.
            return pool.load(descriptor, 1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void play(int id) {
        if (effectsOn) {
            // Full volume on both sides, priority 1, no loop (0) and normal rate.
            pool.play(effects[id], 1, 1, 1, 0, 1);
        }
    }

    public static void startMusic() {
        // Stopping first means repeated calls never leave two copies of the track running.
        stopMusic();
        // A loop count of -1 repeats the track until it is stopped, and priority 2 ranks it above
        // the effects' 1 when all 4 streams are busy.
        musicStream = player.pool.play(player.music, 1, 1, 2, -1, 1);
    }

    public static void stopMusic() {
        if (musicStream != 0) {
            player.pool.stop(musicStream);
            musicStream = 0;
        }
    }

    /** Starts the background track when music is on and it isn't playing. */
    public static void playBackground() {
        if (musicOn && musicStream == 0) {
            startMusic();
        }
    }
}
