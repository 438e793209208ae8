package com.game.screen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yc.game.yxsgz.Billing;

/** The shop of screen 18: prices, caps, money, SMS items and the tab wheel. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Driver openShop() {
        Driver driver = new Driver().press(19, 2).press(17, 15).press(17, 15);
        assertEquals(18, GameScreen.screen);
        return driver;
    }

    @Test
    public void buyButtonPaysAndRaisesTheLevel() {
        Driver driver = openShop();
        GameScreen.levelUpgrades[0][2] = 0;
        GameData.money = 600;
        // With nothing selected the buy button does nothing.
        driver.press(18, 23);
        assertEquals(600, GameData.money);
        driver.press(18, 19).press(18, 23);
        assertEquals(100, GameData.money);
        assertEquals(1, GameScreen.levelUpgrades[0][2]);
        // The next level costs 1000: too little money leaves everything as it was.
        driver.press(18, 23);
        assertEquals(100, GameData.money);
        assertEquals(1, GameScreen.levelUpgrades[0][2]);
        assertEquals("\u91d1\u5e01\u4e0d\u8db3\uff0c\u8bf7\u8d2d\u4e70\u91d1\u5e01", Driver.lastToast());
    }

    @Test
    public void levelCapRefusesAndSmsItemStaysUnbought() {
        Driver driver = openShop();
        GameScreen.levelUpgrades[0][3] = 3;
        GameData.money = 5000;
        driver.press(18, 20).press(18, 20);
        assertEquals(5000, GameData.money);
        assertEquals("\u5df2\u662f\u6700\u9ad8\u7b49\u7ea7", Driver.lastToast());
        GameScreen.levelUpgrades[0][1] = 0;
        driver.press(18, 18).press(18, 23);
        assertEquals(3, Billing.lastIndex);
        assertEquals(0, GameScreen.levelUpgrades[0][1]);
        assertEquals(5000, GameData.money);
    }

    @Test
    public void tabWheelSpinsThroughThreeTabsAndSellsSkills() {
        Driver driver = openShop();
        driver.press(18, 22).frames(50).press(18, 22).frames(50);
        GameData.money = 1500;
        int lightning = GameData.lightningCount;
        // Tab 2, item 1: ten lightnings for 1000.
        driver.press(18, 18).press(18, 18);
        assertEquals(500, GameData.money);
        assertEquals(lightning + 10, GameData.lightningCount);
        // The third spin is back on tab 0, whose item 2 costs 500 at level 0.
        GameScreen.levelUpgrades[0][2] = 0;
        driver.press(18, 22).frames(50).press(18, 19).press(18, 23);
        assertEquals(0, GameData.money);
        assertEquals(1, GameScreen.levelUpgrades[0][2]);
    }
}
