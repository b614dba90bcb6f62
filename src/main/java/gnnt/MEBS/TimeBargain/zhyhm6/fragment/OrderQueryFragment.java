/*
 * Shows the user's orders in a pull-to-refresh list that can be filtered by buy/sell direction.
 * orderQuery builds a request from the user ID, session ID and last order update time held in
 * MemoryData, and queues a CommunicateTask. The reply comes back through onReceiveRepVOListener.
 * That listener merges the returned orders into MemoryData's cached list by order number, saves
 * the new update time, filters the cache into mDataList by mBuySellType, and passes mDataList to
 * the adapter. A query runs on initData, on pull-to-refresh, on three refresh types, and whenever
 * a filter is picked in the popup.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.CommodityTypeAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.OrderInfoAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.MyOrderQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.MyOrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 委托查询
 */

public class OrderQueryFragment extends BaseFragment
{

    public static final String TAG = "OrderQueryFragment";
    /**
     * Filtered copy of the cached orders shown by the adapter; it is cleared and refilled on each
     * successful reply that has cached orders.
     */
    private List<MyOrderQueryRepVO.MyOrderInfo> mDataList = new ArrayList<>();

    private TextView mTvTitle;
    private ImageButton ImgBtnBack;             // 返回键
    private PullToRefreshListView mLvCommodity;
    private OrderInfoAdapter mAdapter;
    private LinearLayout mLlEmpty;
    private TextView mTvScreen;
    private LinearLayout mLlScreen;             // 筛选
    private PopupWindow mPopupWindow;
    /**
     * Filter labels from a resource array; the clicked index becomes mBuySellType, so the entry at
     * index 0 acts as "no filter".
     */
    private String[] mTypeArray;

