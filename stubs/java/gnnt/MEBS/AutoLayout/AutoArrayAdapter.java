/*
 * Stand-in for the maker's gnnt.MEBS.AutoLayout.AutoArrayAdapter (library not available): an
 * ArrayAdapter whose rows are scaled to the screen with AutoUtils.
 */
package gnnt.MEBS.AutoLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;

public class AutoArrayAdapter<T> extends ArrayAdapter<T> {

    public AutoArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        AutoUtils.auto(view);
        AutoUtils.autoTextSize(view);
        return view;
    }
}
