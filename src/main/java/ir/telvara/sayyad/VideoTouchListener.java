/*
 * Returns false for every touch, so no event is consumed and the view's normal touch handling
 * still runs.
 */
package ir.telvara.sayyad;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final ShowVideoActivity activity;

    VideoTouchListener(ShowVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
