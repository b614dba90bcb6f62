/*
 * Stand-in for the maker's gnnt.MEBS.Widget.AdjustSizeTextView (library not available): a
 * TextView that shows its text on one line, shrinking the text size from the maximum (by default
 * the size it was created with) until the text fits its width.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AdjustSizeTextView extends TextView {

    /** smallest size the text is shrunk to, in pixels */
    private static final float MIN_TEXT_SIZE_PX = 6f;

    private float mMaxTextSize;
    private final Paint mTestPaint = new Paint();

    public AdjustSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        setSingleLine(true);
    }

    /** Sets the largest text size in pixels; values of 0 or less keep the current maximum. */
    public void setMaxTextSize(int maxTextSizePx) {
        if (maxTextSizePx > 0) {
            mMaxTextSize = maxTextSizePx;
        }
        fitText(getText(), getWidth());
    }

    private void fitText(CharSequence text, int viewWidth) {
        // called by TextView's constructor before the maximum is known
        if (mMaxTextSize <= 0) {
            return;
        }
        if (viewWidth <= 0) {
            if (getTextSize() != mMaxTextSize) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
            }
            return;
        }
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float size = mMaxTextSize;
        if (available > 0 && text != null && text.length() > 0) {
            mTestPaint.set(getPaint());
            String s = text.toString();
            mTestPaint.setTextSize(size);
            while (size > MIN_TEXT_SIZE_PX && mTestPaint.measureText(s) > available) {
                size -= 1f;
                mTestPaint.setTextSize(size);
            }
        }
        if (getTextSize() != size) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(text, getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(getText(), w);
        }
    }
}
