/*
 * Runs every screen outside actual play. It keeps the current screen number and, for each screen,
 * turns touch presses, drags and releases into state changes. It also paints that screen every
 * frame and loads or drops the screen's images when changeScreen moves between screens. Many
 * buttons act late: a press sets pendingAction, pendingType and the item to flash, and paintScreen
 * draws that item for five frames before it runs the action, usually a startFade. updateFade then
 * darkens the whole screen and, at full black, changes screen, starts a level, sets a game state
 * or toggles a panel, depending on fadeMode. Shop upgrade levels, chapter map progress,
 * scrolling-text offsets and popup phases are static fields that all these methods share.
 */
package com.game.screen;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.game.data.LayoutData;
import com.game.sound.Sound;
import com.game.sound.SoundIds;
import com.yc.framework.plugin.lcdui.CanvasHost;
import com.yc.framework.plugin.lcdui.ImmutableImage;
import com.yc.framework.plugin.lcdui.MutableImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import yc.game.yxsgz.Billing;

/**
 * Holds only static members, so every screen, input handler and painter here reads and writes one
 * shared copy of this state.
 */
public final class GameScreen {

    /**
     * Loads the HUD layout and its images. Each image loads only while its field is still null, so
     * later calls reuse what is already there. Sizes are copied only when the image exists, so a
     * failed load keeps the earlier sizes. hpWidth and hpHeight feed updateBarWidth and the clip
     * in paintHud.
     */
    public static void loadHud() {
        // The layout is reloaded on every call, unlike the images below.
        Layout.load(LayoutData.hud);
        if (hpImage == null) {
            hpImage = Painter.loadImage("hp");
        }

        if (hpImage != null) {
            hpHeight = hpImage.getHeight();
            hpWidth = hpImage.getWidth();
        }

        if (fedImage == null) {
            fedImage = Painter.loadImage("fed");
        }

        if (fedImage != null) {
            fedHeight = fedImage.getHeight();
            fedWidth = fedImage.getWidth();
        }

        // The array is made once with five slots named "bit0" to "bit4". Because the check is on
        // the array and not on its entries, a slot whose load returned null is not tried again
        // later.
        if (bitImages == null) {
            bitImages = new Image[5];

            for (int index = 0; index < bitImages.length; ++index) {
                bitImages[index] = Painter.loadImage("bit" + index);
            }
        }

        if (pcImage == null) {
            pcImage = Painter.loadImage("pc");
        }

        if (pcImage != null) {
            pcHeight = pcImage.getHeight();
            pcWidth = pcImage.getWidth();
        }

    }

    /**
     * Turns the player's cannon on with the given type, or off for -1. The cannon is rebuilt only
     * when the type changes, so picking the same type keeps its state. player.cannon must be
     * non-null.
     */
    public static void setWingman(int type) {
        // With no player there is nothing to switch, so the call does nothing.
        if (GameData.player == null) return;

        // Switching off keeps the existing cannon object and its type untouched.
        if (-1 == type) {
            GameData.player.cannonOn = false;
            return;
        }

        if (GameData.player.cannon.type != type) {
            GameData.player.cannon = new Cannon(GameData.player);
            GameData.player.cannon.setType((short) type);
        }

        GameData.player.cannonOn = true;
    }

    /**
     * Only the chapter map (screen 17) reacts to a release, where it ends the drag and decides
     * whether the finger chose or confirmed a stage. Setting moving hands dragDelta to
     * drawLevelMap, which eases it back toward 0 by 10 px a frame.
     */
    public static void onReleaseMap(int x, int y) {
        switch (screen) {
            case 17:
                moving = true;
                dragging = false;

                for (int slot = 0; slot < 12; ++slot) {
                    // A slot counts as tapped only while dragDelta is within 10 and the stage is
                    // unlocked in the current chapter. The first tap chooses the stage. A second
                    // tap on the chosen stage queues action type 1, which fades to screen 18 after
                    // the feedback frames.
                    if (Math.abs(dragDelta) <= 10 && GameData.hit(x, y, Layout.rect(17, slot + 15)) && LevelGrid.unlocked[chapter][slot]) {
                        if (stage == slot) {
                            // The guard stops a further tap during the five feedback frames from
                            // restarting the flash or replacing the queued action.
                            if (!pendingAction) {
                                Sound.player.play(SoundIds.STAGE);
                                pendingAction = true;
                                pendingType = 1;
                                focusPanel = 17;
                                focusItem = (short) (slot + 15);
                                // reviveMode 0 is what later sends the shop's back button (rect
                                // 18,3) back to the chapter map through pendingType 3.
                                reviveMode = 0;
                            }
                        } else {
                            stage = slot;
                            Sound.player.play(SoundIds.STAGE);
                        }
                    }
                }

                return;
            default:
        }
    }

    /**
     * For type 0 the bar width is hpWidth scaled by current over maximum health. It multiplies
     * before dividing so integer math keeps precision: hpWidth 200 with health 30 of 60 gives
     * 200*30/60 = 100. Other types leave barWidth as it was.
     */
    public static void updateBarWidth(Battle battle, byte type) {
        switch (type) {
            case 0:
                barWidth = (short) (hpWidth * battle.health[0] / battle.health[1]);
            default:
        }
    }

    /**
     * The HUD of play, while Flags.hudVisible: the current layout and the health image cut to
     * barWidth in rect (20,1).
     */
    public static void paintHud(Graphics graphics) {
        if (!Flags.hudVisible) {
            return;
        }

        Layout.paintCurrent(graphics);
        short[] barRect = Layout.rect(20, 1);
        // Saving and restoring the canvas keeps the clip from cutting off anything painted after
        // the bar.
        CanvasHost.canvas.save();
        // The clip's right edge is barRect[0] + barWidth, so only the left barWidth pixels of the
        // full-size hp image appear. A barWidth of 100 on a 200 px image shows half the bar.
        CanvasHost.canvas.clipRect(barRect[0], barRect[1], barRect[0] + barWidth, barRect[1] + hpHeight);
        graphics.drawImage(hpImage, barRect[0], barRect[1], 0);
        CanvasHost.canvas.restore();
    }

    /**
     * Paints panel 26 and puts the fixed prompt in its text rect (26,2) with alignment 3. It goes
     * through drawTextBlock, so a prompt that does not fit scrolls.
     */
    public static void drawRevivePrompt(Graphics graphics) {
        Layout.paint(graphics, (short) 26);
        drawTextBlock(graphics, "\u662f\u5426\u590d\u6d3b\u82f1\u96c4\uff1f", 26, 2, 3);
    }

