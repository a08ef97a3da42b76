/*
 * Handles pinch gestures for ZoomableImageView by editing its shared imageMatrix and scale fields
 * directly. Each onScale clamps the running scale to [minScale, maxScale] and recomputes the
 * scroll limits. While the content is smaller than the view on either axis it scales about the
 * view centre, otherwise about the pinch focus. When zooming out it then translates the image back
 * so the offsets stay within [-maxScroll, 0]. ZoomTouchListener applies the matrix to the view
 * after feeding it events.
 */
package ir.telvara.sayyad.help;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ZoomableImageView view;

    ZoomScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float origScale = view.currentScale;
        view.currentScale *= scaleFactor;
        // On overshoot the factor is recomputed so that it lands exactly on the limit: at scale
        // 3.5 with maxScale 4 and a factor of 1.5, currentScale becomes 4 and scaleFactor becomes
        // 4/3.5, about 1.14.
        if (view.currentScale > view.maxScale) {
            view.currentScale = view.maxScale;
            scaleFactor = view.maxScale / origScale;
        } else if (view.currentScale < view.minScale) {
            view.currentScale = view.minScale;
            scaleFactor = view.minScale / origScale;
        }

        // The distance a translation may cover at this scale: a 1000-pixel view with translateX
        // 100 at scale 2 gives (2000-1000) - 2*100*2 = 600.
        view.maxScrollX = (view.viewWidth * view.currentScale - view.viewWidth) - (2 * view.translateX * view.currentScale);
        view.maxScrollY = (view.viewHeight * view.currentScale - view.viewHeight) - (2 * view.translateY * view.currentScale);

        // While the scaled content still fits inside the view on one axis, scaling about the
        // centre keeps it centred there.
        if (view.contentWidth * view.currentScale <= view.viewWidth || view.contentHeight * view.currentScale <= view.viewHeight) {
            view.imageMatrix.postScale(scaleFactor, scaleFactor, view.viewWidth / 2, view.viewHeight / 2);

            if (scaleFactor < 1) {
                view.imageMatrix.getValues(view.matrixValues);
                float transX, transY;
                transX = view.matrixValues[Matrix.MTRANS_X];
                transY = view.matrixValues[Matrix.MTRANS_Y];
                if (scaleFactor < 1) {
                    // When the content is narrower than the view, only the vertical offset is
                    // pulled back into [-maxScrollY, 0]; otherwise only the horizontal offset is.
                    if (Math.round(view.contentWidth * view.currentScale) < view.viewWidth) {
                        if (transY < -view.maxScrollY)
                            view.imageMatrix.postTranslate(0, -(transY + view.maxScrollY));
                        else if (transY > 0)
                            view.imageMatrix.postTranslate(0, -transY);
                    } else {
                        if (transX < -view.maxScrollX)
                            view.imageMatrix.postTranslate(-(transX + view.maxScrollX), 0);
                        else if (transX > 0)
                            view.imageMatrix.postTranslate(-transX, 0);
                    }
                }
            }
        } else {
            view.imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            view.imageMatrix.getValues(view.matrixValues);
            float transX, transY;
            transX = view.matrixValues[Matrix.MTRANS_X];
            transY = view.matrixValues[Matrix.MTRANS_Y];
            // Zooming in around the focus needs no correction, but zooming out can open a gap at
            // an edge, so each offset is clamped back into [-maxScroll, 0].
            if (scaleFactor < 1) {
                if (transX < -view.maxScrollX)
                    view.imageMatrix.postTranslate(-(transX + view.maxScrollX), 0);
                else if (transX > 0)
                    view.imageMatrix.postTranslate(-transX, 0);
                if (transY < -view.maxScrollY)
                    view.imageMatrix.postTranslate(0, -(transY + view.maxScrollY));
                else if (transY > 0)
                    view.imageMatrix.postTranslate(0, -transY);
            }
        }

        // Returning true consumes the factor, so the next getScaleFactor is measured from this
        // event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Setting ZOOM lets ZoomTouchListener pan during the pinch even at minimum scale.
        view.touchMode = view.ZOOM;
        return true;
    }
}
