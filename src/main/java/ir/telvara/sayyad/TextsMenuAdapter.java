/*
 * Builds each row of TextsMenuActivity's list from the string array, using the activity's royaFont
 * and the "font_size" preference (27 pixels when unset). Both are read through the activity's
 * fields, so its onCreate must assign them before the list is shown. Rows are inflated fresh on
 * each call.
 */
package ir.telvara.sayyad;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class TextsMenuAdapter extends ArrayAdapter {
    final TextsMenuActivity activity;
    String[]  items;

    public TextsMenuAdapter(TextsMenuActivity activity, Context context, int layout, int viewId, String[] items) {
        super(context,layout,viewId, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.textsmenu_listitems, viewGroup, false);
        TextView text = (TextView)v.findViewById(R.id.textView1);
        // The selected state lets marquee ellipsizing scroll long titles.
        text.setSelected(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.preferences.getFloat("font_size", 27));
        text.setTypeface(activity.royaFont);
		text.setText(items[i]);
        return v;
    }

}
