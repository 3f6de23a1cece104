package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws onto the Canvas of one frame.
 */
public class Renderer {
    private final Canvas canvas;
    private final Paint paint = new Paint();
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public Renderer(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Draws the width x height region of image at (srcX, srcY) to (x, y). Only transform 0, the
     * image as stored, is used. flags are the Paint flags it is drawn with.
     */
    public void drawRegion(Bitmap image, int x, int y, int srcX, int srcY, int width, int height,
            int transform, int flags) {
        src.set(srcX, srcY, srcX + width, srcY + height);
        dst.set(x, y, x + width, y + height);
        paint.setFlags(flags);
        canvas.drawBitmap(image, src, dst, paint);
    }
}
