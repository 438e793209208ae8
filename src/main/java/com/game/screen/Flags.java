package com.game.screen;

public final class Flags {

    /** Whether play paints the HUD. */
    public static boolean hudVisible;
}
