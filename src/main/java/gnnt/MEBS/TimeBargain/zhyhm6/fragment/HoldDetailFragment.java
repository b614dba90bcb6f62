/*
 * Shows the user's open position details in a pull-to-refresh list and lets the user close one
 * position through a confirmation dialog. Queries and orders go out as CommunicateTask objects
 * queued on MemoryData, and their responses come back through onReceiveRepVOListener. With no
 * commodity filter, each query sends the last update time, and the returned rows are merged by
 * hold number into the cumulative mHoldDetailList. With a filter, that list is replaced outright.
 * The rows with a non-zero hold quantity are copied into mDataList for the adapter. A successful
 * order queues a new query and flags trade data as changed.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.activity.SearchCommodityActivity;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.HoldDetailAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.HoldDetailQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.OrderReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldDetailQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldDetailQueryRepVO.HoldDetailInfo;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderRepVO;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 持仓明细
 */
public class HoldDetailFragment extends BaseFragment{
    /**
     * Request code passed when the search activity is started; onActivityResult acts only on
     * results carrying this code.
     */
    private static final int REQUEST = 1;
    /** 组件 */
    private TextView mTvTitle;
    private ImageButton mImgBtnBack;
    private ImageButton mImgBtnSearch;
    private PullToRefreshListView mLvCommodity;
    private LinearLayout mLlEmpty;
    private HoldDetailAdapter mAdapter;
    /**
     * Rows actually shown: the subset of mHoldDetailList whose hold quantity is not zero, rebuilt
     * after each successful query.
     */
    private List<HoldDetailQueryRepVO.HoldDetailInfo> mDataList = new ArrayList<HoldDetailQueryRepVO.HoldDetailInfo>();
    //查询的商品代码
    private String mCommodityCode = "";
    /**
     * The confirmation dialog and its view are created on first use and reused after that, so
     * goChange re-binds their fields and listeners on every opening.
     */
    private Dialog mDialogConfirm;
    private View mConfirmView;
    /**
     * Kept so that the watcher from the previous opening can be removed before a new one is
     * attached.
     */
    private TextWatcher mPriceWatcher;
    // 持仓明细最后更新时间
    private String mHoldDetailLastUpdateTime = "";
    /** 持仓明细 查询明细 与 刷新的全部明细 List */
    private List<HoldDetailQueryRepVO.HoldDetailInfo> mHoldDetailList = new ArrayList<HoldDetailQueryRepVO.HoldDetailInfo>();

