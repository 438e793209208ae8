package com.game.screen;

/** An entry of GameScreen.menuItems. */
public class MenuItem {
}
