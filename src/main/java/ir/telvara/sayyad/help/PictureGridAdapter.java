/*
 * Backs a grid with the files of the "pics" asset folder. The constructor lists them once, and
 * each cell inflates gridview_item and has Picasso load the file's android_asset URI into a
 * SquareImageView. getItem returns that same URI.
 */
package ir.telvara.sayyad.help;

import com.squareup.picasso.Picasso;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telvara.sayyad.R;

import java.io.IOException;

public class PictureGridAdapter extends BaseAdapter {
    private Context context;
    private String[] picNames;

    public PictureGridAdapter(Context c) {
        context = c;
        try {
            // The order of this listing defines the positions used by getItem, getView and
            // getPictureUri.
            picNames = context.getAssets().list("pics");
            Log.i("PictureGridAdapter", String.valueOf(picNames.length));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Uri getPictureUri(int index) {
        return Uri.parse("file:///android_asset/pics/" + picNames[index]);
    }

    @Override
    public int getCount() {
        return picNames.length;
    }

    @Override
    public Object getItem(int position) {
        return getPictureUri(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a fresh cell.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.gridview_item, parent, false);
        SquareImageView picture = (SquareImageView) gridView.findViewById(R.id.picture);
        Picasso.with(picture.getContext()).load(getPictureUri(position)).into(picture);
        return gridView;
    }
}
