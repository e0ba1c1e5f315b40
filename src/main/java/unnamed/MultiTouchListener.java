/*
 * Turns touch events into changes of the view's translation and scale, with no layout changes. One
 * finger drags the view by how far the raw screen point moved. Two fingers scale it by the ratio
 * of the current finger spread to the spread when the second finger went down. Fields carry the
 * drag and pinch baselines between events.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Moves the touched view with one finger and zooms it with two. */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startScale;
    /** After a pinch, the drag starts again from wherever the finger that stays is. */
    private boolean restartDrag;

    /** How far apart the first two fingers are. */
    static float distance(MotionEvent event) {
        // Reads pointer indices 0 and 1 only, so the event must hold at least two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, and
                // coordinates relative to the view would shift with each move.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch baseline: the spread and the view's scale when the second finger
                // lands.
                startDistance = distance(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The last point belongs to a pointer that may be gone, so the next single-finger
                // move resets the baseline before dragging.
                restartDrag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A zero spread, with both fingers landing on one point, would divide by zero,
                    // so scaling is skipped.
                    if (startDistance > 0) {
                        // Relative to the pinch start: a scale of 1 with a spread that goes from
                        // 100 px to 150 px gives 1.5.
                        float scale = startScale * distance(event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    if (restartDrag) {
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        restartDrag = false;
                    }
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the touched view keeps the whole gesture.
        return true;
    }
}
