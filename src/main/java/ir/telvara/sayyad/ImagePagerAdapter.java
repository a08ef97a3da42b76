/*
 * Pages a fixed number of pictures, building a new PictureFragment for each page with its index
 * stored under "current_page" in an argument Bundle.
 */
package ir.telvara.sayyad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ir.telvara.sayyad.help.PictureFragment;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    final ShowImagesActivity activity;
    /**
     * Pages are indexed 0 to 59.
     */
    int pageCount = 60;

    public ImagePagerAdapter(ShowImagesActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    // Creates the fragment for the given page
    @Override
    public Fragment getItem(int i) {
        PictureFragment fragment = new PictureFragment();
        Bundle args = new Bundle();
        args.putInt("current_page", i);
        fragment.setArguments(args);
        return fragment;
    }

    // Number of pages
    @Override
    public int getCount() {
        return pageCount;
    }
}
