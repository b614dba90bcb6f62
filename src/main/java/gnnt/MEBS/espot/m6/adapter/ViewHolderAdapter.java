/*
 * Base adapter that implements holder-based view recycling on top of BaseAdapter. When no
 * convertView is given, getView asks the subclass for a new holder, takes its root view, and
 * stores the holder as that view's tag. On reuse it reads the holder back from the tag, and in
 * both cases it calls onBindViewHolder, so binding must reset every field it touches. Subclasses
 * must not overwrite the root view's tag.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ViewHolderAdapter<T extends ViewHolderAdapter.ViewHolder> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;

    public ViewHolderAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's default getItemViewType returns 0. That view type reaches both the create
        // and the bind callback.
        int viewType = getItemViewType(position);
        T holder;
        View rootView = convertView;
        if (convertView == null) {
            holder = onCreateViewHolder(mInflater, parent, viewType);
            rootView = holder.getRootView();
            rootView.setTag(holder);
        } else
            holder = (T) rootView.getTag();

        onBindViewHolder(holder, position, viewType);

        return rootView;
    }

    public abstract T onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(T holder, int position, int viewType);

    /**
     * Ties a root view to the holder, so getView can return the view and store the holder as its
     * tag.
     */
    public static abstract class ViewHolder {
        private View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }

        public View getRootView() {
            return rootView;
        }
    }

}
