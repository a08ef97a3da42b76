/*
 * ImageView that draws its bitmap through its own matrix and lets the user pinch-zoom and pan it.
 * The constructor attaches ZoomScaleListener and ZoomTouchListener, which read and write this
 * view's package-private fields directly. setImageBitmap records the bitmap size. Each onMeasure
 * fits the bitmap into the view, centres it, resets the scale to 1 and recomputes the scroll
 * limits.
 */
package ir.telvara.sayyad.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {

    Matrix imageMatrix = new Matrix();
    /**
     * Holds NONE, TOUCH or ZOOM, set by the two listeners.
     */
    int touchMode = NONE;
    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    float viewWidth, viewHeight, bitmapWidth, bitmapHeight;
    float contentWidth, contentHeight;
    ScaleGestureDetector scaleDetector;
    Context context;
    /**
     * currentScale is relative to the fitted size, so 1 means the whole bitmap is visible and
     * maxScale 4 allows four times that size.
     */
    float minScale = 1f, maxScale = 4f, currentScale = 1f;
    float[] matrixValues;
    static final int NONE = 0;
    static final int TOUCH = 1;
    static final int ZOOM = 2;
    float translateX;
    float translateY;
    float maxScrollX;
    float maxScrollY;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller ratio fits the whole bitmap: a 1000x500 bitmap in a 500x800 view gives
        // min(0.5, 1.6) = 0.5, drawn at 500x250.
        float minRatio = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        imageMatrix.setScale(minRatio, minRatio);
        setImageMatrix(imageMatrix);
        currentScale = 1f;
        // Half the leftover space on each axis centres the bitmap: in that example translateY is
        // (800-250)/2 = 275 and translateX is 0, so contentWidth is 500 and contentHeight is 250.
        translateY = viewHeight - (minRatio * bitmapHeight);
        translateX = viewWidth - (minRatio * bitmapWidth);
        translateY /= 2;
        translateX /= 2;
        imageMatrix.postTranslate(translateX, translateY);
        contentWidth = viewWidth - (2 * translateX);
        contentHeight = viewHeight - (2 * translateY);
        // Same formula that ZoomScaleListener reapplies after each scale change, evaluated here at
        // scale 1.
        maxScrollX = (viewWidth * currentScale - viewWidth) - (2 * translateX * currentScale);
        maxScrollY = (viewHeight * currentScale - viewHeight) - (2 * translateY * currentScale);
        setImageMatrix(imageMatrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Log.i("ZoomableImageView", "setImageBitmap");
        super.setImageBitmap(bm);
        // onMeasure divides the view size by these dimensions to fit the bitmap.
        bitmapWidth = bm.getWidth();
        bitmapHeight = bm.getHeight();
    }

    public void setMaxZoom(float x) {
        // ZoomScaleListener reads this limit on each scale event, so the new maximum applies from
        // the next pinch on.
        maxScale = x;
    }

}
