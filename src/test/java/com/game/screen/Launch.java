package com.game.screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs GameActivity under Robolectric and plays the steps of -Dsteps, separated by
 * ";": "tap x,y", "drag x1,y1 x2,y2" (540 x 960 coordinates), "back", "wait n" (frames, 20 a
 * second). After each step it prints the state, screen, money, chapter-stage, story level, lives
 * and last toast.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void play() {
        Driver driver = new Driver();
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] word = step.trim().split("[ ,]+");
            switch (word[0]) {
                case "tap":
                    driver.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
                    break;
                case "drag":
                    driver.drag(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]), Integer.parseInt(word[4]));
                    break;
                case "back":
                    driver.back();
                    break;
                case "wait":
                    driver.frames(Integer.parseInt(word[1]));
                    break;
                default:
                    continue;
            }
            System.out.printf("%-22s state %d, screen %d, money %d, stage %d-%d, level %d, lives %d, toast %s%n", step.trim(), GameData.state,
                    GameScreen.screen, GameData.money, GameScreen.chapter + 1, GameScreen.stage + 1, GameData.levelNumber + 1, Battle.life, Driver.lastToast());
        }
    }
}
