/*
 * Vertical LinearLayout that scrolls itself by up to the height of a child with id
 * nest_scrolling_head, so that header can slide out of view before the content below takes over.
 * onMeasure reads the header height and grows the layout by that amount. dispatchTouchEvent feeds
 * every touch to a GestureDetector whose drag and fling handlers keep the scroll position between
 * 0 and that height, and computeScroll steps a Scroller to animate flings. All of this stays off
 * until the header height is positive.
 */
package gnnt.MEBS.espot.m6.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import gnnt.MEBS.espot.m6.R;

public class NestedScrollingLayout extends LinearLayout {
	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private View mHeaderView;
	private int mHeadHeight;

	/**
	 * GestureDetector的内部类
	 */
	GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		public boolean onDown(MotionEvent e) {
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
			// Positive distanceY means the finger moved up; a drag pushing past fully hidden or
			// fully shown is ignored.
			if (distanceY > 0) {
				// 是否已经处于完全移动的状态
				if (getScrollY() >= mHeadHeight) {
					return false;
				}
			} else {
				// 是否已经处于完全移动的状态
				if (getScrollY() <= 0) {
					return false;
				}
			}
			int dis = 0;
			// Clamps the step so scrollY stays in 0..mHeadHeight; e.g. header 200, scrollY 180 and
			// distanceY 50 give dis 20, ending at 200.
			if (getScrollY() + distanceY > mHeadHeight) {
				dis = mHeadHeight - getScrollY();
			} else if (getScrollY() + distanceY < 0) {
				dis = 0 - getScrollY();
			} else {
				dis = (int) distanceY;
			}

			scrollBy(0, dis);
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
			/**
			 * 向下滚动中
			 */
			if (velocityY < 0) {
				// 是否已经处于完全移动的状态
				if (getScrollY() >= mHeadHeight) {
					return false;
				}
			} else {
				// 是否已经处于完全移动的状态
				if (getScrollY() <= 0) {
					return false;
				}
			}

			// The velocity is negated and halved, and the Scroller bounds the end position to
			// 0..mHeadHeight; the direct computeScroll call applies the first step and posts an
			// invalidate that keeps the animation going.
			mScroller.fling(0, getScrollY(), 0, (int) -velocityY / 2, 0, 0, 0,
					mHeadHeight);
			computeScroll();
			return true;

		}

	};

	public NestedScrollingLayout(Context context) {
		this(context, null);
	}

	public NestedScrollingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mGestureDetector = new GestureDetector(context, onGestureListener);
		mGestureDetector.setIsLongpressEnabled(false);
		mScroller = new Scroller(context);
	}

	/**
	 * 分发事件,在viewgroup的dispatchTouch中手势的传递要先走过这里
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event before the children do, so the layout scrolls even when a
		// child consumes the touch.
		if (mHeadHeight > 0) {// 代表HeaderView已完成初始化
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeadHeight > 0) {// 代表HeaderView已完成初始化
			//Finish on the next call to computeScrollOffset.退出滑屏,在第二个computeScrollOffset就退出
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (!mScroller.isFinished()) {
					mScroller.forceFinished(true);
				}
			}
			// Returning true claims the gesture when no child took it, so later move events keep
			// arriving here.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 测量时读取头部高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The extra height added equals the header height, so with the header scrolled fully out
		// the remaining children still fill the original height.
		mHeaderView = findViewById(R.id.nest_scrolling_head);
		if (mHeaderView != null) {
			// The measured height comes from the previous measure pass, so it is 0 on the first
			// pass and takes effect once the header has been measured.
			mHeadHeight = mHeaderView.getMeasuredHeight();
		}
		/**
		 * 改变它自身的高度
		 */

		super.onMeasure(widthMeasureSpec,
				mHeadHeight > 0 ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mHeadHeight, MeasureSpec.getMode(heightMeasureSpec))
						: heightMeasureSpec);
	}

	@Override
	public void computeScroll() {
		/**
		 * 返回true代表还没滑动到finalX finalY
		 */
		if (mScroller.computeScrollOffset()) {
			// Runs each frame while the Scroller is active, moving to its current offset and
			// requesting another frame.
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}

}
