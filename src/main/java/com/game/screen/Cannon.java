package com.game.screen;

import javax.microedition.lcdui.Graphics;

/** A plane's wingman: sprite 7, its action the wingman's type (0 to 2). */
public class Cannon {

    public short type;

    public short x;

    public short y;

    /** The frame painted; -1 is the first. */
    public int frame;

    private final Battle owner;

    private int tick;

    public Cannon(Battle owner) {
        this.owner = owner;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void paint(Graphics graphics, int x, int y) {
        SpriteBank.sprites[7].paint(graphics, type, frame, x, y, false);
    }

    /** Takes its place beside the owner and every few calls fires type + 1 shots, fanned out. */
    public void settle() {
        x = (short) (owner.x + 50);
        y = owner.y;
        if (++tick < 8) {
            return;
        }
        tick = 0;
        for (int shot = 0; shot <= type; ++shot) {
            int spread = shot * 2 - type;
            Battle.shoot(x + spread * 12, y - 20, spread * 2, -20, 7, 3, true);
        }
    }
}
