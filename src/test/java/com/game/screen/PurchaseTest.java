/*
 * Each test reaches screen 12 from the level select through open(), which asserts that it arrived.
 * The first test walks the item list: a first tap selects an item, a second shows its description,
 * and the back items close the description and then the screen. The second test starts the preview
 * battle and follows the shots in the GameData.bullets pool.
 */
package com.game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screen 12: the purchase list, its description popup and the preview battle. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private Driver open() {
        Driver driver = new Driver().press(19, 1).press(15, 32);
        assertEquals(12, GameScreen.screen);
        return driver;
    }

    @Test
    public void secondTapShowsTheDescriptionAndBackReturns() {
        Driver driver = open().press(12, 8);
        // The first tap only selects the item.
        assertFalse(GameScreen.showDescription);
        driver.press(12, 8);
        assertTrue(GameScreen.showDescription);
        // Item 3 of panel 10 closes the popup while staying on screen 12.
        driver.press(10, 3);
        assertFalse(GameScreen.showDescription);
        driver.press(12, 11);
        assertEquals(1, GameScreen.screen);
    }

    @Test
    public void previewShotsMoveAndAreFreedOutsideTheView() {
        // After 10 frames the preview has reached phase 2 and has fired.
        Driver driver = open().press(12, 14).frames(10);
        assertEquals(2, GameScreen.phase);
        Battle shot = null;
        // Takes the first non-null slot, with no bound, because a shot is expected to exist by
        // now.
        for (int slot = 0; shot == null; ++slot) {
            shot = GameData.bullets[slot];
        }
        int y = shot.y;
        driver.frames(1);
        // A smaller y means the shot moves up the view.
        assertTrue(shot.y < y);
        // Shots keep coming, but each is freed once it has left the view: the pool stays small.
        driver.frames(200);
        int live = 0;
        for (Battle battle : GameData.bullets) {
            live += battle == null ? 0 : 1;
        }
        assertTrue(live > 0 && live < 20);
        // A tap near the top of the view ends the preview, going back to phase 0.
        driver.tap(285, 25);
        assertEquals(0, GameScreen.phase);
        // Run by hand, prepareBattle is expected to empty the pool, checked here at slot 0.
        GameData.prepareBattle();
        assertNull(GameData.bullets[0]);
    }
}
