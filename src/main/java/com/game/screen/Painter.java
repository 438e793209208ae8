package com.game.screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.yc.framework.plugin.lcdui.CanvasHost;
import com.yc.framework.plugin.lcdui.ImmutableImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Images from assets/, text with [C=n]...[/C] colour markup, fills and small helpers. Text and
 * fills are drawn on CanvasHost.canvas.
 */
public final class Painter {

    /** Markup colours, also the colours of the number styles. */
    private static final int[] PALETTE = {0xFFFFFFFF, 0xFFFF5050, 0xFFFFE040, 0xFF50E050, 0xFF60A0FF, 0xFFFFA030, 0xFF50F0F0, 0xFFB0B0B0};

    private static final Random RANDOM = new Random();

    private static final Paint FILL = new Paint();

    static final Paint TEXT = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The number styles; style 5 is the large one. */
    private static final Paint NUMBER = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final Paint LARGE_NUMBER = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        TEXT.setTextSize(22);
        NUMBER.setTextSize(28);
        NUMBER.setFakeBoldText(true);
        LARGE_NUMBER.setTextSize(44);
        LARGE_NUMBER.setFakeBoldText(true);
    }

    public static Image loadImage(String name) {
        return load(name, Bitmap.Config.ARGB_8888);
    }

    public static Image loadLargeImage(String name) {
        return load(name, Bitmap.Config.RGB_565);
    }

    /** Decodes assets/name.png, or gives null when there is no such file. */
    private static Image load(String name, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        try (InputStream in = GameData.activity.getAssets().open(name + ".png")) {
            return new ImmutableImage(BitmapFactory.decodeStream(in, null, options));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Text without its markup. colours, when given, gets the colour of each remaining character,
     * starting from base and going back to base after [/C].
     */
    static String parse(String text, int base, int[] colours) {
        StringBuilder plain = new StringBuilder();
        int colour = base;
        for (int index = 0; index < text.length(); ) {
            if (text.startsWith("[C=", index) && index + 4 < text.length() && text.charAt(index + 4) == ']') {
                colour = PALETTE[(text.charAt(index + 3) - '0') & 7];
                index += 5;
            } else if (text.startsWith("[/C]", index)) {
                colour = base;
                index += 4;
            } else {
                if (colours != null) {
                    colours[plain.length()] = colour;
                }
                plain.append(text.charAt(index++));
            }
        }
        return plain.toString();
    }

    public static void drawNumber(Graphics graphics, String digits, short[] rect, int anchor, byte style) {
        drawBlock(digits, rect, anchor, 0, 0, 0, style);
    }

    public static void drawLabel(Graphics graphics, String text, short x, short y, int anchor, byte style) {
        drawBlock(text, new short[]{x, y, 0, 0}, anchor, 0, 0, 0, style);
    }

    /** Wraps text to the rect's width and places the block by anchor. */
    public static void drawText(Graphics graphics, String text, short[] rect, int anchor) {
        drawBlock(text, rect, anchor, rect[2], 0, 0, -1);
    }

    /**
     * One line shifted sideways by offset and clipped to the rect. Text wider than the rect is
     * laid from the rect's left edge, so that the offset scrolls it.
     */
    public static void drawTextOffset(Graphics graphics, String text, short offset, short[] rect, int anchor) {
        if (TextMeasure.width(text) > rect[2]) {
            anchor &= ~(Graphics.HCENTER | Graphics.RIGHT);
        }
        clip(rect);
        drawBlock(text, rect, anchor, 0, offset, 0, -1);
        CanvasHost.canvas.restore();
    }

    /** Wrapped text shifted up by offset and clipped to the rect; gives the wrapped height. */
    public static int drawScrolledText(Graphics graphics, String text, short offset, short[] rect) {
        clip(rect);
        int height = drawBlock(text, rect, 0, rect[2], 0, offset, -1);
        CanvasHost.canvas.restore();
        return height;
    }

    private static void clip(short[] rect) {
        CanvasHost.canvas.save();
        CanvasHost.canvas.clipRect(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
    }

    /**
     * Draws text in lines no wider than wrapWidth (0: only at line breaks), placed in the rect by
     * the J2ME anchor and shifted by dx, dy. Style -1 is plain text; a number style picks a
     * palette colour and style 5 a larger size. Gives the height of the block.
     */
    private static int drawBlock(String text, short[] rect, int anchor, int wrapWidth, int dx, int dy, int style) {
        int[] colours = new int[text.length()];
        String plain = parse(text, PALETTE[Math.max(style, 0)], colours);
        Paint paint = style < 0 ? TEXT : style == 5 ? LARGE_NUMBER : NUMBER;

        List<int[]> lines = new ArrayList<>();
        int start = 0;
        for (int index = 0; index <= plain.length(); ++index) {
            if (index == plain.length() || plain.charAt(index) == '\n') {
                lines.add(new int[]{start, index});
                start = index + 1;
            } else if (wrapWidth > 0 && index > start && paint.measureText(plain, start, index + 1) > wrapWidth) {
                lines.add(new int[]{start, index});
                start = index;
            }
        }

        float lineHeight = paint.getFontSpacing();
        int height = (int) (lines.size() * lineHeight);
        float y = rect[1] + dy - paint.ascent();
        if ((anchor & Graphics.VCENTER) != 0) {
            y += (rect[3] - height) / 2f;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y += rect[3] - height;
        }

        Canvas canvas = CanvasHost.canvas;
        for (int[] line : lines) {
            float x = rect[0] + dx;
            float width = paint.measureText(plain, line[0], line[1]);
            if ((anchor & Graphics.HCENTER) != 0) {
                x += (rect[2] - width) / 2f;
            } else if ((anchor & Graphics.RIGHT) != 0) {
                x += rect[2] - width;
            }

            // Runs of one colour are drawn together.
            for (int run = line[0]; run < line[1]; ) {
                int end = run;
                while (end < line[1] && colours[end] == colours[run]) {
                    ++end;
                }
                paint.setColor(colours[run]);
                canvas.drawText(plain, run, end, x, y, paint);
                x += paint.measureText(plain, run, end);
                run = end;
            }
            y += lineHeight;
        }
        return height;
    }

    public static void fillRect(Graphics graphics, int x, int y, int width, int height, int argb) {
        FILL.setColor(argb);
        CanvasHost.canvas.drawRect(x, y, x + width, y + height, FILL);
    }

    public static int random(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** Whether two {x, y, width, height} rects overlap. */
    public static boolean isVisible(int[] a, int[] b) {
        return a[0] < b[0] + b[2] && b[0] < a[0] + a[2] && a[1] < b[1] + b[3] && b[1] < a[1] + a[3];
    }
}
