/*
 * Shows a trading firm's fund figures in three grids that do not scroll, named base, detail and
 * funds, each backed by a list of title/value items. onViewCreated fills every list with "--"
 * placeholders from a string array and then sends a FirmInfoReqVO. The refresh row, and refresh()
 * with REFRESHBTN, SHOW or TRADE_DATA_CHANGE, send the same query again. Replies reach the
 * listener registered in onCreateView. On success, addList overwrites the item values in place and
 * notifies the three adapters; otherwise the server's message is shown. Because addList writes by
 * index, the lists must already hold the placeholders it overwrites.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.view.NoScrollGridView;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.FirmInfoReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.FirmInfoRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金查询
 */
public class FundFragment extends BaseFragment {

    public static final String TAG = "FundFragment";

    private TextView mTvTitle;
    private ImageButton mImgBtnBack;
    private LinearLayout mLLRefresh;
    private TextView mTvTraderBaseInfo;
    /**
     * The grids use fixed half-width columns and block move events, so the page's own layout does
     * the scrolling.
     */
    private NoScrollGridView mGvBaseInfo, mGvDetailInfo, mGvFundsInfo;

    /**
     * Each adapter holds the same list object as the field beside it, so editing an item and
     * calling notifyDataSetChanged is enough to redraw it.
     */
    private GVDetailAdapter mGvBaseAdapter, mGvDetailAdapter, mGvFundsAdapter;
    private List<FirmItem> mBaseDataList = new ArrayList<FirmItem>();
    private List<FirmItem> mDetailDataList = new ArrayList<FirmItem>();
    private List<FirmItem> mFundsDataList = new ArrayList<FirmItem>();
    /**
     * Read from R.array.tm6_fund_info. It must hold at least 26 titles: 0–5 for base, 6–16 for
     * detail and 17–25 for funds.
     */
    private String[] mProjectTitles;

    /**
     * Back pops the fragment back stack only when it has an entry; otherwise the click does
     * nothing.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBtn_Back:
                    // 如果有返回栈则返回
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                    break;
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm6_fragment_fund, container, false);
        // The listener is registered here, before onViewCreated sends the first query, so the
        // first reply already has a handler.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return view;
    }

    /**
     * Only FirmInfoRepVO replies are handled; null and other types are ignored. A retcode of 0 or
     * above fills the grids, and anything lower shows the server's message while the current
     * values stay on screen.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {
                // 资金查询
                if (repVO instanceof FirmInfoRepVO) {
                    FirmInfoRepVO firmInfoRepVO = (FirmInfoRepVO) repVO;
                    if (firmInfoRepVO.getResult().getRetcode() >= 0) {
                        addList(firmInfoRepVO.getResult());
                    } else {
                        DialogTool
                                .createConfirmDialog(
                                        getActivity(),
                                        getActivity().getString(R.string.tm6_confirm_dialog_title),
                                        firmInfoRepVO.getResult().getMessage(),
                                        getActivity().getString(R.string.tm6_ok),
                                        "", null, null, -1).show();
                    }
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
        mLLRefresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
        mTvTraderBaseInfo = (TextView) view.findViewById(R.id.tv_trader_base_info);
        mGvBaseInfo = (NoScrollGridView) view.findViewById(R.id.gv_base_info);
        mGvDetailInfo = (NoScrollGridView) view.findViewById(R.id.gv_detail_info);
        mGvFundsInfo = (NoScrollGridView) view.findViewById(R.id.gv_funds_info);

        // Turns on the refresh row, which this page uses to query again.
        mLLRefresh.setVisibility(View.VISIBLE);
        mTvTitle.setText(getActivity().getResources().getString(R.string.tm6_title_firm_query));
        mImgBtnBack.setVisibility(View.VISIBLE);
        mImgBtnBack.setOnClickListener(btnOnClickListener);

        mLLRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firmQueryThread(0);
            }
        });

        // Full display width in pixels minus a 20 dp margin, with each grid column taking half.
        // For example, on a 1080 px screen where the margin comes to 60 px, totalWidth is 1020 and
        // each column is 510 px.
        int width = getWidth(getActivity());
        int totalWidth = width - DisplayUtil.dip2px(getActivity(), 20);

        mGvBaseInfo.setFocusable(false);
        mGvBaseInfo.setColumnWidth(totalWidth / 2);
        //禁止GridView滚动
        mGvBaseInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        mGvDetailInfo.setFocusable(false);
        mGvDetailInfo.setColumnWidth(totalWidth / 2);
        //禁止GridView滚动
        mGvDetailInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        mGvFundsInfo.setFocusable(false);
        mGvFundsInfo.setColumnWidth(totalWidth / 2);
        //禁止GridView滚动
        mGvFundsInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        // Titles must be loaded before setListData, which indexes into this array.
        mProjectTitles = getResources().getStringArray(R.array.tm6_fund_info);
        // The placeholders are built before the adapters, so every grid first shows "--" until a
        // reply arrives.
        setListData();

        mGvBaseAdapter = new GVDetailAdapter(getActivity(), mBaseDataList);
        mGvBaseInfo.setAdapter(mGvBaseAdapter);

        mGvDetailAdapter = new GVDetailAdapter(getActivity(), mDetailDataList);
        mGvDetailInfo.setAdapter(mGvDetailAdapter);

        mGvFundsAdapter = new GVDetailAdapter(getActivity(), mFundsDataList);
        mGvFundsInfo.setAdapter(mGvFundsAdapter);

        // Initial query; every caller in this class passes dialog type 0.
        firmQueryThread(0);
    }

    /**
     * Does not start a thread itself. It builds the request from the session data in MemoryData
     * and queues a CommunicateTask there, passing dialogType on to the task.
     */
    private void firmQueryThread(int dialogType) {
        FirmInfoReqVO firmInfoReqVO = new FirmInfoReqVO();
        firmInfoReqVO.setUserID(MemoryData.getInstance().getUserID());
        firmInfoReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, firmInfoReqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Refresh events of any other type are ignored.
        if (refreshDataType == ERefreshDataType.REFRESHBTN
                || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            firmQueryThread(0);
        }
    }

