package ir.telvara.sayyad.help;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shares the fragment's picture: copies it out of the assets into the app's external cache folder,
 * so that other apps can read it, and offers that file through a share chooser.
 */
class ShareImageClickListener implements View.OnClickListener {
    final PictureFragment fragment;

    ShareImageClickListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String name = fragment.picNames[fragment.pageIndex];
        File file = new File(fragment.getActivity().getExternalCacheDir(), name);
        try {
            InputStream input = fragment.getActivity().getAssets().open("pics/" + name);
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        fragment.startActivity(Intent.createChooser(shareIntent, null));
    }
}
