/*
 * ScrollView that reports a zero scroll delta when asked to bring a child rectangle on screen, so
 * a child gaining focus leaves the scroll position unchanged.
 */
package gnnt.MEBS.espot.m6.view;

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

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
