/*
 * ArrayAdapter whose rows are AdjustSizeTextViews: getView caps each row's maximum text size using
 * the configured size, then passes the row through AutoUtils.auto and AutoUtils.autoTextSize.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;
import gnnt.MEBS.Widget.AdjustSizeTextView;

import java.util.List;

public class AdjustSizeAdapter<T> extends ArrayAdapter<T>{
	private int textSize;
	public AdjustSizeAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row resource's root must be an AdjustSizeTextView or the cast below throws
		// ClassCastException; textSize stays 0 until setTextSize is called, so set it before rows
		// are bound.
		View view= super.getView(position, convertView, parent);
		((AdjustSizeTextView)view).setMaxTextSize(AutoUtils.getPercentWidthSize(textSize));
		AutoUtils.auto(view);
		AutoUtils.autoTextSize(view);
		return view;
	}
	public void setTextSize(int size){
		this.textSize=size;
	}
}
