/*
 * List that measures every row into its own height, so a scrolling parent shows the whole list
 * instead of a clipped, self-scrolling one.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView
{
	public NoScrollListView(Context context){
		super(context);
	}
	
	public NoScrollListView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// AT_MOST with an effectively unlimited size makes the list sum its row heights.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
