package com.game.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.yc.framework.plugin.lcdui.CanvasHost;

import javax.microedition.lcdui.Graphics;

/**
 * The game's view: a frame of the 540 x 960 screen per onDraw, about 20 a second, painted by
 * GameData.state, and the touches and back key of each state.
 */
public class GameView extends View {

    /** Frames that the stage header (screen 20) has shown. */
    private int headerFrames;

    public GameView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(getWidth() / 540f, getHeight() / 960f);
        CanvasHost.canvas = canvas;
        Graphics graphics = new Graphics(canvas);
        GameScreen.clearFrame();
        switch (GameData.state) {
            case 1:
                GameData.paintBackground(graphics, 0);
                GameScreen.drawMenuHeader(graphics);
                if (GameData.menuPage == 1) {
                    GameScreen.drawHelp(graphics);
                }
                break;
            case 3:
                GameData.updateLevel(graphics);
                break;
            case 4:
                GameScreen.storyAwaitTap = GameScreen.storyPhase == 4 || GameScreen.storyPhase == 6 || GameScreen.storyPhase == 8;
                GameScreen.storyAwaitChoice = GameScreen.storyPhase == 10;
                GameScreen.drawRewardPanel(graphics);
                break;
            case 11:
                // Screen 16 is a popup over the story result.
                if (GameScreen.screen == 16) {
                    GameScreen.drawRewardPanel(graphics);
                }
                GameScreen.paintScreen(graphics);
                if (GameScreen.screen == 20 && ++headerFrames > 40) {
                    headerFrames = 0;
                    GameData.setState((byte) 3);
                }
                break;
            default:
                break;
        }

        if (GameScreen.fadeActive) {
            GameScreen.updateFade(graphics);
        }
        canvas.restore();
        postInvalidateDelayed(50);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) (event.getX() * 540 / getWidth());
        int y = (int) (event.getY() * 960 / getHeight());
        int action = event.getActionMasked();
        switch (GameData.state) {
            case 1:
                if (action == MotionEvent.ACTION_DOWN) {
                    touchMenu(x, y);
                }
                break;
            case 3:
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    GameData.touchLevel(x, y, action == MotionEvent.ACTION_DOWN);
                }
                break;
            case 4:
                if (action == MotionEvent.ACTION_DOWN) {
                    touchResult(x, y);
                }
                break;
            case 11:
                if (action == MotionEvent.ACTION_DOWN) {
                    GameScreen.onTouchPressed(x, y);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    GameScreen.onDragMap(x, y);
                } else if (action == MotionEvent.ACTION_UP) {
                    GameScreen.onReleaseMap(x, y);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** The main menu: story, stages, armor and help; on the help page its back button. */
    private void touchMenu(int x, int y) {
        if (GameData.menuPage == 1) {
            if (GameData.hit(x, y, Layout.rect(24, 1))) {
                GameScreen.startFade(0, 5);
            }
        } else if (GameData.hit(x, y, Layout.rect(19, 1))) {
            GameScreen.resetGame();
        } else if (GameData.hit(x, y, Layout.rect(19, 2))) {
            GameData.setState((byte) 11);
            GameScreen.startFade(17, 1);
        } else if (GameData.hit(x, y, Layout.rect(19, 3))) {
            GameData.setState((byte) 11);
            GameScreen.startFade(2, 1);
        } else if (GameData.hit(x, y, Layout.rect(19, 4))) {
            GameScreen.startFade(1, 5);
        }
    }

    /**
     * The story result: a tap moves on from the phases that wait (4, 6, 8). At the end (10) it
     * goes back to the level select, opens the popup (16) before nextLevel, or starts the next
     * level, and after the last level goes back.
     */
    private void touchResult(int x, int y) {
        int phase = GameScreen.storyPhase;
        if (phase == 4 || phase == 6 || phase == 8) {
            ++GameScreen.storyPhase;
        } else if (phase == 10) {
            boolean nextShown = GameData.nextLevel || GameData.levelNumber == 6;
            if (GameData.hit(x, y, Layout.rect(9, 21))) {
                GameScreen.resetGame();
            } else if (!nextShown && GameData.hit(x, y, Layout.rect(9, 17))) {
                GameData.setState((byte) 11);
                GameScreen.changeScreen(16);
            } else if (nextShown && GameData.hit(x, y, Layout.rect(9, 18))) {
                if (GameData.levelNumber < 6) {
                    GameScreen.selectedLevel = (byte) (GameData.levelNumber + 1);
                    GameScreen.startFade(-1, 2);
                } else {
                    GameScreen.resetGame();
                }
            }
        }
    }

    /** The back key: screens to the main menu, play to the pause screen, the result back. */
    public void back() {
        switch (GameData.state) {
            case 11:
                GameScreen.startFade(1, 4);
                break;
            case 3:
                GameData.setState((byte) 11);
                GameScreen.changeScreen(5);
                break;
            case 4:
                GameScreen.resetGame();
                break;
            default:
                if (GameData.menuPage == 1) {
                    GameData.menuPage = 0;
                } else {
                    ((Activity) getContext()).finish();
                }
        }
    }
}
