/*
 * Reads layout.txt once, on the first lookup, into a map keyed by panel and index and into a list
 * per panel. Callers fetch an item's rect, position or text mode, or paint items as filled
 * rectangles with an optional centred word. paint draws a whole panel's normal looks. The item
 * painters draw the pressed look, and the animated ones grow it over frames counted in a caller's
 * buffer. load only records the panel that paintCurrent later paints.
 */
package com.game.screen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screens' panels of items, read once from assets/layout.txt, one item a line:
 * panel item x y w h normal pressed word mode frames. An item with a normal colour shows in its
 * panel; its pressed colour is the look that paintItem shows. A "-" colour leaves that look out.
 */
public final class Layout {

    /**
     * One parsed line; normal, pressed or word is null where its field is "-".
     */
    private static final class Item {
        short[] rect;
        Integer normal;
        Integer pressed;
        String word;
        int mode;
        int frames;
    }

    /**
     * Keyed by panel * 1000 + index, so an index of 1000 or more lands on a later panel's key,
     * e.g. panel 2 item 1000 and panel 3 item 0 both give 3000.
     */
    private static Map<Integer, Item> items;

    /**
     * Items per panel in file order; a repeated panel and index stays twice here while items keeps
     * only the last line.
     */
    private static Map<Integer, List<Item>> panels;

    /**
     * The panel that paintCurrent draws; 0 until load is called.
     */
    private static short current;

    /**
     * Every lookup goes through here, so the file is read on first use; an unknown panel and index
     * throws instead of returning null.
     */
    private static Item item(int panel, int index) {
        if (items == null) {
            read();
        }
        Item item = items.get(panel * 1000 + index);
        if (item == null) {
            throw new IllegalArgumentException("no layout item " + panel + "/" + index);
        }
        return item;
    }

