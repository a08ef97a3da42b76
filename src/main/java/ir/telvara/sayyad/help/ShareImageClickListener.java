package ir.telvara.sayyad.help;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.IOException;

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
            TextsDbHelper.copyAsset(fragment.getActivity(), "pics/" + name, file.getPath());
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
