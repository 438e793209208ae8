/*
 * Plays a story stage through the Driver until GameData.state reaches the result state 4, then
 * checks how taps step GameScreen.storyPhase from 4 to 10. It also checks how the continue, popup
 * and back inputs that follow change state, screen, nextLevel and levelNumber. Each test starts
 * from a new Driver and asserts on static fields of GameData and GameScreen.
 */
package com.game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The story result (state 4): its phases, the popup screen 16 and the next level. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Test
    public void tapsStepThroughThePanelToTheNextLevel() {
        Driver driver = new Driver().press(19, 1).press(15, 8).followEnemies(3000);
        assertEquals(4, GameData.state);
        // Twenty frames bring the panel to phase 4, where it waits for a tap and has drawn the
        // kill count.
        driver.frames(20);
        assertEquals(4, GameScreen.storyPhase);
        assertTrue(GameScreen.storyAwaitTap);
        assertTrue(driver.drew(String.valueOf(GameData.killCount)));
        // Each tap moves the phase on by two: 4 to 6, then 6 to 8.
        for (int phase = 6; phase <= 8; phase += 2) {
            driver.tap(270, 900);
            assertEquals(phase, GameScreen.storyPhase);
        }
        // The third tap plus 40 frames reaches phase 10, where the panel waits for a choice
        // instead of a tap.
        driver.tap(270, 900).frames(40);
        assertEquals(10, GameScreen.storyPhase);
        assertFalse(GameScreen.storyAwaitTap);
        assertTrue(GameScreen.storyAwaitChoice);

        // Before nextLevel the continue item opens the popup; its cancel sets nextLevel.
        assertFalse(GameData.nextLevel);
        driver.press(9, 17);
        assertEquals(11, GameData.state);
        assertEquals(16, GameScreen.screen);
        driver.press(10, 3);
        assertEquals(4, GameData.state);
        assertTrue(GameData.nextLevel);
        // Once nextLevel is set, press(9, 18) leaves the panel for state 3 at level number 1.
        driver.press(9, 18);
        assertEquals(3, GameData.state);
        assertEquals(1, GameData.levelNumber);
    }

    @Test
    public void popupConfirmStartsTheNextLevel() {
        Driver driver = new Driver().press(19, 1).press(15, 8).followEnemies(3000).frames(20);
        driver.tap(270, 900).tap(270, 900).tap(270, 900).frames(40);
        driver.press(9, 17);
        assertEquals(16, GameScreen.screen);
        assertTrue(driver.drew("\u662f\u5426\u8fdb\u5165\u4e0b\u4e00\u5173\uff1f"));
        // Confirming goes straight from the popup to state 3 at level number 1, where cancel went
        // back to state 4.
        driver.press(10, 2);
        assertEquals(3, GameData.state);
        assertEquals(1, GameData.levelNumber);
        // Story mode: the next level ends in the result panel again.
        driver.followEnemies(3000);
        assertEquals(4, GameData.state);
    }

    @Test
    public void backGoesToTheLevelSelect() {
        Driver driver = new Driver().press(19, 1).press(15, 8).followEnemies(3000).frames(20);
        assertEquals(4, GameData.state);
        driver.back();
        assertEquals(11, GameData.state);
        assertEquals(1, GameScreen.screen);
    }
}