    /**
     * GameData.activity must be set before the first lookup, since the asset is opened through it.
     */
    private static void read() {
        items = new HashMap<>();
        panels = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(GameData.activity.getAssets().open("layout.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Trimming first keeps leading spaces from producing an empty first field.
                String[] field = line.trim().split("\\s+");
                // Blank or short lines are skipped; fields after the eleventh are ignored, and a
                // bad number throws NumberFormatException.
                if (field.length < 11) {
                    continue;
                }
                Item item = new Item();
                item.rect = new short[]{Short.parseShort(field[2]), Short.parseShort(field[3]), Short.parseShort(field[4]), Short.parseShort(field[5])};
                item.normal = colour(field[6]);
                item.pressed = colour(field[7]);
                item.word = "-".equals(field[8]) ? null : field[8];
                item.mode = Integer.parseInt(field[9]);
                item.frames = Integer.parseInt(field[10]);
                int panel = Integer.parseInt(field[0]);
                items.put(panel * 1000 + Integer.parseInt(field[1]), item);
                panels.computeIfAbsent(panel, key -> new ArrayList<>()).add(item);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Integer colour(String field) {
        // Parsed as a long and then cast, so an eight-digit ARGB value above Integer.MAX_VALUE
        // wraps to a negative int: "FF000000" gives 4278190080, then -16777216.
        return "-".equals(field) ? null : (int) Long.parseLong(field, 16);
    }

    /** A fresh {x, y, w, h} that the caller may change. */
    public static short[] rect(int panel, int index) {
        // The copy keeps callers' edits out of the shared layout.
        return item(panel, index).rect.clone();
    }

    public static int itemX(int panel, int index) {
        return item(panel, index).rect[0];
    }

    public static int itemY(int panel, int index) {
        return item(panel, index).rect[1];
    }

    public static int textMode(int panel, int index) {
        return item(panel, index).mode;
    }

    /**
     * Nothing is painted here; the panel only shows once paintCurrent runs.
     */
    public static void load(short panel) {
        current = panel;
    }

    public static void paintCurrent(Graphics graphics) {
        paint(graphics, current);
    }

    /** Every item of the panel that has a normal colour, in that colour. */
    public static void paint(Graphics graphics, short panel) {
        if (items == null) {
            read();
        }
        // A panel with no lines paints nothing.
        for (Item item : panels.getOrDefault((int) panel, List.of())) {
            if (item.normal != null) {
                draw(graphics, item.normal, item.word, item.rect[0], item.rect[1], item.rect[2], item.rect[3]);
            }
        }
    }

    /** The item's pressed (shown) look. */
    public static void paintItem(Graphics graphics, short panel, int index) {
        Item item = item(panel, index);
        drawLook(graphics, item, item.rect[0], item.rect[1]);
    }

    /** The item's look growing from its centre over its frames; buf is {frame, running}. */
    public static void paintItemAnimated(Graphics graphics, short panel, int index, byte[] buf) {
        paintItemPairAnimated(graphics, panel, index, panel, index, buf);
    }

    /** Item A's look on A's rect, growing over item B's frames. */
    public static void paintItemPairAnimated(Graphics graphics, short panelA, int indexA, short panelB, int indexB, byte[] buf) {
        Item look = item(panelA, indexA);
        int frames = item(panelB, indexB).frames;
        buf[1] = 1;
        // The count rises before drawing, so the first call already shows 1/frames of the size.
        ++buf[0];
        if (look.pressed != null && frames > 0) {
            // With a 100-wide rect and 4 frames, widths run 25, 50, 75, 100, at x offsets 37, 25,
            // 12, 0 from the rect's left, so the look stays centred.
            int width = look.rect[2] * Math.min(buf[0], frames) / frames;
            int height = look.rect[3] * Math.min(buf[0], frames) / frames;
            draw(graphics, look.pressed, look.word, look.rect[0] + (look.rect[2] - width) / 2, look.rect[1] + (look.rect[3] - height) / 2, width, height);
        }

        // On the last frame the buffer is cleared, so the next call starts the growth again; with
        // 0 frames nothing is drawn and it clears at once.
        if (buf[0] >= frames) {
            buf[0] = 0;
            buf[1] = 0;
        }
    }

    /** The look of icon (panel 0 item icon) in the rect of item (panel, index). */
    public static void paintItemIcon(Graphics graphics, short panel, int index, short icon) {
        Item item = item(panel, index);
        // The icon's look is stretched to the target item's rect, not to its own.
        Item look = item(0, icon);
        if (look.pressed != null) {
            draw(graphics, look.pressed, look.word, item.rect[0], item.rect[1], item.rect[2], item.rect[3]);
        }
    }

    public static void paintIconAt(Graphics graphics, short icon, int dx, int dy) {
        Item look = item(0, icon);
        // The icon keeps its own size and position, shifted by dx and dy.
        drawLook(graphics, look, look.rect[0] + dx, look.rect[1] + dy);
    }

    public static void paintPopupFrame(Graphics graphics, int dx, int dy) {
        // Item 1 of panel 11 serves as the frame, shifted by dx and dy.
        Item look = item(11, 1);
        drawLook(graphics, look, look.rect[0] + dx, look.rect[1] + dy);
    }

    private static void drawLook(Graphics graphics, Item item, int x, int y) {
        // An item whose pressed field is "-" draws nothing here.
        if (item.pressed != null) {
            draw(graphics, item.pressed, item.word, x, y, item.rect[2], item.rect[3]);
        }
    }

    private static void draw(Graphics graphics, int argb, String word, int x, int y, int width, int height) {
        Painter.fillRect(graphics, x, y, width, height, argb);
        if (word != null) {
            // The word is centred in the same rect as the fill.
            Painter.drawText(graphics, word, new short[]{(short) x, (short) y, (short) width, (short) height}, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public static void drawImageIn(Graphics graphics, Image image, short[] rect) {
        // Anchored at the rect's top-left; the rect's size is not used.
        graphics.drawImage(image, rect[0], rect[1], 0);
    }

    public static void drawButtonImage(Graphics graphics, Image image, short[] rect) {
        // The image is centred on the rect's centre, whatever its size.
        graphics.drawImage(image, rect[0] + rect[2] / 2, rect[1] + rect[3] / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public static void drawImageOver(Graphics graphics, Image image, short[] rect) {
        drawButtonImage(graphics, image, rect);
    }
}
