package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A spinner adapter whose last entry is the hint: getCount() leaves it out of the drop-down, and
 * setSelection(getCount()) shows it in the closed spinner.
 */
public class HintArrayAdapter extends ArrayAdapter<String> {

    public HintArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
