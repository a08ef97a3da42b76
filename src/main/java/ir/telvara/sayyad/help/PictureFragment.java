/*
 * Shows one picture from the "pics" assets in a zoomable view, with a share button and a progress
 * bar. onCreate reads the page index from the "current_page" argument, defaulting to 0.
 * onCreateView then lists the asset folder and starts a PictureLoadTask, which reads picNames and
 * pageIndex from this fragment and fills zoomView. The views are looked up before the task runs
 * because its onPreExecute shows progressBar.
 */
package ir.telvara.sayyad.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ir.telvara.sayyad.R;

import java.io.IOException;

public class PictureFragment extends Fragment {
    ZoomableImageView zoomView;
    ImageView shareButton;
    ProgressBar progressBar;
    int pageIndex;
    String[] picNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.image_fragment, container, false);
        zoomView = (ZoomableImageView) rootView.findViewById(R.id.imageZoom);
        shareButton = (ImageView) rootView.findViewById(R.id.imageShare);
        shareButton.setOnClickListener(new ShareImageClickListener(this));
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        try {
            picNames = getActivity().getAssets().list("pics");
            new PictureLoadTask(this, pageIndex).execute();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = getArguments().getInt("current_page", 0);
    }
}
