package com.game.screen;

import com.game.sound.Sound;

public final class Music {

    /** Stops the background track, so that the next start plays it afresh. */
    public static void reset() {
        Sound.stopMusic();
    }
}
