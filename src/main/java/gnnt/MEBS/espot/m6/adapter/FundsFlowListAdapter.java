/*
 * Fills a funds-flow list with one row per FundFlowInfo, showing flow number, contract number,
 * business number, amount, balance and time. Each value goes through getFormatResult, either
 * unformatted or as yuan. Only the amount changes with the fund direction field, which sets both
 * its sign and its text color. onCreateViewHolder caches the row's six text views once, and
 * onBindViewHolder refills them for each position.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.response.FundFlowQueryRepVO;

/**
 * <p>Title:资金流水列表适配器</p>
 */
public class FundsFlowListAdapter extends BaseListAdapter<FundFlowQueryRepVO.FundFlowInfo, FundsFlowListAdapter.FundsFlowViewHolder> {

    /**
     * Held so onBindViewHolder can look up color resources for the amount text.
     */
    private Context mContext;

    public FundsFlowListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public FundsFlowViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.e_item_funds_flow, null);
        FundsFlowViewHolder holder = new FundsFlowViewHolder(view);
        holder.tvFlowId = (TextView) view.findViewById(R.id.tv_flow_id);
        holder.tvContractNo = (TextView) view.findViewById(R.id.tv_contract_no);
        holder.tvBusinessName = (TextView) view.findViewById(R.id.tv_business_name);
        holder.tvAccrual = (TextView) view.findViewById(R.id.tv_accrual);
        holder.tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        holder.tvTime = (TextView) view.findViewById(R.id.tv_time);

        return holder;
    }

    @Override
    public void onBindViewHolder(FundsFlowViewHolder holder, int position, int viewType) {
        FundFlowQueryRepVO.FundFlowInfo item = mDataList.get(position);

        holder.tvFlowId.setText(getFormatResult(item.getFlowNo(), Format.NONE));
        holder.tvContractNo.setText(getFormatResult(item.getContractNo(), Format.NONE));
        // The business-name view is filled from getBusinessNo, formatted like the other
        // identifiers with Format.NONE.
        holder.tvBusinessName.setText(getFormatResult(item.getBusinessNo(), Format.NONE));

        // Traced for an accrual of 250: direction "D" shows -250 yuan in green, and "C" shows 250
        // in red. Any other direction, including null, shows 250 in black. Calling equals on the
        // literal keeps a null direction from throwing.
        TextView tvAccrual = holder.tvAccrual;
        if ("D".equals(item.getFundDirection())) {
            tvAccrual.setTextColor(mContext.getResources().getColor(R.color.e_state_green));
            tvAccrual.setText(getFormatResult(-item.getAccrual(), Format.YUAN));
        } else {
            if ("C".equals(item.getFundDirection()))
                tvAccrual.setTextColor(mContext.getResources().getColor(R.color.e_state_red));
            else
                tvAccrual.setTextColor(mContext.getResources().getColor(R.color.e_text_black));
            tvAccrual.setText(getFormatResult(item.getAccrual(), Format.YUAN));
        }
        holder.tvBalance.setText(getFormatResult(item.getBalance(), Format.YUAN));
        holder.tvTime.setText(getFormatResult(item.getTime(), Format.NONE));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class FundsFlowViewHolder extends ViewHolder {

        TextView tvFlowId;
        TextView tvContractNo;
        TextView tvBusinessName;
        TextView tvAccrual;
        TextView tvBalance;
        TextView tvTime;

        public FundsFlowViewHolder(View itemView) {
            super(itemView);
        }
    }

}
