package com.game.screen;

/** The stage mode's 5 chapters of 12 stages. */
public final class LevelGrid {

    /** Only the first stage is open at the start. */
    public static boolean[][] unlocked = new boolean[5][12];

    /** 1-based slot picture numbers, 1 to 5. */
    public static int[][] types = new int[5][12];

    /** Stars earned; -1 hides them until the stage is cleared. */
    public static int[][] stars = new int[5][12];

    static {
        unlocked[0][0] = true;
        for (int chapter = 0; chapter < 5; ++chapter) {
            for (int stage = 0; stage < 12; ++stage) {
                types[chapter][stage] = (chapter + stage) % 5 + 1;
                stars[chapter][stage] = -1;
            }
        }
    }
}
