package com.game.screen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chapter map: drags and doors between chapters, and choosing a stage. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void dragChangesChapterWithinLimits() {
        Driver driver = new Driver().press(19, 2);
        assertEquals(17, GameScreen.screen);
        assertEquals(0, GameScreen.chapter);
        // Chapter 0 has no previous chapter: a drag to the right is held.
        driver.drag(60, 400, 500, 400).frames(20);
        assertEquals(0, GameScreen.chapter);
        // A drag left past the threshold brings in chapter 2; a short one does not.
        driver.drag(500, 400, 60, 400).frames(20);
        assertEquals(1, GameScreen.chapter);
        driver.drag(300, 400, 100, 400).frames(20);
        assertEquals(1, GameScreen.chapter);
        driver.drag(60, 400, 500, 400).frames(20);
        assertEquals(0, GameScreen.chapter);
    }

    @Test
    public void doorsStopAtTheLastChapter() {
        Driver driver = new Driver().press(19, 2);
        // A door slides the next row in over 54 frames and takes no input meanwhile.
        for (int tap = 0; tap < 6; ++tap) {
            driver.press(17, 34).frames(40);
        }
        assertEquals(4, GameScreen.chapter);
        assertEquals(-1, GameScreen.stage);
        driver.press(17, 33);
        assertEquals(3, GameScreen.chapter);
    }

    @Test
    public void stageChosenTwiceOpensTheShop() {
        Driver driver = new Driver().press(19, 2);
        LevelGrid.unlocked[0][1] = false;
        driver.press(17, 16);
        assertEquals(-1, GameScreen.stage);
        driver.press(17, 14);
        assertEquals(17, GameScreen.screen);
        driver.press(17, 15);
        assertEquals(0, GameScreen.stage);
        driver.press(17, 15);
        assertEquals(18, GameScreen.screen);
    }
}