    /**
     * Rebuilds all three lists from scratch. The lists hold 6 base items, 11 detail items and 9
     * funds items, with titles taken in order from the array.
     */
    private void setListData() {
        mBaseDataList.clear();
        mDetailDataList.clear();
        mFundsDataList.clear();
        for (int i = 0; i < 6; i++) {
            FirmItem item = new FirmItem(mProjectTitles[i], "--");
            mBaseDataList.add(item);

        }
        for (int i = 0; i < 11; i++) {
            FirmItem item = new FirmItem(mProjectTitles[i + 6], "--");
            mDetailDataList.add(item);

        }
        // Pads the detail list to an even 12 items with a blank cell. addList never writes index
        // 11.
        mDetailDataList.add(new FirmItem("", ""));

        for (int i = 0; i < 9; i++) {
            FirmItem item = new FirmItem(mProjectTitles[i + 17], "--");
            mFundsDataList.add(item);

        }
        mTvTraderBaseInfo.setText("--");
    }

    /**
     * Writes into items that setListData already created, by position, so the indexes here must
     * match the title order in the string array. Values go through fmtDouble2, except the special
     * risk-ratio case.
     */
    private void addList(FirmInfoRepVO.FirmInfoResult firmInfoRepVO) {
        String traderID = MemoryData.getInstance().getTraderID();
        String brokerName = MemoryData.getInstance().getTraderName();
        // Header text looks like "traderID(name)", taken from MemoryData rather than from the
        // reply.
        mTvTraderBaseInfo.setText(traderID + "(" + brokerName + ")");
        mBaseDataList.get(0).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getInitialFunds()));
        mBaseDataList.get(1).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getInitialEquity()));
        mBaseDataList.get(2).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getCurrentFunds()));
        mBaseDataList.get(3).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getCurrentEquity()));
        mBaseDataList.get(4).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getCurrentAvailableFunds()));
        // Risk ratio = (available funds + remaining margin) × 100 / remaining margin. For example,
        // with 500 available and a margin of 1000, the ratio is 1500 × 100 / 1000 = 150.
        Double remainMargin = firmInfoRepVO.getRemainMargin();
        Double fundsAndInsure = firmInfoRepVO
                .getCurrentAvailableFunds() + remainMargin;
        Double riskRatio = 0d;
        // A margin of zero or below gives 999.99 instead of dividing. A NaN margin matches neither
        // branch and leaves the ratio at 0.
        if (remainMargin <= 0d) {
            riskRatio = 999.99;
        } else if (remainMargin > 0d) {
            riskRatio = fundsAndInsure * 100d / remainMargin;
        }
        // Anything above 999.999 is capped at 999.99. For example, 2,000,000 available against a
        // margin of 1000 gives 200100, which is shown as 999.99. Negative ratios, from negative
        // available funds, pass through unchanged.
        riskRatio = riskRatio > 999.999 ? 999.99 : riskRatio;
        // A ratio strictly between 99.99 and 100, such as 99.996, is pinned to 99.99.
        if (99.99 < riskRatio && riskRatio < 100) {
            riskRatio = 99.99;
        }
        // riskRatio can never equal 999.999 here, so only the 99.99 case takes this branch. That branch
        // prints the double directly, without fmtDouble2.
        if (riskRatio == 999.999 || riskRatio == 99.99) {
            // Double concatenation turns 99.99 into "99.99%".
            mBaseDataList.get(5).setContent(riskRatio + "%");
        } else {
            mBaseDataList.get(5).setContent(StrConvertTool.fmtDouble2(riskRatio) + "%");
        }


        // Detail indices 0–10 follow titles 6–16 in order.
        mDetailDataList.get(0).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getAllocatedIn()));
        mDetailDataList.get(1).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getAllocatedOut()));
        mDetailDataList.get(2).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getOrderFrozenFunds()));
        mDetailDataList.get(3).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getRemainMargin()));
        mDetailDataList.get(4).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getYestMargin()));
        mDetailDataList.get(5).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getTradeFunds()));
        mDetailDataList.get(6).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getRemainFunds()));
        mDetailDataList.get(7).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getYestFunds()));
        mDetailDataList.get(8).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getChangeProfitLoss()));
        mDetailDataList.get(9).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getAddedTax()));
        mDetailDataList.get(10).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getHoldProfitLoss()));

        // Funds indices 0–8 follow titles 17–25 in order.
        mFundsDataList.get(0).setContent(
                StrConvertTool.fmtDouble2((firmInfoRepVO.getDeliveryFrozenFunds())));
        mFundsDataList.get(1).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getRemainDeliveryMargin()));
        mFundsDataList.get(2).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getYestDeliveryMargin()));
        mFundsDataList.get(3).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getDeliveryFunds()));
        mFundsDataList.get(4).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getDeliveryProfitLoss()));
        mFundsDataList.get(5).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getLoanIn()));
        mFundsDataList.get(6).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getLoanOut()));
        mFundsDataList.get(7).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getPenaityFunds()));
        mFundsDataList.get(8).setContent(
                StrConvertTool.fmtDouble2(firmInfoRepVO.getPledgedFunds()));

        // The items were changed in place, so the grids only redraw once their adapters are
        // notified.
        mGvBaseAdapter.notifyDataSetChanged();
        mGvDetailAdapter.notifyDataSetChanged();
        mGvFundsAdapter.notifyDataSetChanged();

    }

    /**
     * Reads the pixel width of the default display through the WindowManager.
     */
    public static int getWidth(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * getItem returns the position rather than the FirmItem; getView reads the list directly.
     */
    private class GVDetailAdapter extends BaseAdapter {

        private Context context;
        private List<FirmItem> data;

        public GVDetailAdapter(Context context, List<FirmItem> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view, and looks up the child views on every
            // call.
            if (convertView == null) {
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.tm6_item_fund, parent, false);
            }
            String title = data.get(position).getTitle();
            // The content is cast to String, so setContent must only ever receive strings.
            String text = (String) data.get(position).getContent();

            AdjustSizeTextView tv_value = (AdjustSizeTextView) convertView
                    .findViewById(R.id.tv_value);
            // 15 dp is converted to pixels and truncated to an int; at a density of 3 this gives
            // 45. The name label below uses 12 dp, which gives 36.
            tv_value.setMaxTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
            tv_value.setText(text);

            AdjustSizeTextView tv_name = (AdjustSizeTextView) convertView
                    .findViewById(R.id.tv_name);
            tv_name.setMaxTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
            tv_name.setText(title);
            return convertView;
        }

    }

    /**
     * Mutable title/value pair shared between the lists and the adapters. The content is typed as
     * Object, but the adapter reads it as a String.
     */
    public class FirmItem {
        private String title;
        private Object content;

        public FirmItem(String title, Object content) {
            super();
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }
    }
}
