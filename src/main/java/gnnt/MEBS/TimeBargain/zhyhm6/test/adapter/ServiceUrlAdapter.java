/*
 * Feeds a single-choice list of service addresses to a list view, reading every row straight from
 * the shared TestConfig list. The selected row index lives only in this adapter: setChecked stores
 * it and triggers a redraw, getView ticks the radio button of the matching row, and getChecked
 * returns the entry at that index.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.test.TestConfig;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.ServiceAddress;

public class ServiceUrlAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the first address counts as chosen until setChecked is called.
     */
    private int mCheckedPosition = 0;

    @Override
    public int getCount() {
        return TestConfig.SERVICE_ADDRESS_LIST.size() ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.tm6_item_service_url, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.hq_tv_name);
        TextView address = (TextView) convertView.findViewById(R.id.hq_tv_address);
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);

        ServiceAddress data = TestConfig.SERVICE_ADDRESS_LIST.get(position);
        name.setText(data.name);
        address.setText(data.address);

        // Both branches set the state because a recycled row may still show the tick of another
        // position.
        if (mCheckedPosition == position) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }

        return convertView;
    }

    public ServiceAddress getChecked() {
        return TestConfig.SERVICE_ADDRESS_LIST.get(mCheckedPosition);
    }

    public void setChecked(int position) {
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

}
