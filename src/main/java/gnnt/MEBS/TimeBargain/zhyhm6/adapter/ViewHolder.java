/*
 * Inflates a row layout once, tags the root view with its holder and caches child views by ID so
 * that repeated lookups skip findViewById. ViewHolder.get is the entry point from an adapter's
 * getView. It builds a new holder when no view is recycled; otherwise it recovers the holder
 * stored in the view's tag and updates its position. The setters return the holder so calls can be
 * chained. setAutoLayout applies AutoUtils scaling to whatever views have been cached so far.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;

/*************************************
 * 类功能说明  通过模板来加载布局
 **************************************/
public class ViewHolder {
    /**
     * Keyed by view ID and filled lazily by getView.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;

    /**
     * @param context
     * @param layoutId
     * @param position
     */
    public ViewHolder(Context context, int layoutId, int position) {
        mPosition = position;
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        // Storing this holder in the tag is what lets get find it again when the view comes back
        // as convertView.
        mConvertView.setTag(this);
    }

    /**
     * @param context
     * @param convertView
     * @param layoutId
     * @param position
     * @return 返回当前的viewholder
     */
    public static ViewHolder get(Context context, View convertView, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId, position);
        }
        // Precondition: convertView must have been produced by this class, or the tag cast or the
        // position update fails.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;

    }

    /**
     * 通过viewid获取控件
     *
     * @param viewId
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing ID yields null; that null is cached, but SparseArray treats it as absent,
            // so the next call repeats the lookup.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The caller chooses T, so a mismatched view type throws ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    //辅助方法==================
    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int colorId) {
        TextView view = getView(viewId);
        // colorId is passed to setTextColor as a color value, not resolved as a resource ID.
        view.setTextColor(colorId);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public void setAutoLayout() {
        // Only views already fetched through getView or the setters are in mViews, so call this
        // after touching every view to be scaled.
        for (int index = 0; index < mViews.size(); index++) {
            View view = mViews.valueAt(index);
            AutoUtils.auto(view);
            AutoUtils.autoTextSize(view);
        }
    }

    public int getPosition() {
        return mPosition;
    }
}
