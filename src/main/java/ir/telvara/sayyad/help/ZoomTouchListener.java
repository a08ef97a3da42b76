/*
 * Turns touch events on ZoomableImageView into pans and clicks. Each event goes first to the
 * view's scale detector, and then the current translation is read from imageMatrix. Down events
 * record the start point and set touchMode, and ACTION_MOVE translates by the finger's movement
 * while zoomed or pinching, clamped so the offsets stay within [-maxScroll, 0]. ACTION_UP turns a
 * short press into a click. The matrix is reapplied and the view redrawn after every event.
 */
package ir.telvara.sayyad.help;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {
    final ZoomableImageView view;

    ZoomTouchListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector runs first, so a pinch has already updated the scale and maxScroll values
        // that the move below is clamped with.
        view.scaleDetector.onTouchEvent(event);
        view.imageMatrix.getValues(view.matrixValues);
        float x = view.matrixValues[Matrix.MTRANS_X];
        float y = view.matrixValues[Matrix.MTRANS_Y];
        PointF current = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.lastPoint.set(event.getX(), event.getY());
                view.startPoint.set(view.lastPoint);
                view.touchMode = view.TOUCH;
                break;

            case MotionEvent.ACTION_MOVE:
                if (view.touchMode == view.ZOOM ||
                        (view.touchMode == view.TOUCH && view.currentScale > view.minScale)) {
                    float deltaX = current.x - view.lastPoint.x;
                    float deltaY = current.y - view.lastPoint.y;
                    float scrollX = Math.round(view.contentWidth * view.currentScale);
                    float scrollY = Math.round(view.contentHeight * view.currentScale);
                    // When the scaled content is narrower than the view, horizontal movement is
                    // dropped and only vertical movement is clamped: with y -50, deltaY 80 and
                    // maxScrollY 600, y+deltaY is 30 > 0, so deltaY becomes 50 and the top edge
                    // stops at 0.
                    if (scrollX < view.viewWidth) {
                        deltaX = 0;
                        if (y + deltaY > 0)
                            deltaY = -y;
                        else if (y + deltaY < -view.maxScrollY)
                            deltaY = -(y + view.maxScrollY);
                    } else if (scrollY < view.viewHeight) {
                        deltaY = 0;
                        if (x + deltaX > 0)
                            deltaX = -x;
                        else if (x + deltaX < -view.maxScrollX)
                            deltaX = -(x + view.maxScrollX);
                    } else {
                        if (x + deltaX > 0)
                            deltaX = -x;
                        else if (x + deltaX < -view.maxScrollX)
                            deltaX = -(x + view.maxScrollX);
                        if (y + deltaY > 0)
                            deltaY = -y;
                        else if (y + deltaY < -view.maxScrollY)
                            deltaY = -(y + view.maxScrollY);
                    }
                    view.imageMatrix.postTranslate(deltaX, deltaY);
                    view.lastPoint.set(current.x, current.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                view.touchMode = view.NONE;
                // The int casts truncate, so a finger that ends 2.9 pixels right and 1 pixel down
                // of where it went down still counts as a click.
                int xDiff = (int) Math.abs(current.x - view.startPoint.x);
                int yDiff = (int) Math.abs(current.y - view.startPoint.y);
                if (xDiff < 3 && yDiff < 3)
                    view.performClick();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // getX() without an index gives the first pointer's position, and the next move is
                // measured from it.
                view.lastPoint.set(event.getX(), event.getY());
                view.startPoint.set(view.lastPoint);
                view.touchMode = view.ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                view.touchMode = view.NONE;
                break;
        }
        // Applied after every event, because the detector and the move branch both change the
        // matrix in place.
        view.setImageMatrix(view.imageMatrix);
        view.invalidate();
        return true;

    }
}
