/*
 * Keeps the last raw finger position between events. On each one-finger move, it adds the distance
 * the finger travelled since then to the view's translation. Because translation is added to
 * rather than set, the view keeps any offset it had before the drag.
 */
package make.photo.kites.touchall;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger. Screen coordinates are used, so a moved, scaled or
 * flipped view follows the finger.
 */
public class TouchMoveListener implements View.OnTouchListener {
    private float lastX, lastY;
    private boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        boolean oneFinger = event.getPointerCount() == 1;
        if (action == MotionEvent.ACTION_MOVE && oneFinger && dragging) {
            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
        }
        // After a second finger the first move only takes the new position, so the view does not jump.
        dragging = oneFinger && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Consuming every event keeps the later moves and ups of the gesture coming to this view.
        return true;
    }
}
