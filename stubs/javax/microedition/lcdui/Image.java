// Stand-in for the J2ME lcdui Image that the port was written against: it only holds the Android
// Bitmap that the plug-in's image classes decode, and its size. It names no Android class, since
// Robolectric loads javax.* classes outside its sandbox, where they could not share Android's.
package javax.microedition.lcdui;

public abstract class Image {

    protected final Object bitmap;

    private final int width;

    private final int height;

    protected Image(Object bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract boolean isMutable();
}
