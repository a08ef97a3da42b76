/*
 * Turns search results into rows for SearchActivity's result list. Each item must be a TextEntry,
 * and its getText value is shown in the activity's secondaryFont at the "font_size" preference (27
 * pixels when unset). Rows are inflated anew for each position.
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

import ir.telvara.sayyad.help.TextEntry;

class SearchResultAdapter extends ArrayAdapter {
    final SearchActivity activity;
    ArrayList items;

    public SearchResultAdapter(SearchActivity activity, Context context, int layout, int viewId, ArrayList items) {
        super(context, layout, viewId, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.text_itemlist, parent, false);
        TextView itemText = (TextView) view.findViewById(R.id.textView1);
        itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.preferences.getFloat("font_size", 27));
        itemText.setSelected(true);
        itemText.setTypeface(activity.secondaryFont);
        // Any other element type in items throws ClassCastException here.
        itemText.setText(((TextEntry) items.get(position)).getText());
        return view;
    }
}
