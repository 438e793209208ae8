/*
 * Sets static fields of GameData, Battle, GameScreen and LevelGrid by hand, then calls
 * changeScreen or startFade and checks the money, stars, unlocks, screen and state that follow.
 * Round trips to the shop check that a result screen pays only once.
 */
package com.game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens rest on: stage score, stars and unlocks, failed coins, fades, layout. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void everyScreenPaintsFrameAfterFrame() {
        Driver driver = new Driver().playStage();
        // Each listed screen is entered from state 11 and drawn for 30 frames; the test passes
        // only if none of them throws or leaves for another screen.
        for (int screen : new int[]{1, 2, 5, 12, 18, 21, 22, 17}) {
            GameData.setState((byte) 11);
            GameScreen.changeScreen(screen);
            driver.frames(30);
            assertEquals(screen, GameScreen.screen);
        }
    }

    @Test
    public void clearedStageScoresStarsAndUnlocks() {
        Driver driver = new Driver();
        GameData.setState((byte) 11);
        Battle.life = 3;
        GameData.killBonus = 30;
        GameData.itemBonus = 10;
        GameScreen.coinsEarned = 20;
        GameScreen.levelUpgrades[0][1] = 2;
        GameData.money = 0;
        GameScreen.chapter = 0;
        GameScreen.stage = 11;
        // Stars start at -1; after the clear the record is 1 and unlocked[1][0] is set, so
        // clearing stage 11 of chapter 0 opens stage 0 of chapter 1.
        LevelGrid.stars[0][11] = -1;
        GameScreen.changeScreen(21);
        // 20 coins, then (80 + 30 + 10) x 1.5.
        assertEquals(200, GameData.money);
        assertEquals(1, LevelGrid.stars[0][11]);
        assertTrue(LevelGrid.unlocked[1][0]);
        // To the shop and back: the same result is not paid twice.
        driver.press(21, 11).press(18, 3);
        assertEquals(21, GameScreen.screen);
        assertEquals(200, GameData.money);
        // A worse run never lowers the record.
        Battle.life = 1;
        GameScreen.changeScreen(21);
        assertEquals(1, LevelGrid.stars[0][11]);
    }

    @Test
    public void failedStageScalesTheCoins() {
        Driver driver = new Driver();
        GameData.setState((byte) 11);
        GameScreen.coinsEarned = 40;
        GameScreen.levelUpgrades[0][1] = 3;
        GameData.money = 5;
        GameScreen.changeScreen(22);
        // 85 is the starting 5 plus 80, twice the 40 coins earned, with levelUpgrades[0][1] at 3.
        assertEquals(85, GameData.money);
        driver.press(22, 3).press(18, 3);
        assertEquals(22, GameScreen.screen);
        assertEquals(85, GameData.money);
    }

    @Test
    public void fadesSwitchScreenStateAndPanels() {
        Driver driver = new Driver();
        GameData.setState((byte) 11);
        GameScreen.startFade(17, 1);
        // Halfway through the 12 frames the screen has already switched to 17 while the fade still
        // runs; by frame 12 the fade is over.
        driver.frames(6);
        assertEquals(17, GameScreen.screen);
        assertTrue(GameScreen.fadeActive);
        driver.frames(6);
        assertFalse(GameScreen.fadeActive);
        GameScreen.startFade(1, 4);
        driver.frames(12);
        // With mode 4 the target 1 ends up in GameData.state rather than in the screen.
        assertEquals(1, GameData.state);
        // Mode 6 target 3 closes the sound panel of screen 5, which opens its menu entries.
        GameData.setState((byte) 11);
        GameScreen.changeScreen(5);
        GameScreen.startFade(3, 6);
        driver.frames(12).press(5, 4).press(5, 4);
        assertEquals(2, GameScreen.screen);
    }

    @Test
    public void layoutRectsAreCopies() {
        new Driver();
        short[] rect = Layout.rect(18, 25);
        rect[0] -= 3;
        // Lowering the returned array by 3 leaves the next rect(18, 25) unchanged, so each call
        // gives its own array.
        assertEquals(rect[0] + 3, Layout.rect(18, 25)[0]);
    }
}
