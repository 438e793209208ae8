package com.game.screen;

import javax.microedition.lcdui.Graphics;

/**
 * One actor: the player's plane, an enemy, a shot or an item. Released actors wait in a free list
 * that spawning reuses.
 */
public class Battle {

    public static final short PLANE = 0;

    public static final short SHOT = 1;

    public static final short ITEM = 2;

    public static int maxLife = 5;

    /** The player's lives. */
    public static int life = maxLife;

    private static Battle free;

    public short x;

    public short y;

    public int action;

    public int actionTick;

    /** {current, max}. */
    public int[] health = new int[2];

    public Cannon cannon;

    public boolean cannonOn;

    /** {x, y, width, height}. */
    public int[] bounds = new int[4];

    public int age;

    short kind;

    private short vx;

    private short vy;

    private short sprite;

    private short width;

    private short height;

    private int flags;

    private int fireTick;

    private final byte[] animation = new byte[2];

    private Battle next;

    /**
     * setup: 0 x, 1 y, 2 x speed, 3 y speed, 4 health, 5 action, 6 sprite id, 7 width, 8 height,
     * 9 kind (PLANE, SHOT or ITEM).
     */
    public void init(short[] setup) {
        x = setup[0];
        y = setup[1];
        vx = setup[2];
        vy = setup[3];
        health[0] = setup[4];
        health[1] = setup[4];
        action = setup[5];
        sprite = setup[6];
        width = setup[7];
        height = setup[8];
        kind = setup[9];
        flags = 0;
        age = 0;
        fireTick = 0;
        actionTick = 0;
        cannon = null;
        cannonOn = false;
        SpriteBank.load(sprite);
        applyAction();
        place();
    }

    /** An actor from the free list, set up and put in the first empty slot of the pool. */
    static Battle spawn(short[] setup) {
        Battle battle = free;
        if (battle != null) {
            free = battle.next;
        } else {
            battle = new Battle();
        }
        battle.init(setup);
        for (int index = 0; index < GameData.bullets.length; ++index) {
            if (GameData.bullets[index] == null) {
                GameData.bullets[index] = battle;
                return battle;
            }
        }
        battle.release();
        return battle;
    }

    static void shoot(int x, int y, int vx, int vy, int sprite, int action, boolean playerSide) {
        Battle shot = spawn(new short[]{(short) x, (short) y, (short) vx, (short) vy, 1, (short) action, (short) sprite, 12, 24, SHOT});
        if (playerSide) {
            shot.setFlag(8);
        }
    }

    /** Flag 8: the player's side; flag 16: kept when dead. */
    public void setFlag(int flag) {
        flags |= flag;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public boolean isDead() {
        return health[0] <= 0;
    }

    /** An enemy plane still alive. */
    boolean isLiveEnemy() {
        return kind == PLANE && !hasFlag(8) && !isDead();
    }

    /** Restarts the animation of action at frame actionTick. */
    public void applyAction() {
        animation[0] = (byte) actionTick;
        animation[1] = 0;
    }

    /**
     * Animates. A plane of the player's side fires a shot up every few frames; an enemy now and
     * then fires one at the player's plane.
     */
    public void update() {
        SpriteBank.sprites[sprite].advance((short) action, animation);
        if (kind != PLANE) {
            return;
        }
        if (hasFlag(8)) {
            if (++fireTick >= 5) {
                fireTick = 0;
                shoot(x, y - height / 2, 0, -24, 8, 0, true);
            }
        } else if (++fireTick >= 45 && GameData.player != null) {
            fireTick = 0;
            double dx = GameData.player.x - x;
            double dy = GameData.player.y - y;
            double distance = Math.max(1, Math.hypot(dx, dy));
            shoot(x, y + height / 2, (int) (8 * dx / distance), (int) (8 * dy / distance), 9, 1, false);
        }
    }

    public void move() {
        x += vx;
        y += vy;
        place();
    }

    private void place() {
        bounds[0] = x - width / 2;
        bounds[1] = y - height / 2;
        bounds[2] = width;
        bounds[3] = height;
    }

    public void paint(Graphics graphics) {
        paint(graphics, x, y);
    }

    public void paint(Graphics graphics, int x, int y) {
        SpriteBank.sprites[sprite].paint(graphics, action, animation[0], x, y, false);
    }

    public void release() {
        next = free;
        free = this;
    }
}
