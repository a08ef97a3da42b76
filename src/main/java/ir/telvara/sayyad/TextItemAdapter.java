/*
 * Renders each row of TextsActivity's list from string items, showing the part after the "OMID"
 * separator. Rows use the activity's body typeface and stored font size, and a new row view is
 * inflated on every getView call.
 */
package ir.telvara.sayyad;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class TextItemAdapter extends ArrayAdapter {

    final TextsActivity activity;
    ArrayList items;

    public TextItemAdapter(TextsActivity activity, Context context, int layout, int viewId, ArrayList items) {
        super(context,layout,viewId, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.text_itemlist, parent, false);
        TextView tView = (TextView) view.findViewById(R.id.textView1);
        // Size is in pixels from "font_size", 27 when unset, read per row so changes show on the
        // next redraw.
        tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.preferences.getFloat("font_size", 27));
        // A TextView with marquee ellipsizing only scrolls while selected.
        tView.setSelected(true);
        tView.setTypeface(activity.bodyTypeface);
        // Each item must contain "OMID". Index 1 is the text between the first and second
        // separator, so "12OMIDSome text" shows "Some text". An item without the separator throws
        // ArrayIndexOutOfBoundsException.
        tView.setText(((String) items.get(position)).split("OMID")[1]);
        return view;
    }
}
