/*
 * Keeps two copies of the image: an unchanging original, and a working bitmap that touch events
 * edit through canvas, which always wraps the current working bitmap. Each touch-down first pushes
 * a copy of the working bitmap onto undoList and empties redoList; undo and redo then swap whole
 * bitmaps between the lists. Erasing paints with a CLEAR transfer mode, restoring paints the
 * original back through a bitmap shader at the same coordinates, and the fill edits the pixel
 * array directly. The view is measured at the bitmap's size and draws it at the origin, so touch
 * coordinates equal bitmap coordinates.
 */
package make.photo.kites.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a bitmap at its own size and edits a copy of it by touch. Modes: 0 and 5 only show, 1
 * erases under the brush, 2 erases the connected area of similar colour, 4 paints the original
 * back. The brush acts offset pixels below the finger. Undo and redo step through whole strokes
 * and fills.
 */
public class EraserView extends View {
    /**
     * This read-only copy feeds restorePaint's shader, and only setImageBitmap replaces it.
     */
    private Bitmap original;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Each entry is the bitmap as it was before one stroke or fill.
     */
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private final ArrayList<Bitmap> redoList = new ArrayList<>();
    /**
     * CLEAR sets every covered pixel to fully transparent, whatever its colour.
     */
    private final Paint erasePaint = new Paint();
    /**
     * SRC combined with a shader of the original replaces covered pixels with the original's
     * pixels at the same spot.
     */
    private final Paint restorePaint = new Paint();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private boolean touchEnabled = true;
    private int radius = 28;
    /**
     * The offset is added to the touch y before drawing, so a positive value works below the
     * finger and leaves the area under it visible.
     */
    private int offset;
    private int threshold = 30;
    private float lastX, lastY;
    /**
     * This is true from touch-down until up or cancel, which is when the brush circle is drawn.
     */
    private boolean touched;

    public EraserView(Context context) {
        super(context);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(3);
        brushPaint.setColor(Color.RED);
    }

    public void setImageBitmap(Bitmap image) {
        // The image is copied so edits never reach the caller's bitmap. ARGB_8888 provides the
        // alpha channel that erasing needs.
        original = image.copy(Bitmap.Config.ARGB_8888, false);
        bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The history starts empty for each new image, so undo right after loading does nothing.
        undoList.clear();
        redoList.clear();
        // requestLayout is needed because onMeasure reports the bitmap's size.
        requestLayout();
        invalidate();
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public Bitmap getFinalBitmap() {
        return bitmap;
    }

    public void undo() {
        step(undoList, redoList);
    }

    public void redo() {
        step(redoList, undoList);
    }

    /**
     * The current bitmap moves to the other list instead of being dropped, so undo followed by
     * redo restores it exactly. The canvas must be rebuilt because a Canvas draws into one fixed
     * bitmap.
     */
    private void step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        to.add(bitmap);
        bitmap = from.remove(from.size() - 1);
        canvas = new Canvas(bitmap);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        if (bitmap == null) {
            return;
        }
        viewCanvas.drawBitmap(bitmap, 0, 0, null);
        if (touched) {
            viewCanvas.drawCircle(lastX, lastY, radius, brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In view-only modes (0, 5 or any other value) the method returns false, leaving the
        // gesture unconsumed for other views.
        if (!touchEnabled || bitmap == null || (mode != 1 && mode != 2 && mode != 4)) {
            return false;
        }
        float x = event.getX();
        // lastX and lastY also carry the offset, so the brush circle in onDraw marks where the
        // edit happens, not where the finger is.
        float y = event.getY() + offset;
        Paint paint = mode == 4 ? restorePaint : erasePaint;
        // Using the diameter as stroke width makes dragged lines as wide as the circle drawn on
        // touch-down. The round caps smooth the joins between segments.
        paint.setStrokeWidth(radius * 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is taken before the first change, so one undo returns to the state
                // before the whole stroke. A new edit also empties the redo list.
                undoList.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                redoList.clear();
                touched = true;
                if (mode == 2) {
                    fill((int) x, (int) y);
                } else {
                    canvas.drawCircle(x, y, radius, paint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A fill runs once per touch, on touch-down. Moving the finger in mode 2 only
                // moves the brush circle.
                if (mode != 2) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                break;
            default:
                // Up, cancel and every other action hide the brush circle.
                touched = false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Makes transparent the area joined to (x, y) whose every channel is within threshold of the
     * colour there.
     */
    private void fill(int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A point outside the bitmap, for example one pushed below it by the offset, fills
        // nothing.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Every pixel is compared with this seed colour, not with its neighbour, so a gradual
        // shade change cannot carry the fill far from the tapped colour.
        int seed = pixels[y * width + x];
        boolean[] seen = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int size = 0;
        stack[size++] = y * width + x;
        // Marking pixels when they are pushed keeps each one on the stack at most once, so a stack
        // the size of the image is always enough.
        seen[y * width + x] = true;
        while (size > 0) {
            int p = stack[--size];
            pixels[p] = Color.TRANSPARENT;
            int px = p % width;
            // Left and right are checked against the row edges so that index ±1 cannot wrap into
            // the neighbouring row. Up and down are bounded by the range check below.
            int[] next = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, p - width, p + width};
            for (int n : next) {
                if (n >= 0 && n < pixels.length && !seen[n] && similar(pixels[n], seed)) {
                    seen[n] = true;
                    stack[size++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Compares all four 8-bit channels, alpha included. Example with threshold 30: 0xFFE00000
     * against 0xFFFF0000 differs by 31 in red, so the colours are not similar and the fill stops
     * there. An already transparent pixel differs from an opaque seed by 255 in alpha.
     */
    private boolean similar(int color, int seed) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((color >> shift) & 255) - ((seed >> shift) & 255)) > threshold) {
                return false;
            }
        }
        return true;
    }
}
