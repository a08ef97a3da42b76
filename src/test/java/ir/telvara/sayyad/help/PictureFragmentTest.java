/*
 * Robolectric tests that open the picture pager at page five and check that its page shows the
 * decoded picture, shares that picture as a cached file, and keeps pinch zoom and drag within
 * limits. The setup builds the activity, advances the clock and waits for the page's progress bar
 * to hide, so each test starts with the picture loaded. The touch, pinch and drag helpers build
 * finger events and send them straight to the zoom view.
 */
package ir.telvara.sayyad.help;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.telvara.sayyad.R;
import ir.telvara.sayyad.ShowImagesActivity;
import ir.telvara.sayyad.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PictureFragmentTest {
    private ShowImagesActivity activity;
    private ViewPager pager;
    private PictureFragment page;

    @Before
    public void openPageFive() throws Exception {
        TestSupport.pauseFrames();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImagesActivity.class);
        intent.putExtra("nom", 5);
        activity = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        TestSupport.advance(100);
        // Asks the adapter for the item at the current position to get the page fragment whose
        // fields the tests read.
        page = (PictureFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // The progress bar turning invisible is taken as the sign that the picture has finished
        // loading.
        TestSupport.waitFor(() -> page.progressBar.getVisibility() == View.INVISIBLE);
        TestSupport.advance(100);
    }

    @Test
    public void pagerOpensOnTheGivenPageWithItsPictureLoaded() throws Exception {
        assertEquals(5, pager.getCurrentItem());
        // The asset is decoded with RGB_565 and a sample size of 2, so the expected bitmap is
        // about half the asset's width. Matching the width and one pixel shows the page decoded
        // the picture the same way.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;
        Bitmap expected = BitmapFactory.decodeStream(activity.getAssets().open("pics/pic05.png"), null, options);
        Bitmap shown = ((BitmapDrawable) page.zoomView.getDrawable()).getBitmap();
        assertEquals(expected.getWidth(), shown.getWidth());
        assertEquals(expected.getPixel(10, 10), shown.getPixel(10, 10));
    }

    @Test
    public void shareOffersThePagesPictureAsAFile() {
        page.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(stream.getPath());
        // The shared file must carry the asset's name and sit in the external cache directory. A
        // non-zero length shows the bytes were written.
        assertEquals(new File(activity.getExternalCacheDir(), "pic05.png"), file);
        assertTrue(file.length() > 0);
    }

    /**
     * xy holds one x,y pair per pointer, and each pointer's id is its index. For example,
     * touch(ACTION_MOVE, 10, 20, 30, 40) makes two fingers, at (10,20) and (30,40). Down time and
     * event time are both the current uptime.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers around the centre, moving from one distance apart to the other. */
    private static void pinch(View view, float fromSpan, float toSpan) {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy));
        // Putting 1 into the pointer-index bits marks the second finger, index 1, as the one going
        // down. The pointer-up event below uses the same encoding.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - fromSpan / 2, cy, cx + fromSpan / 2, cy));
        for (int step = 1; step <= 10; step++) {
            // The span moves in ten even steps. From 200 to 2000, step 1 gives 200 + 1800 * 1 / 10
            // = 380, and step 10 reaches exactly 2000.
            float span = fromSpan + (toSpan - fromSpan) * step / 10;
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - span / 2, cy, cx + span / 2, cy));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - toSpan / 2, cy, cx + toSpan / 2, cy));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx - toSpan / 2, cy));
    }

    private static void drag(View view, float dx, float dy) {
        // Every drag starts at (240, 400), whatever the view's size, and uses a single move.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 240, 400));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 240 + dx, 400 + dy));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 240 + dx, 400 + dy));
    }

    @Test
    public void pinchStaysWithinItsScalesAndDragWithinThePicture() {
        ZoomableImageView zoom = page.zoomView;
        // Spreading from 200 to 2000 asks for ten times the scale, and shrinking from 2000 to 100
        // asks for a twentieth. Each is expected to stop at the matching scale limit.
        pinch(zoom, 200, 2000);
        assertEquals(zoom.maxScale, zoom.currentScale, 0.001f);
        pinch(zoom, 2000, 100);
        assertEquals(zoom.minScale, zoom.currentScale, 0.001f);

        // The view is zoomed in again so there is room to pan. A drag of +3000 should stop the
        // translation at 0, and a drag of -6000 at the negative scroll limits, within half a
        // pixel.
        pinch(zoom, 200, 2000);
        float[] values = new float[9];
        drag(zoom, 3000, 3000);
        zoom.imageMatrix.getValues(values);
        assertEquals(0f, values[Matrix.MTRANS_X], 0.5f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.5f);
        drag(zoom, -6000, -6000);
        zoom.imageMatrix.getValues(values);
        assertEquals(-zoom.maxScrollX, values[Matrix.MTRANS_X], 0.5f);
        assertEquals(-zoom.maxScrollY, values[Matrix.MTRANS_Y], 0.5f);
    }
}
