/*
 * Each test starts a fresh GameActivity through Driver, presses layout items by panel and item
 * number, and then checks the static fields of GameData and GameScreen. Unlock flags are written
 * straight into the static arrays before the presses that read them, so the outcome does not
 * depend on saved progress.
 */
package com.game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yc.framework.plugin.lcdui.ImmutableImage;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu, the level select and the help page, as a person taps them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void storyOpensLevelSelectAndBackReturns() {
        // Item 1 of the main menu panel opens the level select, which is state 11 with screen 1.
        Driver driver = new Driver().press(19, 1);
        assertEquals(11, GameData.state);
        assertEquals(1, GameScreen.screen);
        driver.back();
        assertEquals(1, GameData.state);
    }

    @Test
    public void lockedLevelOnlyToasts() {
        Driver driver = new Driver().press(19, 1);
        // Forces level 2 to be locked; item 20 is its card on page 0.
        GameScreen.levelUnlocked[1] = false;
        driver.press(15, 20);
        assertEquals("\u5c1a\u672a\u5f00\u542f\uff0c\u8bf7\u6311\u6218\u4e0a\u4e00\u5173\u5361!", Driver.lastToast());
        // The locked card changes neither the state nor the screen; only the toast shows.
        assertEquals(11, GameData.state);
        assertEquals(1, GameScreen.screen);
    }

    @Test
    public void pageButtonsStayWithinTheLevels() {
        Driver driver = new Driver().press(19, 1);
        // Five presses of the next-page item from page 0 end on page 3, so extra presses are held
        // at the last page.
        for (int page = 0; page < 5; ++page) {
            driver.press(15, 29);
        }
        assertEquals(3, GameScreen.levelPage);
        // Three presses would reach page 0, and the fourth checks that paging also stops at the
        // first page.
        driver.press(15, 30).press(15, 30).press(15, 30).press(15, 30);
        assertEquals(0, GameScreen.levelPage);
    }

    @Test
    public void pageShownAgainLoadsItsOwnCards() {
        Driver driver = new Driver().press(19, 1);
        // These flags fix the expected images for page 1: unlocked level 3 shows "sc3" and locked
        // level 4 shows "nsc4".
        GameScreen.levelUnlocked[1] = false;
        GameScreen.levelUnlocked[2] = true;
        GameScreen.levelUnlocked[3] = false;
        driver.press(15, 29);
        // Out to the wingmen (screen 12) and back: page 1 holds levels 3 and 4.
        driver.press(15, 32).press(12, 11);
        assertEquals(1, GameScreen.screen);
        assertTrue(sameImage(GameScreen.leftCardImage, "sc3"));
        assertTrue(sameImage(GameScreen.rightCardImage, "nsc4"));
        // The last page has level 7 alone.
        driver.press(15, 29).press(15, 29).press(15, 32).press(12, 11);
        assertEquals(1, GameScreen.screen);
        // Level 7's flag is not set here, so the expected name follows whatever it holds.
        assertTrue(sameImage(GameScreen.leftCardImage, GameScreen.levelUnlocked[6] ? "sc7" : "nsc7"));
        // Puts the static page back to the first one.
        GameScreen.levelPage = 0;
    }

    private static boolean sameImage(Image image, String name) {
        // The reference is decoded with loadLargeImage, so as RGB_565. Bitmap.sameAs also compares
        // the config, so it only holds when the card was loaded the same way.
        return ((ImmutableImage) image).getBitmap().sameAs(((ImmutableImage) Painter.loadLargeImage(name)).getBitmap());
    }

    @Test
    public void helpPageOpensAndCloses() {
        // Help is a page of the main menu (menuPage 1), not a separate state.
        Driver driver = new Driver().press(19, 4);
        assertEquals(1, GameData.menuPage);
        driver.press(24, 1);
        assertEquals(0, GameData.menuPage);
        // Back closes the help page first.
        driver.press(19, 4).back();
        assertEquals(0, GameData.menuPage);
        // A second back from the main menu finishes the activity.
        driver.back();
        assertTrue(driver.activity.isFinishing());
    }
}
