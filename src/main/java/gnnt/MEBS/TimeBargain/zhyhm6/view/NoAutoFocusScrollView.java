/*
 * Scroll container that never moves itself to reveal a focused or requesting child, since the
 * offset hook below always reports zero; dragging still scrolls.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoAutoFocusScrollView extends ScrollView {

	public NoAutoFocusScrollView(Context context) {
		super(context);
	}
	public NoAutoFocusScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NoAutoFocusScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	/**
	 * Zero means no scroll offset is needed.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
		//直接返回0
	}
}