    /**
     * 0：全部
     * 其他值：与委托的买卖方向比较筛选
     */
    private int mBuySellType = 0;

    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.ll_screen)                       //筛选
            {
                showPopupWindow();
            } else if (id == R.id.imgBtn_Back)              //返回
            {
                // Pops only when the back stack has an entry; otherwise the click does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                {
                    getFragmentManager().popBackStack();
                }
            }


        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.tm6_fragment_order_query, container, false);

        // Replies handed to this fragment go to onReceiveRepVOListener, which updates the list.
        this.setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
        mTvScreen = (TextView) view.findViewById(R.id.tv_screen);

        mTvTitle.setText(getActivity().getResources().getString(R.string.tm6_title_query_order));
        ImgBtnBack.setVisibility(View.VISIBLE);
        mLlScreen.setVisibility(View.VISIBLE);

        mLlScreen.setOnClickListener(onClickListener);
        mTypeArray = super.getResources().getStringArray(R.array.tm6_buy_sell_type);
        ImgBtnBack.setOnClickListener(onClickListener);

        // 设置下拉刷新监听
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-to-refresh queries with dialog type 2, while every other trigger in this
                // class uses 0.
                orderQuery(2);
            }
        });
        mAdapter = new OrderInfoAdapter(mContext);
        mLvCommodity.setAdapter(mAdapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData()
    {
        super.initData();
        orderQuery(0);
    }

    /**
     * Sends the stored last update time with the request, so the reply can be merged into the
     * cached order list and need not replace it.
     */
    protected void orderQuery(int dialogType)
    {
        MyOrderQueryReqVO reqVO = new MyOrderQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
        CommunicateTask task = new CommunicateTask(OrderQueryFragment.this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
    {
        @Override
        public void onReceiveRepVO(RepVO repVO)
        {
            // The refresh indicator is stopped first, for every reply, so it stops even when the
            // reply is an error or of another type.
            mLvCommodity.onRefreshComplete();
            if (repVO instanceof MyOrderQueryRepVO)
            {
                MyOrderQueryRepVO myOrderQueryRepVO = (MyOrderQueryRepVO) repVO;
                // Starts from the cached list, so a reply with no orders still re-filters the
                // existing cache, for example after the user changes the filter.
                List<MyOrderQueryRepVO.MyOrderInfo> infoList = MemoryData.getInstance().getOrderInfoList();
                if (myOrderQueryRepVO.getResult().getRetcode() >= 0)
                {
                    if ((myOrderQueryRepVO.getResultList() != null)
                            && (myOrderQueryRepVO.getResultList().getMyOrderInfoResultList() != null)
                            && (myOrderQueryRepVO.getResultList().getMyOrderInfoResultList()
                            .size() > 0))
                    {

                        // The update time and the cache are saved only when the reply has at least
                        // one order; an empty reply keeps the previous time.
                        infoList = getMergeOrderInfoList(myOrderQueryRepVO.getResultList()
                                .getMyOrderInfoResultList());
                        MemoryData.getInstance().setOrderLastUpdateTime(myOrderQueryRepVO.getResult()
                                .getUpdateTime());
                        MemoryData.getInstance().setOrderInfoList(infoList);
                    }
                    if (infoList.size() > 0)
                    {
                        mDataList.clear();
                        // The unfolded position is reset to -1 because rebuilding the list can put
                        // a different order at any position.
                        mAdapter.setUnFoldedPos(-1);

                        for (int i = 0; i < infoList.size(); i++)
                        {
                            // Filter value 0 or less keeps every order; otherwise only orders
                            // whose getBuySell equals it are kept, e.g. filter 1 keeps orders with
                            // buySell 1.
                            MyOrderQueryRepVO.MyOrderInfo myOrderinfo = infoList.get(i);

                            // 根据选择的买卖类型筛选数据
                            if (mBuySellType <= 0 || (mBuySellType == myOrderinfo.getBuySell()))
                            {
                                mDataList.add(myOrderinfo);
                            }
                        }
                    }
                    // The empty view also shows when orders exist but the chosen filter excludes
                    // all of them.
                    if (mDataList.size() == 0)
                    {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else
                    {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    mAdapter.setDataList(mDataList);
                } else
                {
                    // A negative return code leaves the list as it was and shows the server
                    // message in a confirm dialog.
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.tm6_confirm_dialog_title),
                            myOrderQueryRepVO.getResult().getMessage(), getActivity().getString(R.string.tm6_confirm_dialog_positive_btn_name),
                            "", null, null, -1)
                            .show();
                }
            }
        }
    };

    /**
     * Merges into MemoryData's cached list itself, not a copy, when that list exists. A returned
     * order replaces the cached entry with the same order number; otherwise it is appended. For
     * example, cache [A, B] and reply [B', C] give [A, B', C] before sorting. totalSize is read
     * before the loop, so appended orders are not searched, and an order number repeated within
     * one reply is appended each time. Sorting uses MyOrderInfo's natural order and runs only when
     * the reply is non-empty.
     */
    public static synchronized List<MyOrderQueryRepVO.MyOrderInfo> getMergeOrderInfoList(List<MyOrderQueryRepVO.MyOrderInfo> curMyOrderList)
    {
        List<MyOrderQueryRepVO.MyOrderInfo> totalMyOrderList = MemoryData.getInstance()
                .getOrderInfoList();
        if (totalMyOrderList == null)
        {
            totalMyOrderList = new ArrayList<>();
        }

        if (curMyOrderList != null && curMyOrderList.size() > 0)
        {
            int totalSize = totalMyOrderList.size();
            for (int j = 0; j < curMyOrderList.size(); j++)
            {
                boolean isSure = false;
                for (int i = 0; i < totalSize; i++)
                {
                    if (curMyOrderList.get(j).getOrderNum()
                            .equals(totalMyOrderList.get(i).getOrderNum()))
                    {
                        totalMyOrderList.set(i, curMyOrderList.get(j));
                        isSure = true;
                        break;
                    } else
                    {
                        isSure = false;
                    }
                }
                if (!isSure)
                    totalMyOrderList.add(curMyOrderList.get(j));
            }

            Collections.sort(totalMyOrderList);
        }

        return totalMyOrderList;
    }

    @Override
    public void refresh(ERefreshDataType type)
    {
        // Other refresh types are ignored, and the displayed list is left unchanged.
        if (type == ERefreshDataType.REFRESHBTN || type == ERefreshDataType.SHOW
                || type == ERefreshDataType.TRADE_DATA_CHANGE)
        {
            orderQuery(0);
        }
    }

    /**
     * 显示筛选的弹窗
     */
    private void showPopupWindow()
    {
        // Builds a new popup on each click; choosing an item stores the filter, updates the label,
        // re-queries and dismisses the popup.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.tm6_popupwindow_commodity_type, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_type);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The list position is used directly as the buy/sell filter value compared against
                // getBuySell.
                mBuySellType = position;
                mTvScreen.setText(mTypeArray[position]);
                // A new query is sent rather than filtering locally; the reply handler re-filters
                // the cache even when no new orders arrive.
                orderQuery(0);
                if (mPopupWindow != null)
                {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        listView.setAdapter(new CommodityTypeAdapter(getActivity(), mTypeArray));
        // The 90dp width is converted to pixels for the current screen density.
        mPopupWindow = new PopupWindow(view, Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics())),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A transparent background is set because PopupWindow needs a background for outside
        // touches to dismiss it on older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Drops below the filter button, shifted 5 pixels left.
        mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
    }

}
