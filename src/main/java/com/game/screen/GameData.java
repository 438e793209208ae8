package com.game.screen;

import android.app.Activity;
import android.widget.Toast;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The run's data and the rules of play (state 3). */
public final class GameData {

    /** The activity that assets and toasts go through. */
    public static Activity activity;

    /** 1 main menu, 11 the screens of GameScreen, 3 play, 4 the story result. */
    public static byte state;

    public static int money;

    public static int coins;

    public static int viewX;

    public static int viewY;

    public static int[] viewBounds = {0, 0, 540, 960};

    /** The pool of enemies, shots and items. */
    public static Battle[] bullets = new Battle[500];

    public static Battle player;

    public static Image lockOverlay;

    public static int flashTimer;

    public static int killCount;

    public static int itemCount;

    public static int bonusCount;

    public static int enemyTotal;

    public static int killBonus;

    public static int itemBonus;

    /** Cleared, no life lost, every enemy killed, at least three items. */
    public static boolean[] medals = new boolean[4];

    public static boolean nextLevel;

    public static byte menuPage;

    public static boolean menuToggle;

    public static byte levelNumber;

    public static boolean resultSeen;

    public static int pageCount = 3;

    public static byte musicState;

    public static int lightningCount;

    public static int voidCount;

    public static boolean[][] clearFlags = new boolean[7][4];

    public static boolean[][] rewardFlags = new boolean[7][4];

    public static short[] planeIds = {8};

    public static int planeIndex;

    public static int menuCounter;

    public static Background background;

    /** Story levels end in the result panel; stages in screens 21 and 22. */
    private static boolean storyMode;

    private static int spawned;

    private static int spawnTimer;

    public static boolean hit(int x, int y, short[] rect) {
        return x >= rect[0] && x < rect[0] + rect[2] && y >= rect[1] && y < rect[1] + rect[3];
    }

    public static void toast(String text) {
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }

    public static void setState(byte newState) {
        state = newState;
    }

    /** Fills the screen with an opaque RGB colour. */
    public static void paintBackground(Graphics graphics, int rgb) {
        Painter.fillRect(graphics, 0, 0, 540, 960, 0xFF000000 | rgb);
    }

    /** Releases and clears every slot of the pool. */
    public static void prepareBattle() {
        for (int index = 0; index < bullets.length; ++index) {
            if (bullets[index] != null) {
                bullets[index].release();
                bullets[index] = null;
            }
        }
    }

    /**
     * Starts the given story level, or in stage mode the chosen stage of the map. Story levels
     * start from the level select or the story result and play at once; a stage shows its header
     * (screen 20) first.
     */
    public static void startLevel(byte level) {
        levelNumber = level;
        storyMode = GameScreen.screen == 1 || state == 4;
        killCount = 0;
        itemCount = 0;
        bonusCount = 0;
        killBonus = 0;
        itemBonus = 0;
        Arrays.fill(medals, false);
        nextLevel = false;
        resultSeen = false;
        GameScreen.coinsEarned = 0;
        Battle.life = Battle.maxLife;
        prepareBattle();
        viewX = 0;
        viewY = 0;
        viewBounds[0] = 0;
        viewBounds[1] = 0;
        viewBounds[2] = 540;
        viewBounds[3] = 960;
        SpriteBank.load((short) 7);
        SpriteBank.load((short) 9);
        player = new Battle();
        player.init(new short[]{270, 800, 0, 0, 5, 9, planeIds[planeIndex], 60, 60, Battle.PLANE});
        player.setFlag(8);
        player.cannon = new Cannon(player);
        // Purchases 3 to 5 (unlocked[0..2]) are the wingmen of types 0 to 2.
        int wingman = -1;
        for (int type = 2; type >= 0; --type) {
            if (GameScreen.unlocked[type]) {
                wingman = type;
            }
        }
        GameScreen.setWingman(wingman);
        GameScreen.loadHud();
        Flags.hudVisible = true;
        int rank = storyMode ? levelNumber : GameScreen.chapter;
        background = new Background("bg" + (rank % 5 + 1));
        enemyTotal = 8 + 2 * rank + (storyMode ? 0 : GameScreen.stage / 3);
        spawned = 0;
        spawnTimer = 0;
        if (storyMode) {
            setState((byte) 3);
        } else {
            setState((byte) 11);
            GameScreen.changeScreen(20);
        }
    }

