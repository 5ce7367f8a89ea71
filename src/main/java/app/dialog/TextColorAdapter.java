/*
 * Applies the configurable textColor and backgroundColor to the string rows of an ArrayAdapter.
 * Drop-down rows get both colours, while the closed view gets only the text colour. Both fields
 * must be set before views are built, or the int default is used.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class TextColorAdapter extends ArrayAdapter<String> {
    public int textColor;
    public int backgroundColor;

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast requires the item layout's root to be a TextView; otherwise a
        // ClassCastException is thrown.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTextColor(this.textColor);
        view.setBackgroundColor(this.backgroundColor);
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The background is left untouched here, so the closed spinner keeps its own look.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(this.textColor);
        return view;
    }

    public TextColorAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
    }
}
