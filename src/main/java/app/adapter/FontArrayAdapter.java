package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A spinner adapter in the app font. The last entry is the hint: getCount() leaves it out of the
 * drop-down, and setSelection(getCount()) shows it in the closed spinner.
 */
public class FontArrayAdapter extends ArrayAdapter<String> {
    private final Typeface typeface;

    public FontArrayAdapter(Context context, int resource) {
        super(context, resource);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ttcommons_regular.ttf");
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view).setTypeface(typeface);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view).setTypeface(typeface);
        return view;
    }
}
