/*
 * Stand-in for PullToRefreshBase of the third-party Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library; no usable artifact is served), written from this
 * project's callers. A vertical layout around a refreshable view: dragging down while the view
 * is at its start, or up while it is at its end (as the Mode allows), pulls out an indicator;
 * letting go past the indicator's height starts a refresh and calls the listener, and
 * onRefreshComplete() folds the indicator away again. Subclasses place the indicators
 * (setIndicatorHeight) and say when the view is at its start or end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** pull down at the start only */
        PULL_FROM_START,
        /** pull down at the start and up at the end */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** which end an indicator belongs to */
    protected static final int START = 1;
    protected static final int END = 2;

    /** drag distance per pixel of indicator height */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private float mInitialY;
    /** START or END while the user drags an indicator out, else 0 */
    private int mDragging;
    /** START or END while a refresh runs, else 0 */
    private int mRefreshing;
    private int mPulledHeight;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** the frame holding the refreshable view (subclasses put an empty view in it) */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** true when the view shows its first item (or nothing) */
    protected abstract boolean isReadyForPullStart();

    /** true when the view shows its last item (or nothing) */
    protected abstract boolean isReadyForPullEnd();

    /** Shows the indicator of one end at the given height in the given state. */
    protected abstract void setIndicatorHeight(int end, int height, boolean pastThreshold, boolean refreshing);

    /** height an indicator must be pulled to before letting go starts a refresh */
    protected abstract int getRefreshThreshold();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Ends a running refresh and hides its indicator; does nothing when none runs. */
    public void onRefreshComplete() {
        if (mRefreshing != 0) {
            int end = mRefreshing;
            mRefreshing = 0;
            setIndicatorHeight(end, 0, false, false);
        }
    }

    private boolean canPull(int end) {
        if (end == START) {
            return isReadyForPullStart();
        }
        return mMode == Mode.BOTH && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing != 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    float dy = ev.getY() - mInitialY;
                    if (dy > mTouchSlop && canPull(START)) {
                        mDragging = START;
                        mInitialY = ev.getY();
                    } else if (dy < -mTouchSlop && canPull(END)) {
                        mDragging = END;
                        mInitialY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                break;
            default:
                break;
        }
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing != 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached only when no child took the touch (e.g. over an empty list)
                mInitialY = ev.getY();
                mDragging = 0;
                return canPull(START) || canPull(END);
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitialY;
                if (mDragging == 0) {
                    if (dy > mTouchSlop && canPull(START)) {
                        mDragging = START;
                    } else if (dy < -mTouchSlop && canPull(END)) {
                        mDragging = END;
                    } else {
                        return true;
                    }
                    mInitialY = ev.getY();
                    dy = 0;
                }
                float distance = mDragging == START ? dy : -dy;
                mPulledHeight = Math.max(0, Math.round(distance / FRICTION));
                setIndicatorHeight(mDragging, mPulledHeight, mPulledHeight >= getRefreshThreshold(), false);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int end = mDragging;
                mDragging = 0;
                if (end == 0) {
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPulledHeight >= getRefreshThreshold()) {
                    mPulledHeight = 0;
                    startRefresh(end);
                } else {
                    mPulledHeight = 0;
                    setIndicatorHeight(end, 0, false, false);
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void startRefresh(int end) {
        mRefreshing = end;
        setIndicatorHeight(end, getRefreshThreshold(), true, true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (end == START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
