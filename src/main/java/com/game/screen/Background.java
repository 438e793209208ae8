/*
 * Paints a level's backdrop image tiled down the 960-pixel screen, moving it two pixels lower on
 * each paint and wrapping at the image height.
 */
package com.game.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A level's backdrop, scrolling down and wrapping. */
public class Background {

    private final Image image;

    private int offset;

    public Background(String name) {
        image = Painter.loadLargeImage(name);
    }

    public void paint(Graphics graphics) {
        offset = (offset + 2) % image.getHeight();
        // Starting one image height above the offset fills the band above the first tile.
        for (int y = offset - image.getHeight(); y < 960; y += image.getHeight()) {
            graphics.drawImage(image, 0, y, 0);
        }
    }
}
