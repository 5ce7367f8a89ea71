/*
 * Spinner adapter that recolors the stock ArrayAdapter views. The closed spinner gets textColor,
 * and each drop-down row gets both textColor and backgroundColor.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class ColoredSpinnerAdapter extends ArrayAdapter<String>
{
    /**
     * Both colors default to 0, which is fully transparent, until the caller sets them.
     */
    public int textColor;
    public int backgroundColor;

    public ColoredSpinnerAdapter(Context context, int textViewResourceId, List<String> objects)
    {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getDropDownView(position, convertView, parent);

        // The cast requires the row layout passed to the constructor to be a bare TextView.
        TextView tv = (TextView) view;
        tv.setTextColor(textColor);
        tv.setBackgroundColor(backgroundColor);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View view = super.getView(position, convertView, parent);

        TextView tv = (TextView) view;
        tv.setTextColor(textColor);

        return view;

    }
}
