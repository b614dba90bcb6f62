/*
 * Fills each row of the withdraw-order list with one order record and forwards the row's cancel
 * and quotation taps to the listener given at construction. onCreateViewHolder inflates the row
 * and caches its views. onBindViewHolder sets the texts, picks one of four type icons from the
 * buy/sell flag and the order category, and trims the order time to its last eight characters. It
 * also attaches fresh click listeners, each of which looks the record up again by the bound
 * position when tapped.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Format;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.MyOrderQueryRepVO;

/**=====================================
 * ClassInfo: 撤单查询列表的适配器
 *=====================================*/
public class WithdrawOrderAdapter extends BaseListAdapter<MyOrderQueryRepVO.MyOrderInfo, WithdrawOrderAdapter.ViewHolder> {
   
   /**
    * Both button callbacks are called on this directly, so construction must pass a non-null
    * listener.
    */
   private OnItemActionListener mOnItemActionListener;
   
   public WithdrawOrderAdapter(Context context, OnItemActionListener onItemActionListener) {
      super(context);
      mOnItemActionListener = onItemActionListener;
   }
   
   @Override
   public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
      // Inflating against parent with attachToRoot false keeps the parent's layout params without
      // adding the row to it.
      View view = inflater.inflate(R.layout.tm6_item_withdraw_order, parent, false);
      ViewHolder holder = new ViewHolder(view);
      holder.tvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
      holder.tvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
      holder.ivType = (ImageView) view.findViewById(R.id.iv_type);
      holder.tvState = (TextView) view.findViewById(R.id.tv_state);
      holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
      holder.tvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
      holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
      holder.tvBalance = (TextView) view.findViewById(R.id.tv_balance);
      holder.tvOrderNumber = (TextView) view.findViewById(R.id.tv_order_number);
      holder.tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
      holder.tvQuotation = (TextView) view.findViewById(R.id.tv_quotation);
      return holder;
   }
   
   @Override
   public void onBindViewHolder(ViewHolder holder, final int position, int viewType) {
      // getItem's result is cast to the order record type.
      final MyOrderQueryRepVO.MyOrderInfo item = (MyOrderQueryRepVO.MyOrderInfo) getItem(position);
      holder.tvCommodityID.setText(getFormatResult(item.getCommodityID(), Format.NONE));
      holder.tvCommodityName.setText(getFormatResult(SpinnerUtil.getCommodityNameByID(item.getCommodityID()),
            Format.NONE));
      
      // Only the value 1 counts as buy, and any other buySell value gets a sell icon; likewise
      // only orderCategory 1 gets an order icon, and every other value gets the change icon.
      if (item.getBuySell() == 1) { //买
         if (item.getOrderCategory() == 1) {//订单
            holder.ivType.setImageResource(R.drawable.tm6_buy_order);
         } else {//加单
            holder.ivType.setImageResource(R.drawable.tm6_buy_change);
         }
      } else {//卖
         if (item.getOrderCategory() == 1) {//订单
            holder.ivType.setImageResource(R.drawable.tm6_sell_order);
         } else {//加单
            holder.ivType.setImageResource(R.drawable.tm6_sell_change);
         }
      }
      
      
      holder.tvQuantity.setText(getFormatResult(item.getOrderQuantity(), Format.DOUBLE0));
      holder.tvPrice.setText(getFormatResult(item.getOrderPrice(), Format.YUAN));
      holder.tvOrderNumber.setText(getFormatResult(item.getOrderNum(), Format.NONE));
      // The state text comes from mapping the numeric order state through
      // SpinnerUtil.ORDER_STATELIST.
      holder.tvState.setText(getFormatResult(SpinnerUtil.getValueByID(SpinnerUtil.ORDER_STATELIST, item.getOrderState()),
            Format.NONE));
      holder.tvBalance.setText(getFormatResult(item.getRemainQuantity(), Format.DOUBLE0));
      // Shown when the time cannot be trimmed.
      String time = "--";
      try {
         // Keeps the last eight characters: for a 19-character time, the substring runs from index
         // 11 to 19. A null time, or one shorter than eight characters, throws, and the empty
         // catch then leaves the "--" fallback.
         time = item.getOrderTime().substring(item.getOrderTime().length() - 8, item.getOrderTime().length());
      } catch (Exception e) {
      }
      holder.tvTime.setText(getFormatResult(time, Format.NONE));
      
      
      /*监听撤单按钮*/
      holder.tvCancel.setOnClickListener(new View.OnClickListener() {
         // Listeners are replaced at every bind, so a recycled row never fires for the position it
         // showed before.
         @Override
         public void onClick(View v) {
            // position is captured per bind, and getItem runs at click time, so the callback gets
            // whatever record sits at that position when tapped.
            mOnItemActionListener.onCancelClick(getItem(position));
         }
      });
      holder.tvQuotation.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            mOnItemActionListener.onQuotationClick(getItem(position));
         }
      });
   }
   
   @Override
   public long getItemId(int position) {
      // Every row reports ID 0.
      return 0;
   }
   
   
   static class ViewHolder extends ViewHolderAdapter.ViewHolder {
      
      TextView tvCommodityID, tvCommodityName, tvState, tvOrderNumber, tvPrice, tvQuantity,
            tvBalance, tvTime,
            tvCancel, tvQuotation;
      ImageView ivType;
      
      public ViewHolder(View view) {
         super(view);
      }
   }
   
   /**
    * Both methods receive the record at the tapped row's position.
    */
   public interface OnItemActionListener {
      /*撤单点击*/
      void onCancelClick(MyOrderQueryRepVO.MyOrderInfo orderInfo);
      
      /*订单行情*/
      void onQuotationClick(MyOrderQueryRepVO.MyOrderInfo orderInfo);
      
   }
}
