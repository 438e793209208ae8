// Stand-in for the lcdui plug-in's drawable image.
package com.yc.framework.plugin.lcdui;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

public class MutableImage extends Image {

    public MutableImage(Bitmap bitmap) {
        super(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    public Bitmap getBitmap() {
        return (Bitmap) bitmap;
    }

    public boolean isMutable() {
        return true;
    }
}
