/*
 * Tests the picture screens. A grid of 60 cells loads its images in the background and sends the
 * tapped position. A slideshow cycles through every file in the assets' pics folder and wraps back
 * to the first. The slideshow entry opens first from a pulsing hint and afterwards from a plain
 * menu item. Pictures are told apart by comparing the centre pixel of the shown bitmap with the
 * centre pixel of the decoded asset.
 */
package ir.telvara.sayyad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    @Before
    public void setUp() {
        TestSupport.pauseFrames();
    }

    @Test
    public void gridShowsEveryPictureThroughPicassoAndOpensTheTappedOne() throws Exception {
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        assertEquals(60, grid.getAdapter().getCount());
        // Lets the grid lay out its first cells.
        TestSupport.advance(100);
        ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.picture);
        // The bitmap arrives from background work, so waitFor polls until the cell holds a
        // BitmapDrawable.
        TestSupport.waitFor(() -> cell.getDrawable() instanceof BitmapDrawable);
        assertEquals(pictureColor(activity, "pic00.png"), shownColor(cell));
        shadowOf(grid).performItemClick(3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImagesActivity.class.getName(), intent.getComponent().getClassName());
        // The "nom" extra carries the tapped position.
        assertEquals(3, intent.getIntExtra("nom", -1));
    }

    /**
     * The centre pixel of the bitmap on screen, compared against the same point of an asset.
     */
    private static int shownColor(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int pictureColor(android.app.Activity activity, String name) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(activity.getAssets().open("pics/" + name));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Plays the view's animation to its end, as the frames would. */
    private static void finish(Animation animation) {
        Transformation transformation = new Transformation();
        // Each call moves the animation clock 1000 ms further. For example, an animation started
        // at time 0 with a 2500 ms duration ends on the call at 3000. The animation must end on
        // its own for this loop to stop.
        for (long time = 0; !animation.hasEnded(); time += 1000) {
            animation.getTransformation(time, transformation);
        }
    }

    @Test
    public void slideshowStepsThroughThePicturesAndWrapsAround() throws Exception {
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class).setup().get();
        ImageView view = (ImageView) activity.findViewById(R.id.image1);
        String[] names = activity.getAssets().list("pics");
        // The slideshow starts on the first name in the assets listing.
        assertEquals(pictureColor(activity, names[0]), shownColor(view));
        finish(view.getAnimation());
        assertEquals(pictureColor(activity, names[1]), shownColor(view));
        // With n names, one end at 487 plus n-1 more ends here make n in all, which brings the
        // view back to names[0].
        for (int i = 1; i < names.length; i++) {
            finish(view.getAnimation());
        }
        assertEquals(pictureColor(activity, names[0]), shownColor(view));
    }

    @Test
    public void slideshowOpensFromThePulsingHintAndFromThePlainItem() {
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class).setup().get();
        Menu menu = TestSupport.menuOf(activity);
        menu.findItem(R.id.slideshow).getActionView().performClick();
        // The hint's click writes false under this key.
        assertFalse(TestSupport.preference("id2131427357"));
        assertEquals(SlideShowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu = TestSupport.menuOf(activity);
        // After that, the rebuilt menu has no action view, and the plain item opens the slideshow
        // through onOptionsItemSelected.
        assertNull(menu.findItem(R.id.slideshow).getActionView());
        activity.onOptionsItemSelected(menu.findItem(R.id.slideshow));
        assertEquals(SlideShowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