    /**
     * One frame of play: an enemy enters every two seconds until enemyTotal have come, the pool
     * moves and collides, and the level ends once all came and none is left. With no lives left
     * nothing moves and the revive prompt shows.
     */
    public static void updateLevel(Graphics graphics) {
        background.paint(graphics);
        boolean playing = Battle.life > 0;
        if (playing && spawned < enemyTotal && ++spawnTimer >= 40) {
            spawnTimer = 0;
            // Enemies come down four lanes in turn.
            Battle.spawn(new short[]{(short) (90 + spawned % 4 * 120), 0, 0, 4, 1, 0, 9, 60, 60, Battle.PLANE});
            ++spawned;
        }

        if (playing) {
            player.update();
            player.move();
        }
        player.paint(graphics);
        if (player.cannonOn) {
            if (playing) {
                player.cannon.settle();
            }
            player.cannon.paint(graphics, player.cannon.x, player.cannon.y);
        }

        boolean enemyLeft = false;
        for (int index = bullets.length - 1; index >= 0; --index) {
            Battle battle = bullets[index];
            if (battle == null) {
                continue;
            }
            if (!battle.hasFlag(16) && battle.isDead() || !Painter.isVisible(battle.bounds, viewBounds)) {
                battle.release();
                bullets[index] = null;
                continue;
            }
            if (playing) {
                battle.update();
                battle.move();
                collide(battle);
            }
            battle.paint(graphics);
            ++battle.age;
            enemyLeft |= battle.isLiveEnemy();
        }

        GameScreen.updateBarWidth(player, (byte) 0);
        GameScreen.paintHud(graphics);
        if (GameScreen.showingSkill) {
            GameScreen.drawSkillPopup(graphics);
        }
        if (!playing) {
            GameScreen.drawRevivePrompt(graphics);
        } else if (spawned == enemyTotal && !enemyLeft) {
            endLevel(true);
        }
    }

    /**
     * The player's shots hurt enemies. Enemies, their shots and items meet the player's plane:
     * an item is picked up, the rest cost health, and an empty bar costs a life and refills.
     */
    private static void collide(Battle battle) {
        if (battle.isDead()) {
            return;
        }
        if (battle.hasFlag(8)) {
            for (Battle enemy : bullets) {
                if (enemy != null && enemy.isLiveEnemy() && Painter.isVisible(battle.bounds, enemy.bounds)) {
                    battle.health[0] = 0;
                    if (--enemy.health[0] <= 0) {
                        kill(enemy);
                    }
                    return;
                }
            }
        } else if (Painter.isVisible(battle.bounds, player.bounds)) {
            battle.health[0] = 0;
            if (battle.kind == Battle.ITEM) {
                ++itemCount;
                itemBonus += 10;
            } else if (--player.health[0] <= 0 && --Battle.life > 0) {
                player.health[0] = player.health[1];
            }
        }
    }

    /** A kill counts for the score and the coins; every third one drops an item. */
    private static void kill(Battle enemy) {
        enemy.health[0] = 0;
        ++killCount;
        killBonus += 10;
        GameScreen.coinsEarned += 5;
        if (killCount % 3 == 0) {
            Battle.spawn(new short[]{enemy.x, enemy.y, 0, 3, 1, 2, 9, 30, 30, Battle.ITEM});
        }
    }

    /**
     * Stage mode goes to screen 21 or 22. A cleared story level earns its medals, unlocks the
     * next level and shows the result panel; a failed one goes back to the level select.
     */
    private static void endLevel(boolean cleared) {
        if (!storyMode) {
            setState((byte) 11);
            GameScreen.changeScreen(cleared ? 21 : 22);
        } else if (!cleared) {
            GameScreen.resetGame();
        } else {
            medals[0] = true;
            medals[1] = Battle.life == Battle.maxLife;
            medals[2] = killCount == enemyTotal;
            medals[3] = itemCount >= 3;
            for (int medal = 0; medal < medals.length; ++medal) {
                clearFlags[levelNumber][medal] |= medals[medal];
            }
            bonusCount = killBonus + itemBonus;
            if (levelNumber + 1 < GameScreen.levelUnlocked.length) {
                GameScreen.levelUnlocked[levelNumber + 1] = true;
            }
            setState((byte) 4);
            GameScreen.resetStoryPhase();
        }
    }

    /**
     * A touch in play. With no lives left only the revive prompt answers: revive opens the shop
     * (its heal item), give up fails the level. Otherwise the HUD's pause, lightning and void
     * answer a press, and the plane follows the finger.
     */
    public static void touchLevel(int x, int y, boolean down) {
        if (Battle.life <= 0) {
            if (down && hit(x, y, Layout.rect(26, 3))) {
                GameScreen.reviveMode = 1;
                setState((byte) 11);
                GameScreen.changeScreen(18);
            } else if (down && hit(x, y, Layout.rect(26, 4))) {
                endLevel(false);
            }
        } else if (down && hit(x, y, Layout.rect(20, 2))) {
            setState((byte) 11);
            GameScreen.changeScreen(5);
        } else if (down && hit(x, y, Layout.rect(20, 3))) {
            if (lightningCount > 0) {
                --lightningCount;
                destroyEnemies(-1);
                GameScreen.showSkill(3);
            }
        } else if (down && hit(x, y, Layout.rect(20, 4))) {
            if (voidCount > 0) {
                --voidCount;
                destroyEnemies(player.x);
                GameScreen.showSkill(2);
            }
        } else {
            player.x = (short) x;
            player.y = (short) y;
        }
    }

    /** Kills every enemy, or with column >= 0 those in the plane's column. */
    private static void destroyEnemies(int column) {
        for (Battle enemy : bullets) {
            if (enemy != null && enemy.isLiveEnemy() && (column < 0 || Math.abs(enemy.x - column) < 60)) {
                kill(enemy);
            }
        }
    }
}
