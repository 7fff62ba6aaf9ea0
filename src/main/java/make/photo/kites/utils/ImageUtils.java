/*
 * Provides one static helper that scales a bitmap uniformly to fit a box.
 */
package make.photo.kites.utils;

import android.graphics.Bitmap;

public class ImageUtils {
    /**
     * Scales the bitmap to fit inside width by height, keeping its shape.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Example: 400x200 into 100x100 uses scale min(0.25, 0.5) = 0.25 and gives 100x50.
        // Math.max keeps each side at least 1 px, since a zero size is rejected.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