    public static final String TAG = "HoldDetailFragment";

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_search) {
                Intent intent = new Intent(getActivity(),
                        SearchCommodityActivity.class);
                getActivity().startActivityForResult(intent, REQUEST);
            } else if (id == R.id.imgBtn_Back) { // fragment 返回
                // Pops only when the back stack has an entry; otherwise pressing back here does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Ends the pull-to-refresh animation first, whatever the response type and even when
            // it is null.
            mLvCommodity.onRefreshComplete();
            if (repVO != null) {
                if (repVO instanceof HoldDetailQueryRepVO) {
                    HoldDetailQueryRepVO holdDetailQueryRepVO = (HoldDetailQueryRepVO) repVO;
                    // A missing result or a negative retcode is treated as failure and goes to the
                    // message dialog below.
                    if (holdDetailQueryRepVO.getResult() != null && holdDetailQueryRepVO.getResult().getRetcode()>=0) {
                        // The merge happens only when no filter is set and the response has rows.
                        // An empty response leaves both the cache and the update time unchanged.
                        // Example: cache A,B plus response B',C gives A,B',C, sorted.
                        if (holdDetailQueryRepVO.getResultList().getHoldDetailResultList() != null
                                && holdDetailQueryRepVO.getResultList().getHoldDetailResultList().size() > 0
                                && TextUtils.isEmpty(mCommodityCode)) {
                            List<HoldDetailQueryRepVO.HoldDetailInfo> mHoldDetailInfoList = HoldDetailFragment
                                    .getMergeHoldDetailInfoList(holdDetailQueryRepVO
                                                    .getResultList().getHoldDetailResultList(),
                                            mHoldDetailList);
                            mHoldDetailList = mHoldDetailInfoList;
                            mHoldDetailLastUpdateTime = holdDetailQueryRepVO
                                    .getResult().getUpdateTime();
                        }
                        // A filtered response replaces the cache wholesale. The cache then holds
                        // only that commodity, which is why dropping the filter also clears the
                        // update time.
                        if (!TextUtils.isEmpty(mCommodityCode)) {
                            mHoldDetailList = holdDetailQueryRepVO.getResultList()
                                    .getHoldDetailResultList();
                            Collections.sort(mHoldDetailList);
                        }
                        // With no filter and an empty cache, the displayed list is left as it was
                        // rather than cleared.
                        if(mHoldDetailList.size()>0 || !TextUtils.isEmpty(mCommodityCode)){
                            // Resets the adapter's unfolded position to -1 before the rows are
                            // rebuilt.
                            mAdapter.setUnFoldedPos(-1);
                            mDataList.clear();
                            for (int i = 0; i < mHoldDetailList.size(); i++) {
                                HoldDetailInfo info;
                                info = mHoldDetailList.get(i);
                                // Rows with zero quantity stay in the cache for later merges but
                                // are never displayed.
                                if (info.getHoldQuantity() != 0) {
                                    mDataList.add(info);
                                }
                            }
                        }
                        // The empty view is shown exactly when no displayable row remains, and the
                        // rows are sorted otherwise.
                        if(mDataList.size()==0){
                            mLlEmpty.setVisibility(View.VISIBLE);
                        }else {
                            mLlEmpty.setVisibility(View.GONE);
                            Collections.sort(mDataList);
                        }
                        mAdapter.setDataList(mDataList);
                    } else { //失败提示
                        Dialog dialog = DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(
                                        R.string.tm6_confirm_dialog_title),
                                holdDetailQueryRepVO.getResult() != null ? holdDetailQueryRepVO.getResult().getMessage() : "",
                                getActivity().getString(
                                        R.string.tm6_confirm_dialog_positive_btn_name),
                                "", null, null, -1);
                        dialog.show();
                        // On failure the existing rows are kept and only redrawn.
                        mAdapter.notifyDataSetChanged();//查询失败时刷新列表
                    }
                } else if (repVO instanceof OrderRepVO) {
                    OrderRepVO orderRepVO = (OrderRepVO) repVO;
                    if (orderRepVO.getResult() != null
                            && orderRepVO.getResult().getRetcode()>=0) {
                        Dialog dialog = DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.tm6_confirm_dialog_title),
                                orderRepVO.getResult().getMessage(),getActivity().getString(R.string.tm6_ok),
                                "",null, null, -1);
                        dialog.show();
                        // After a successful order, the list is re-queried with dialog type 0 and
                        // a trade data change is recorded in MemoryData.
                        holdingDetailThread(0);
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                    } else {
                        // A failed order only shows the message (empty if there is no result); the
                        // list is not re-queried.
                        Dialog dialog = DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.tm6_confirm_dialog_title),
                                orderRepVO.getResult() != null ? orderRepVO.getResult().getMessage() : "",getActivity().getString(R.string.tm6_ok),
                                "",null, null, -1);
                        dialog.show();
                    }
                }
            }
        }
    };

    private HoldDetailAdapter.HoldDetailOnClickListener mOnClickListener = new HoldDetailAdapter.HoldDetailOnClickListener() {
        @Override
        public void goQuotation(String commodityId) {
            // Opens the quote screen only when both the framework interface and its quotation
            // interface are present; otherwise the tap does nothing. The trade mode is always sent
            // as 4.
            I_FrameworkInterface mInterface = MemoryData.getInstance().getFrameworkInterface();
            if (mInterface != null) {
                I_QuotationInterface quotationInterface = mInterface.getQuotationInterfaceDao();
                if (quotationInterface != null) {
                    CommodityVO commodityVO = new CommodityVO();
                    commodityVO.setCommodityId(commodityId);
                    commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
                    commodityVO.setTradeMode(4);
                    quotationInterface.gotoCommodityQuote(mContext,commodityVO);
                }
            }
        }

        @Override
        public void goChange(final HoldDetailInfo data) {
            boolean isCanTrade = true;
            Map<String, CommodityQueryRepVO.CommodityInfo> copyOfCommodityMap = MemoryData.getInstance().getCommodityMap();
            final CommodityQueryRepVO.CommodityInfo commodityInfo = copyOfCommodityMap.get(data.getCommodityID());
            int tradeMode = commodityInfo.getTradeMode();
            Map<String, String> varietyMap = MemoryData.getInstance().getVarietyMap();
            // Permission by trade mode: 0 allows any close. 1 allows it when the commodity is in
            // the variety map or the hold's buySell is 2. 2 allows it when the commodity is in the
            // map or buySell is 1. 3 and any other value deny. Example: mode 1, buySell 1, not in
            // the map leads to the no-permission dialog.
            switch (tradeMode){
                case 0:
                    isCanTrade = true;
                    break;
                case 1:
                    if(varietyMap.containsKey(commodityInfo.getCommodityID()) || data.getBuySell() == 2){
                        isCanTrade = true;
                    }else {
                        isCanTrade = false;
                    }
                    break;
                case 2:
                    if(varietyMap.containsKey(commodityInfo.getCommodityID()) || data.getBuySell() == 1){
                        isCanTrade = true;
                    }else {
                        isCanTrade = false;
                    }
                    break;
                case 3:
                default:
                    isCanTrade = false;
                    break;
            }
            if(!isCanTrade) {
                Dialog dialog = DialogTool.createMessageDialog(mContext,
                        getString(R.string.tm6_confirm_dialog_title),
                        getString(R.string.tm6_dialog_sorry_no_permission),
                        getString(R.string.tm6_ok),
                        null, -1);
                dialog.show();
                return;
            }

            // The dialog is built without cancel-on-outside-touch, so it closes only through the
            // two buttons.
            if (mDialogConfirm == null) {
                mConfirmView = LayoutInflater.from(mContext).inflate(
                        R.layout.tm6_dialog_change_confirm, null);
                AlertDialog.Builder buider = new AlertDialog.Builder(
                        mContext).setView(mConfirmView).setCancelable(
                        false);
                mDialogConfirm = buider.create();
            }

            final TextView title = (TextView) mConfirmView
                    .findViewById(R.id.tv_title);
            final EditText edtPrice = (EditText) mConfirmView
                    .findViewById(R.id.edt_price_change);
            final EditText edtQuantity = (EditText) mConfirmView
                    .findViewById(R.id.edt_quantity_change);
            final EditText edtHoldNum = (EditText) mConfirmView
                    .findViewById(R.id.edt_num_change);
            TextView tvTips = (TextView) mConfirmView
                    .findViewById(R.id.tv_price_tips);
            final Button btnCancel = (Button) mConfirmView
                    .findViewById(R.id.btn_cancel);
            final Button btnConfirm = (Button) mConfirmView
                    .findViewById(R.id.btn_confirm);

            // The length filter caps decimals as text is typed, and the watcher below trims any
            // that still get through.
            edtPrice.setFilters(new InputFilter[]{lengthFilter});//限制小数位数为两位
            // Because the dialog is reused, the previous watcher is removed before a new one is
            // added, so only one runs on each edit.
            edtPrice.removeTextChangedListener(mPriceWatcher);
            mPriceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // A lone "." is cleared.
                    if (s.length() == 1 && s.toString().equals(".")) {
                        edtPrice.setText("");
                    }
                    //出现第二个小数点时，去掉最后一位
                    if (s.length() > 1 && edtPrice.getText().toString().indexOf(".")>=0) {
                        int pos = edtPrice.getText().toString().indexOf(".", edtPrice.getText().toString().indexOf(".")+1);
                        if (pos > 0) {
                            edtPrice.setText(edtPrice.getText().toString().substring(0, edtPrice.getText().toString().length() - 1));
                            edtPrice.setSelection(edtPrice.getText().toString().length());
                        }
                    }
                    String str = s.toString();
                    int mPos = str.indexOf(".");
                    // Leaves the text alone when there is no decimal point or the point is the
                    // first character.
                    if (mPos <= 0) {
                        return;
                    }
                    // 小数点后的位数
                    int figureDigits = str.length() - mPos - 1;
                    // Example: "1.234" has mPos 1 and figureDigits 3, so the character at index 4
                    // is deleted, giving "1.23".
                    if (figureDigits > 2) { //如果小数点后位数超过两位，则去掉第三位小数
                        s.delete(mPos+3, mPos+4);
                    }
                }
            };
            edtPrice.addTextChangedListener(mPriceWatcher);

            // A hold with buySell 1 gets the sell-side title and a blue button; every other value
            // gets the buy-side title and a red button. The order side set below is the opposite
            // of the hold's side.
            if (data.getBuySell() == 1) {
                title.setText(getResources().getString(
                        R.string.tm6_dialog_sell_change));
                btnConfirm
                        .setText(getResources()
                                .getString(
                                        R.string.tm6_dialog_sell_change));
                btnConfirm
                        .setBackgroundResource(R.drawable.tm6_btn_bg_blue);
            } else {
                title.setText(getResources().getString(
                        R.string.tm6_dialog_buy_change));
                btnConfirm
                        .setText(getResources()
                                .getString(
                                        R.string.tm6_dialog_buy_change));
                btnConfirm
                        .setBackgroundResource(R.drawable.tm6_btn_bg_red);
            }
            // The tip shows the allowed price range, from the commodity's lower to upper spread
            // price, each with two decimals.
            String str = mContext.getResources().getString(
                    R.string.tm6_price_tips)
                    + StrConvertTool.fmtDouble2(commodityInfo
                    .getSpreadPriceDown()) + "~"
                    + StrConvertTool.fmtDouble2(commodityInfo
                    .getSpreadPriceUp());
            // Prefills the dialog with the hold's price (cursor at the end), its full quantity as
            // an integer and its hold number.
            edtPrice.setText(StrConvertTool.fmtDouble2(data.getPrice()));
            edtPrice.setSelection(StrConvertTool.fmtDouble2(data.getPrice()).length());
            edtQuantity.setText(StrConvertTool.fmtDoublen(data.getHoldQuantity(),0));
            edtHoldNum.setText(data.getHoldNum());
            tvTips.setText(str);
            // Both listeners are replaced on every opening, so they capture this call's data and
            // commodityInfo rather than those of an earlier row.
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialogConfirm.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checks run in this order: empty price, empty quantity, price outside the
                    // spread range, then price not passing Arith.divideExactly against the minimum
                    // price change. Only the first failure is flagged.
                    if (TextUtils.isEmpty(edtPrice.getText().toString())) {
                        edtPrice.setError(getActivity().getString(R.string.tm6_is_not_empty));
                        edtPrice.requestFocus();
                    } else if (TextUtils.isEmpty(edtQuantity.getText().toString())) {
                        edtQuantity.setError(getActivity().getString(R.string.tm6_is_not_empty));
                        edtQuantity.requestFocus();
                    } else if (StrConvertTool.strToDouble(edtPrice
                            .getText().toString()) < commodityInfo
                            .getSpreadPriceDown()
                            || StrConvertTool.strToDouble(edtPrice
                            .getText().toString()) > commodityInfo
                            .getSpreadPriceUp()) {
                        edtPrice.setError(getActivity().getString(R.string.tm6_et_error_correct_price));
                        edtPrice.requestFocus();
                    } else {
                        if(!Arith.divideExactly(Double.parseDouble(edtPrice.getText().toString()), commodityInfo.getMinPriceChange())){
                            edtPrice.setError(getActivity().getString(R.string.tm6_et_error_correct_price_spread));
                            edtPrice.requestFocus();
                        }else {
                            // Builds the close order for the hold number currently in the dialog
                            // field. The orderChange, changeMode and storageMode values are fixed.
                            OrderReqVO reqVO = new OrderReqVO();
                            reqVO.setUserID(MemoryData.getInstance().getUserID());
                            reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                            reqVO.setCommodityID(data.getCommodityID());
                            if (data.getBuySell() == 1) {
                                reqVO.setBuySell(2);
                            } else {
                                reqVO.setBuySell(1);
                            }
                            reqVO.setOrderChange(2);
                            reqVO.setChangeMode(4);
                            reqVO.setOrderPrice(Double.parseDouble(edtPrice.getText().toString()));
                            reqVO.setOrderQuantity(Long.parseLong(edtQuantity.getText().toString()));
                            reqVO.setSpecifyHold(edtHoldNum.getText().toString());
                            reqVO.setStorageMode(0);
                            // The response arrives as an OrderRepVO in onReceiveRepVO.
                            CommunicateTask task = new CommunicateTask(
                                    HoldDetailFragment.this, reqVO, true);
                            MemoryData.getInstance().addTask(task);
                            // The dialog is dismissed only once the order is queued; any
                            // validation failure keeps it open with the error shown.
                            mDialogConfirm.dismiss();
                        }
                    }
                }
            });
            mDialogConfirm.show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tm6_fragment_hold_position_by_price,container, false);
        // Registers the response listener so that task results reach onReceiveRepVO.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
        mImgBtnSearch = (ImageButton) view.findViewById(R.id.imgBtn_search);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);

        mTvTitle.setText(getActivity().getResources().getString(R.string.tm6_title_hold_position_by_price));
        mImgBtnBack.setVisibility(View.VISIBLE);
        mImgBtnSearch.setVisibility(View.VISIBLE);

        mImgBtnBack.setOnClickListener(btnOnClickListener);
        mImgBtnSearch.setOnClickListener(btnOnClickListener);

        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh queries with dialog type 2, while the other reload paths use 0.
                holdingDetailThread(2);
            }
        });
        mAdapter = new HoldDetailAdapter(getActivity());
        mLvCommodity.setAdapter(mAdapter);
        mAdapter.setHoldDetailOnClickListener(mOnClickListener);
        // The base class is called only after the views, the adapter and its click listener are
        // all set up.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the first page of data with dialog type 0.
        holdingDetailThread(0);
    }

    /** 持仓明细(查询出的全部持仓信息) */
    protected void holdingDetailThread(int showDialog) {
        // Each query carries the current filter and the last update time, so repeated unfiltered
        // queries ask only for changes since the last merge.
        HoldDetailQueryReqVO reqVO = new HoldDetailQueryReqVO();
        reqVO.setCommodityID(mCommodityCode);
        reqVO.setUpdateTime(mHoldDetailLastUpdateTime);
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(showDialog);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // Only the refresh button, show and trade data change events reload the list; all other
        // types are ignored.
        if(type == ERefreshDataType.REFRESHBTN || type == ERefreshDataType.SHOW || type == ERefreshDataType.TRADE_DATA_CHANGE){
            holdingDetailThread(0);
        }
    }

    /**
     * 获得合并后的持仓明细List
     * @param lastHoldInfoList 	new List
     * @param holdInfoList 		old/original List
     * @return List<HoldDetailInfo>
     */
    public synchronized static List<HoldDetailInfo> getMergeHoldDetailInfoList(
            List<HoldDetailInfo> lastHoldInfoList,
            List<HoldDetailInfo> holdInfoList) {
        // A null old list is replaced by a new empty one, so the returned list is never null.
        if (holdInfoList == null) {
            holdInfoList = new ArrayList<HoldDetailInfo>();
        }

        if (lastHoldInfoList != null && lastHoldInfoList.size() > 0) {
            // The inner loop is bounded by the original size, so rows appended during this call
            // are never matched. Two new rows with the same hold number are both appended.
            int holdDetailListSIze = holdInfoList.size();
            for (int i = 0, size = lastHoldInfoList.size(); i < size; i++) {
                boolean isEixst = false;
                for (int j = 0; j < holdDetailListSIze; j++) {
                    // Rows are matched by hold number, and a match overwrites the old row in
                    // place. The list passed in is modified and returned.
                    if (lastHoldInfoList.get(i).getHoldNum()
                            .equals(holdInfoList.get(j).getHoldNum())) {
                        holdInfoList.set(j, lastHoldInfoList.get(i));
                        isEixst = true;
                        break;
                    }
                }
                if (!isEixst) {
                    holdInfoList.add(lastHoldInfoList.get(i));
                }
            }
            // The list is sorted only when new rows arrived; otherwise it is returned unchanged.
            Collections.sort(holdInfoList);
        }
        return holdInfoList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with a commodity id sets the filter, clears the update time and re-queries. An
        // empty id returns at once, which also skips the super call.
        if(requestCode == REQUEST){
            if(resultCode == Activity.RESULT_OK){
                String commodityId = data.getStringExtra("COMMODITYID");
                if(!TextUtils.isEmpty(commodityId)) {
                    mCommodityCode = commodityId;
                }else {
                    return;
                }
                mHoldDetailLastUpdateTime = "";
                holdingDetailThread(0);
            }else if(resultCode == Activity.RESULT_CANCELED){
                // Cancelling the search drops the filter. The list now holds only the filtered
                // commodity, so the update time is cleared to get the full list again.
                mCommodityCode = "";
                mHoldDetailLastUpdateTime = "";
                holdingDetailThread(0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decimal cap applied to the price field. Returning null keeps the typed input as it is.
     */
    private InputFilter lengthFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Empty input, as during deletion, always passes.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            // Trimming happens only when the existing text already has a point and the insertion
            // point is after it.
            if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                String dotValue = splitArray[1];
                // This checks only digits already after the point in dest, and only when the new
                // text goes after the point. With "1.23", diff is 1 and one character is cut from the input;
                // with "1.2", diff is 0 and the input is kept.
                int diff = dotValue.length() + 1 - 2;//2代表设置的小数位数精度
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };
}
