/*
 * Renders one row per subscription record, showing the flow number, business name, accrual,
 * balance and time. Each value goes through the inherited getFormatResult, with Format.YUAN for
 * the two money fields and Format.NONE for the rest. The rows come from mDataList, which
 * BaseListAdapter supplies, and views are created once per holder and rebound on each call.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.response.SubscriptionQueryRepVO;

public class SecurityPaymentsListAdapter extends BaseListAdapter<SubscriptionQueryRepVO.SubscriptionInfo, SecurityPaymentsListAdapter.SecurityPaymentsViewHolder> {

    private Context mContext;

    public SecurityPaymentsListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public SecurityPaymentsViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the root element's layout_ attributes from
        // the XML do not take effect.
        View view = inflater.inflate(R.layout.e_item_security_payments, null);
        SecurityPaymentsViewHolder holder = new SecurityPaymentsViewHolder(view);
        holder.tvFlowId = (TextView) view.findViewById(R.id.tv_flow_id);
        holder.tvBusinessName = (TextView) view.findViewById(R.id.tv_business_name);
        holder.tvAccrual = (TextView) view.findViewById(R.id.tv_accrual);
        holder.tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        holder.tvTime = (TextView) view.findViewById(R.id.tv_time);

        return holder;
    }

    @Override
    public void onBindViewHolder(SecurityPaymentsViewHolder holder, int position, int viewType) {
        SubscriptionQueryRepVO.SubscriptionInfo subscriptionInfo = mDataList.get(position);

        holder.tvFlowId.setText(getFormatResult(subscriptionInfo.getFlowNo(), Format.NONE));
        holder.tvBusinessName.setText(getFormatResult(subscriptionInfo.getBusinessName(), Format.NONE));
        // Rows whose business name equals the localized security_shift_to string turn pink, and
        // every other row turns blue. Both branches set a color, so a recycled row never keeps the
        // previous row's color.
        if (subscriptionInfo.getBusinessName().equals(mContext.getString(R.string.security_shift_to))) {
            holder.tvBusinessName.setTextColor(ContextCompat.getColor(mContext, R.color.e_state_pink));
        } else {
            holder.tvBusinessName.setTextColor(ContextCompat.getColor(mContext, R.color.e_state_blue));
        }
        holder.tvAccrual.setText(getFormatResult(subscriptionInfo.getAccrual(), Format.YUAN));
        holder.tvBalance.setText(getFormatResult(subscriptionInfo.getBalance(), Format.YUAN));
        holder.tvTime.setText(getFormatResult(subscriptionInfo.getTime(), Format.NONE));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered or items are
        // inserted.
        return position;
    }

    /**
     * Caches the five TextViews that onCreateViewHolder looks up, so onBindViewHolder never calls
     * findViewById.
     */
    class SecurityPaymentsViewHolder extends ViewHolderAdapter.ViewHolder {

        TextView tvFlowId, tvBusinessName, tvAccrual, tvBalance, tvTime;

        public SecurityPaymentsViewHolder(View view) {
            super(view);
        }
    }
}
