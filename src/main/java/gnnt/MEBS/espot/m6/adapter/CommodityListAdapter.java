/*
 * Shows commodity entrust offers as list rows with a picture, title, remaining quantity, price and
 * effective time, plus order and bargain buttons. The constructor sets up the shared
 * GnntImageLoader with a default image and its own cache folder. Each bind then loads the row's
 * picture from MemoryData's commodity image address joined with the picture ID. Button visibility
 * depends on whether the logged-in dealer owns the entrust and on its trade way, and taps go to
 * optional listeners; an order tap packs the row's data into a new OrderInfo.
 */
package gnnt.MEBS.espot.m6.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.util.StateUtil;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.OrderInfo;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.response.CommodityEntrustQueryRepVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

public class CommodityListAdapter extends BaseListAdapter<CommodityEntrustQueryRepVO.CommodityEntrustInfo, CommodityListAdapter.CommodityViewHolder> {

    private Context mContext;
    private GnntImageLoader mImageLoader;
    /**
     * One options object shared by every row. It holds the default image resource and a cache path
     * formed from the loader's cache directory with espotM6Cache appended.
     */
    private ImageLoaderOptions mOptions;

    private OnOrderListener onOrderListener;
    private OnBargainListener onBargainListener;
    private OnItemClickListener onItemClickListener;

