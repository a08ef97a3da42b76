/*
 * Advances SlideShowActivity's slideshow when an image's animation ends by calling showImage with
 * the next index. Past the last image it wraps to 0 only when loop is set.
 */
package ir.telvara.sayyad;

import android.view.animation.Animation;
import android.widget.ImageView;

class SlideShowAnimationListener implements Animation.AnimationListener {
    final SlideShowActivity activity;
    private final String[] images;
    private final int index;
    private final ImageView imageView;
    private final boolean loop;

    SlideShowAnimationListener(SlideShowActivity activity, String[] images, int index, ImageView imageView, boolean loop) {
        this.activity = activity;
        this.images = images;
        this.index = index;
        this.imageView = imageView;
        this.loop = loop;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // With 4 images, index 2 moves to 3; at index 3 it returns to 0 if loop is set, otherwise
        // the show stops on the last image.
        if (this.images.length - 1 > this.index) {
            activity.showImage(this.imageView, this.images, this.index + 1, this.loop);
        } else {
            if (loop)
                activity.showImage(this.imageView, this.images, 0, this.loop);
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
