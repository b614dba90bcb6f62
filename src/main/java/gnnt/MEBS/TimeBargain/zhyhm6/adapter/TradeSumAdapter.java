/*
 * Binds each trade-sum record from the adapter's data list to one row of the trade sum query
 * layout. onCreateViewHolder inflates the row once and caches its ten text views in a
 * TradeSumViewHolder, and onBindViewHolder then fills those cached views for the requested
 * position. Recycled rows therefore only pay for the text updates. The commodity name is looked up
 * from the record's commodity ID through SpinnerUtil. Amounts and prices use the YUAN format,
 * while quantities use DOUBLE0.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeSumQueryRepVO;

/**=====================================
 * ClassInfo:成交合计查询适配器
 *=====================================*/
public class TradeSumAdapter extends BaseListAdapter<TradeSumQueryRepVO.TradeSumInfo, TradeSumAdapter.TradeSumViewHolder> {
   
   public TradeSumAdapter(Context context) {
      super(context);
   }
   
   @Override
   public TradeSumViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
      // Every findViewById lookup runs only here, at creation; binding reuses the references
      // stored in the holder.
      View view = inflater.inflate(R.layout.tm6_item_trade_sum_query, null);
      TradeSumViewHolder holder = new TradeSumViewHolder(view);
      holder.mTvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
      holder.mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
      holder.mTvChangeAddTax = (TextView) view.findViewById(R.id.tv_change_add_tax);
      holder.mTvChangeProfitLoss = (TextView) view.findViewById(R.id.tv_change_profit_loss);
      holder.mTvOrderQuantity = (TextView) view.findViewById(R.id.tv_order_quantity);
      holder.mTvOrderFunds = (TextView) view.findViewById(R.id.tv_order_funds);
      holder.mTvOrderEvaluatePrice = (TextView) view.findViewById(R.id.tv_order_evaluate_price);
      holder.mTvChangeQuantity = (TextView) view.findViewById(R.id.tv_change_quantity);
      holder.mTvChangeFunds = (TextView) view.findViewById(R.id.tv_change_funds);
      holder.mTvChangeEvaluatePrice = (TextView) view.findViewById(R.id.tv_change_evaluate_price);
      return holder;
   }
   
   @Override
   public void onBindViewHolder(TradeSumViewHolder holder, int position, int viewType) {
      // Reads the record straight from mDataList, so position must lie within that list's bounds.
      TradeSumQueryRepVO.TradeSumInfo info = mDataList.get(position);
      // Name and ID both derive from the same commodity ID, and the name is resolved at bind time
      // from whatever SpinnerUtil holds then.
      holder.mTvCommodityName.setText(getFormatResult(SpinnerUtil.getCommodityNameByID(info.getCommodityID()), Format.NONE));
      holder.mTvCommodityID.setText(getFormatResult(info.getCommodityID(), Format.NONE));
      holder.mTvChangeAddTax.setText(getFormatResult(info.getChangeAddTax(), Format.YUAN));
      holder.mTvChangeProfitLoss.setText(getFormatResult(info.getChangeProfitLoss(), Format.YUAN));
      holder.mTvOrderQuantity.setText(getFormatResult(info.getOrderQuantity(), Format.DOUBLE0));
      holder.mTvOrderFunds.setText(getFormatResult(info.getOrderFunds(), Format.YUAN));
      // The "evaluate price" views are filled from the order price and, further down, the change
      // average price.
      holder.mTvOrderEvaluatePrice.setText(getFormatResult(info.getOrderPrice(), Format.YUAN));
      holder.mTvChangeQuantity.setText(getFormatResult(info.getChangeQuantity(), Format.DOUBLE0));
      holder.mTvChangeFunds.setText(getFormatResult(info.getChangeFunds(), Format.YUAN));
      holder.mTvChangeEvaluatePrice.setText(getFormatResult(info.getChangeAveragePrice(), Format.YUAN));
   }
   
   @Override
   public long getItemId(int position) {
      // The row ID equals the position, so the third row reports 2 and an ID follows the row's
      // place rather than the record.
      return position;
   }
   
   public static class TradeSumViewHolder extends ViewHolderAdapter.ViewHolder {
      /**
       * These fields are private to the nested class but are still assigned from the outer
       * adapter, which Java permits for nested classes.
       */
      private TextView mTvCommodityName, mTvCommodityID, mTvChangeAddTax, mTvChangeProfitLoss,
            mTvOrderQuantity, mTvOrderFunds, mTvOrderEvaluatePrice,
            mTvChangeQuantity, mTvChangeFunds, mTvChangeEvaluatePrice;
      
      public TradeSumViewHolder(View itemView) {
         super(itemView);
      }
   }
}
