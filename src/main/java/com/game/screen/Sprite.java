package com.game.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.yc.framework.plugin.lcdui.CanvasHost;
import com.yc.framework.plugin.lcdui.ImmutableImage;

import javax.microedition.lcdui.Graphics;

/**
 * One strip image of equal frames and its actions, as a line of assets/sprites.txt gives them:
 * id image frameWidth ticksPerFrame first-count,first-count,... (a pair an action).
 */
public final class Sprite {

    private final Bitmap strip;

    private final int frameWidth;

    private final int ticksPerFrame;

    private final int[] first;

    private final int[] count;

    Sprite(String[] field) {
        strip = ((ImmutableImage) Painter.loadImage(field[1])).getBitmap();
        frameWidth = Integer.parseInt(field[2]);
        ticksPerFrame = Integer.parseInt(field[3]);
        String[] actions = field[4].split(",");
        first = new int[actions.length];
        count = new int[actions.length];
        for (int action = 0; action < actions.length; ++action) {
            String[] pair = actions[action].split("-");
            first[action] = Integer.parseInt(pair[0]);
            count[action] = Integer.parseInt(pair[1]);
        }
    }

    /** Centres the frame of the action at x, y; a frame out of the action's range is its first. */
    public void paint(Graphics graphics, int action, int frame, int x, int y, boolean flip) {
        int index = first[action] + (frame < 0 || frame >= count[action] ? 0 : frame);
        int left = x - frameWidth / 2;
        int top = y - strip.getHeight() / 2;
        Canvas canvas = CanvasHost.canvas;
        canvas.save();
        if (flip) {
            canvas.scale(-1, 1, x, y);
        }
        canvas.drawBitmap(strip, new Rect(index * frameWidth, 0, (index + 1) * frameWidth, strip.getHeight()), new Rect(left, top, left + frameWidth, top + strip.getHeight()), null);
        canvas.restore();
    }

    /** state is {frame, tick}; after the action's last frame it is {0, 0} again. */
    public void advance(short action, byte[] state) {
        if (++state[1] >= ticksPerFrame) {
            state[1] = 0;
            if (++state[0] >= count[action]) {
                state[0] = 0;
            }
        }
    }
}