    public CommodityListAdapter(Context context) {
        super(context);
        mContext = context;
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setDefaultImageRes(R.drawable.e_ic_default_img);
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "espotM6Cache");
    }

    @Override
    public CommodityViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.e_item_commodity_list, null);
        CommodityViewHolder holder = new CommodityViewHolder(convertView);
        holder.imgPicture = (ImageView) convertView.findViewById(R.id.img_picture);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        holder.llTrade = (LinearLayout) convertView.findViewById(R.id.ll_trade);
        holder.llBargain = (LinearLayout) convertView.findViewById(R.id.ll_bargain);
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_commodityName);
        holder.tvQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommodityViewHolder holder, int position, int viewType) {
        final CommodityEntrustQueryRepVO.CommodityEntrustInfo item = mDataList.get(position);
        String imgUrl = getImgUrl(item.getPictureID());
        mImageLoader.displayImage(holder.imgPicture, imgUrl, mOptions);//显示图片
        holder.tvTitle.setText(getFormatResult(item.getEntrustTitle(),Format.NONE));

        //--按钮显示,自己的委托不显示下单和议价---------------------------------------------------------------------------------------------------------
        boolean isShow = true;
        // The user is read on every bind, so a change of user takes effect the next time rows are
        // bound.
        User user = UserService.getInstance().getUser();
        // getUserInfo and its dealer ID are null-checked here, so a logged-in user without user
        // info is treated as not owning the entrust.
        if (user != null && user.getUserInfo() != null && user.getUserInfo().getDealerID() != null
                && user.getUserInfo().getDealerID().equals(item.getDealerID())) {
            holder.llTrade.setVisibility(View.GONE);
            holder.llBargain.setVisibility(View.GONE);
            isShow = false;
        }
        // For other dealers' entrusts, tradeWay 3 hides the trade button and tradeWay 1 hides the
        // bargain button, so for example tradeWay 2 shows both.
        if (isShow) {
            //根据buySell显示图标
            if (item.getTradeWay() == 3) {
                holder.llTrade.setVisibility(View.GONE);
            } else {
                // The trade button's layout must hold an ImageView at child 0 and a TextView at
                // child 1, because the casts below rely on that order.
                holder.llTrade.setVisibility(View.VISIBLE);
                ((TextView) holder.llTrade.getChildAt(1)).setText(getFormatResult(StateUtil.getValueByID(StateUtil.BUY_SELL, item.getBuySell()),Format.NONE));
                // A buySell value other than 1 or 2 leaves the icon from any earlier bind of this
                // holder unchanged.
                if (item.getBuySell() == 1) {//卖
                    ((ImageView) holder.llTrade.getChildAt(0)).setImageResource(R.drawable.e_ic_want_sell);
                } else if (item.getBuySell() == 2) {//买
                    ((ImageView) holder.llTrade.getChildAt(0)).setImageResource(R.drawable.e_ic_want_buy);
                }
            }
            //根据tradeWay显示按钮
            if (item.getTradeWay() == 1) {
                holder.llBargain.setVisibility(View.GONE);
            } else {
                holder.llBargain.setVisibility(View.VISIBLE);
            }
        }

        //--内容显示--------------------------------------------------------------------------------------------------------------------------------
        holder.tvName.setText(getFormatResult(item.getBreedName(),Format.NONE));
        // Shows the quantity not yet traded, followed by the unit in parentheses. For example,
        // quantity 100 with 30 traded gives 70, formatted as DOUBLE2.
        holder.tvQuantity.setText(getFormatResult(item.getQuantity() - item.getTradeQuantity(),Format.DOUBLE2) + "(" + getFormatResult(item.getUnit(),Format.NONE) + ")");
        holder.tvPrice.setText(getFormatResult(item.getPrice(),Format.YUAN));
        holder.tvTime.setText(getFormatResult(item.getEffectiveTime(),Format.NONE));

        //--触发事件--------------------------------------------------------------------------------------------------------------------------------
        //点击条目
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entrust number together with the entrust's dealer ID.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(item.getEntrustNo(),item.getDealerID());
                }
            }
        });
        //下单
        holder.llTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OrderInfo is built at tap time from the item captured at bind. The price is
                // passed as a string, number gets the full quantity, and traceNumber gets the same
                // untraded remainder shown in the quantity column.
                if (onOrderListener != null) {
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setOrderId(item.getEntrustNo());
                    orderInfo.setCommodityName(item.getBreedName());
                    orderInfo.setPrice(String.valueOf(item.getPrice()));
                    orderInfo.setUnit(item.getUnit());
                    orderInfo.setNumber(item.getQuantity());
                    orderInfo.setMinNumber(item.getMinOrderQty());
                    orderInfo.setTradeUnit(item.getTradeUnit());
                    orderInfo.setTraceNumber(item.getQuantity() - item.getTradeQuantity());
                    orderInfo.setBuyOrSell(item.getBuySell());
                    orderInfo.setSellBill(item.getSellBill());
                    orderInfo.setTradeMode(item.getTradeMode());
                    onOrderListener.onOrder(orderInfo);
                }
            }
        });
        //议价
        holder.llBargain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBargainListener != null) {
                    // Passes the entrust number and its buySell value, so the receiver gets the
                    // same direction shown on the trade button.
                    onBargainListener.onBargain(item.getEntrustNo(),item.getBuySell());
                }
            }
        });
    }

    /**
     * Joins the configured image address and the picture ID with "&", e.g. base "u" and ID "42"
     * give "u&42". A null ID is concatenated as the text "null".
     */
    private String getImgUrl(String pictureId) {
        String urlTemp = MemoryData.getInstance().getCommodityImageUrl();
        return urlTemp + "&" + pictureId;
    }

    public interface OnOrderListener {
        void onOrder(OrderInfo orderInfo);
    }

    public void setOnOrderListener(OnOrderListener onOrderListener) {
        this.onOrderListener = onOrderListener;
    }

    public interface OnBargainListener {
        void onBargain(String numbers, int buySell);
    }

    public void setOnBargainListener(OnBargainListener onBargainListener) {
        this.onBargainListener = onBargainListener;
    }

    public interface OnItemClickListener {
        void onClick(String numbers,String traderId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the ID.
        return position;
    }

    /**
     * Holder caching the picture, text fields and the two button containers. Their child views are
     * reached by index in onBindViewHolder.
     */
    class CommodityViewHolder extends ViewHolder {

        ImageView imgPicture;
        TextView tvTitle;
        LinearLayout llTrade;
        LinearLayout llBargain;
        TextView tvName;
        TextView tvQuantity;
        TextView tvPrice;
        TextView tvTime;

        public CommodityViewHolder(View rootView) {
            super(rootView);
        }
    }
}
