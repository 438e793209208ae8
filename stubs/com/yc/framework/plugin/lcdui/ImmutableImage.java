// Stand-in for the lcdui plug-in's decoded, read-only image.
package com.yc.framework.plugin.lcdui;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Image;

public class ImmutableImage extends Image {

    public ImmutableImage(Bitmap bitmap) {
        super(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    public Bitmap getBitmap() {
        return (Bitmap) bitmap;
    }

    public boolean isMutable() {
        return false;
    }
}
