/*
 * Loads one picture from the "pics" assets off the UI thread and shows it in a PictureFragment.
 * onPreExecute shows the progress bar, and doInBackground hands off to loadBitmap, which decodes
 * the file chosen by position into bitmap. onPostExecute hands off to displayBitmap, which sets
 * the bitmap on the zoom view and hides the bar.
 */
package ir.telvara.sayyad.help;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class PictureLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Written on the background thread and read in displayBitmap after AsyncTask passes control
     * back to the UI thread.
     */
    boolean outOfMemory = false;
    final PictureFragment fragment;
    Bitmap bitmap;
    int position;

    public PictureLoadTask(PictureFragment imageFragment, int p) {
        fragment = imageFragment;
        position = p;
    }

    protected Void loadBitmap(Void... params) {
        InputStream source = null;
        try {
            source = fragment.getActivity().getAssets().open("pics/" + fragment.picNames[position]);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel and inSampleSize 2 halves each side, so a 2000x1000
            // picture decodes to 1000x500, about 1 MB instead of 8 MB at ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(source, null, options);
        } catch (IOException e) {
            e.printStackTrace();

        } catch (java.lang.OutOfMemoryError e) {

            // Catching the error lets the task finish normally; the bitmap is then not shown.
            outOfMemory = true;
        } finally {
            try {
                if (source != null)
                    source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;

    }

    protected void displayBitmap(Void v) {
        super.onPostExecute(v);
        if (!outOfMemory)
            fragment.zoomView.setImageBitmap(bitmap);
        // The progress bar is hidden whether or not a bitmap was set.
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        displayBitmap(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
