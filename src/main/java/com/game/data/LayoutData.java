package com.game.data;

public final class LayoutData {

    /** The HUD's layout panel. */
    public static short hud = 20;
}