    /**
     * Draws one chapter's row of stage slots at the positions of panel 17 items 15 onward, shifted
     * sideways by dragOffset so drawLevelMap can slide rows together. The slot count comes from
     * LevelGrid.types for that chapter. Types are 1-based, so type t picks its images at index t -
     * 1. Each slot gets a back plate, a type icon, an optional highlight, and then either stars or
     * a lock.
     */
    private static void drawSlotRow(Graphics graphics, int chapterOffset, int dragOffset) {
        for (int slotIndex = 0; slotIndex < LevelGrid.types[chapterOffset].length; ++slotIndex) {
            short[] slot = Layout.rect(17, slotIndex + 15);
            // Images are centred in the slot rect: a rect at x 40, y 100 of size 80×90 with
            // dragOffset -20 is drawn centred on (60, 145).
            graphics.drawImage(gqBack, slot[0] + slot[2] / 2 + dragOffset, slot[1] + slot[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(gqImages[LevelGrid.types[chapterOffset][slotIndex] - 1], slot[0] + slot[2] / 2 + dragOffset, slot[1] + slot[3] / 2, Graphics.HCENTER | Graphics.VCENTER);

            // While a finger is down, the highlight follows selectedSlot, the slot under the
            // press. After release it follows the chosen stage. Either way only the current
            // chapter's row is highlighted.
            if (dragging) {
                if (chapterOffset == chapter && slotIndex == selectedSlot) {
                    graphics.drawImage(slotHighlights[LevelGrid.types[chapterOffset][slotIndex] - 1], slot[0] + slot[2] / 2 + dragOffset, slot[1] + slot[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (chapterOffset == chapter && slotIndex == stage) {
                graphics.drawImage(slotHighlights[LevelGrid.types[chapterOffset][slotIndex] - 1], slot[0] + slot[2] / 2 + dragOffset, slot[1] + slot[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            // An unlocked slot with a non-negative star count draws three star spots: full for the
            // first stars[...] of them and empty after that. A locked slot draws only the lock
            // image at (10, 15) inside its rect.
            if (LevelGrid.unlocked[chapterOffset][slotIndex]) {
                if (LevelGrid.stars[chapterOffset][slotIndex] >= 0) {
                    // Stars sit at x offsets 7, 25 and 43, which are 18 px apart. The middle star
                    // is at y 61 and the outer two at y 58, 3 px higher, which forms a shallow
                    // arc.
                    for (int star = 0; star < 3; ++star) {
                        if (star < LevelGrid.stars[chapterOffset][slotIndex]) {
                            if (star == 0) {
                                graphics.drawImage(starFull, slot[0] + dragOffset + star * 18 + 7, slot[1] + 58, 0);
                            } else if (star == 1) {
                                graphics.drawImage(starFull, slot[0] + dragOffset + star * 18 + 7, slot[1] + 61, 0);
                            } else if (star == 2) {
                                graphics.drawImage(starFull, slot[0] + dragOffset + star * 18 + 7, slot[1] + 58, 0);
                            }
                        } else if (star == 0) {
                            graphics.drawImage(starEmpty, slot[0] + dragOffset + star * 18 + 7, slot[1] + 58, 0);
                        } else if (star == 1) {
                            graphics.drawImage(starEmpty, slot[0] + dragOffset + star * 18 + 7, slot[1] + 61, 0);
                        } else if (star == 2) {
                            graphics.drawImage(starEmpty, slot[0] + dragOffset + star * 18 + 7, slot[1] + 58, 0);
                        }
                    }
                }
            } else {
                graphics.drawImage(lockImage, slot[0] + dragOffset + 10, slot[1] + 15, 0);
            }
        }

    }

    /**
     * Draws text in the skill popup's text rect (11,3), moved by dx and dy so it travels with the
     * sliding frame. Layout.textMode picks the style: 0 scrolls sideways, 1 scrolls up, and any
     * other value draws still text with alignment 3.
     */
    private static void drawTextAt(Graphics graphics, String text, int dx, int dy) {
        short[] textRect = Layout.rect(11, 3);
        // The shift is written into the returned rect array itself before drawing.
        textRect[0] += dx;
        textRect[1] += dy;
        switch (Layout.textMode(11, 3)) {
            case 0:
                drawSidewaysScroll(graphics, text, textRect, 3);
                return;
            case 1:
                drawVerticalScroll(graphics, text, textRect);
                return;
            default:
                Painter.drawText(graphics, text, textRect, 3);
        }
    }

    /**
     * Uses the same dispatch as drawTextAt, but for any layout rect, with the caller's alignment
     * and no offset. Dialogs, prompts and the story lines on the level cards go through here.
     */
    public static final void drawTextBlock(Graphics graphics, String text, int textGroup, int textIndex, int align) {
        short[] textRect = Layout.rect(textGroup, textIndex);
        switch (Layout.textMode(textGroup, textIndex)) {
            case 0:
                drawSidewaysScroll(graphics, text, textRect, align);
                return;
            case 1:
                drawVerticalScroll(graphics, text, textRect);
                return;
            default:
                Painter.drawText(graphics, text, textRect, align);
        }
    }

    /**
     * Scrolls text that does not fit. While the drawn extent is larger than rect[3], the offset
     * drops 1 px a frame until it reaches minus the extent, then wraps to rect[3]. Each scrolling
     * draw moves scrollIndex to the next slot, up to 10; clearFrame starts each frame at slot 0.
     */
    private static void drawVerticalScroll(Graphics graphics, String text, short[] rect) {
        // drawScrolledText draws at the slot's current offset and returns the height the text
        // needs, which decides whether scrolling is required.
        int textHeight = Painter.drawScrolledText(graphics, text, scrollOffsets[scrollIndex], rect);
        // Example with rect[3] 100 and text 150 high: the offset runs 0, -1, ..., -150, then wraps
        // to 100 so the text re-enters from below. Text that fits resets its slot to 0 and stays
        // still.
        if (rect[3] < textHeight) {
            if (scrollOffsets[scrollIndex] > -textHeight) {
                --scrollOffsets[scrollIndex];
            } else {
                scrollOffsets[scrollIndex] = rect[3];
            }

            if (scrollIndex < 10) {
                ++scrollIndex;
            }
        } else {
            scrollOffsets[scrollIndex] = 0;
        }

    }

    /**
     * Sideways version of drawVerticalScroll, comparing the measured width with rect[2]. Scrolling
     * text is drawn at its slot offset plus half the rect width. The offset drops 1 px a frame
     * until it reaches -textWidth, then wraps to rect[2]. For rect[2] 200 and width 300, the first
     * draw is at 100 and the slot wraps after 300 frames.
     */
    private static void drawSidewaysScroll(Graphics graphics, String text, short[] rect, int align) {
        short textWidth = TextMeasure.width(text);
        if (rect[2] < textWidth) {
            Painter.drawTextOffset(graphics, text, (short) (scrollOffsets[scrollIndex] + (rect[2] >> 1)), rect, align);
            if (scrollOffsets[scrollIndex] > -textWidth) {
                --scrollOffsets[scrollIndex];
            } else {
                scrollOffsets[scrollIndex] = rect[2];
            }

            // Moving to the next slot gives any further scrolling text in this frame its own
            // offset. clearFrame puts scrollIndex back to 0 for the next frame, so each text keeps
            // its slot as long as the draw order stays the same.
            ++scrollIndex;
        } else {
            scrollOffsets[scrollIndex] = 0;
            Painter.drawTextOffset(graphics, text, scrollOffsets[scrollIndex], rect, align);
        }

    }

    /**
     * Shows the shop's preview battle (screen 12, phase 2). Each frame it pins the battle and its
     * cannon to (x, y), restarts action 9 from tick 0, and eases the cannon's drawn height curY
     * toward targetY. It then paints and updates the battle, and finally moves and paints the
     * shared bullets.
     */
    private static void drawBattleScene(Graphics graphics, short x, short y) {
        battle.cannon.x = x;
        battle.x = x;
        battle.cannon.y = y;
        battle.y = y;
        battle.action = 9;
        battle.actionTick = 0;
        battle.applyAction();
        // targetY falls by 20 a frame while it is above maxY. From 700 with maxY 450 it goes 680,
        // 660, ..., 460, 440 and stops at 440.
        if (targetY > maxY) {
            targetY -= 20;
        }

        // Each step covers a fifth of the gap plus 4 px. On the first preview frame targetY is
        // 680, so curY goes from 0 to 0 + 680/5 + 4 = 140.
        if (curY < targetY) {
            curY = (short) (curY + ((targetY - curY) / 5 + 4));
        } else if (curY > targetY) {
            curY = (short) (curY - ((curY - targetY) / 5 + 4));
        } else {
            // settle is called only when curY equals targetY exactly. The 5 px snap below makes
            // that equality reachable on the next frame, even though the +4 term can step past the
            // target.
            curY = targetY;
            battle.cannon.settle();
        }

        if (Math.abs(curY - targetY) < 5) {
            curY = targetY;
        }

        battle.cannon.frame = -1;
        battle.cannon.paint(graphics, x, curY + (Painter.random(2) + 16));
        battle.paint(graphics, x, y);
        battle.update();

        // Each non-null bullet slot is handled once. A bullet without flag 16 that reports dead,
        // or one whose bounds no longer touch viewBounds, is released and its slot nulled. Any
        // other bullet is updated, moved and painted, and its age goes up by one.
        for (int index = GameData.bullets.length - 1; index >= 0; --index) {
            if (GameData.bullets[index] != null) {
                if (!GameData.bullets[index].hasFlag(16) && GameData.bullets[index].isDead()) {
                    GameData.bullets[index].release();
                    GameData.bullets[index] = null;
                } else if (!Painter.isVisible(GameData.bullets[index].bounds, GameData.viewBounds)) {
                    GameData.bullets[index].release();
                    GameData.bullets[index] = null;
                } else {
                    GameData.bullets[index].update();
                    GameData.bullets[index].move();
                    GameData.bullets[index].paint(graphics);
                    ++GameData.bullets[index].age;
                }
            }
        }

    }

    /**
     * Puts the game in state 11, clears the touch counter and switches straight to level select
     * (screen 1) without a fade, then resets the music.
     */
    public static final void resetGame() {
        GameData.setState((byte) 11);
        touchCount = 0;
        changeScreen(1);
        Music.reset();
    }

    /**
     * Switches screens in two steps: first it drops the images owned by the screen being left,
     * then it sets up the new screen's images and state, so only the active screen's large images
     * are held. prevScreen is written first because the setup for screens 21 and 22 reads it to
     * tell a return from the shop apart from a fresh result. Switching to the same screen drops
     * its images and loads them again.
     */
    public static void changeScreen(int newScreen) {
        prevScreen = screen;
        screen = newScreen;
        switch (prevScreen) {
            case 1:
                screenDelay = 0;
                menuBackground = null;
                leftCardImage = null;
                rightCardImage = null;
                showHint = false;
                GameData.lockOverlay = null;
                break;
            case 5:
                topBg = null;
                bottomBg = null;
                break;
            case 17:
                gqGround = null;
                gqTop = null;
                gqBottom = null;
                currentRowRect = null;
                previousRowRect = null;
                nextRowRect = null;
                gqImages = null;
                starFull = null;
                starEmpty = null;
                lockImage = null;
                selectImage = null;
                mapImages = null;
                slotHighlights = null;
                gqBack = null;
                leftDoor = null;
                leftDoorOpen = null;
                rightDoor = null;
                rightDoorOpen = null;
                break;
            case 18:
                releaseShopImages();
                break;
            case 21:
                topBg = null;
                bottomBg = null;
                bgFrames = null;
                bgFrames2 = null;
                break;
            case 22:
                topBg = null;
                bottomBg = null;
            default:
        }

        switch (screen) {
            // Loads the backgrounds for levels levelPage*2 and levelPage*2+1, the second only
            // while levelPage is below GameData.pageCount. drawLevelSelect loads any background
            // it finds null.
            case 1:
                GameData.menuCounter = 0;
                screenDelay = 0;
                if (levelUnlocked[levelPage * 2]) {
                    leftCardImage = Painter.loadLargeImage(levelImageNames[levelPage * 2]);
                } else {
                    leftCardImage = Painter.loadLargeImage("n" + levelImageNames[levelPage * 2]);
                }

                if (levelPage < GameData.pageCount) {
                    if (levelUnlocked[levelPage * 2 + 1]) {
                        rightCardImage = Painter.loadLargeImage(levelImageNames[levelPage * 2 + 1]);
                    } else {
                        rightCardImage = Painter.loadLargeImage("n" + levelImageNames[levelPage * 2 + 1]);
                    }
                }

                showHint = false;
                if (GameData.lockOverlay == null) {
                    GameData.lockOverlay = Painter.loadImage("wkq");
                }
                break;
            case 2:
                startPreview();
                break;
            case 5:
                // These two halves are stacked in paintScreen, with the bottom one drawn at the
                // top one's height.
                topBg = Painter.loadLargeImage("tong1");
                bottomBg = Painter.loadLargeImage("tong2");
                // Screen 5 opens with its sound panel shown. musicState mirrors Sound.musicOn, as
                // 1 when music is off and 0 when it is on.
                soundPanel = true;
                GameData.musicState = (byte) (!Sound.musicOn ? 1 : 0);
                break;
            case 16:
                // Text for the next-level dialog, drawn by drawPopupText on screen 16.
                dialogText = "\u662f\u5426\u8fdb\u5165\u4e0b\u4e00\u5173\uff1f";
                break;
            case 17:
                loadMapImages();
                break;
            case 18:
                loadShopImages();
                break;
            case 20:
                // Starting value for the header offset; paintScreenHeader sets it to 0 before
                // drawing.
                headerOffset = 300;
                break;
            case 21:
                // Sets up screen 21. Coins from the run are added as earned. The score is then
                // added scaled by the multiplier bought through levelUpgrades[0][1], and
                // truncated. baseScore loses 10 per life lost: maxLife 5 and life 3 give 80. With
                // a killBonus of 30 and an itemBonus of 10 the total is 120, and at upgrade level
                // 2 (×1.5) money grows by 180. Back from the shop (21/11, reviveMode 3) the same
                // result shows again and is not paid a second time.
                bossWon = false;
                if (prevScreen != 18 || reviveMode != 3) {
                    GameData.money += coinsEarned;
                    baseScore = 100 - (Battle.maxLife - Battle.life) * 10;
                    totalScore = baseScore + GameData.killBonus + GameData.itemBonus;
                    GameData.money = (int) (GameData.money + totalScore * scoreMultipliers[levelUpgrades[0][1]]);
                }
                topBg = Painter.loadLargeImage("tong1");
                bottomBg = Painter.loadLargeImage("tong2");
                reviveMode = 0;
                // Stars are 3 minus the lives lost, floored at 0, so losing one life gives 2. The
                // stored count only rises, so replaying a stage with a worse result keeps the best
                // one.
                starCount = 3 - (Battle.maxLife - Battle.life);
                if (starCount < 0) {
                    starCount = 0;
                }

                if (starCount > LevelGrid.stars[chapter][stage]) {
                    LevelGrid.stars[chapter][stage] = starCount;
                }

                // Clearing a stage unlocks the next one. Stage 11 of chapters 0 to 3 unlocks stage
                // 0 of the next chapter. Stage 11 of chapter 4 sets bossWon instead, which makes
                // the results screen's next button (21,14) queue pendingType 2 rather than start
                // another stage.
                if (chapter < 4) {
                    if (stage < 11) {
                        LevelGrid.unlocked[chapter][stage + 1] = true;
                    } else {
                        LevelGrid.unlocked[chapter + 1][0] = true;
                    }
                } else if (stage < 11) {
                    LevelGrid.unlocked[chapter][stage + 1] = true;
                } else {
                    bossWon = true;
                }

                panelVisible = false;
                pendingTimer = 0;
                pendingIndex = -1;
                Analytics.record("mrwj_SCORE");
                Sound.playBackground();
                return;
            case 22:
                // Here coinsEarned itself is scaled before it is added, so 40 coins at ×2.0 add
                // 80. Back from the shop (22/3, reviveMode 2) nothing is added again.
                if (prevScreen != 18 || reviveMode != 2) {
                    coinsEarned = (int) (coinsEarned * scoreMultipliers[levelUpgrades[0][1]]);
                    GameData.money += coinsEarned;
                }
                topBg = Painter.loadLargeImage("tong1");
                bottomBg = Painter.loadLargeImage("tong2");
                reviveMode = 0;
                Sound.playBackground();
                return;
            default:
        }
    }

    /**
     * Follows a horizontal drag on the chapter map. dragDelta is the finger's x minus touchX. Once
     * it passes 10 px either way, the press highlight is dropped and the release no longer counts
     * as a tap. Chapter 0 cannot be dragged right and chapter 4 cannot be dragged left, since
     * dragDelta is forced to 0 there.
     */
    public static void onDragMap(int x, int y) {
        switch (screen) {
            case 17:
                if (dragging) {
                    dragDelta = x - touchX;
                    if (Math.abs(dragDelta) > 10) {
                        selectedSlot = -1;
                    }

                    if (dragDelta > 0) {
                        if (chapter == 0) {
                            dragDelta = 0;
                        }

                        // Dragging right by more than the gap between the current and previous
                        // rows, minus 180, moves to the previous chapter. With the current row at
                        // x 540 and the previous one at x 0 the limit is 360, so a 361 px drag
                        // switches.
                        if (dragDelta > currentRowRect[0] - previousRowRect[0] - 180 && dragDelta > 0) {
                            Sound.player.play(SoundIds.SWIPE);
                            --chapter;
                            stage = -1;
                            // After the switch, touchX moves 180 px together with dragDelta being
                            // set to -180. The next move event therefore continues from -180
                            // instead of jumping back by a whole row.
                            touchX = x + 180;
                            touchY = y;
                            dragDelta = -180;
                        }
                        break;
                    }

                    if (dragDelta < 0) {
                        if (chapter == 4) {
                            dragDelta = 0;
                        }

                        // Mirror of the rightward drag: past the gap to the next row plus 180,
                        // which is a negative limit, the next chapter becomes current and touchX
                        // shifts the other way.
                        if (dragDelta < currentRowRect[0] - nextRowRect[0] + 180 && dragDelta < 0) {
                            Sound.player.play(SoundIds.SWIPE);
                            ++chapter;
                            stage = -1;
                            touchX = x - 180;
                            touchY = y;
                            dragDelta = 180;
                        }
                    }
                }
            default:
        }
    }

    /**
     * Dims the whole 540×960 screen with translucent black (alpha 0x6F), paints the current
     * layout, and draws the stage label as 1-based chapter and stage, so chapter 0, stage 4 reads
     * "1-5". headerOffset is zeroed first, so the label sits 35 px right of and 16 px below the
     * corner of rect (20,6).
     */
    public static void paintScreenHeader(Graphics graphics) {
        headerOffset = 0;
        Painter.fillRect(graphics, 0, 0, 540, 960, 0x6F000000);
        Layout.paintCurrent(graphics);
        short[] headerRect = Layout.rect(20, 6);
        short left = (short) (headerRect[0] + headerOffset + 35);
        short top = (short) (headerRect[1] + 16);
        Painter.drawLabel(graphics, (chapter + 1) + "-" + (stage + 1), left, top, 20, (byte) 5);
    }

    public static final void onHide() {
    }

    /**
     * Starts the skill popup off screen at x -360 in phase 0. drawSkillPopup moves it 60 px a
     * frame, so it is in place after six frames.
     */
    public static void showSkill(int skillId) {
        skillIndex = skillId;
        showingSkill = true;
        skillTimer = 0;
        skillPhase = 0;
        skillSlideX = -360;
        skillSlideY = 0;
    }

    /**
     * Handles a press on the current screen. Every press first clears clickLocked and dragging.
     * Many buttons then queue a pending action (a type plus the panel and item to flash) that
     * paintScreen runs five frames later, while level starts and selections take effect at once.
     */
    public static final void onTouchPressed(int x, int y) {
        clickLocked = false;

        dragging = false;

        switch (screen) {
            case 1:
                // The (15,32) button opens the shop-and-preview screen 12. fromLevelSelect makes
                // that screen's back button return here instead of going to state 3.
                if (GameData.hit(x, y, Layout.rect(15, 32))) {
                    fromLevelSelect = true;
                    showHint = true;
                    startFade(12, 1);
                    Sound.player.play(SoundIds.BUTTON);
                    return;
                }

                // The left card of a page is level levelPage*2 and the right card is
                // levelPage*2+1. While bonusLocked is set and bonusClaimed is not, a tap only
                // flashes the card.
                if (GameData.hit(x, y, Layout.rect(15, 8))) {
                    // pageFlash remembers the pressed card, so drawLevelSelect flashes it for the
                    // five frames set in GameData.flashTimer.
                    pageFlash = 8;
                    GameData.flashTimer = 5;
                    if (bonusLocked && !bonusClaimed) {
                        return;
                    }

                    // A mode 2 fade starts level selectedLevel when it reaches full black.
                    if (levelUnlocked[levelPage * 2]) {
                        selectedLevel = (byte) (levelPage * 2);
                        startFade(-1, 2);
                    } else {
                        GameData.toast("\u5c1a\u672a\u5f00\u542f\uff0c\u8bf7\u6311\u6218\u4e0a\u4e00\u5173\u5361!");
                    }

                    Sound.player.play(SoundIds.SELECT);
                    return;
                }

                if (GameData.hit(x, y, Layout.rect(15, 20))) {
                    pageFlash = 20;
                    GameData.flashTimer = 5;
                    // There are only 7 levels. On the last page (levelPage 3) the right card
                    // would be index 7, so it is ignored.
                    if (levelPage * 2 + 1 < levelUnlocked.length) {
                        if (levelUnlocked[levelPage * 2 + 1]) {
                            selectedLevel = (byte) (levelPage * 2 + 1);
                            startFade(-1, 2);
                        } else {
                            GameData.toast("\u5c1a\u672a\u5f00\u542f\uff0c\u8bf7\u6311\u6218\u4e0a\u4e00\u5173\u5361!");
                        }
                    }

                    Sound.player.play(SoundIds.SELECT);
                    return;
                }

                // The page buttons keep levelPage within 0 to 3. They null both backgrounds so
                // drawLevelSelect loads the new page's images.
                if (GameData.hit(x, y, Layout.rect(15, 29))) {
                    // Moves forward only while levelPage is below GameData.pageCount.
                    // drawLevelSelect flashes item pageFlag + 28, so pageFlag 1 flashes item 29
                    // and pageFlag 2 flashes item 30.
                    if (levelPage < GameData.pageCount) {
                        leftCardImage = null;
                        rightCardImage = null;
                        ++levelPage;
                    }

                    pageFlag = 1;
                    GameData.flashTimer = 5;
                    Sound.player.play(SoundIds.SELECT);
                    return;
                }

                if (GameData.hit(x, y, Layout.rect(15, 30))) {
                    if (levelPage > 0) {
                        --levelPage;
                        leftCardImage = null;
                        rightCardImage = null;
                    }

                    pageFlag = 2;
                    GameData.flashTimer = 5;
                    Sound.player.play(SoundIds.SELECT);
                    return;
                }

                // Back button: pendingType 2 fades to state 1 unless reviveMode is 1.
                if (GameData.hit(x, y, Layout.rect(1, 11))) {
                    if (!pendingAction) {
                        Sound.player.play(SoundIds.CANCEL);
                        pendingAction = true;
                        pendingType = 2;
                        focusPanel = 15;
                        focusItem = 31;
                    }
                }

                return;
            case 2:
                // Screen 2 is the armor upgrade list. While its confirm dialog is open, only the
                // dialog's two buttons respond: (10,3) queues type 10, which closes it, and (10,2)
                // queues type 9, which pays and raises the level.
                if (armorOpen) {
                    if (GameData.hit(x, y, Layout.rect(10, 3))) {
                        Sound.player.play(SoundIds.CANCEL);
                        pendingAction = true;
                        pendingType = 10;
                        focusPanel = 10;
                        focusItem = 3;
                    } else if (GameData.hit(x, y, Layout.rect(10, 2))) {
                        Sound.player.play(SoundIds.SELECT);
                        pendingAction = true;
                        pendingType = 9;
                        focusPanel = 10;
                        focusItem = 2;
                    }

                    return;
                }

                // The first tap on an armor row selects it. A tap on the already selected row
                // opens the confirm dialog while its level is below 3; the dialog shows the
                // current level, the next level and the cost from armorCosts for the current
                // level. At level 3 a toast appears instead.
                for (int item = 0; item < armorUpgrades.length; ++item) {
                    if (GameData.hit(x, y, Layout.rect(2, item + 3))) {
                        Sound.player.play(SoundIds.SELECT);
                        if (armorIndex == item) {
                            if (armorUpgrades[armorIndex] < 3) {
                                armorOpen = true;
                                dialogText = armorNames[item] + armorUnits[item] + "\u7b49\u7ea7      [C=6]" + armorUpgrades[item] + "[/C]-->[C=2]" + (armorUpgrades[item] + 1) + "[/C]   \u6d88\u8017     [C=6]" + armorCosts[item][armorUpgrades[item]] + "[/C]   \u80fd\u91cf\u5757";
                            } else {
                                GameData.toast("\u88c5\u7532\u5df2\u8fbe\u6700\u9ad8\u7ea7\uff01");
                            }
                        } else {
                            armorIndex = item;
                        }

                        return;
                    }
                }

                if (GameData.hit(x, y, Layout.rect(2, 8))) {
                    if (armorUpgrades[armorIndex] >= 3) {
                        GameData.toast("\u88c5\u7532\u5df2\u8fbe\u6700\u9ad8\u7ea7\uff01");
                    }
                    return;
                }

                if (!GameData.hit(x, y, Layout.rect(2, 9))) {
                    GameData.hit(x, y, Layout.rect(2, 28));
                }

                return;
            case 5:
                // Screen 5's sound panel. (23,3) closes it with reviveMode 1, so pendingType 2
                // fades to state 3 rather than 1. The two toggles flip effects and music, and the
                // music toggle also stops or starts playback. These checks are separate ifs, so
                // one press is tested against all three rects.
                if (soundPanel) {
                    if (GameData.hit(x, y, Layout.rect(23, 3))) {
                        Sound.player.play(SoundIds.CANCEL);
                        pendingAction = true;
                        pendingType = 2;
                        focusPanel = 23;
                        focusItem = 3;
                        reviveMode = 1;
                    }

                    if (GameData.hit(x, y, Layout.rect(23, 5))) {
                        if (Sound.effectsOn) {
                            Sound.effectsOn = false;
                        } else {
                            Sound.effectsOn = true;
                        }
                    }

                    if (GameData.hit(x, y, Layout.rect(23, 6))) {
                        if (Sound.musicOn) {
                            Sound.musicOn = false;
                            Sound.stopMusic();
                        } else {
                            Sound.musicOn = true;
                            Sound.startMusic();
                        }
                    }

                    return;
                }

                // While the sub panel is open, only its close button responds. pendingType 5 fades
                // with mode 6 and target 4, which clears subPanel at full black.
                if (subPanel) {
                    if (GameData.hit(x, y, Layout.rect(7, 2))) {
                        pendingAction = true;
                        pendingType = 5;
                        focusPanel = 7;
                        focusItem = 3;
                    }

                    return;
                }

                // Return-to-menu confirmation: type 8 only closes it, and type 7 fades to state 1.
                if (confirmReturn) {
                    if (GameData.hit(x, y, Layout.rect(10, 3))) {
                        Sound.player.play(SoundIds.CANCEL);
                        pendingAction = true;
                        pendingType = 8;
                        focusPanel = 10;
                        focusItem = 3;
                    } else if (GameData.hit(x, y, Layout.rect(10, 2))) {
                        Sound.player.play(SoundIds.SELECT);
                        pendingAction = true;
                        pendingType = 7;
                        focusPanel = 10;
                        focusItem = 2;
                    }

                    return;
                }

                // Five menu rows, where the first tap selects and a second tap on the selected row
                // acts. Row 0 fades to state 3, rows 2 and 3 open the sound panel and the sub
                // panel through mode 6 fades, and row 4 asks for confirmation first.
                for (int item = 0; item < 5; ++item) {
                    if (GameData.hit(x, y, Layout.rect(5, item + 3))) {
                        Sound.player.play(SoundIds.SELECT);
                        if (menuSelection == item) {
                            switch (menuSelection) {
                                case 0:
                                    startFade(3, 4);
                                    break;
                                case 1:
                                    // The view position and bounds are saved before leaving, in
                                    // the order viewX, viewY, viewBounds[0..3]. startPreview
                                    // overwrites the live values, and screen 12's back button
                                    // restores them.
                                    viewSaved = true;
                                    savedState[0] = GameData.viewX;
                                    savedState[1] = GameData.viewY;
                                    savedState[2] = GameData.viewBounds[0];
                                    savedState[3] = GameData.viewBounds[1];
                                    savedState[4] = GameData.viewBounds[2];
                                    savedState[5] = GameData.viewBounds[3];
                                    startFade(2, 1);
                                    break;
                                case 2:
                                    GameData.musicState = (byte) (!Sound.musicOn ? 1 : 0);
                                    startFade(1, 6);
                                    break;
                                case 3:
                                    startFade(2, 6);
                                    break;
                                case 4:
                                    dialogText = "\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355\uff1f";
                                    confirmReturn = true;
                            }
                        } else {
                            menuSelection = item;
                        }

                        return;
                    }
                }

                return;
            case 12:
                // While an item description is open on screen 12, only its two buttons respond.
                // Both queued types, 15 and 16, close the description in paintScreen.
                if (showDescription) {
                    if (GameData.hit(x, y, Layout.rect(10, 3))) {
                        Sound.player.play(SoundIds.CANCEL);
                        pendingAction = true;
                        pendingType = 16;
                        focusPanel = 10;
                        focusItem = 3;
                    } else if (GameData.hit(x, y, Layout.rect(10, 2))) {
                        Sound.player.play(SoundIds.SELECT);
                        pendingAction = true;
                        pendingType = 15;
                        focusPanel = 10;
                        focusItem = 2;
                    }

                    return;
                }

                if (phase == 0) {
                    if (GameData.hit(x, y, Layout.rect(12, 11))) {
                        Sound.player.play(SoundIds.CANCEL);
                        // Back goes to screen 1 when fromLevelSelect is set, otherwise to state 3.
                        // A saved view is restored in both cases.
                        if (fromLevelSelect) {
                            fromLevelSelect = false;
                            startFade(1, 1);
                        } else {
                            startFade(3, 4);
                        }

                        if (viewSaved) {
                            GameData.viewX = savedState[0];
                            GameData.viewY = savedState[1];
                            GameData.viewBounds[0] = savedState[2];
                            GameData.viewBounds[1] = savedState[3];
                            GameData.viewBounds[2] = savedState[4];
                            GameData.viewBounds[3] = savedState[5];
                            viewSaved = false;
                        }

                        return;
                    }

                    // Items 3 to 7 are owned goods tracked in unlocked[item - 3], so item 5 checks
                    // unlocked[2]. An owned item shows a toast and is not selected. Otherwise the
                    // first tap selects the item and a second tap on it opens its description from
                    // skinDescriptions.
                    for (int item = 0; item < skinCodes.length; ++item) {
                        if (GameData.hit(x, y, Layout.rect(12, skinCodes[item]))) {
                            if (item > 2 && item < 8 && unlocked[item - 3]) {
                                GameData.toast("\u5df2\u7ecf\u5f00\u542f\uff0c\u4e0d\u53ef\u91cd\u590d\u8d2d\u4e70!");
                            } else {
                                if (selectedPurchase == item) {
                                    showDescription = true;
                                    dialogText = skinDescriptions[selectedPurchase];
                                } else {
                                    selectedPurchase = item;
                                }

                                Sound.player.play(SoundIds.SELECT);
                            }

                            return;
                        }
                    }

                    // Rects 14 to 18 start the preview battle. Items 0 and 1 use cannon type 0,
                    // and items 2 to 4 use types 0 to 2. The view is saved only when no save is
                    // already held, so the back button restores the view from before the first
                    // preview.
                    for (int item = 0; item < 5; ++item) {
                        if (GameData.hit(x, y, Layout.rect(12, item + 14)) && phase == 0) {
                            phase = 1;
                            if (!viewSaved) {
                                viewSaved = true;
                                savedState[0] = GameData.viewX;
                                savedState[1] = GameData.viewY;
                                savedState[2] = GameData.viewBounds[0];
                                savedState[3] = GameData.viewBounds[1];
                                savedState[4] = GameData.viewBounds[2];
                                savedState[5] = GameData.viewBounds[3];
                            }

                            previewType = 0;
                            if (item > 1) {
                                previewType = item - 2;
                            }

                            startPreview();
                            Sound.player.play(SoundIds.SELECT);
                        }
                    }

                    return;
                }

                if (phase == 2) {
                    // A fixed 70×50 rect at (250, 0) closes the preview. Clearing progressBuf lets
                    // the phase 1 slide-in run again next time.
                    short[] closeRect = new short[]{250, 0, 70, 50};
                    if (GameData.hit(x, y, closeRect)) {
                        progressBuf[0] = 0;
                        progressBuf[1] = 0;
                        phase = 0;
                        Sound.player.play(SoundIds.SELECT);
                    }
                }

                return;
            // Next-level dialog: type 12 sets GameData.nextLevel and state 4, and type 11 sets
            // state 4 and starts level levelNumber + 1.
            case 16:
                if (GameData.hit(x, y, Layout.rect(10, 3))) {
                    Sound.player.play(SoundIds.CANCEL);
                    pendingAction = true;
                    pendingType = 12;
                    focusPanel = 10;
                    focusItem = 3;
                } else if (GameData.hit(x, y, Layout.rect(10, 2))) {
                    Sound.player.play(SoundIds.SELECT);
                    pendingAction = true;
                    pendingType = 11;
                    focusPanel = 10;
                    focusItem = 2;
                }

                return;
            case 17:
                // Input is ignored while a door-button slide runs. A drag is armed only when the
                // touch falls inside the vertical band of currentRowRect.
                if (!sliding) {
                    if (y > currentRowRect[1] && y < currentRowRect[1] + currentRowRect[3]) {
                        touchX = x;
                        touchY = y;
                        moving = false;
                        dragging = true;
                    }

                    // Pressing an unlocked slot highlights it at once. Choosing the stage waits
                    // for the release in onReleaseMap.
                    for (int slot = 0; slot < 12; ++slot) {
                        if (GameData.hit(x, y, Layout.rect(17, slot + 15)) && LevelGrid.unlocked[chapter][slot]) {
                            selectedSlot = slot;
                        }
                    }

                    // Back button (17,13) queues pendingType 2.
                    if (GameData.hit(x, y, Layout.rect(17, 13)) && !pendingAction) {
                        Sound.player.play(SoundIds.BUTTON);
                        pendingAction = true;
                        pendingType = 2;
                        focusPanel = 17;
                        focusItem = 13;
                    }

                    // The start button works only once a stage has been chosen; any chapter change
                    // sets stage back to -1.
                    if (GameData.hit(x, y, Layout.rect(17, 14)) && stage >= 0 && !pendingAction) {
                        Sound.player.play(SoundIds.BUTTON);
                        pendingAction = true;
                        pendingType = 1;
                        focusPanel = 17;
                        focusItem = 14;
                        reviveMode = 0;
                    }

                    // The arrow buttons change the chapter by one within 0 to 4 and clear the
                    // stage. dragDelta starts at the gap between rows, so the new row is drawn
                    // where its neighbour was. sliding blocks further map input until drawLevelMap
                    // eases the offset back to 0 once a release sets moving. slideFrames shows the
                    // pressed arrow's alternate image for five frames.
                    if (GameData.hit(x, y, Layout.rect(17, 33)) && chapter > 0) {
                        --chapter;
                        stage = -1;
                        dragDelta = previousRowRect[0] - currentRowRect[0];
                        sliding = true;
                        slideFrames = 5;
                        animPanel = 17;
                        animItem = 33;
                    }

                    if (GameData.hit(x, y, Layout.rect(17, 34)) && chapter < 4) {
                        ++chapter;
                        stage = -1;
                        dragDelta = currentRowRect[0] - previousRowRect[0];
                        sliding = true;
                        slideFrames = 5;
                        animPanel = 17;
                        animItem = 34;
                    }
                }

                return;
            case 18:
                // The shop ignores input while the wheel spins.
                if (!spinning) {
                    // A tab has 5, 4 or 5 items (shopSlotCounts). The first tap selects an item,
                    // and a tap on the selected item buys it, as does the buy button (18,23).
                    for (int item = 0; item < shopSlotCounts[shopTab]; ++item) {
                        if (GameData.hit(x, y, Layout.rect(18, item + 17))) {
                            if (shopItem == item) {
                                buyUpgrade(shopItem);
                            } else {
                                shopItem = item;
                            }
                        }
                    }

                    if (GameData.hit(x, y, Layout.rect(18, 23)) && shopItem != -1) {
                        buyUpgrade(shopItem);
                    }

                    // The tab button cycles 0, 1, 2, 0, clears the selection and starts the spin
                    // that swaps the items in paintScreen.
                    if (GameData.hit(x, y, Layout.rect(18, 22))) {
                        spinning = true;
                        ++shopTab;
                        shopItem = -1;
                        if (shopTab > 2) {
                            shopTab = 0;
                        }
                    }

                    // The back button's target depends on how the shop was entered: reviveMode 1
                    // gives type 2 (state 3), 0 gives type 3 (chapter map), 2 gives type 13
                    // (screen 22) and 3 gives type 4 (screen 21).
                    if (GameData.hit(x, y, Layout.rect(18, 3))) {
                        if (reviveMode == 1) {
                            if (!pendingAction) {
                                Sound.player.play(SoundIds.BUTTON);
                                pendingAction = true;
                                pendingType = 2;
                                focusPanel = 18;
                                focusItem = 3;
                            }
                        } else if (reviveMode == 0) {
                            if (!pendingAction) {
                                Sound.player.play(SoundIds.BUTTON);
                                pendingAction = true;
                                pendingType = 3;
                                focusPanel = 18;
                                focusItem = 3;
                            }
                        } else if (reviveMode == 2) {
                            if (!pendingAction) {
                                Sound.player.play(SoundIds.BUTTON);
                                pendingAction = true;
                                pendingType = 13;
                                focusPanel = 18;
                                focusItem = 3;
                            }
                        } else if (reviveMode == 3 && !pendingAction) {
                            Sound.player.play(SoundIds.BUTTON);
                            pendingAction = true;
                            pendingType = 4;
                            focusPanel = 18;
                            focusItem = 3;
                        }
                    }

                    // Starts level 0 straight from the shop, unless the shop was entered with
                    // reviveMode 1.
                    if (GameData.hit(x, y, Layout.rect(18, 4)) && reviveMode != 1) {
                        Sound.player.play(SoundIds.BUTTON);
                        selectedLevel = 0;
                        startFade(-1, 2);
                    }
                }

                return;
            case 21:
                // Results screen. (21,11) opens the shop with reviveMode 3, so coming back does
                // not pay the result again. (21,12) queues the chapter map, and (21,13) starts
                // level 0 at once.
                if (GameData.hit(x, y, Layout.rect(21, 11)) && !pendingAction) {
                    Sound.player.play(SoundIds.BUTTON);
                    reviveMode = 3;
                    pendingAction = true;
                    pendingType = 1;
                    focusPanel = 21;
                    focusItem = 11;
                }

                if (GameData.hit(x, y, Layout.rect(21, 12)) && !pendingAction) {
                    Sound.player.play(SoundIds.BUTTON);
                    pendingAction = true;
                    pendingType = 3;
                    focusPanel = 21;
                    focusItem = 12;
                }

                if (GameData.hit(x, y, Layout.rect(21, 13)) && !pendingAction) {
                    Sound.player.play(SoundIds.BUTTON);
                    selectedLevel = 0;
                    startFade(-1, 2);
                }

                if (GameData.hit(x, y, Layout.rect(21, 14)) && !pendingAction) {
                    // Next stage: stage 11 rolls over to stage 0 of the next chapter, so chapter 1
                    // stage 11 becomes chapter 2 stage 0. The fade itself starts selectedLevel 0
                    // in both cases.
                    if (!bossWon) {
                        Sound.player.play(SoundIds.BUTTON);
                        selectedLevel = 0;
                        startFade(-1, 2);
                        if (stage < 11) {
                            ++stage;
                        } else {
                            ++chapter;
                            stage = 0;
                        }
                    } else {
                        Sound.player.play(SoundIds.BUTTON);
                        pendingAction = true;
                        pendingType = 2;
                        focusPanel = 21;
                        focusItem = 14;
                    }
                }

                return;
            case 22:
                // Same three buttons as on screen 21, with reviveMode 2 for the shop.
                if (GameData.hit(x, y, Layout.rect(22, 3)) && !pendingAction) {
                    Sound.player.play(SoundIds.BUTTON);
                    reviveMode = 2;
                    pendingAction = true;
                    pendingType = 1;
                    focusPanel = 22;
                    focusItem = 3;
                }

                if (GameData.hit(x, y, Layout.rect(22, 4)) && !pendingAction) {
                    Sound.player.play(SoundIds.BUTTON);
                    pendingAction = true;
                    pendingType = 3;
                    focusPanel = 22;
                    focusItem = 4;
                }

                if (GameData.hit(x, y, Layout.rect(22, 5)) && !pendingAction) {
                    Sound.player.play(SoundIds.BUTTON);
                    selectedLevel = 0;
                    startFade(-1, 2);
                }
        }
    }

    /**
     * Paints the current screen each frame, then runs the pending-action countdown. Every screen
     * except the dialog screen 16 repaints the background first, so that dialog is drawn over
     * whatever is already on screen.
     */
    public static void paintScreen(Graphics graphics) {
        if (16 != screen) {
            GameData.paintBackground(graphics, 0);
        }

        switch (screen) {
            case 1:
                drawLevelSelect(graphics);
                break;
            case 2:
                drawArmorScreen(graphics);
                break;
            case 5:
                // The second half of the background starts where the first one ends.
                graphics.drawImage(topBg, 0, 0, 0);
                graphics.drawImage(bottomBg, 0, topBg.getHeight(), 0);
                drawSoundToggles(graphics);
                break;
            case 12:
                Layout.paint(graphics, (short) 12);
                Painter.drawNumber(graphics, String.valueOf(GameData.money), Layout.rect(12, 13), 6, (byte) 0);
                if (selectedPurchase != -1) {
                    Layout.paintItem(graphics, (short) 12, skinCodes[selectedPurchase]);
                }

                // Phase 1 animates item 19 until progressBuf is back at 0, 0. Phase 2 then starts
                // the preview with targetY 700 and curY 0.
                if (phase == 1) {
                    Layout.paintItemAnimated(graphics, (short) 12, 19, progressBuf);
                    if (progressBuf[0] == 0 && progressBuf[1] == 0) {
                        phase = 2;
                        targetY = 700;
                        curY = 0;
                    }
                }

                if (phase == 2) {
                    Layout.paintItem(graphics, (short) 12, 20);
                    drawBattleScene(graphics, leftEdge, targetY);
                }

                if (showDescription) {
                    drawPopupText(graphics);
                }
                break;
            case 16:
                drawPopupText(graphics);
                break;
            case 17:
                drawLevelMap(graphics);
                break;
            // The shop wheel. Its bitmaps are drawn on the platform canvas with matrices so every
            // wheel part can rotate, while numbers, stars and labels use Graphics.
            case 18: {
                graphics.drawImage(topBg, 0, 0, 0);
                graphics.drawImage(bottomBg, 0, topBg.getHeight(), 0);
                Layout.paint(graphics, (short) 18);
                Painter.drawNumber(graphics, String.valueOf(GameData.money), Layout.rect(18, 11), 6, (byte) 2);
                // A spin adds 6° a frame, so a full turn takes 60 frames. After that the angle
                // returns to 0 and input resumes.
                if (spinning) {
                    spinAngle += 6.0F;
                    if (spinAngle > 360.0F) {
                        spinAngle = 0.0F;
                        spinning = false;
                    }

                    // At 60°, 120°, ... 300°, one slot takes the item bitmap of the new tab, with
                    // slot = angle / 60 - 1, so 60° is slot 0 and 300° is slot 4. A slot past the
                    // tab's count, such as slot 4 on tab 1, is emptied. Steps of 6° land on these
                    // values exactly.
                    if (spinAngle == 60.0F || spinAngle == 120.0F || spinAngle == 180.0F || spinAngle == 240.0F || spinAngle == 300.0F) {
                        int slot = (int) (spinAngle / 60.0F - 1.0F);
                        if (slot < shopSlotCounts[shopTab]) {
                            purchasedBitmaps[slot] = itemBitmaps[shopTab][slot];
                        } else {
                            purchasedBitmaps[slot] = null;
                        }
                    }
                }

                // Each piece is moved to its layout position and then rotated by spinAngle about
                // the centre of wheel rect (18,16), so everything turns together around one point.
                // The matrices are rebuilt every frame.
                topMatrix = new Matrix();
                short[] wheelRect = Layout.rect(18, 16);
                topMatrix.postTranslate(wheelRect[0], wheelRect[1]);
                topMatrix.postRotate(spinAngle, (wheelRect[0] + wheelRect[2] / 2), (wheelRect[1] + wheelRect[3] / 2));
                bottomMatrix = new Matrix();
                short[] tipRect = Layout.rect(18, 8);
                bottomMatrix.postTranslate(tipRect[0], tipRect[1]);
                bottomMatrix.postRotate(spinAngle, (wheelRect[0] + wheelRect[2] / 2), (wheelRect[1] + wheelRect[3] / 2));

                for (int slot = 0; slot < goodMatrices.length; ++slot) {
                    goodMatrices[slot] = new Matrix();
                    short[] slotRect = Layout.rect(18, slot + 17);
                    goodMatrices[slot].postTranslate(slotRect[0], slotRect[1]);
                    goodMatrices[slot].postRotate(spinAngle, (wheelRect[0] + wheelRect[2] / 2), (wheelRect[1] + wheelRect[3] / 2));
                    // The selected slot uses the highlighted bitmap instead of the plain one.
                    if (shopItem != -1 && shopItem == slot) {
                        CanvasHost.canvas.drawBitmap(shopxzBitmaps[slot], goodMatrices[slot], null);
                    } else {
                        CanvasHost.canvas.drawBitmap(goodBitmaps[slot], goodMatrices[slot], null);
                    }
                }

                for (int slot = 0; slot < purchasedMatrices.length; ++slot) {
                    if (purchasedBitmaps[slot] != null) {
                        purchasedMatrices[slot] = new Matrix();
                        short[] slotRect = Layout.rect(18, slot + 17);
                        // Item pictures sit 19 px right of and 18 px below their slot's corner
                        // before rotation.
                        purchasedMatrices[slot].postTranslate(slotRect[0] + 19, slotRect[1] + 18);
                        purchasedMatrices[slot].postRotate(spinAngle, (wheelRect[0] + wheelRect[2] / 2), (wheelRect[1] + wheelRect[3] / 2));
                        CanvasHost.canvas.drawBitmap(purchasedBitmaps[slot], purchasedMatrices[slot], null);
                    }
                }

                // Upgrade stars are drawn only while the wheel stands still, 22 px apart, one star
                // spot per level up to upgradeMax. Tab 0 slot 1 and the tab 1 rows start at (37,
                // 110), and the other tab 0 slots at (50, 130). Tab 2 has no stars.
                if (!spinning) {
                    for (int slot = 0; slot < shopSlotCounts[shopTab]; ++slot) {
                        short[] slotRect = Layout.rect(18, slot + 17);
                        if (shopTab == 0) {
                            if (slot == 1) {
                                for (int star = 0; star < upgradeMax[shopTab][slot]; ++star) {
                                    if (star < levelUpgrades[shopTab][slot]) {
                                        graphics.drawImage(starFull, slotRect[0] + 37 + star * 22, slotRect[1] + 110, 0);
                                    } else {
                                        graphics.drawImage(starEmpty, slotRect[0] + 37 + star * 22, slotRect[1] + 110, 0);
                                    }
                                }
                            } else {
                                for (int star = 0; star < upgradeMax[shopTab][slot]; ++star) {
                                    if (star < levelUpgrades[shopTab][slot]) {
                                        graphics.drawImage(starFull, slotRect[0] + 50 + star * 22, slotRect[1] + 130, 0);
                                    } else {
                                        graphics.drawImage(starEmpty, slotRect[0] + 50 + star * 22, slotRect[1] + 130, 0);
                                    }
                                }
                            }
                        }

                        if (shopTab == 1) {
                            if (slot == 0) {
                                // Tab 1 slot 0 has up to 7 stars. The first five go on the upper
                                // row and the rest on a lower row starting at x 50, so star 5 is
                                // at x 50 and star 6 at x 72.
                                for (int star = 0; star < upgradeMax[shopTab][slot]; ++star) {
                                    if (star < 5) {
                                        if (star < levelUpgrades[shopTab][slot]) {
                                            graphics.drawImage(starFull, slotRect[0] + 37 + star * 22, slotRect[1] + 110, 0);
                                        } else {
                                            graphics.drawImage(starEmpty, slotRect[0] + 37 + star * 22, slotRect[1] + 110, 0);
                                        }
                                    } else if (star < levelUpgrades[shopTab][slot]) {
                                        graphics.drawImage(starFull, slotRect[0] + 50 + (star - 5) * 22, slotRect[1] + 130, 0);
                                    } else {
                                        graphics.drawImage(starEmpty, slotRect[0] + 50 + (star - 5) * 22, slotRect[1] + 130, 0);
                                    }
                                }
                            } else {
                                for (int star = 0; star < upgradeMax[shopTab][slot]; ++star) {
                                    if (star < levelUpgrades[shopTab][slot]) {
                                        graphics.drawImage(starFull, slotRect[0] + 37 + star * 22, slotRect[1] + 110, 0);
                                    } else {
                                        graphics.drawImage(starEmpty, slotRect[0] + 37 + star * 22, slotRect[1] + 110, 0);
                                    }
                                }
                            }
                        }
                    }
                }

                // Drawn after the slots so these overlay the item pictures.
                CanvasHost.canvas.drawBitmap(goodBitmap, bottomMatrix, null);
                CanvasHost.canvas.drawBitmap(tipBitmap, topMatrix, null);
                priceMatrix = new Matrix();
                priceMatrix.postTranslate(wheelRect[0] + 30, wheelRect[1] + 85);
                priceMatrix.postRotate(spinAngle, (wheelRect[0] + wheelRect[2] / 2), (wheelRect[1] + wheelRect[3] / 2));
                CanvasHost.canvas.drawBitmap(priceBitmap, priceMatrix, null);
                // The selected item's picture goes near the wheel centre. For tabs 0 and 1 the
                // price shown is the next level's, or the last level's once the item is maxed: tab
                // 0 item 2 at level 1 shows 1000, and at its max of 3 it shows 2000. Prices below
                // 100 get the coin icon 35 px to the right.
                if (shopItem != -1) {
                    graphics.drawImage(itemImages[shopTab][shopItem], wheelRect[0] + 94, wheelRect[1] + 55, Graphics.HCENTER | Graphics.VCENTER);
                    if (shopTab == 0 || shopTab == 1) {
                        if (levelUpgrades[shopTab][shopItem] < upgradeMax[shopTab][shopItem]) {
                            if (shopPrices[shopTab][shopItem][levelUpgrades[shopTab][shopItem]] < 100) {
                                short[] priceRect = Layout.rect(18, 25);
                                priceRect[0] -= 3;
                                priceRect[1] -= 15;
                                Painter.drawNumber(graphics, String.valueOf(shopPrices[shopTab][shopItem][levelUpgrades[shopTab][shopItem]]), priceRect, 20, (byte) 2);
                                graphics.drawImage(coinIcon, priceRect[0] + 35, priceRect[1] - 4, 0);
                            } else {
                                short[] priceRect = Layout.rect(18, 25);
                                priceRect[0] -= 3;
                                priceRect[1] -= 15;
                                Painter.drawNumber(graphics, String.valueOf(shopPrices[shopTab][shopItem][levelUpgrades[shopTab][shopItem]]), priceRect, 20, (byte) 2);
                            }
                        } else if (shopPrices[shopTab][shopItem][levelUpgrades[shopTab][shopItem] - 1] < 100) {
                            short[] priceRect = Layout.rect(18, 25);
                            priceRect[0] -= 3;
                            priceRect[1] -= 15;
                            Painter.drawNumber(graphics, String.valueOf(shopPrices[shopTab][shopItem][levelUpgrades[shopTab][shopItem] - 1]), priceRect, 20, (byte) 2);
                            graphics.drawImage(coinIcon, priceRect[0] + 35, priceRect[1] - 4, 0);
                        } else {
                            short[] priceRect = Layout.rect(18, 25);
                            priceRect[0] -= 3;
                            priceRect[1] -= 15;
                            Painter.drawNumber(graphics, String.valueOf(shopPrices[shopTab][shopItem][levelUpgrades[shopTab][shopItem] - 1]), priceRect, 20, (byte) 2);
                        }
                    }

                    // Tab 2 shows the first entry of shopExtraPrices. Item 3 is drawn in three
                    // pieces, "0", the dot image and "01", with its icon moved out to 55 px.
                    if (shopTab == 2) {
                        if (shopExtraPrices[shopItem][0] < 100) {
                            if (shopItem == 3) {
                                short[] priceRect = Layout.rect(18, 25);
                                priceRect[0] -= 3;
                                priceRect[1] -= 15;
                                Painter.drawNumber(graphics, "0", priceRect, 20, (byte) 2);
                                graphics.drawImage(dotImage, priceRect[0] + 18, priceRect[1] + 12, 0);
                                short[] fractionRect = Layout.rect(18, 25);
                                fractionRect[0] += 20;
                                fractionRect[1] -= 15;
                                Painter.drawNumber(graphics, "01", fractionRect, 20, (byte) 2);
                                graphics.drawImage(coinIcon, priceRect[0] + 55, priceRect[1] - 4, 0);
                            } else {
                                short[] priceRect = Layout.rect(18, 25);
                                priceRect[0] -= 3;
                                priceRect[1] -= 15;
                                Painter.drawNumber(graphics, String.valueOf(shopExtraPrices[shopItem][0]), priceRect, 20, (byte) 2);
                                graphics.drawImage(coinIcon, priceRect[0] + 35, priceRect[1] - 4, 0);
                            }
                        } else {
                            short[] priceRect = Layout.rect(18, 25);
                            priceRect[0] -= 3;
                            priceRect[1] -= 15;
                            Painter.drawNumber(graphics, String.valueOf(shopExtraPrices[shopItem][0]), priceRect, 20, (byte) 2);
                        }
                    }
                }

                // The tip image is drawn last, and the current tab's label is centred on it only
                // while the wheel is still.
                graphics.drawImage(tipImage, tipRect[0], tipRect[1], 0);
                if (!spinning) {
                    graphics.drawImage(shopTabImages[shopTab], tipRect[0] + tipRect[2] / 2, tipRect[1] + tipRect[3] / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;
            }
            case 20:
                paintScreenHeader(graphics);
                break;
            case 21: {
                // Results screens hide the play HUD.
                Flags.hudVisible = false;
                graphics.drawImage(topBg, 0, 0, 0);
                graphics.drawImage(bottomBg, 0, topBg.getHeight(), 0);
                Layout.paint(graphics, (short) 21);
                Painter.drawNumber(graphics, String.valueOf(baseScore), Layout.rect(21, 15), 6, (byte) 2);
                short[] baseRect = Layout.rect(21, 15);
                // Each of the four results numbers has its own two-byte animation state for sprite
                // 29, advanced after each paint, so the four effects run independently.
                SpriteBank.sprites[29].paint(graphics, 0, baseScoreAnim[0], baseRect[0] + 100, baseRect[1] + 10, false);
                SpriteBank.sprites[29].advance((short) 0, baseScoreAnim);
                Painter.drawNumber(graphics, String.valueOf(GameData.killBonus), Layout.rect(21, 16), 6, (byte) 2);
                short[] killRect = Layout.rect(21, 16);
                SpriteBank.sprites[29].paint(graphics, 0, killBonusAnim[0], killRect[0] + 100, killRect[1] + 10, false);
                SpriteBank.sprites[29].advance((short) 0, killBonusAnim);
                Painter.drawNumber(graphics, String.valueOf(GameData.itemBonus), Layout.rect(21, 17), 6, (byte) 2);
                short[] itemRect = Layout.rect(21, 17);
                SpriteBank.sprites[29].paint(graphics, 0, itemBonusAnim[0], itemRect[0] + 100, itemRect[1] + 10, false);
                SpriteBank.sprites[29].advance((short) 0, itemBonusAnim);
                Painter.drawNumber(graphics, String.valueOf(totalScore), Layout.rect(21, 18), 6, (byte) 2);
                short[] totalRect = Layout.rect(21, 18);
                SpriteBank.sprites[29].paint(graphics, 0, totalScoreAnim[0], totalRect[0] + 100, totalRect[1] + 10, false);
                SpriteBank.sprites[29].advance((short) 0, totalScoreAnim);
                break;
            }
            case 22: {
                Flags.hudVisible = false;
                graphics.drawImage(topBg, 0, 0, 0);
                graphics.drawImage(bottomBg, 0, topBg.getHeight(), 0);
                Layout.paint(graphics, (short) 22);
                break;
            }
            default:
                break;
        }

        // The tapped item is redrawn for frames 1 to 5. On frame 6 the action runs and the counter
        // resets, so the feedback shows before any screen change begins.
        if (pendingAction) {
            ++pendingFrames;
            if (pendingFrames <= 5) {
                Layout.paintItem(graphics, focusPanel, focusItem);
            } else {
                switch (pendingType) {
                    case 1:
                        startFade(18, 1);
                        break;
                    case 2:
                        // reviveMode 1 is cleared here, so later back actions go to state 1 again.
                        if (reviveMode == 1) {
                            startFade(3, 4);
                            reviveMode = 0;
                        } else {
                            startFade(1, 4);
                        }
                        break;
                    case 3:
                        startFade(17, 1);
                        break;
                    case 4:
                        startFade(21, 1);
                        break;
                    case 5:
                        startFade(4, 6);
                        break;
                    case 6:
                        startFade(3, 6);
                        break;
                    case 7:
                        startFade(1, 4);
                        break;
                    case 8:
                        confirmReturn = false;
                        break;
                    case 9:
                        if (armorUpgrades[armorIndex] >= 3) {
                            GameData.toast("\u88c5\u7532\u5df2\u8fbe\u6700\u9ad8\u7ea7\uff01");
                            return;
                        }

                        // Pays the cost for the armor's current level from money, raises that
                        // armor's level by one and closes the dialog.
                        if (GameData.money >= armorCosts[armorIndex][armorUpgrades[armorIndex]]) {
                            GameData.money -= armorCosts[armorIndex][armorUpgrades[armorIndex]];
                            ++armorUpgrades[armorIndex];
                            armorOpen = false;
                        } else {
                            GameData.toast("\u80fd\u91cf\u5757\u4e0d\u8db3\uff01");
                            return;
                        }
                        break;
                    case 10:
                        armorOpen = false;
                        break;
                    case 11:
                        GameData.setState((byte) 4);
                        // Starts the level after the current one.
                        selectedLevel = (byte) (GameData.levelNumber + 1);
                        startFade(-1, 2);
                        break;
                    case 12:
                        GameData.nextLevel = true;
                        GameData.setState((byte) 4);
                        break;
                    case 13:
                        startFade(22, 1);
                        break;
                    case 14:
                        startFade(4, 6);
                        break;
                    case 15:
                        if (selectedPurchase > 2 && selectedPurchase < 8 && unlocked[selectedPurchase - 3]) {
                            GameData.toast("\u5df2\u7ecf\u5f00\u542f\uff0c\u4e0d\u53ef\u91cd\u590d\u8d2d\u4e70\uff01");
                        }

                        showDescription = false;
                        break;
                    case 16:
                        showDescription = false;
                        break;
                    default:
                        break;
                }

                pendingAction = false;
                pendingFrames = 0;
            }
        }

    }

    /**
     * Called once per frame so scroll slots are handed out from 0 in draw order.
     */
    public static final void clearFrame() {
        touchCount = 0;
        scrollIndex = 0;
    }

    /**
     * Buys the item at shopItem in the current tab. In tabs 0 and 1, while the item is below its
     * max, these call Billing.sendSMS with their own code and do not change the level here: tab 0
     * items 0, 1 and 4, and tab 1 items 0 to 2 (item 0 only while levelUpgrades[0][4] is 0 or
     * less). Any other item is paid from money at its current level's price. For example, tab 0
     * item 2 at level 0 costs 500, so 800 money becomes 300 and the level becomes 1. At max level
     * a toast is shown instead.
     */
    private static void buyUpgrade(int shopItem) {
        if (shopTab == 0 || shopTab == 1) {
            if (levelUpgrades[shopTab][shopItem] < upgradeMax[shopTab][shopItem]) {
                if (shopTab == 0 && (shopItem == 0 || shopItem == 1 || shopItem == 4)) {
                    if (shopItem == 0) {
                        Sound.player.play(SoundIds.PAY);
                        Billing.sendSMS(1);
                    }

                    if (shopItem == 1) {
                        Sound.player.play(SoundIds.PAY);
                        Billing.sendSMS(3);
                    }

                    if (shopItem == 4) {
                        Sound.player.play(SoundIds.PAY);
                        Billing.sendSMS(2);
                    }
                } else if (shopTab == 1 && (shopItem == 0 || shopItem == 1 || shopItem == 2)) {
                    if (shopItem == 0 && levelUpgrades[0][4] <= 0) {
                        Sound.player.play(SoundIds.PAY);
                        Billing.sendSMS(4);
                    }

                    if (shopItem == 1) {
                        Sound.player.play(SoundIds.PAY);
                        Billing.sendSMS(5);
                    }

                    if (shopItem == 2) {
                        Sound.player.play(SoundIds.PAY);
                        Billing.sendSMS(6);
                    }
                } else if (GameData.money >= shopPrices[shopTab][shopItem][levelUpgrades[shopTab][shopItem]]) {
                    Sound.player.play(SoundIds.UPGRADE);
                    GameData.money -= shopPrices[shopTab][shopItem][levelUpgrades[shopTab][shopItem]];
                    ++levelUpgrades[shopTab][shopItem];
                } else {
                    Sound.player.play(SoundIds.BUTTON);
                    GameData.toast("\u91d1\u5e01\u4e0d\u8db3\uff0c\u8bf7\u8d2d\u4e70\u91d1\u5e01");
                }
            } else {
                Sound.player.play(SoundIds.BUTTON);
                if (shopTab == 0 && (shopItem == 0 || shopItem == 4)) {
                    GameData.toast("\u5df2\u5f00\u542f");
                } else {
                    GameData.toast("\u5df2\u662f\u6700\u9ad8\u7b49\u7ea7");
                }
            }
        }

        // Tab 2 goods. Item 0 works only in reviveMode 1 and only when life is below maxLife.
        // Items 1 and 2 cost 1000 and add 10 to lightningCount or voidCount. Items 3 and 4 use SMS
        // codes 8 and 9.
        if (shopTab == 2) {
            if (shopItem == 0 && reviveMode == 1) {
                if (Battle.life < Battle.maxLife) {
                    Sound.player.play(SoundIds.PAY);
                    Billing.sendSMS(7);
                } else {
                    Sound.player.play(SoundIds.BUTTON);
                    GameData.toast("\u4e0d\u9700\u8981\u52a0\u8840");
                }
            }

            if (shopItem == 1) {
                if (GameData.money >= shopExtraPrices[shopItem][0]) {
                    Sound.player.play(SoundIds.PAY);
                    GameData.money -= shopExtraPrices[shopItem][0];
                    GameData.lightningCount += 10;
                } else {
                    Sound.player.play(SoundIds.BUTTON);
                    GameData.toast("\u91d1\u5e01\u4e0d\u8db3\uff0c\u8bf7\u8d2d\u4e70\u91d1\u5e01");
                }
            }

            if (shopItem == 2) {
                Sound.player.play(SoundIds.PAY);
                if (GameData.money >= shopExtraPrices[shopItem][0]) {
                    GameData.money -= shopExtraPrices[shopItem][0];
                    GameData.voidCount += 10;
                } else {
                    Sound.player.play(SoundIds.BUTTON);
                    GameData.toast("\u91d1\u5e01\u4e0d\u8db3\uff0c\u8bf7\u8d2d\u4e70\u91d1\u5e01");
                }
            }

            if (shopItem == 3) {
                Sound.player.play(SoundIds.PAY);
                Billing.sendSMS(8);
            }

            if (shopItem == 4) {
                Sound.player.play(SoundIds.PAY);
                Billing.sendSMS(9);
            }
        }

    }

    /**
     * Arms the fade that updateFade runs. Mode 3 starts fully black and fades out, and every other
     * mode starts clear and darkens. With mode 1, a target of -1 fades without changing screen.
     * Mode 2 ignores the target and starts selectedLevel.
     */
    public static void startFade(int target, int mode) {
        fadeMode = mode;
        fadeUp = true;
        fadeActive = true;
        fadeTarget = target;
        fadeAlpha = 0;
        if (fadeMode == 3) {
            fadeAlpha = 255;
            fadeUp = false;
        }

    }

    public static void drawMenuHeader(Graphics graphics) {
        Layout.paint(graphics, (short) 19);
    }

    public static void noItems() {
    }

    /**
     * Draws the sound panel, then the "on" item for each setting that is enabled.
     */
    public static void drawSoundToggles(Graphics graphics) {
        Layout.paint(graphics, (short) 23);
        if (Sound.effectsOn) {
            Layout.paintItem(graphics, (short) 23, 5);
        }

        if (Sound.musicOn) {
            Layout.paintItem(graphics, (short) 23, 6);
        }

    }

    public static void onExit() {
    }

    /**
     * Runs the skill popup in three phases. Phase 0 slides the frame in from the left at 60 px a
     * frame until x is 0. Phase 1 holds it at its layout position for 21 frames while skillTimer
     * counts 0 to 20. Phase 2 slides it out until x reaches 360, when showingSkill turns off.
     * Icons use id skillIndex + 203.
     */
    public static void drawSkillPopup(Graphics graphics) {
        switch (skillPhase) {
            case 0:
                Layout.paintPopupFrame(graphics, skillSlideX, skillSlideY);
                Layout.paintIconAt(graphics, (short) (skillIndex + 203), skillSlideX, skillSlideY);
                drawTextAt(graphics, skillDescriptions[skillIndex], skillSlideX, skillSlideY);
                skillSlideX += 60;
                if (skillSlideX >= 0) {
                    skillSlideX = 0;
                    skillPhase = 1;
                }

                return;
            case 1:
                Layout.paintItem(graphics, (short) 11, 1);
                Layout.paintItemIcon(graphics, (short) 11, 2, (short) (skillIndex + 203));
                drawTextBlock(graphics, skillDescriptions[skillIndex], 11, 3, 3);
                if (skillTimer < 20) {
                    ++skillTimer;
                } else {
                    skillTimer = 0;
                    skillPhase = 2;
                }

                return;
            case 2:
                Layout.paintPopupFrame(graphics, skillSlideX, skillSlideY);
                Layout.paintIconAt(graphics, (short) (skillIndex + 203), skillSlideX, skillSlideY);
                drawTextAt(graphics, skillDescriptions[skillIndex], skillSlideX, skillSlideY);
                skillSlideX += 60;
                if (skillSlideX >= 360) {
                    showingSkill = false;
                }
        }

    }

    /**
     * Picks each level panel's image by its unlocked flag: index 0 gives "ljs1" when unlocked and
     * "ljsn1" otherwise.
     */
    public static void loadLevelPanels() {
        for (int index = 0; index < levelPanels.length; ++index) {
            if (unlocked[index]) {
                levelPanels[index] = Painter.loadImage("ljs" + (index + 1));
            } else {
                levelPanels[index] = Painter.loadImage("ljsn" + (index + 1));
            }
        }

    }

    /**
     * The first call only loads the help image, so it appears from the next frame on. Panel 24 is
     * painted every time.
     */
    public static void drawHelp(Graphics graphics) {
        if (helpImage == null) {
            helpImage = Painter.loadLargeImage("help");
        } else {
            graphics.drawImage(helpImage, 0, 0, 20);
        }

        Layout.paint(graphics, (short) 24);
    }

    public static final void resetKeys() {
        keyStateA[0] = 0;
        keyStateA[1] = 0;
        keyStateB[0] = 0;
        keyStateB[1] = 0;
    }

    /**
     * Plays the end-of-level tally as a chain of phases. An animated phase runs until progressBuf
     * is back at 0, 0, then moves to the next phase, which shows the same items still. Phases 4, 6
     * and 8 have no exit here and wait for storyPhase to be changed from outside. Phase 9 animates
     * each earned medal in turn through storySubPhase 0 to 3, skipping medals not earned, and then
     * phase 10 shows everything.
     */
    public static void drawRewardPanel(Graphics graphics) {
        GameData.background.paint(graphics);
        switch (storyPhase) {
            case 1:
                Layout.paintItemAnimated(graphics, (short) 9, 1, progressBuf);
                if (progressBuf[0] == 0 && progressBuf[1] == 0) {
                    storyPhase = 2;
                    progressBuf[0] = 0;
                    progressBuf[1] = 0;
                }
                break;
            case 2:
                Layout.paintItem(graphics, (short) 9, 2);
                Layout.paintItemAnimated(graphics, (short) 9, 3, progressBuf);
                if (progressBuf[0] == 0 && progressBuf[1] == 0) {
                    progressBuf[0] = 0;
                    progressBuf[1] = 0;
                    storyPhase = 4;
                }
                break;
            case 4:
                Layout.paintItem(graphics, (short) 9, 2);
                Layout.paintItem(graphics, (short) 9, 4);
                Painter.drawNumber(graphics, String.valueOf(GameData.killCount), Layout.rect(9, 7), 3, (byte) 0);
                break;
            case 5:
                Layout.paintItem(graphics, (short) 9, 2);
                Layout.paintItem(graphics, (short) 9, 4);
                Painter.drawNumber(graphics, String.valueOf(GameData.killCount), Layout.rect(9, 7), 3, (byte) 0);
                Layout.paintItemPairAnimated(graphics, (short) 9, 5, (short) 9, 3, progressBuf);
                if (progressBuf[0] == 0 && progressBuf[1] == 0) {
                    storyPhase = 6;
                    progressBuf[0] = 0;
                    progressBuf[1] = 0;
                }
                break;
            case 6:
                Layout.paintItem(graphics, (short) 9, 2);
                Layout.paintItem(graphics, (short) 9, 4);
                Painter.drawNumber(graphics, String.valueOf(GameData.killCount), Layout.rect(9, 7), 3, (byte) 0);
                Layout.paintItem(graphics, (short) 9, 5);
                Painter.drawNumber(graphics, String.valueOf(GameData.itemCount), Layout.rect(9, 8), 3, (byte) 0);
                break;
            case 7:
                Layout.paintItem(graphics, (short) 9, 2);
                Layout.paintItem(graphics, (short) 9, 4);
                Painter.drawNumber(graphics, String.valueOf(GameData.killCount), Layout.rect(9, 7), 3, (byte) 0);
                Layout.paintItem(graphics, (short) 9, 5);
                Painter.drawNumber(graphics, String.valueOf(GameData.itemCount), Layout.rect(9, 8), 3, (byte) 0);
                Layout.paintItemPairAnimated(graphics, (short) 9, 19, (short) 9, 3, progressBuf);
                if (progressBuf[0] == 0 && progressBuf[1] == 0) {
                    storyPhase = 8;
                    progressBuf[0] = 0;
                    progressBuf[1] = 0;
                }
                break;
            case 8:
                Layout.paintItem(graphics, (short) 9, 2);
                Layout.paintItem(graphics, (short) 9, 4);
                Painter.drawNumber(graphics, String.valueOf(GameData.killCount), Layout.rect(9, 7), 3, (byte) 0);
                Layout.paintItem(graphics, (short) 9, 5);
                Painter.drawNumber(graphics, String.valueOf(GameData.itemCount), Layout.rect(9, 8), 3, (byte) 0);
                Layout.paintItem(graphics, (short) 9, 19);
                Painter.drawNumber(graphics, String.valueOf(GameData.bonusCount), Layout.rect(9, 20), 3, (byte) 0);
                break;
            case 9:
                Layout.paintItem(graphics, (short) 9, 2);
                Layout.paintItem(graphics, (short) 9, 4);
                Painter.drawNumber(graphics, String.valueOf(GameData.killCount), Layout.rect(9, 7), 3, (byte) 0);
                Layout.paintItem(graphics, (short) 9, 5);
                Painter.drawNumber(graphics, String.valueOf(GameData.itemCount), Layout.rect(9, 8), 3, (byte) 0);
                Layout.paintItem(graphics, (short) 9, 19);
                Painter.drawNumber(graphics, String.valueOf(GameData.bonusCount), Layout.rect(9, 20), 3, (byte) 0);
                if (storySubPhase == 0) {
                    if (GameData.medals[0]) {
                        Layout.paintItemPairAnimated(graphics, (short) 9, 13, (short) 9, 9, progressBuf);
                        if (progressBuf[0] == 0 && progressBuf[1] == 0) {
                            progressBuf[0] = 0;
                            progressBuf[1] = 0;
                            storySubPhase = 1;
                        }
                    } else {
                        storySubPhase = 1;
                    }
                }

                if (storySubPhase == 1) {
                    if (GameData.medals[0]) {
                        Layout.paintItem(graphics, (short) 9, 13);
                    }

                    if (GameData.medals[1]) {
                        Layout.paintItemPairAnimated(graphics, (short) 9, 14, (short) 9, 10, progressBuf);
                        if (progressBuf[0] == 0 && progressBuf[1] == 0) {
                            progressBuf[0] = 0;
                            progressBuf[1] = 0;
                            storySubPhase = 2;
                        }
                    } else {
                        storySubPhase = 2;
                    }
                }

                if (storySubPhase == 2) {
                    if (GameData.medals[0]) {
                        Layout.paintItem(graphics, (short) 9, 13);
                    }

                    if (GameData.medals[1]) {
                        Layout.paintItem(graphics, (short) 9, 14);
                    }

                    if (GameData.medals[2]) {
                        Layout.paintItemPairAnimated(graphics, (short) 9, 15, (short) 9, 11, progressBuf);
                        if (progressBuf[0] == 0 && progressBuf[1] == 0) {
                            progressBuf[0] = 0;
                            progressBuf[1] = 0;
                            storySubPhase = 3;
                        }
                    } else {
                        storySubPhase = 3;
                    }
                }

                if (storySubPhase == 3) {
                    if (GameData.medals[0]) {
                        Layout.paintItem(graphics, (short) 9, 13);
                    }

                    if (GameData.medals[1]) {
                        Layout.paintItem(graphics, (short) 9, 14);
                    }

                    if (GameData.medals[2]) {
                        Layout.paintItem(graphics, (short) 9, 15);
                    }

                    if (GameData.medals[3]) {
                        Layout.paintItemPairAnimated(graphics, (short) 9, 16, (short) 9, 12, progressBuf);
                        if (progressBuf[0] == 0 && progressBuf[1] == 0) {
                            progressBuf[0] = 0;
                            progressBuf[1] = 0;
                            storySubPhase = 0;
                            storyPhase = 10;
                        }
                        break;
                    }

                    storySubPhase = 0;
                    storyPhase = 10;
                }
                break;
            case 10:
                Layout.paintItem(graphics, (short) 9, 2);
                Layout.paintItem(graphics, (short) 9, 4);
                Painter.drawNumber(graphics, String.valueOf(GameData.killCount), Layout.rect(9, 7), 3, (byte) 0);
                Layout.paintItem(graphics, (short) 9, 5);
                Painter.drawNumber(graphics, String.valueOf(GameData.itemCount), Layout.rect(9, 8), 3, (byte) 0);
                Layout.paintItem(graphics, (short) 9, 19);
                Painter.drawNumber(graphics, String.valueOf(GameData.bonusCount), Layout.rect(9, 20), 3, (byte) 0);

                for (int medal = 0; medal < GameData.medals.length; ++medal) {
                    if (GameData.medals[medal]) {
                        Layout.paintItem(graphics, (short) 9, medal + 13);
                    }
                }

                // On levels below 7, item 18 replaces item 17 once nextLevel is set, or on level
                // 6.
                if (GameData.levelNumber < 7) {
                    if (!GameData.nextLevel && GameData.levelNumber != 6) {
                        Layout.paintItem(graphics, (short) 9, 17);
                    } else {
                        Layout.paintItem(graphics, (short) 9, 18);
                    }
                }

                Layout.paintItem(graphics, (short) 9, 21);
                if (!GameData.resultSeen) {
                    GameData.resultSeen = true;
                }

                Layout.paintItem(graphics, (short) 9, 25);
                break;
            default:
                break;
        }

        // These prompts overlay whichever phase is shown.
        if (storyAwaitTap) {
            Layout.paintItem(graphics, (short) 9, 22);
        }

        if (storyAwaitChoice && GameData.levelNumber < 7) {
            if (!GameData.nextLevel) {
                Layout.paintItem(graphics, (short) 9, 23);
            } else {
                Layout.paintItem(graphics, (short) 9, 24);
            }
        }

    }

    /**
     * Steps the fade each frame and paints the black overlay. Modes 1 to 6 move alpha by fadeStep.
     * With a step of 48, rising goes 0, 48, ..., 240, and 288 is clamped to 255 on the sixth
     * frame. Falling from 255 reaches 15 and then -33, which is clamped to 0, also after six
     * frames. At full black the mode's action runs once and the fade turns downward, except mode
     * 2, which stops the fade there and starts a level.
     */
    public static void updateFade(Graphics graphics) {
        switch (fadeMode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (fadeUp) {
                    fadeAlpha += fadeStep;
                } else {
                    fadeAlpha -= fadeStep;
                }
                break;
            default:
                break;
        }

        if (fadeAlpha <= 0) {
            switch (fadeMode) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                    fadeAlpha = 0;
                    fadeActive = false;
                    break;
                default:
                    break;
            }
        } else if (fadeAlpha >= 255) {
            switch (fadeMode) {
                case 1:
                    fadeAlpha = 255;
                    fadeUp = false;
                    if (fadeTarget != -1) {
                        changeScreen(fadeTarget);
                    }
                    break;
                case 2:
                    fadeAlpha = 255;
                    fadeActive = false;
                    fadeUp = false;
                    releaseShopImages();
                    GameData.startLevel(selectedLevel);
                    break;
                case 4:
                    fadeAlpha = 255;
                    fadeUp = false;
                    GameData.setState((byte) fadeTarget);
                    GameData.menuPage = 0;
                    break;
                case 5:
                    fadeAlpha = 255;
                    fadeUp = false;
                    // Choosing menu page 1 while already on it flips menuToggle.
                    if (GameData.menuPage == (byte) fadeTarget && fadeTarget == 1) {
                        GameData.menuToggle = !GameData.menuToggle;
                    }

                    GameData.menuPage = (byte) fadeTarget;
                    break;
                case 6:
                    fadeAlpha = 255;
                    fadeUp = false;
                    // Mode 6 targets: 1 opens the sound panel, 2 opens the sub panel, and 3 and 4
                    // close them.
                    if (fadeTarget == 1) {
                        soundPanel = true;
                    } else if (fadeTarget == 2) {
                        subPanel = true;
                    } else if (fadeTarget == 3) {
                        soundPanel = false;
                    } else if (fadeTarget == 4) {
                        subPanel = false;
                    }
                    break;
                default:
                    break;
            }
        }

        // Alpha goes in the top byte with black colour bits, so 255 gives opaque black and 0 draws
        // nothing visible.
        Painter.fillRect(graphics, 0, 0, 540, 960, fadeAlpha << 24);
    }

    public static final short[] noItemsArray() {
        return null;
    }

    /**
     * Starts the tally from phase 1 with no prompts.
     */
    public static void resetStoryPhase() {
        storyPhase = 1;
        storySubPhase = 0;
        storyAwaitTap = false;
        storyAwaitChoice = false;
    }

    /**
     * Paints the chapter map. If a release started the snap-back, dragDelta moves 10 px a frame
     * toward 0: 35 goes to 25, 15, 5 and then 0 on the fourth frame, which also ends moving and
     * sliding.
     */
    private static void drawLevelMap(Graphics graphics) {
        if (moving) {
            if (dragDelta > 0) {
                dragDelta -= 10;
                if (dragDelta <= 0) {
                    dragDelta = 0;
                    moving = false;
                    sliding = false;
                }
            }

            if (dragDelta < 0) {
                dragDelta += 10;
                if (dragDelta >= 0) {
                    dragDelta = 0;
                    moving = false;
                    sliding = false;
                }
            }
        }

        graphics.drawImage(gqTop, 0, 0, 0);
        graphics.drawImage(gqBottom, 0, gqTop.getHeight(), 0);
        Layout.paint(graphics, (short) 17);
        // Each chapter's map picture is placed at its own fixed screen position.
        if (chapter == 0) {
            graphics.drawImage(mapImages[chapter], 50, 293, 0);
        } else if (chapter == 1) {
            graphics.drawImage(mapImages[chapter], 23, 530, 0);
        } else if (chapter == 2) {
            graphics.drawImage(mapImages[chapter], 239, 279, 0);
        } else if (chapter == 3) {
            graphics.drawImage(mapImages[chapter], 204, 524, 0);
        } else if (chapter == 4) {
            graphics.drawImage(mapImages[chapter], 273, 400, 0);
        }

        // The current chapter's row is drawn at dragDelta. Its neighbours are drawn at the
        // previousRowRect or nextRowRect offset plus dragDelta, so a drag shows the next chapter
        // sliding in. Chapters 0 and 4 have only one neighbour.
        if (chapter == 0) {
            drawSlotRow(graphics, chapter, dragDelta);
            drawSlotRow(graphics, chapter + 1, nextRowRect[0] - currentRowRect[0] + dragDelta);
        } else if (chapter == 4) {
            drawSlotRow(graphics, chapter, dragDelta);
            drawSlotRow(graphics, chapter - 1, previousRowRect[0] - currentRowRect[0] + dragDelta);
        } else {
            drawSlotRow(graphics, chapter - 1, previousRowRect[0] - currentRowRect[0] + dragDelta);
            drawSlotRow(graphics, chapter, dragDelta);
            drawSlotRow(graphics, chapter + 1, nextRowRect[0] - currentRowRect[0] + dragDelta);
        }

        short[] leftRect = Layout.rect(17, 33);
        short[] rightRect = Layout.rect(17, 34);
        // After an arrow press, the pressed arrow shows its alternate image for slideFrames frames
        // while the other arrow shows its normal one.
        if (slideFrames > 0) {
            --slideFrames;
            if (animItem == 33) {
                Layout.drawButtonImage(graphics, leftDoorOpen, leftRect);
                Layout.drawButtonImage(graphics, rightDoor, rightRect);
            } else if (animItem == 34) {
                Layout.drawButtonImage(graphics, rightDoorOpen, rightRect);
                Layout.drawButtonImage(graphics, leftDoor, leftRect);
            }
        } else {
            Layout.drawButtonImage(graphics, leftDoor, leftRect);
            Layout.drawButtonImage(graphics, rightDoor, rightRect);
        }

        // The dot marks the current chapter at items 27 to 31.
        Layout.drawImageIn(graphics, xgDot, Layout.rect(17, chapter + 27));
    }

    /**
     * Phase 0 matches no case in drawRewardPanel, so only the background is drawn.
     */
    public static void clearStoryPhase() {
        storyPhase = 0;
        storyAwaitTap = false;
        storyAwaitChoice = false;
    }

    /**
     * Paints level select. Card images load lazily: a null card is loaded this frame and drawn
     * from the next one, and a locked level uses the image with an "n" prefix plus the lock
     * overlay. The left card is level levelPage*2, with icon id levelPage*2 + 97 and story text in
     * (15,9) with alignment 6.
     */
    private static void drawLevelSelect(Graphics graphics) {
        Layout.paint(graphics, (short) 15);
        if (leftCardImage != null) {
            Layout.drawImageIn(graphics, leftCardImage, Layout.rect(15, 6));
            if (GameData.lockOverlay == null) {
                GameData.lockOverlay = Painter.loadImage("wkq");
            }

            if (!levelUnlocked[levelPage * 2] && GameData.lockOverlay != null) {
                Layout.drawImageOver(graphics, GameData.lockOverlay, Layout.rect(15, 6));
            }

            Layout.paintItemIcon(graphics, (short) 15, 15, (short) (levelPage * 2 + 97));
            drawTextBlock(graphics, storyLines[levelPage * 2], 15, 9, 6);

            // Flag 1 is never shown. Every other flag that is cleared or rewarded lights its icon
            // from leftMedalIcons (rightMedalIcons for the right card).
            for (int flag = 0; flag < GameData.clearFlags[levelPage * 2].length; ++flag) {
                if (flag != 1 && (GameData.clearFlags[levelPage * 2][flag] || GameData.rewardFlags[levelPage * 2][flag])) {
                    Layout.paintItem(graphics, (short) 15, leftMedalIcons[flag]);
                }
            }
        } else if (levelUnlocked[levelPage * 2]) {
            leftCardImage = Painter.loadLargeImage(levelImageNames[levelPage * 2]);
        } else {
            leftCardImage = Painter.loadLargeImage("n" + levelImageNames[levelPage * 2]);
        }

        // The right card is drawn only while levelPage is below GameData.pageCount.
        if (rightCardImage != null && levelPage < GameData.pageCount) {
            Layout.drawImageIn(graphics, rightCardImage, Layout.rect(15, 18));
            if (GameData.lockOverlay == null) {
                GameData.lockOverlay = Painter.loadImage("wkq");
            }

            if (!levelUnlocked[levelPage * 2 + 1] && GameData.lockOverlay != null) {
                Layout.drawImageOver(graphics, GameData.lockOverlay, Layout.rect(15, 18));
            }

            Layout.paintItemIcon(graphics, (short) 15, 25, (short) (levelPage * 2 + 97 + 1));
            drawTextBlock(graphics, storyLines[levelPage * 2 + 1], 15, 21, 6);

            for (int flag = 0; flag < GameData.clearFlags[levelPage * 2 + 1].length; ++flag) {
                if (flag != 1 && (GameData.clearFlags[levelPage * 2 + 1][flag] || GameData.rewardFlags[levelPage * 2 + 1][flag])) {
                    Layout.paintItem(graphics, (short) 15, rightMedalIcons[flag]);
                }
            }
        } else if (levelPage < GameData.pageCount) {
            if (levelUnlocked[levelPage * 2 + 1]) {
                rightCardImage = Painter.loadLargeImage(levelImageNames[levelPage * 2 + 1]);
            } else {
                rightCardImage = Painter.loadLargeImage("n" + levelImageNames[levelPage * 2 + 1]);
            }
        }

        // The flash lasts as long as GameData.flashTimer, which a tap sets to 5, and then the flag
        // clears.
        if (pageFlag != 0) {
            Layout.paintItem(graphics, (short) 15, pageFlag + 29 - 1);
            --GameData.flashTimer;
            if (GameData.flashTimer <= 0) {
                GameData.flashTimer = 0;
                pageFlag = 0;
            }
        }

        if (pageFlash != 0) {
            Layout.paintItem(graphics, (short) 15, pageFlash);
            --GameData.flashTimer;
            if (GameData.flashTimer <= 0) {
                GameData.flashTimer = 0;
                pageFlash = 0;
            }
        }

        Painter.drawNumber(graphics, String.valueOf(GameData.money), Layout.rect(15, 13), 3, (byte) 0);
        // The hint item shows for a single frame and is then cleared.
        if (showHint) {
            showHint = false;
            Layout.paintItem(graphics, (short) 15, 32);
        }

    }

    /**
     * Prepares the preview battle. It loads sprite banks 8 and 7 and resets the view to the full
     * 540×960 screen. The Battle is built once and reused, and only its cannon type is set again
     * to previewType on each call.
     */
    private static void startPreview() {
        SpriteBank.load((short) 8);
        SpriteBank.load((short) 7);
        GameData.viewX = 0;
        GameData.viewY = 0;
        GameData.viewBounds[0] = 0;
        GameData.viewBounds[1] = 0;
        GameData.viewBounds[2] = 540;
        GameData.viewBounds[3] = 960;
        if (battle == null) {
            battle = new Battle();
            // Only index 6 of the setup is filled, with the id of the current plane; the other
            // entries stay 0.
            short[] setup = new short[15];
            setup[6] = GameData.planeIds[GameData.planeIndex];
            battle.init(setup);
            battle.setFlag(16);
            battle.setFlag(8);
            battle.cannon = new Cannon(battle);
        }

        // The type is set again on every call, so a preview started from another item shows that
        // item's cannon.
        battle.cannon.setType((short) previewType);
        GameData.prepareBattle();
    }

    /**
     * Armor screen. Each armor has three level marks at item armor*3 + 13 + level, so armor 1 at
     * level 2 lights items 16 and 17. Owned armors light item armor*2 + 30, and the selected armor
     * also lights items armorIndex + 3 and armorIndex*2 + 31.
     */
    private static void drawArmorScreen(Graphics graphics) {
        Layout.paint(graphics, (short) 2);

        for (int armor = 0; armor < armorUpgrades.length; ++armor) {
            if (armorUpgrades[armor] > 0) {
                for (int level = 0; level < armorUpgrades[armor]; ++level) {
                    Layout.paintItem(graphics, (short) 2, armor * 3 + 13 + level);
                }
            }
        }

        // Label position: 10 px right of and 80 px below panel 2 item 1.
        labelX = (short) (Layout.itemX(2, 1) + 10);
        labelY = (short) (Layout.itemY(2, 1) + 80);

        Layout.paintItem(graphics, (short) 2, armorIndex + 3);
        for (int armor = 0; armor < armorUpgrades.length; ++armor) {
            if (armorUpgrades[armor] > 0) {
                Layout.paintItem(graphics, (short) 2, armor * 2 + 30);
            }
        }

        Layout.paintItem(graphics, (short) 2, armorIndex * 2 + 31);
        Painter.drawNumber(graphics, String.valueOf(GameData.money), Layout.rect(2, 12), 6, (byte) 0);
        if (armorOpen) {
            drawPopupText(graphics);
        }

    }

    /**
     * Loads the shop for screen 18. The wheel is drawn through the platform canvas with matrices,
     * so each wheel image is also unwrapped to its Android Bitmap, whether the image is mutable or
     * not. Item pictures are named "tupian/<tab+1><kind><item+1>", with kind 2 for the centre
     * picture and 1 for the wheel bitmap, so tab 0 item 2 uses "tupian/123" and "tupian/113".
     * Slots past a tab's count stay null.
     */
    private static void loadShopImages() {
        topBg = Painter.loadLargeImage("tong1");
        bottomBg = Painter.loadLargeImage("tong2");
        shopTab = 0;
        shopItem = -1;
        // When item 4 of tab 0 is maxed, tab 1 item 0 is set to its max as well, so buyUpgrade
        // then treats it as fully bought.
        if (levelUpgrades[0][4] == upgradeMax[0][4]) {
            levelUpgrades[1][0] = upgradeMax[1][0];
        }

        shopTabImages = new Image[3];

        for (int index = 0; index < shopTabImages.length; ++index) {
            shopTabImages[index] = Painter.loadImage("tupian/shop" + (index + 1));
        }

        goodImages = new Image[5];
        goodBitmaps = new Bitmap[5];

        for (int index = 0; index < goodImages.length; ++index) {
            goodImages[index] = Painter.loadImage("tupian/shopgood");

            if (goodImages[index].isMutable()) {
                goodBitmaps[index] = ((MutableImage) goodImages[index]).getBitmap();
            } else {
                goodBitmaps[index] = ((ImmutableImage) goodImages[index]).getBitmap();
            }
        }

        shopxzBitmaps = new Bitmap[5];

        for (int index = 0; index < shopxzBitmaps.length; ++index) {
            Image selected = Painter.loadImage("tupian/shopxz");
            if (selected.isMutable()) {
                shopxzBitmaps[index] = ((MutableImage) selected).getBitmap();
            } else {
                shopxzBitmaps[index] = ((ImmutableImage) selected).getBitmap();
            }
        }

        itemImages = new Image[3][5];

        for (int tab = 0; tab < itemImages.length; ++tab) {
            for (int item = 0; item < itemImages[tab].length; ++item) {
                if (item >= shopSlotCounts[tab]) {
                    itemImages[tab][item] = null;
                } else {
                    itemImages[tab][item] = Painter.loadImage("tupian/" + (tab + 1) + "2" + (item + 1));
                }
            }
        }

        tipImage = Painter.loadImage("tupian/shoptip");
        shopTip = Painter.loadImage("tupian/shoptip");

        if (shopTip.isMutable()) {
            tipBitmap = ((MutableImage) shopTip).getBitmap();
        } else {
            tipBitmap = ((ImmutableImage) shopTip).getBitmap();
        }

        goodImage = Painter.loadImage("tupian/shopgood");

        if (goodImage.isMutable()) {
            goodBitmap = ((MutableImage) goodImage).getBitmap();
        } else {
            goodBitmap = ((ImmutableImage) goodImage).getBitmap();
        }

        Image price = Painter.loadImage("tupian/goodprice");

        if (price.isMutable()) {
            priceBitmap = ((MutableImage) price).getBitmap();
        } else {
            priceBitmap = ((ImmutableImage) price).getBitmap();
        }

        priceMatrix = new Matrix();
        itemBitmaps = new Bitmap[3][5];

        for (int tab = 0; tab < itemBitmaps.length; ++tab) {
            for (int item = 0; item < itemBitmaps[tab].length; ++item) {
                if (item >= shopSlotCounts[tab]) {
                    itemBitmaps[tab][item] = null;
                } else {
                    Image itemImage = Painter.loadImage("tupian/" + (tab + 1) + "1" + (item + 1));
                    if (itemImage.isMutable()) {
                        itemBitmaps[tab][item] = ((MutableImage) itemImage).getBitmap();
                    } else {
                        itemBitmaps[tab][item] = ((ImmutableImage) itemImage).getBitmap();
                    }
                }
            }
        }

        // The wheel starts by showing tab 0's five items, and a spin swaps them one slot at a
        // time.
        purchasedBitmaps = new Bitmap[shopSlotCounts[shopTab]];

        for (int index = 0; index < purchasedBitmaps.length; ++index) {
            purchasedBitmaps[index] = itemBitmaps[shopTab][index];
        }

        starFull = Painter.loadImage("tupian/xing1");
        starEmpty = Painter.loadImage("tupian/xing2");
        coinIcon = Painter.loadImage("tupian/shangcy");
        dotImage = Painter.loadImage("num_dian");
        spinAngle = 0.0F;
        bottomMatrix = new Matrix();
        topMatrix = new Matrix();
        goodMatrices = new Matrix[5];
        purchasedMatrices = new Matrix[5];
        spinning = false;
    }

    /**
     * Paints dialog panel 10 and, when dialogText is set, its text, which scrolls if it does not
     * fit.
     */
    private static void drawPopupText(Graphics graphics) {
        Layout.paint(graphics, (short) 10);
        if (dialogText != null) {
            drawTextBlock(graphics, dialogText, 10, 4, 3);
        }
    }

    /**
     * Drops the shop's images and bitmaps, plus the shared backgrounds, the map row rect and the
     * star images, then asks for garbage collection. Runs when leaving screen 18 and when a fade
     * starts a level.
     */
    private static void releaseShopImages() {
        topBg = null;
        bottomBg = null;
        currentRowRect = null;
        goodImages = null;
        tipImage = null;
        goodImage = null;
        shopTip = null;
        shopTabImages = null;
        itemImages = null;
        bitmapGrid = null;
        priceBitmap = null;
        goodBitmaps = null;
        shopxzBitmaps = null;
        itemBitmaps = null;
        purchasedBitmaps = null;
        tipBitmap = null;
        goodBitmap = null;
        coinIcon = null;
        dotImage = null;
        starFull = null;
        starEmpty = null;
        System.gc();
    }

    /**
     * Sets up the chapter map. The current chapter is the first one with a locked stage, or 4 when
     * every stage is open. No stage or slot is chosen, the drag resets, the row rects come from
     * panel 17 items 4 to 6, and the map's images load.
     */
    private static void loadMapImages() {
        chapter = 4;

        // the first chapter that still has a locked stage becomes the current one
        search:
        for (int row = 0; row < LevelGrid.unlocked.length; ++row) {
            for (int col = 0; col < LevelGrid.unlocked[row].length; ++col) {
                if (!LevelGrid.unlocked[row][col]) {
                    chapter = row;
                    break search;
                }
            }
        }

        sliding = false;
        stage = -1;
        selectedSlot = -1;
        gqTop = Painter.loadLargeImage("gqbackground1");
        gqBottom = Painter.loadLargeImage("gqbackground2");
        gqGround = Painter.loadImage("tupian/gqground");
        xgDot = Painter.loadImage("tupian/xgdian");
        selectImage = Painter.loadImage("tupian/gqxz");
        lockImage = Painter.loadImage("tupian/lock");
        touchX = 0;
        touchY = 0;
        dragDelta = 0;
        currentRowRect = Layout.rect(17, 4);
        previousRowRect = Layout.rect(17, 5);
        nextRowRect = Layout.rect(17, 6);
        gqImages = new Image[5];

        for (int index = 0; index < gqImages.length; ++index) {
            gqImages[index] = Painter.loadImage("tupian/gq" + (index + 1));
        }

        slotHighlights = new Image[5];

        for (int index = 0; index < slotHighlights.length; ++index) {
            slotHighlights[index] = Painter.loadImage("tupian/gqx" + (index + 1));
        }

        mapImages = new Image[5];

        for (int index = 0; index < mapImages.length; ++index) {
            mapImages[index] = Painter.loadImage("tupian/ditu" + (index + 1));
        }

        starFull = Painter.loadImage("tupian/xing1");
        starEmpty = Painter.loadImage("tupian/xing2");
        gqBack = Painter.loadImage("tupian/gqback");
        leftDoor = Painter.loadImage("tupian/gqleft");
        leftDoorOpen = Painter.loadImage("tupian/gqleftx");
        rightDoor = Painter.loadImage("tupian/gqright");
        rightDoorOpen = Painter.loadImage("tupian/gqrightx");
        Sound.playBackground();
    }

    /**
     * Preview battle for screen 12, made once in startPreview and reused after that.
     */
    public static Battle battle;

    /**
     * True from a press inside the chapter row band until the release. While it is set, onDragMap
     * moves the rows and the highlight follows selectedSlot.
     */
    public static boolean dragging;

    public static byte menuMode;

    /**
     * Coins from the last run, added to money when a results screen opens; on screen 22 they are
     * scaled first.
     */
    public static int coinsEarned;

    public static int headerOffset;

    /**
     * Where the shop returns to: 0 the chapter map, 1 state 3, 2 screen 22, 3 screen 21. Screens
     * 21 and 22 also read 3 and 2 to skip paying again when coming back.
     */
    public static int reviveMode;

    /**
     * Current chapter on the map, 0 to 4.
     */
    public static int chapter;

    /**
     * Chosen stage, 0 to 11, or -1 when none is chosen.
     */
    public static int stage;

    public static Image menuBackground;

    private static int pendingTimer;

    private static int pendingIndex;

    private static boolean moving;

    /**
     * Visible width of the health bar in px, set by updateBarWidth.
     */
    private static short barWidth;

    private static int baseScore;

    private static int totalScore;

    private static int starCount;

    private static Image[] bgFrames;

    private static Image[] bgFrames2;

    private static Image topBg;

    private static Image bottomBg;

    /**
     * Current shop tab, 0 to 2.
     */
    private static int shopTab;

    /**
     * Selected shop item, or -1 for none.
     */
    private static int shopItem;

    private static boolean panelVisible;

    private static Image[] goodImages;

    private static Image tipImage;

    private static Image goodImage;

    private static int touchCount;

    private static short labelX;

    private static short labelY;

    private static int touchX;

    private static int touchY;

    /**
     * Horizontal offset of the map rows in px, from a drag or an arrow slide; 0 at rest.
     */
    private static int dragDelta;

    /**
     * Layout rects of the current, previous and next chapter rows. Their x gaps set how far apart
     * the rows are drawn and how far a drag must go to switch chapter.
     */
    private static short[] currentRowRect;

    private static short[] previousRowRect;

    private static short[] nextRowRect;

    public static int hpHeight;

    private static Image[] slotHighlights;

    private static Image starFull;

    private static Image starEmpty;

    private static Image lockImage;

    private static Image selectImage;

    private static Image[] mapImages;

    private static Image gqBack;

    private static Image leftDoor;

    private static Image leftDoorOpen;

    private static Image rightDoor;

    private static Image rightDoorOpen;

    /**
     * True during an arrow-driven slide, blocking map input until the rows settle.
     */
    private static boolean sliding;

    private static Image shopTip;

    private static Image[] shopTabImages;

    private static Image[][] itemImages;

    private static Bitmap[][] bitmapGrid;

    private static Bitmap priceBitmap;

    private static Bitmap[] goodBitmaps;

    private static Bitmap[] shopxzBitmaps;

    private static Bitmap[][] itemBitmaps;

    /**
     * Bitmap shown in each wheel slot, replaced one slot at a time during a spin.
     */
    private static Bitmap[] purchasedBitmaps;

    private static Bitmap tipBitmap;

    private static Bitmap goodBitmap;

    private static Matrix[] goodMatrices;

    private static Matrix[] purchasedMatrices;

    private static Matrix topMatrix;

    private static Matrix bottomMatrix;

    private static Matrix priceMatrix;

    /**
     * Wheel rotation in degrees, 0 at rest.
     */
    private static float spinAngle;

    private static boolean spinning;

    private static Image coinIcon;

    private static Image dotImage;

    /**
     * Slot under the current press, or -1; cleared once a drag passes 10 px.
     */
    private static int selectedSlot;

    private static Image gqGround;

    private static Image gqTop;

    private static Image gqBottom;

    private static Image xgDot;

    private static Image[] gqImages;

    public static int hpWidth;

    public static int fedHeight;

    public static int fedWidth;

    public static int pcHeight;

    public static int pcWidth;

    private static short[] rectBuf = new short[4];

    private static byte[] keyStateA = new byte[2];

    private static byte[] keyStateB = new byte[2];

    public static Image hpImage = null;

    public static Image fedImage = null;

    public static Image spareImage = null;

    public static Image[] bitImages = null;

    public static Image pcImage = null;

    public static byte difficulty = 0;

    public static byte level = 0;

    public static int screen = 0;

    public static int screenArg = 0;

    public static int prevScreen = 0;

    /**
     * A queued button action is waiting out its feedback frames.
     */
    private static boolean pendingAction = false;

    /**
     * Which action paintScreen runs when the feedback ends; -1 before any has been queued.
     */
    private static int pendingType = -1;

    /**
     * Frames counted since the action was queued.
     */
    private static int pendingFrames = 0;

    /**
     * Panel and item redrawn as press feedback.
     */
    public static short focusPanel = 0;

    public static short focusItem = 0;

    public static short animPanel = 0;

    public static short animItem = 0;

    /**
     * Frames left for the arrow-press image on the map.
     */
    public static int slideFrames = 0;

    public static int pointerSeed = 0;

    public static int scrollLimit = 500;

    public static int scrollPos = 0;

    private static int animTimer = 0;

    /**
     * Item count per shop tab.
     */
    private static int[] shopSlotCounts = new int[]{5, 4, 5};

    private static int barCapacity = 200;

    /**
     * Money multiplier chosen by levelUpgrades[0][1], whose level runs 0 to 5.
     */
    public static final double[] scoreMultipliers = new double[]{1.0D, 1.2D, 1.5D, 2.0D, 2.5D, 3.0D};

    public static final double[] multipliersA = new double[]{1.0D, 1.2D, 1.5D, 2.0D};

    public static final double[] multipliersB = new double[]{1.0D, 1.2D, 1.5D, 2.0D};

    public static final double[] multipliersC = new double[]{1.0D, 1.2D, 1.5D, 2.0D, 2.5D, 3.0D};

    public static final double[] multipliersD = new double[]{1.0D, 1.2D, 1.5D, 2.0D, 2.5D, 3.0D};

    /**
     * Bought level per [tab][item]; tab 0 has 5 items and tab 1 has 4.
     */
    public static int[][] levelUpgrades = new int[][]{new int[5], new int[4]};

    private static int[] levelCounts = new int[5];

    /**
     * Highest level per [tab][item]; the shop stops selling an item once it reaches this.
     */
    public static final int[][] upgradeMax = new int[][]{{1, 5, 3, 3, 1}, {7, 5, 5, 5}};

    /**
     * Price per [tab][item][current level], with one price for each level up to the item's max.
     */
    private static final int[][][] shopPrices = new int[][][]{{{7}, {5, 5, 5, 5, 5}, {500, 1000, 2000}, {500, 1000, 2000}, {8}}, {{3, 3, 3, 3, 3, 3, 3}, {6, 6, 6, 6, 6}, {4, 4, 4, 4, 4}, {200, 400, 800, 1000, 2000}}};

    /**
     * Tab 2 price per item, read from index 0.
     */
    private static final int[][] shopExtraPrices = new int[][]{{2}, {1000}, {1000}, new int[1], {6}};

    /**
     * Two-byte animation state for sprite 29 on the results screen; each shown number has its own.
     */
    private static byte[] baseScoreAnim = new byte[2];

    private static byte[] killBonusAnim = new byte[2];

    private static byte[] itemBonusAnim = new byte[2];

    private static byte[] totalScoreAnim = new byte[2];

    /**
     * Selected item on screen 12, an index into skinCodes, or -1 for none.
     */
    public static int selectedPurchase = -1;

    /**
     * Set when screen 12 is opened from level select, so its back button returns there.
     */
    public static boolean fromLevelSelect = false;

    /**
     * Two-byte progress shared by the animated layout items; both bytes at 0 marks an animation as
     * finished.
     */
    public static byte[] progressBuf = new byte[2];

    /**
     * Screen 12 state: 0 browsing, 1 preview slide-in, 2 preview running.
     */
    public static int phase = 0;

    /**
     * Owned flags for screen 12 items 3 to 7, also used to choose level panel images.
     */
    public static boolean[] unlocked = new boolean[5];

    /**
     * x position of the preview battle.
     */
    public static short leftEdge = 180;

    /**
     * Target drawn height of the preview cannon, which falls toward maxY in 20 px steps.
     */
    public static short targetY = 720;

    public static short curY = 0;

    public static short baseY = 180;

    /**
     * targetY stops falling once it is at or below this value.
     */
    public static short maxY = 450;

    /**
     * Cannon type for the preview, 0 to 2.
     */
    public static int previewType = 0;

    public static boolean showDescription = false;

    /**
     * Layout item in panel 12 for each purchasable item, in the same order as skinDescriptions.
     */
    public static short[] skinCodes = new short[]{6, 7, 5, 8, 9, 10, 21, 22};

    public static String[] skinDescriptions = new String[]{"\u83b7\u5f973\u4e2a\u201c\u6495\u88c2\u95ea\u7535\u201d\u3002\u91ca\u653e\u6bc1\u706d\u6027\u7684\u95ea\u7535\u98ce\u66b4\uff0c\u6d88\u9664\u4e00\u5207\u654c\u65b9\u5f39\u5e55\u5e76\u7ed9\u4e0e\u5168\u5c4f\u654c\u4eba\u5de8\u5927\u7684\u6740\u4f24\u3002",
            "\u83b7\u5f973\u4e2a\u201c\u7834\u788e\u865a\u7a7a\u201d\u3002\u53ef\u4ee5\u7c89\u788e\u865a\u7a7a\u7684\u5de8\u5927\u653b\u51fb\u529b\u6b66\u5668\uff0c\u865a\u7a7a\u90fd\u4e0d\u590d\u5b58\u5728\uff0c\u654c\u4eba\u81ea\u7136\u4e5f\u90fd\u6d88\u5931\u4e86\u3002",
            "\u83b7\u5f975000\u9897\u80fd\u91cf\u5757\uff0c\u6495\u88c2\u95ea\u7535x5 \uff0c\u7834\u788e\u865a\u7a7ax5\uff0c\u968f\u673a\u50da\u673a\u4e00\u67b6\uff0c\u97006\u5143\u3002\u70b9\u51fb\u786e\u5b9a\u5c06\u4f1a\u53d1\u9001\u4e00\u67616\u5143\u77ed\u4fe1\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39",
            "\u83b7\u5f97\u7d2b\u7535\u98ce\u9525\u50da\u673a\uff0c\u97003\u5143\u3002\u70b9\u51fb\u786e\u5b9a\u5c06\u4f1a\u53d1\u9001\u4e00\u67613\u5143\u77ed\u4fe1\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39",
            "\u83b7\u5f97\u70c8\u7130\u5929\u621f\u50da\u673a\uff0c\u97002\u5143\u3002\u70b9\u51fb\u786e\u5b9a\u5c06\u4f1a\u53d1\u9001\u4e00\u67612\u5143\u77ed\u4fe1\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39",
            "\u83b7\u5f97\u865a\u7a7a\u4e91\u523a\u50da\u673a\uff0c\u97002\u5143\u3002\u70b9\u51fb\u786e\u5b9a\u5c06\u4f1a\u53d1\u9001\u4e00\u67612\u5143\u77ed\u4fe1\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39",
            "\u53ef\u4ee5\u4e00\u6b21\u6027\u83b7\u5f97\u6495\u88c2\u95ea\u7535x3 \u7834\u788e\u865a\u7a7ax3 \uff0c\u5728\u5f3a\u5927\u7684\u706b\u529b\u652f\u6301\u4e0b\uff0c\u4e00\u5207\u654c\u4eba\u90fd\u5c06\u5316\u4e3a\u7070\u70ec\uff0c\u97001\u5143\u3002\u70b9\u51fb\u786e\u5b9a\u5c06\u4f1a\u53d1\u9001\u4e00\u67611\u5143\u77ed\u4fe1\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39",
            "\u89e3\u9501\u6240\u6709\u50da\u673a\uff0c\u53ef\u5728\u6e38\u620f\u65f6\u4efb\u610f\u88c5\u5907\u201c\u7d2b\u7535\u98ce\u9525\u201d\u3001\u201c\u70c8\u7130\u5929\u621f\u201d\u548c\u201c\u865a\u7a7a\u4e91\u523a\u201d\u7ed9\u654c\u4eba\u5e26\u6765\u81f4\u547d\u6253\u51fb\uff01\u97004\u5143\u3002\u70b9\u51fb\u786e\u5b9a\u5c06\u4f1a\u53d1\u9001\u4e00\u67614\u5143\u77ed\u4fe1\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39"};

    public static boolean billingEnabled = false;

    public static boolean[] gates = new boolean[]{true, false, false, false, false, false};

    public static boolean[] gates2 = new boolean[]{true, false, false};

    /**
     * The coin count is built into these strings once, when the class is initialised, so later
     * changes to GameData.coins do not show in them.
     */
    public static String[] coinPrompts = new String[]{"\u5f00\u542f\u672c\u50da\u673a\u9700\u89815\u4e2a\u786c\u5e01\uff0c\u60a8\u5f53\u524d\u7684\u786c\u5e01\u6570\u4e3a"
            + GameData.coins + "\uff0c\u662f\u5426\u5f00\u542f\uff1f",
            "\u5f00\u542f\u672c\u98de\u673a\u9700\u89815\u4e2a\u786c\u5e01\uff0c\u60a8\u5f53\u524d\u7684\u786c\u5e01\u6570\u4e3a"
            + GameData.coins + "\uff0c\u662f\u5426\u5f00\u542f\uff1f", "\u8d2d\u4e70\u6210\u529f",
            "\u60a8\u76ee\u524d\u5269\u4f59" + GameData.coins
            + "\uff0c\u4e2a\u786c\u5e01\uff0c\u65e0\u6cd5\u5f00\u542f\u6b64\u9879\u76ee\uff0c\u662f\u5426\u8d2d\u4e70\u786c\u5e01"};

    public static int lastSlot = -1;

    public static int counter0 = 0;

    public static int counter1 = 0;

    public static int pendingLevel = -1;

    public static int pendingSkin = -1;

    public static boolean clickLocked = false;

    public static MenuItem[] menuItems = new MenuItem[5];

    public static int timeLimit = 3000;

    private static int[][] hitBoxes = new int[][]{{9, 608}, {8, 599}, {6, 591}, {6, 583}, {6, 576}, {375, 608}, {376, 599}, {378, 591},
            {378, 583}, {378, 576}};

    public static int inputMode = 0;

    public static byte[] inputBuf = new byte[2];

    public static Image[] levelPanels = new Image[3];

    public static Image highlightImage = null;

    public static int focusTarget = -1;

    public static final String[] noStrings = new String[0];

    private static boolean helpShown = false;

    /**
     * One scroll offset per scrolling text drawn in a frame, handed out in draw order.
     */
    private static short[] scrollOffsets = new short[10];

    /**
     * Next free slot in scrollOffsets, reset each frame by clearFrame.
     */
    private static byte scrollIndex = 0;

    /**
     * Set when the last stage of chapter 4 is cleared.
     */
    private static boolean bossWon = false;

    /**
     * Level started by a mode 2 fade.
     */
    public static byte selectedLevel = 0;

    /**
     * Which of the 7 levels can be started, two per level-select page.
     */
    public static boolean[] levelUnlocked = new boolean[]{true, false, false, false, false, false, false};

    /**
     * Card image name per level; a locked level uses the name with "n" in front.
     */
    private static String[] levelImageNames = new String[]{"sc1", "sc2", "sc3", "sc4", "sc5", "sc6", "sc7"};

    public static Image leftCardImage = null;

    public static Image rightCardImage = null;

    /**
     * Level-select page, 0 to 3; page p shows levels 2p and 2p+1.
     */
    public static int levelPage = 0;

    /**
     * Page button to flash: 0 none, 1 next, 2 previous.
     */
    public static int pageFlag = 0;

    /**
     * Card item to flash, 8 or 20, or 0 for none.
     */
    public static int pageFlash = 0;

    public static boolean showHint = false;

    public static boolean bonusClaimed = false;

    public static boolean pendingFlash = false;

    /**
     * While bonusClaimed is false, makes the left card ignore taps.
     */
    public static boolean bonusLocked = false;

    private static String fontInitStr = "";

    private static int screenDelay = 0;

    public static String[] storyLines = new String[]{"201x\u5e74\uff0c\u6700\u65b0\u5efa\u9020\u7684\u8d85\u7ea7\u822a\u7a7a\u6bcd\u8230\u7ec8\u4e8e\u5f00\u59cb\u8d77\u822a\u4e86\uff0c\u53ef\u662f\u5f53\u5929\u5373\u906d\u5230\u4e0d\u660e\u654c\u4eba\u7684\u88ad\u51fb\u3002",
            "\u654c\u4eba\u88ad\u51fb\u5931\u8d25\u540e\uff0c\u5f00\u59cb\u75af\u72c2\u9003\u7a9c\uff0c\u822a\u6bcd\u6218\u673a\u7f16\u961f\u5949\u547d\u524d\u5f80\u8ffd\u51fb\u3002",
            "\u4e27\u5fc3\u75c5\u72c2\u7684\u654c\u4eba\u5728\u65e0\u5904\u9003\u9038\u4e4b\u540e\uff0c\u7adf\u7136\u9009\u62e9\u4e86\u524d\u5f80\u4eba\u53e3\u5bc6\u96c6\u7684\u57ce\u5e02\uff0c\u8bd5\u56fe\u9020\u6210\u66f4\u5927\u7a0b\u5ea6\u7684\u7834\u574f\u3002",
            "\u4e0e\u6b64\u540c\u65f6\u654c\u4eba\u7684\u63a5\u5e94\u961f\u4f0d\u5230\u8fbe\uff0c\u53cc\u65b9\u5f00\u59cb\u5bf9\u5cd9\uff0c\u4e00\u573a\u5927\u7684\u6218\u5f79\u5373\u5c06\u5f00\u59cb\u3002",
            "\u6fc0\u70c8\u7684\u6218\u6597\u5f00\u59cb\uff0c\u7531\u4e8e\u53cc\u65b9\u5175\u529b\u4e0d\u76f8\u4e0a\u4e0b\uff0c\u6700\u7ec8\u4e24\u8d25\u4ff1\u4f24\uff0c\u597d\u5728\u7531\u6b64\u638c\u63e1\u4e86\u654c\u4eba\u7684\u8be6\u7ec6\u60c5\u62a5\u3002",
            "\u7ea7\u822a\u7a7a\u6bcd\u8230\u88ab\u4fee\u590d\uff0c\u6240\u6709\u7684\u5175\u529b\u90fd\u5728\u6574\u88c5\u5f85\u547d\uff0c\u662f\u65f6\u5019\u5f00\u59cb\u53cd\u51fb\u4e86\u3002",
            "\u8d85\u7ea7\u822a\u7a7a\u6bcd\u8230\u5230\u5e95\u662f\u4fdd\u5bb6\u536b\u56fd\u7684\u5229\u5668\uff0c\u8fd8\u662f\u6218\u4e89\u7684\u5bfc\u706b\u7d22\uff1f"};

    /**
     * Item per clear flag for the left card; index 1 is never drawn. rightMedalIcons does the same
     * for the right card.
     */
    public static short[] leftMedalIcons = new short[]{16, 16, 33, 34};

    public static short[] rightMedalIcons = new short[]{26, 16, 27, 28};

    /**
     * True while savedState holds a view that is still to be restored.
     */
    private static boolean viewSaved = false;

    public static int armorIndex = 0;

    public static byte[] armorLevels = new byte[]{3, 6, 0, 9, 12};

    /**
     * Bought level of each armor, 0 to 3.
     */
    public static byte[] armorUpgrades = new byte[5];

    private static boolean armorOpen = false;

    private static String[] armorNames = new String[]{"", "", "", "", ""};

    private static String[] armorUnits = new String[]{"", "", "", "", ""};

    /**
     * Cost per [armor][current level].
     */
    private static int[][] armorCosts = new int[][]{new int[3], new int[3], new int[3], new int[3], new int[3]};

    /**
     * Highlighted menu row on screen 5, 0 to 4.
     */
    private static int menuSelection = 0;

    /**
     * Screen 5 panels, checked in the order sound panel, sub panel, confirmation, so a press is
     * handled by at most one of them.
     */
    private static boolean soundPanel = false;

    private static boolean subPanel = false;

    private static boolean confirmReturn = false;

    /**
     * viewX, viewY and viewBounds[0..3], saved before a preview.
     */
    private static int[] savedState = new int[6];

    public static String[] skillDescriptions = new String[]{"\u9ad8\u80fd\u7535\u6d46\uff0c\u8986\u76d6\u653b\u51fb\uff0c\u8303\u56f4\u8f83\u5927\uff0c\u4f46\u5a01\u529b\u8f83\u5f31\u3002\u81ea\u52a8\u89e6\u53d1\u3002",
            "\u79bb\u5b50\u96c6\u675f\uff0c\u96c6\u675f\u653b\u51fb\uff0c\u8303\u56f4\u8f83\u5c0f\uff0c\u4f46\u5a01\u529b\u5de8\u5927\u3002\u81ea\u52a8\u89e6\u53d1\u3002",
            "\u7834\u788e\u865a\u7a7a\uff0c\u84b8\u53d1\u6218\u673a\u524d\u65b9\u4e00\u6761\u76f4\u7ebf\u4e0a\u7684\u654c\u4eba\uff0c\u5355\u4f53\u4f24\u5bb3\u5de8\u5927\u3002\u70b9\u51fb\u4e0b\u65b9\u5bf9\u5e94\u56fe\u6807\u89e6\u53d1\u3002",
            "\u6495\u88c2\u95ea\u7535\uff0c\u9020\u6210\u5168\u5c4f\u4f24\u5bb3\uff0c\u5355\u4f53\u4f24\u5bb3\u8f83\u5c0f\u3002\u70b9\u51fb\u4e0b\u65b9\u5bf9\u5e94\u56fe\u6807\u89e6\u53d1\u3002",
            "\u673a\u4f53\u91ca\u653e\u80fd\u91cf\u62a4\u7f69\uff0c\u6682\u65f6\u5904\u4e8e\u65e0\u654c\u72b6\u6001\u3002\u81ea\u52a8\u89e6\u53d1\u3002",
            "\u6062\u590d\u673a\u4f53100%\u7684\u8840\u91cf\u3002\u81ea\u52a8\u89e6\u53d1\u3002"};

    public static boolean[] skillOwned = new boolean[6];

    /**
     * True while drawSkillPopup should run.
     */
    public static boolean showingSkill = false;

    public static int skillTimer = 0;

    public static int skillIndex = 0;

    /**
     * Popup phase: 0 slide in, 1 hold, 2 slide out.
     */
    public static int skillPhase = 0;

    public static int skillSlideX = 0;

    public static int skillSlideY = 0;

    public static Image helpImage = null;

    public static Image aboutImage = null;

    private static int countA = 0;

    private static int countB = 0;

    private static byte[] dialogBuf = new byte[2];

    /**
     * Tally phase for drawRewardPanel, 0 for none; storySubPhase counts medals within phase 9.
     */
    public static int storyPhase = 0;

    public static int storySubPhase = 0;

    public static boolean storyAwaitTap = false;

    public static boolean storyAwaitChoice = false;

    /**
     * Text of the open dialog, or null.
     */
    private static String dialogText = null;

    /**
     * Alpha change per frame.
     */
    public static int fadeStep = 48;

    /**
     * Current overlay alpha, 0 to 255.
     */
    public static int fadeAlpha = 0;

    /**
     * Fade kind, 1 to 6, as handled in updateFade.
     */
    public static int fadeMode = 0;

    /**
     * True while the fade is darkening.
     */
    public static boolean fadeUp = false;

    /**
     * True while a fade is running.
     */
    public static boolean fadeActive = false;

    /**
     * Screen, state, page or panel number used at full black, depending on the mode; -1 for none.
     */
    public static int fadeTarget = 0;

}
