// Stand-in for the lcdui plug-in's host: it hands the Android Canvas of the frame being drawn to
// the code that draws on it directly. The game's view sets it each frame.
package com.yc.framework.plugin.lcdui;

import android.graphics.Canvas;

public final class CanvasHost {

    public static Canvas canvas;
}
