/*
 * Adapts BaseAdapter's getView to a create/bind pair of methods. A subclass builds a holder once
 * per new row view in onCreateViewHolder and fills it for each position in onBindViewHolder. The
 * holder rides on the root view's tag, so recycled views go straight to binding. Data access
 * through getCount and getItem stays with the subclasses.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/*=====================================
* Description: 把自实现的ViewHolder 封装进一个BaseAdapter
*
*     子类实现:
*                  onCreateViewHolder()
*                  onBindViewHolder()
*
*=====================================*/

public abstract class ViewHolderAdapter<T extends ViewHolderAdapter.ViewHolder> extends BaseAdapter {

    /**
     * 配合着一个ViewHolder 使用 ，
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

    // =======================================================

    private LayoutInflater mInflater;

    protected Context mContext;

    public ViewHolderAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Creation and tagging happen once per row view; after that, the tag is the only place the
        // holder is kept.
        if (convertView == null) {                    //加载布局
            ViewHolder holder = onCreateViewHolder(mInflater, parent, type);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        }
        // Unchecked cast: the tag must hold the T this adapter created, so subclasses must not
        // replace the root view's tag.
        onBindViewHolder((T) convertView.getTag(), position, type);
        return convertView;
    }

    public abstract T onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(T holder, int position, int viewType);

}
