/*
 * Lists bargain records, filling each row's text through the base class's getFormatResult and
 * showing cancel, agree or refuse actions depending on the record's state and on who made it. The
 * constructor reads the logged-in dealer ID once from UserService, and a row whose trader ID
 * equals it is treated as the user's own. Taps on a row or on an action go to optional listeners
 * registered through the setters, and each one receives the bargain number. The row tap also
 * passes the curOrHis value given at construction.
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
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.util.StateUtil;
import gnnt.MEBS.espot.m6.vo.Format;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.response.BargainQueryRepVO;

public class BargainManageListAdapter extends BaseListAdapter<BargainQueryRepVO.BargainInfo, BargainManageListAdapter.BargainInfoViewHolder> {

    private OnItemClickListener onItemClickListener;
    private OnCancelListener onCancelListener;
    private OnAgreeListener onAgreeListener;
    private OnRefuseListener onRefuseListener;
    /**
     * Context used to resolve the state colours with ContextCompat.
     */
    private Context mContext;
    /**
     * Captured once at construction. It stays null if no user or user info exists then, and a
     * later change of user does not update it.
     */
    private String mDealerID;
    /**
     * Not used for display; it is handed unchanged to the item click listener.
     */
    private short mCurOrHis;

    public BargainManageListAdapter(Context context, short curOrHis) {
        super(context);
        mContext = context;
        this.mCurOrHis = curOrHis;
        User user = UserService.getInstance().getUser();
        if (user != null && user.getUserInfo() != null) {
            mDealerID = user.getUserInfo().getDealerID();
        }
    }

    @Override
    public BargainInfoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.e_item_bragain_manage, null);
        BargainInfoViewHolder holder = new BargainInfoViewHolder(convertView);

        holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tvCommName = (TextView) convertView.findViewById(R.id.tv_comm_name);
        holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tvQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
        holder.tvDeliveryType = (TextView) convertView.findViewById(R.id.tv_delivery_type);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
        holder.llCancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel);
        holder.llAgree = (LinearLayout) convertView.findViewById(R.id.ll_agree);
        holder.llRefuse = (LinearLayout) convertView.findViewById(R.id.ll_refuse);
        return holder;
    }

    @Override
    public void onBindViewHolder(BargainInfoViewHolder holder, int position, int viewType) {
        final BargainQueryRepVO.BargainInfo item = mDataList.get(position);
        // Each field passes through getFormatResult, so a null or empty value shows as "--". Price
        // uses the YUAN pattern and quantity the DOUBLE2 pattern.
        holder.tvTitle.setText(getFormatResult(item.getEntrustTitle(), Format.NONE));
        holder.tvCommName.setText(getFormatResult(item.getCommName(), Format.NONE));
        holder.tvNumber.setText(getFormatResult(item.getBargainNo(), Format.NONE));
        holder.tvPrice.setText(getFormatResult(item.getPrice(), Format.YUAN));
        holder.tvQuantity.setText(getFormatResult(item.getQuantity(), Format.DOUBLE2));
        // The delivery type ID is first mapped to text through StateUtil.DELIVERY_TYPES, then
        // formatted like any other string.
        holder.tvDeliveryType.setText(getFormatResult(StateUtil.getValueByID(StateUtil.DELIVERY_TYPES, item.getDeliveryType()), Format.NONE));
        holder.tvTime.setText(getFormatResult(item.getTime(), Format.NONE));
        //根据议价状态显示操作按钮和状态颜色
        holder.llCancel.setVisibility(View.GONE);
        // All three actions are hidden first, so if this holder was bound before, no button from
        // that earlier row stays visible. The branches below only switch some back on.
        holder.llAgree.setVisibility(View.GONE);
        holder.llRefuse.setVisibility(View.GONE);
        // State 0 is the only state with actions. The trader matching mDealerID may cancel, and
        // anyone else may agree or refuse. Other states only pick a colour, e.g. state 2 gives red
        // text and no buttons.
        if (item.getBargainState() == 0) {
            if (item.getTraderID().equals(mDealerID)) {
                holder.llCancel.setVisibility(View.VISIBLE);
            } else {
                holder.llAgree.setVisibility(View.VISIBLE);
                holder.llRefuse.setVisibility(View.VISIBLE);
            }
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.e_state_orange));
        } else if (item.getBargainState() == 1) {
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.e_state_green));
        } else if (item.getBargainState() == 2) {
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.e_state_red));
        } else {
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.e_state_gray));
        }
        // The label comes from StateUtil.BARGAIN_STATES, looked up by the same state value that
        // chose the colour above.
        holder.tvState.setText(getFormatResult(StateUtil.getValueByID(StateUtil.BARGAIN_STATES, item.getBargainState()), Format.NONE));
        //点击条目
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are checked when the tap happens, not at bind time, so a listener set
                // after binding still receives taps. Because item is final, each handler reports
                // the record this row was last bound to.
                if(null!=onItemClickListener){
                    onItemClickListener.onClick(mCurOrHis,item.getBargainNo());
                }
            }
        });
        //取消
        holder.llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=onCancelListener){
                    onCancelListener.onCancel(item.getBargainNo());
                }
            }
        });
        //同意
        holder.llAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=onAgreeListener){
                    // Agree also passes the commodity name, while cancel and refuse pass only the
                    // bargain number.
                    onAgreeListener.onAgree(item.getBargainNo(),item.getCommName());
                }
            }
        });
        //拒绝
        holder.llRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=onRefuseListener){
                    onRefuseListener.onRefuse(item.getBargainNo());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    public void setOnRefuseListener(OnRefuseListener onRefuseListener) {
        this.onRefuseListener = onRefuseListener;
    }

    /**
     * Receives the adapter's curOrHis value and the tapped row's bargain number.
     */
    public interface OnItemClickListener {
        void onClick(short curOrHis,String bargainNo);
    }

    public interface OnCancelListener {
        void onCancel(String bargainNo);
    }

    public interface OnAgreeListener {
        void onAgree(String bargainNo,String commName);
    }

    public interface OnRefuseListener {
        void onRefuse(String bargainNo);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the ID, e.g. the fourth row has ID 3.
        return position;
    }

    /**
     * Holder caching the row's text fields and the three action containers whose visibility
     * onBindViewHolder switches.
     */
    class BargainInfoViewHolder extends ViewHolder {

        TextView tvTitle;
        TextView tvCommName;
        TextView tvNumber;
        TextView tvPrice;
        TextView tvQuantity;
        TextView tvDeliveryType;
        TextView tvTime;
        TextView tvState;
        LinearLayout llCancel;
        LinearLayout llAgree;
        LinearLayout llRefuse;

        public BargainInfoViewHolder(View rootView) {
            super(rootView);
        }
    }
}
