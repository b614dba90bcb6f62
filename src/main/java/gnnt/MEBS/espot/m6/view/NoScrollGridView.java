/*
 * GridView that measures tall enough to show every item, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package gnnt.MEBS.espot.m6.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 不限制高度,展开全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
		// The width spec passes through unchanged; only the height is replaced by a very large
		// AT_MOST limit.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
