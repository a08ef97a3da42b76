/*
 * Opens ShowImagesActivity for a tapped adapter item, passing the item's zero-based position under
 * "nom", so the first item sends 0.
 */
package ir.telvara.sayyad;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ImagesActivity activity;

    ImageItemClickListener(ImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, ShowImagesActivity.class);
        intent.putExtra("nom", position);
        activity.startActivity(intent);
    }
}
