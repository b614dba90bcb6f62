/*
 * Shows a list of plain strings, one TextView per row, with the text set straight from mDataList
 * without any formatting.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;

public class StateSelectAdapter extends BaseListAdapter<String, StateSelectAdapter.StateSelectViewHolder> {

    public StateSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public StateSelectViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.e_item_state_select, null);
        StateSelectViewHolder holder = new StateSelectViewHolder(view);
        // The TextView is looked up once here, and every rebind of a recycled row reuses it.
        holder.tvState = (TextView) view.findViewById(R.id.tv_state);

        return holder;
    }

    @Override
    public void onBindViewHolder(StateSelectViewHolder holder, int position, int viewType) {
        // The position must be within mDataList, which is the list that getView is serving.
        holder.tvState.setText(mDataList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    class StateSelectViewHolder extends ViewHolderAdapter.ViewHolder {

        TextView tvState;

        public StateSelectViewHolder(View view) {
            super(view);
        }
    }
}
