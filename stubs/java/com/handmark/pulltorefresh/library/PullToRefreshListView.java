/*
 * Stand-in for PullToRefreshListView of the third-party Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library; no usable artifact is served), written from this
 * project's callers. Wraps a ListView (usable from layout XML; android:divider and
 * android:dividerHeight given to this view apply to the list). The pull-down indicator is the
 * list's header view (so list positions are one ahead of adapter positions, as the item-click
 * callers expect) and the pull-up indicator its footer view. An empty view given to
 * setEmptyView is moved into this view, under the list, and shown while the adapter is empty;
 * the list can be pulled down over it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    // set from createRefreshableView, which runs inside the base constructor: no initializers
    private LinearLayout mHeaderIndicator;
    private LinearLayout mFooterIndicator;
    private View mEmptyView;
    private ListAdapter mAdapter;

    private final DataSetObserver mEmptyObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onInvalidated() {
            updateEmptyView();
        }
    };

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        if (attrs != null) {
            // the layout's list divider attributes are meant for the wrapped list
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.divider, android.R.attr.dividerHeight});
            TypedValue value = new TypedValue();
            if (a.getValue(0, value)) {
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    listView.setDivider(new ColorDrawable(value.data));
                } else {
                    listView.setDivider(a.getDrawable(0));
                }
            }
            if (a.hasValue(1)) {
                listView.setDividerHeight(a.getDimensionPixelSize(1, 0));
            }
            a.recycle();
        }
        mHeaderIndicator = createIndicator(context);
        mFooterIndicator = createIndicator(context);
        listView.addHeaderView(mHeaderIndicator, null, false);
        listView.addFooterView(mFooterIndicator, null, false);
        return listView;
    }

    private LinearLayout createIndicator(Context context) {
        LinearLayout indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        indicator.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        label.setTextColor(Color.GRAY);
        label.setPadding(getPx(8), 0, 0, 0);
        label.setVisibility(View.GONE);
        indicator.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        indicator.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return indicator;
    }

    private int getPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected int getRefreshThreshold() {
        return getPx(60);
    }

    @Override
    protected void setIndicatorHeight(int end, int height, boolean pastThreshold, boolean refreshing) {
        LinearLayout indicator = end == START ? mHeaderIndicator : mFooterIndicator;
        int textRes;
        if (end == START) {
            textRes = refreshing ? R.string.pull_to_refresh_refreshing_label
                    : pastThreshold ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label;
        } else {
            textRes = refreshing ? R.string.pull_to_refresh_from_bottom_refreshing_label
                    : pastThreshold ? R.string.pull_to_refresh_from_bottom_release_label
                    : R.string.pull_to_refresh_from_bottom_pull_label;
        }
        indicator.getChildAt(0).setVisibility(refreshing ? View.VISIBLE : View.GONE);
        ((TextView) indicator.getChildAt(1)).setText(textRes);
        // the list measures a height of 0 as unspecified: with nothing in it the indicator folds away
        indicator.getChildAt(1).setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        // the list's own params are kept: they mark the view as header/footer, which the list
        // must never recycle as a row
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        lp.height = height;
        indicator.setLayoutParams(lp);
        if (end == END && height > 0) {
            // keep the growing footer in sight
            ListView listView = getRefreshableView();
            listView.setSelection(listView.getCount() - 1);
        }
    }

    private boolean isAdapterEmpty() {
        return mAdapter == null || mAdapter.isEmpty();
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (isAdapterEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        if (isAdapterEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // the last data row or the (empty) footer after it is on screen and its bottom is showing
        int lastVisible = listView.getLastVisiblePosition();
        if (lastVisible < listView.getCount() - 2) {
            return false;
        }
        View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
        return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mEmptyObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mEmptyObserver);
        }
        getRefreshableView().setAdapter(adapter);
        updateEmptyView();
    }

    /** Shows emptyView (moved into this view) while the adapter has no items. */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null) {
            wrapper.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            // under the list, which stays on top to take the pull
            wrapper.addView(emptyView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(isAdapterEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
