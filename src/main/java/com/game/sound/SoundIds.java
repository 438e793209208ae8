package com.game.sound;

/** Effect ids, the numbers of the files assets/sound/<id>.wav. */
public final class SoundIds {

    public static final int BUTTON = 0;

    public static final int SELECT = 1;

    public static final int CANCEL = 2;

    public static final int PAY = 3;

    public static final int UPGRADE = 4;

    public static final int SWIPE = 5;

    public static final int STAGE = 6;
}
