package com.game.screen;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import yc.game.yxsgz.GameActivity;

/** Starts GameActivity and plays it as a person would: frames, taps and drags in 540 x 960. */
public final class Driver {

    public final GameActivity activity;

    public final GameView view;

    public Driver() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        frames(10);
    }

    /** The canvas of the last frame, whose drawn text Robolectric keeps. */
    public Canvas lastFrame;

    public Driver frames(int count) {
        for (int index = 0; index < count; ++index) {
            // A canvas without a bitmap: Robolectric's legacy canvas copies no pixels then.
            lastFrame = new Canvas();
            view.draw(lastFrame);
        }
        return this;
    }

    /** Whether the last frame drew this text. */
    public boolean drew(String text) {
        ShadowLegacyCanvas canvas = Shadow.extract(lastFrame);
        for (int index = 0; index < canvas.getTextHistoryCount(); ++index) {
            if (canvas.getDrawnTextEvent(index).text.equals(text)) {
                return true;
            }
        }
        return false;
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, (x + 0.5f) * view.getWidth() / 540, (y + 0.5f) * view.getHeight() / 960, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses, waits a frame, lifts, and lets the screen's feedback and fades run out. */
    public Driver tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(20);
    }

    /** Taps the centre of a layout item. */
    public Driver press(int panel, int item) {
        short[] rect = Layout.rect(panel, item);
        return tap(rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
    }

    /** Presses at one point, moves to the other over a few frames and lifts. */
    public Driver drag(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 5; ++step) {
            frames(1);
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        return frames(1);
    }

    public Driver back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return frames(20);
    }

    /** From the main menu through the map (first stage) and the shop into play. */
    public Driver playStage() {
        press(19, 2).press(17, 15).press(17, 15).press(18, 4);
        return frames(30);
    }

    /** Keeps the plane under the lowest enemy, frame by frame, while play lasts. */
    public Driver followEnemies(int maxFrames) {
        for (int frame = 0; frame < maxFrames && GameData.state == 3; ++frame) {
            Battle lowest = null;
            for (Battle battle : GameData.bullets) {
                if (battle != null && battle.isLiveEnemy() && (lowest == null || battle.y > lowest.y)) {
                    lowest = battle;
                }
            }
            if (lowest != null) {
                touch(MotionEvent.ACTION_MOVE, lowest.x, 800);
            }
            frames(1);
        }
        return this;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
