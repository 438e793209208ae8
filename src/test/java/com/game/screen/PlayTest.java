/*
 * Each test brings a stage or a story level into play (state 3) and then steers the plane, leaves
 * it still or presses the skill buttons. It then checks the static results in GameData,
 * GameScreen, Battle and LevelGrid. Enemies are counted by scanning the shared GameData.bullets
 * pool, where empty slots are null. Some flags are set to locked before the Driver starts, so a
 * later assertion shows that the game itself changed them.
 */
package com.game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play (state 3): stage and story levels, the HUD, skills, revive, clear and fail. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Scans the whole pool, skipping null slots. The skill tests poll it until the first enemy has
     * appeared, so their checks never pass on an empty field.
     */
    private static int liveEnemies() {
        int count = 0;
        for (Battle battle : GameData.bullets) {
            if (battle != null && battle.isLiveEnemy()) {
                ++count;
            }
        }
        return count;
    }

    @Test
    public void stageShotDownEndsInScreen21() {
        // Locked before launch, so the last assertion proves that clearing stage 1 unlocked stage
        // 2.
        LevelGrid.unlocked[0][1] = false;
        Driver driver = new Driver().playStage();
        assertEquals(3, GameData.state);
        int money = GameData.money;
        // 3000 frames is only an upper bound, because followEnemies returns as soon as the state
        // leaves 3.
        driver.followEnemies(3000);
        assertEquals(11, GameData.state);
        assertEquals(21, GameScreen.screen);
        assertTrue(GameData.killCount > 0);
        assertTrue(GameData.money > money);
        // Stars are 3 minus the lives lost; for example, maxLife 3 with 2 lives left gives 2
        // stars.
        assertEquals(3 - (Battle.maxLife - Battle.life), LevelGrid.stars[0][0]);
        assertTrue(LevelGrid.unlocked[0][1]);
    }

    @Test
    public void standingStillEndsInTheRevivePromptThenScreen22() {
        Driver driver = new Driver().playStage();
        // The plane never moves, so the loop runs until hits take the last life, or at most 2000
        // frames.
        for (int frame = 0; frame < 2000 && Battle.life > 0; ++frame) {
            driver.frames(1);
        }
        assertEquals(0, Battle.life);
        // At zero lives play is still state 3, which means the revive prompt is shown inside play.
        assertEquals(3, GameData.state);
        // Revive opens the shop's heal item, which stays unbought; its back returns to play.
        driver.press(26, 3);
        assertEquals(18, GameScreen.screen);
        assertEquals(1, GameScreen.reviveMode);
        // Item 3 of the shop panel is its back.
        driver.press(18, 3);
        assertEquals(3, GameData.state);
        // The coins earned in the level are expected to be added to money when the level fails.
        int money = GameData.money + GameScreen.coinsEarned;
        GameScreen.levelUpgrades[0][1] = 0;
        // Declining the revive leads to screen 22.
        driver.press(26, 4);
        assertEquals(22, GameScreen.screen);
        assertEquals(money, GameData.money);
    }

    @Test
    public void shotsThatLeaveTheViewAreFreed() {
        // 300 frames is 15 seconds at 20 frames a second.
        Driver driver = new Driver().playStage().frames(300);
        int shots = 0;
        for (Battle battle : GameData.bullets) {
            if (battle != null && battle.kind == Battle.SHOT && battle.hasFlag(8)) {
                ++shots;
            }
        }
        // One shot each 5 frames, each on screen for about 35 frames.
        assertTrue(shots > 0 && shots < 15);
    }

    @Test
    public void pauseAndResume() {
        // The pause button leads to state 11 with screen 5, and item 3 of panel 23 resumes play.
        Driver driver = new Driver().playStage().press(20, 2);
        assertEquals(11, GameData.state);
        assertEquals(5, GameScreen.screen);
        driver.press(23, 3);
        assertEquals(3, GameData.state);
        // Back during play opens the pause screen again.
        driver.back();
        assertEquals(5, GameScreen.screen);
    }

    @Test
    public void lightningDestroysEnemiesOnlyWithACount() {
        Driver driver = new Driver().playStage();
        // This loop has no frame limit; it relies on an enemy appearing.
        while (liveEnemies() == 0) {
            driver.frames(1);
        }
        GameData.lightningCount = 0;
        // With a count of 0 the lightning button does nothing: enemies stay and no skill shows.
        driver.press(20, 3);
        assertTrue(liveEnemies() > 0);
        assertFalse(GameScreen.showingSkill);
        GameData.lightningCount = 1;
        // Only a press, with no lift and no frames: the skill is expected to act on the press
        // itself.
        driver.touch(android.view.MotionEvent.ACTION_DOWN, 75, 905);
        assertEquals(0, liveEnemies());
        assertTrue(GameScreen.showingSkill);
        assertEquals(0, GameData.lightningCount);
    }

    @Test
    public void voidDestroysTheEnemiesInThePlanesColumn() {
        Driver driver = new Driver().playStage();
        while (liveEnemies() == 0) {
            driver.frames(1);
        }
        Battle enemy = null;
        // Keeps the last slot of kind PLANE in pool order.
        for (Battle battle : GameData.bullets) {
            if (battle != null && battle.kind == Battle.PLANE) {
                enemy = battle;
            }
        }
        // Puts the plane at that enemy's x, in its column, at y 800.
        driver.touch(android.view.MotionEvent.ACTION_MOVE, enemy.x, 800);
        GameData.voidCount = 1;
        driver.touch(android.view.MotionEvent.ACTION_DOWN, 465, 905);
        assertTrue(enemy.isDead());
        assertEquals(0, GameData.voidCount);
        // skillIndex 2 marks the void skill as the one showing.
        assertEquals(2, GameScreen.skillIndex);
    }

    @Test
    public void clearedStoryLevelUnlocksTheNextCard() {
        // Locked first, so the final assertions show that clearing level 1 opened level 2; item 8
        // starts level 1.
        GameScreen.levelUnlocked[1] = false;
        Driver driver = new Driver().press(19, 1).press(15, 8);
        assertEquals(3, GameData.state);
        driver.followEnemies(3000);
        // A cleared story level ends in state 4, unlike a stage, which goes to state 11 with
        // screen 21.
        assertEquals(4, GameData.state);
        assertTrue(GameScreen.levelUnlocked[1]);
        assertTrue(GameData.clearFlags[0][0]);
        // Level 2's card, item 20, now starts play with levelNumber 1.
        driver.back().press(15, 20);
        assertEquals(3, GameData.state);
        assertEquals(1, GameData.levelNumber);
    }
}
