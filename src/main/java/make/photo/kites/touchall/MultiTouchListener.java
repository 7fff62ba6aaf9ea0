/*
 * Adds pinch scaling on top of the inherited one-finger drag. While two or more fingers are down,
 * it sets the scale from the change in distance between the first two. Every event is then passed
 * on to TouchMoveListener, which moves the view only when one finger is down.
 */
package make.photo.kites.touchall;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and pinch-scales it with two.
 */
public class MultiTouchListener extends TouchMoveListener {
    private float startSpacing, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getPointerCount() > 1) {
            // The event is in the view's own coordinates, so its scale gives the spacing on screen.
            float spacing = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                startSpacing = spacing;
                startScale = view.getScaleX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startSpacing > 0) {
                view.setScaleX(startScale * spacing / startSpacing);
                view.setScaleY(startScale * spacing / startSpacing);
            }
        }
        return super.onTouch(view, event);
    }
}
