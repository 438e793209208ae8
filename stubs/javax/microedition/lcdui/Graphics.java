// Stand-in for the J2ME lcdui Graphics that the port was written against: it draws images on the
// Android Canvas of the frame, placed by the J2ME anchors. Robolectric loads javax.* classes
// outside its sandbox, so this class names no Android class and calls Canvas.drawBitmap by
// reflection.
package javax.microedition.lcdui;

import java.lang.reflect.Method;

public class Graphics {

    public static final int HCENTER = 1;

    public static final int VCENTER = 2;

    public static final int LEFT = 4;

    public static final int RIGHT = 8;

    public static final int TOP = 16;

    public static final int BOTTOM = 32;

    private final Object canvas;

    private Method drawBitmap;

    /** canvas: the android.graphics.Canvas of the frame. */
    public Graphics(Object canvas) {
        this.canvas = canvas;
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        if ((anchor & HCENTER) != 0) {
            x -= image.getWidth() / 2;
        } else if ((anchor & RIGHT) != 0) {
            x -= image.getWidth();
        }

        if ((anchor & VCENTER) != 0) {
            y -= image.getHeight() / 2;
        } else if ((anchor & BOTTOM) != 0) {
            y -= image.getHeight();
        }

        try {
            if (drawBitmap == null) {
                ClassLoader loader = canvas.getClass().getClassLoader();
                drawBitmap = canvas.getClass().getMethod("drawBitmap", loader.loadClass("android.graphics.Bitmap"), float.class, float.class, loader.loadClass("android.graphics.Paint"));
            }
            drawBitmap.invoke(canvas, image.bitmap, (float) x, (float) y, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
