package com.game.screen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The armor screen: select, open the upgrade dialog, upgrade up to the cap. */
@RunWith(RobolectricTestRunner.class)
public class ArmorTest {

    @Test
    public void upgradeDialogRaisesArmorUpToTheCap() {
        Driver driver = new Driver().press(19, 3);
        assertEquals(2, GameScreen.screen);
        GameScreen.armorUpgrades[1] = 0;
        driver.press(2, 4).press(2, 4);
        // Cancel closes the dialog without upgrading.
        driver.press(10, 3);
        assertEquals(0, GameScreen.armorUpgrades[1]);
        for (int level = 1; level <= 3; ++level) {
            driver.press(2, 4).press(10, 2);
            assertEquals(level, GameScreen.armorUpgrades[1]);
        }
        driver.press(2, 4);
        assertEquals("\u88c5\u7532\u5df2\u8fbe\u6700\u9ad8\u7ea7\uff01", Driver.lastToast());
        assertEquals(3, GameScreen.armorUpgrades[1]);
    }
}
