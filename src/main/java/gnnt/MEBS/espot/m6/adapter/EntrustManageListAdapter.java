/*
 * Binds each EntrustInfo into a card showing its title, commodity, number, price, quantities,
 * delivery type, time and state. Each field is passed through getFormatResult with a Format mode,
 * and the delivery type and state codes are resolved through StateUtil lookup tables. The state
 * code also picks the state text color and decides whether a cancel button and its divider appear.
 * Taps on the card and on the cancel button both report the entrust number, through
 * OnItemClickListener and OnCancelListener respectively, each only when set.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.util.StateUtil;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.response.EntrustQueryRepVO;

/**
 * desc   : 委托管理
 */

public class EntrustManageListAdapter extends BaseListAdapter<EntrustQueryRepVO.EntrustInfo, EntrustManageListAdapter.EntrustManageViewHolder> {
    private Context mContext;

    public EntrustManageListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public EntrustManageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.e_item_entrust_manage, null);
        EntrustManageViewHolder holder = new EntrustManageViewHolder(view);
        holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        holder.tvCommName = (TextView) view.findViewById(R.id.tv_comm_name);
        holder.tvEntrustNo = (TextView) view.findViewById(R.id.tv_entrust_no);
        holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
        holder.tvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
        holder.tvAlreadyTrade = (TextView) view.findViewById(R.id.tv_already_trade);
        holder.tvDeliveryType = (TextView) view.findViewById(R.id.tv_delivery_type);
        holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
        holder.tvState = (TextView) view.findViewById(R.id.tv_state);
        holder.tvBuySellHint = (TextView) view.findViewById(R.id.tv_buy_sell_hint);
        holder.llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        holder.divider = view.findViewById(R.id.divider);
        return holder;
    }

    @Override
    public void onBindViewHolder(EntrustManageViewHolder holder, int position, int type) {
      final EntrustQueryRepVO.EntrustInfo entrustInfo = mDataList.get(position);
      holder.tvTitle.setText(getFormatResult(entrustInfo.getEntrustTitle(), Format.NONE));
      holder.tvCommName.setText(getFormatResult(entrustInfo.getCommName(), Format.NONE));
      holder.tvEntrustNo.setText(getFormatResult(entrustInfo.getEntrustNo(), Format.NONE));
      holder.tvPrice.setText(getFormatResult(entrustInfo.getPrice(), Format.YUAN));
      holder.tvQuantity.setText(getFormatResult(entrustInfo.getQuantity(), Format.DOUBLE2));
      holder.tvAlreadyTrade.setText(getFormatResult(entrustInfo.getTradeQuantity(), Format.DOUBLE2));
      holder.tvDeliveryType.setText(getFormatResult(StateUtil.getValueByID(StateUtil.DELIVERY_TYPES,
              entrustInfo.getDeliveryType()), Format.NONE));
      holder.tvTime.setText(getFormatResult(entrustInfo.getEntrustTime(), Format.NONE));
      holder.tvState.setText(getFormatResult(StateUtil.getValueByID(StateUtil.ENTRUST_STATES, entrustInfo.getEntrustState()), Format.NONE));
      // Reset to hidden on every bind, so only states 0 and 1 below can make the button and
      // divider visible.
      holder.llCancel.setVisibility(View.GONE);
      holder.divider.setVisibility(View.GONE);
      // 设置委托状态颜色和买卖标识显示
      if (entrustInfo.getBuySell() == 1) {
        holder.tvBuySellHint.setText("买");
        holder.tvBuySellHint.setBackgroundResource(R.drawable.e_ic_label_buy);
      } else if (entrustInfo.getBuySell() == 2) {
        holder.tvBuySellHint.setText("卖");
        holder.tvBuySellHint.setBackgroundResource(R.drawable.e_ic_label_sell);
      }
      // The state sets both the color and whether cancelling is possible. For example, state 1 is
      // orange with the cancel button, state 2 is green without it, and a state such as 4 is
      // orange without the button.
      short entrustState = entrustInfo.getEntrustState(); // 委托状态
      if (entrustState == 2) { // 交易成功
        holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.e_state_green));
      } else if (entrustState == 3) { // 已撤销
        holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.e_state_gray));
      } else { // 其它状态都为橙色，包括持仓中和委托中
        holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.e_state_orange));
        if (entrustState == 0 || entrustState == 1) { // 委托中和持仓中状态才可以撤销
          holder.llCancel.setVisibility(View.VISIBLE);
          holder.divider.setVisibility(View.VISIBLE);
        }
      }
      // Listeners are set on every bind and capture this row's entrustInfo, so a click reports the
      // number of the item currently shown. The listener fields are read at click time, so
      // listeners registered after binding still take effect.
      holder.getRootView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onItemClickListener != null) {
            onItemClickListener.onClick(entrustInfo.getEntrustNo());
          }
        }
      });
      // Attached even while the button is hidden; a GONE view receives no taps, so only
      // cancellable rows can trigger it.
      holder.llCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onCancelListener != null) {
            onCancelListener.onCancel(entrustInfo.getEntrustNo());
          }
        }
      });
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 列表项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private OnCancelListener onCancelListener;

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * 列表项点击监听
         *
         * @param entrustNo 委托编号
         */
        void onClick(String entrustNo);
    }

    public interface OnCancelListener {
        /**
         * 委托撤销
         */
        void onCancel(String entrustNo);
    }

    @Override
    public long getItemId(int i) {
        // Row position serves as the id.
        return i;
    }

    /**
     * Keeps the views found once in onCreateViewHolder, so binding sets their contents without
     * searching the layout again.
     */
    class EntrustManageViewHolder extends ViewHolderAdapter.ViewHolder {
        public EntrustManageViewHolder(View rootView) {
            super(rootView);
        }

        TextView tvTitle; // 委托标题
        TextView tvCommName; // 品名
        TextView tvEntrustNo; // 委托编号
        TextView tvPrice; // 价格
        TextView tvQuantity; // 数量
        TextView tvAlreadyTrade; // 已成交量
        TextView tvDeliveryType; // 交收类型
        TextView tvTime; // 委托时间
        TextView tvState; // 委托状态
        TextView tvBuySellHint; // 买卖标识
        LinearLayout llCancel; // 撤销按钮
        View divider; // 撤销按钮分隔线
    }
}
