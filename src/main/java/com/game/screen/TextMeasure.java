package com.game.screen;

public final class TextMeasure {

    /** The drawn width of text, its colour markup left out. */
    public static short width(String text) {
        return (short) Painter.TEXT.measureText(Painter.parse(text, 0, null));
    }
}
