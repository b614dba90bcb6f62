/*
 * Shows a pull-to-refresh list of commodity listings fetched from the server in pages of ten,
 * narrowed by a search key, sift criteria, buy/sell direction and an optional store, and ordered
 * by a chosen column. The search, sort and filter choices live in fields, and onRequestOrRefresh
 * reads all of them each time it builds a query, so any change only takes effect through a new
 * request. The sift, search and publish screens report back through onActivityResult, which
 * updates those fields and reloads. onReceiveRep replaces the list for a fresh query or appends to
 * it for a pull-up. Row callbacks open the detail, order-dialog or bargain flows.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.activity.BargainActivity;
import gnnt.MEBS.espot.m6.activity.EntrustDetailActivity;
import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.activity.LoginActivity;
import gnnt.MEBS.espot.m6.activity.SearchCommodityActivity;
import gnnt.MEBS.espot.m6.activity.SiftCommodityActivity;
import gnnt.MEBS.espot.m6.adapter.CommodityListAdapter;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.ERefreshType;
import gnnt.MEBS.espot.m6.vo.OrderInfo;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.CommodityEntrustQueryReqVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityEntrustQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    /**
     * Page size for every query. onRequestOrRefresh sends it positive for a fresh first page and
     * negated (-10) to ask for the page after the last shown row.
     */
    private static final int QUERY_COUNT = 10;

    /**
     * Request codes for the screens this fragment starts, so onActivityResult can tell which one
     * returned.
     */
    private static final int SIFT_REQUEST = 0x01; // 已完成的筛选请求标识码
    private static final int SEARCH_REQUEST = 0x02; // 已完成的搜索请求标识码
    private static final int PUBLIC_REQUEST = 0x03; // 跳到发布页的请求标识码

    /**
     * Argument key read in onCreate. Its value is one of the three TAG_ constants, and
     * onViewCreated maps it to a buy/sell direction.
     */
    public static final String EXTRA_TAG = "extraTag";

    public static final String TAG_HOME = "Home";
    public static final String TAG_PURCHASE = "Purchase";
    public static final String TAG_SUPPLY = "Supply";

    private PullToRefreshListView mLvCommodity;
    /**
     * Rows currently shown. It is cleared on a fresh query and appended to on a pull-up, and it is
     * handed to the adapter after every response.
     */
    private List<CommodityEntrustQueryRepVO.CommodityEntrustInfo> mDataList = new ArrayList<>();
    private CommodityListAdapter mAdapter;

    private TextView mTvQuantity;
    private TextView mTvPrice;
    private TextView mTvTime;
    private TextView mTvDefaultSort;

    private TextView mTvEmpty;
    private FrameLayout mFlEmpty;

    private TextView mTvSearch;
    private TextView mTvPublish;

    private ImageButton mImgBtnClearSearch;
    private LinearLayout mLlSift;

    // 排序按钮
    private LinearLayout mLlPriceSort;
    private LinearLayout mLlSumSort;
    private LinearLayout mLlTimeSort;

    /**
     * Either an empty or null value, or one of the TAG_ constants. When it is empty, the fragment
     * was built with a store ID instead.
     */
    private String mTag;// extraTag

    private ImageButton mImgBtnBack; // 返回按钮

    /**
     * Set only when the fragment was built with getInstance(storeID, storeName). Otherwise it
     * stays null and is passed as null in each query.
     */
    private String mStoreID; // 仓库

    private String mBreedID = "";// 品种
    private String mCommodityID = "";// 品名

    private String mLowestPrice;// 谷底
    private String mHighestPrice;// 谷顶
    private short mTradeMode;// 交易方式
    /**
     * 3 is the value the sift check treats as "no delivery filter", and onRequestOrRefresh only
     * sends the delivery type when it is 0 or 1.
     */
    private short mDeliveryType = 3;// 交货方式

    private String mSearchKey = "";// 搜索关键字
    /**
     * Sort clause sent to the server, such as "price asc", "qty desc" or "" for the default order.
     * It is null until a sort control is tapped.
     */
    private String mSortord;// 排序
    /**
     * Direction of the column currently sorted, flipped on each repeat tap of the same column.
     */
    private boolean mIsAsc;
    /**
     * True while the latest request is a pull-up. onReceiveRep reads it to append to the rows
     * instead of clearing them.
     */
    private boolean isRequestMore = true; // 是否拉取更多数据

    /**
     * 3, 1 or 2 for the home, purchase and supply tags. It stays 0 for the store-based instance,
     * because no tag matches there.
     */
    private short mBuySell; // 买卖方向
    private View mSearchLeftMargin;
    /**
     * Raw property filter returned by the sift screen, a ";"-separated list of "key:value" pairs.
     * It is parsed into JSON in onRequestOrRefresh.
     */
    private String mProperties;// 品类属性

    private OrderDialogFragment mOrderDialogFragment;

    /**
     * One toast reused for every message, so a new message replaces the text of the one showing
     * instead of queuing another toast.
     */
    private Toast mErrorToast;
    /**
     * Set by refresh() so that the next response keeps the list's scroll position instead of
     * jumping back to the top.
     */
    private boolean mIsPageShow; // 是否是因为页面显示而进行的第一次刷新列表

    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from one of the two factories. The store ID is read only when no tag
        // was stored, which is the case for the store-based factory.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString(EXTRA_TAG);
            if (TextUtils.isEmpty(mTag)) {
                mStoreID = bundle.getString("storeID");
            }
        }
    }

    /**
     * Builds a fragment for one of the TAG_ listing modes, with no store restriction.
     */
    public static HomeFragment getInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TAG, tag);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a fragment limited to one store. The store name is stored in the arguments, but
     * onCreate reads only the ID.
     */
    public static HomeFragment getInstance(String storeID, String storeName) {
        Bundle bundle = new Bundle();
        bundle.putString("storeID", storeID);
        bundle.putString("storeName", storeName);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.e_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mTvSearch = (TextView) view.findViewById(R.id.tv_search);
        mTvPublish = (TextView) view.findViewById(R.id.tv_publish);
        mSearchLeftMargin = view.findViewById(R.id.search_left_margin);
        mImgBtnClearSearch = (ImageButton) view.findViewById(R.id.imgBtn_clear_search);

        mLlPriceSort = (LinearLayout) view.findViewById(R.id.ll_price_sort);
        mLlSumSort = (LinearLayout) view.findViewById(R.id.ll_sum_sort);
        mLlTimeSort = (LinearLayout) view.findViewById(R.id.ll_time_sort);
        mTvDefaultSort = (TextView) view.findViewById(R.id.tv_default_sort);
        mTvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mLlSift = (LinearLayout) view.findViewById(R.id.ll_sift);

        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mFlEmpty = (FrameLayout) view.findViewById(R.id.fl_empty);

        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page. Both are routed through onRefreshListener.
        mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
        mLvCommodity.setEmptyView(mFlEmpty);
        mAdapter = new CommodityListAdapter(mContext);
        mLvCommodity.setAdapter(mAdapter);
        mLvCommodity.setOnRefreshListener(onRefreshListener);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mAdapter.setOnOrderListener(onOrderListener);
        mAdapter.setOnBargainListener(onBargainListener);

        mTvSearch.setOnClickListener(onClickListener);
        mTvPublish.setOnClickListener(onClickListener);
        mImgBtnClearSearch.setOnClickListener(onClickListener);

        mLlPriceSort.setOnClickListener(onClickListener);
        mLlSumSort.setOnClickListener(onClickListener);
        mLlTimeSort.setOnClickListener(onClickListener);
        mTvDefaultSort.setOnClickListener(onClickListener);
        mLlSift.setOnClickListener(onSiftClickListener);
        mImgBtnBack.setOnClickListener(onBackClickListener);

        // mBuySell must be set before the first request below, because onRequestOrRefresh copies
        // it into the query.
        if (TAG_HOME.equals(mTag)) {
            mBuySell = 3;
        } else if (TAG_PURCHASE.equals(mTag)) {
            mBuySell = 1;
        } else if (TAG_SUPPLY.equals(mTag)) {
            mBuySell = 2;
        }

        // Created with empty text and filled with setText before each show.
        mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);

        // Initial load with the loading indicator shown. It uses the defaults: no search key, no
        // sort and no filters.
        onRequestOrRefresh(false, true);
    }

    /**
     * @param isLoadMore:是否为拉取更多
     */
    private void onRequestOrRefresh(boolean isLoadMore, boolean isShowLoading) {
        // Clears any previous empty-list message so it doesn't show while the new request is
        // pending.
        mTvEmpty.setText("");

        CommodityEntrustQueryReqVO reqVO = new CommodityEntrustQueryReqVO();
        int queryCount;
        if (isLoadMore) {
            // A negative count asks for the rows after the cursor below. For example, with 10 rows
            // shown, the 10th row's number, time, price, remaining quantity and delivery type make
            // up the cursor.
            queryCount = -QUERY_COUNT;// 拉取更多

            // With no rows yet, no cursor is attached, and only the negative count is sent.
            if (mDataList.size() > 0) {
                CommodityEntrustQueryRepVO.CommodityEntrustInfo data = mDataList.get(mDataList.size() - 1);

                CommodityEntrustQueryReqVO.LastEntrustInfo lastEntrustInfo = reqVO.new LastEntrustInfo();
                lastEntrustInfo.N = data.getEntrustNo();
                lastEntrustInfo.TI = data.getEffectiveTime();
                lastEntrustInfo.PRI = String.valueOf(data.getPrice());
                // Remaining quantity, which is total minus traded. For example, 50 listed and 20
                // traded sends "30".
                lastEntrustInfo.QY = String.valueOf(data.getQuantity() - data.getTradeQuantity());
                lastEntrustInfo.TP = String.valueOf(data.getDeliveryType());
                reqVO.setEntrustInfo(new Gson().toJson(lastEntrustInfo));
            }

            // Tells onReceiveRep to append. A fresh query sets it false, so the old rows are
            // dropped when the response comes back.
            isRequestMore = true;
        } else {
            queryCount = QUERY_COUNT;// 刷新/请求最新
            isRequestMore = false;
        }

        reqVO.setBreedID(mBreedID);
        reqVO.setCommodityID(mCommodityID);
        reqVO.setHighestPrice(mHighestPrice);
        reqVO.setLowestPrice(mLowestPrice);
        reqVO.setTradeMode(mTradeMode);
        // The default 3 means no delivery filter, so the field is left unset. Only 0 or 1 is sent.
        if (mDeliveryType <= 1) {
            reqVO.setDeliveryType(mDeliveryType);

        }
        reqVO.setSortord(mSortord);
        reqVO.setSearchKey(mSearchKey);
        reqVO.setQueryCount(queryCount);
        reqVO.setBuySell(mBuySell);
        reqVO.setStoreID(mStoreID);

        // 品类属性键值对，参数是一个String 例如：aaa_aa:;bbb_bb:dddd
        if (!TextUtils.isEmpty(mProperties)) {
            List<CommodityEntrustQueryReqVO.CommodityProperty> commodityPropertyList = new
                    ArrayList<CommodityEntrustQueryReqVO.CommodityProperty>();
            // For "aaa_aa:;bbb_bb:dddd", the parts are "aaa_aa:" and "bbb_bb:dddd". The first
            // splits to just ["aaa_aa"] because Java drops trailing empty strings, so its value is
            // "" and it is skipped. The second becomes the pair bbb_bb=dddd.
            String[] properties = mProperties.split(";");
            for (int i = 0; i < properties.length; i++) {
                String[] property = properties[i].split(":");
                String value = property.length > 1 ? property[1] : "";
                if (!TextUtils.isEmpty(value)) {
                    commodityPropertyList.add(reqVO.new CommodityProperty(property[0], value));
                }
            }
            // Only pairs with a value are serialized. If every pair is empty, an empty JSON array
            // is still sent.
            String json = new Gson().toJson(commodityPropertyList);
            reqVO.setCommodityEntrustQueryList(json);
        }

        CommunicateTask commTask = new CommunicateTask(this, reqVO);//实例化收发通信数据类
        // Pull gestures pass false, because the list already shows its own refresh header. The
        // task then gets dialog type 2 instead of its default.
        if (!isShowLoading) {
            commTask.setDialogType(2);
        }
        MemoryData.getInstance().addTask(commTask);
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {
        // Ends the pull-to-refresh animation for any response, including failures and unrelated
        // types.
        mLvCommodity.onRefreshComplete();
        if (repVO != null && repVO instanceof CommodityEntrustQueryRepVO) {
            // The clear happens before the result code is checked, so a failed fresh query also
            // leaves the list empty and shows the load-error message below.
            if (!isRequestMore) {
                mDataList.clear();
            }
            CommodityEntrustQueryRepVO commodityEntrustRepVO = (CommodityEntrustQueryRepVO) repVO;
            CommodityEntrustQueryRepVO.CommodityEntrustQueryResult result = commodityEntrustRepVO.getResult();
            if (result != null && result.getRetCode() == 0) {
                CommodityEntrustQueryRepVO.CommodityEntrustQueryResultList resultList = commodityEntrustRepVO.getResultList();
                if (resultList == null || resultList.getCommodityEntrustInfoList() == null || resultList
                        .getCommodityEntrustInfoList()
                        .size() <= 0) {
                    // Shown whenever a page comes back empty, for a first page as well as a
                    // pull-up past the last row.
                    mErrorToast.setText(R.string.e_list_not_find_more_data);
                    mErrorToast.show();
                    // The placeholder image and text appear only when nothing at all is listed. An
                    // empty pull-up keeps the existing rows.
                    if (mDataList.size() == 0) {
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                        // Bounds follow the drawable's intrinsic width and height.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        // 50 is the gap in pixels between the placeholder image and its text.
                        mTvEmpty.setCompoundDrawablePadding(50);
                        mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                        mTvEmpty.setText(R.string.e_list_empty_data);
                    }
                } else {
                    List<CommodityEntrustQueryRepVO.CommodityEntrustInfo> list = resultList
                            .getCommodityEntrustInfoList();
                    // Drops fully traded rows from the response list in place. Decrementing i
                    // re-checks the index that the next element shifted into. For example, with
                    // remaining quantities [5, 0, 0], the loop removes the entry at index 1 twice
                    // and keeps only the 5.
                    for (int i = 0; i < list.size(); i++) {
                        CommodityEntrustQueryRepVO.CommodityEntrustInfo entrustInfo = list.get(i);
                        if (entrustInfo.getQuantity() - entrustInfo.getTradeQuantity() == 0) {
                            list.remove(i);
                            i--;
                        }
                    }
                    mDataList.addAll(list);
                }
            } else {
                // A null result shows no toast but still falls through to the placeholder when the
                // list is empty.
                if (result != null) {
                    mErrorToast.setText(result.getRetMessage());
                    mErrorToast.show();
                }
                if (mDataList.size() == 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_search_empty);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvEmpty.setCompoundDrawablePadding(50);
                    mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                    mTvEmpty.setText(R.string.e_list_load_error);
                }
            }
            // Passed on every handled response, so both a clear and an append reach the adapter.
            mAdapter.setDataList(mDataList);
            // A fresh query scrolls back to the top unless it was triggered by refresh(), so page
            // switches keep the user's place.
            if (!isRequestMore) {
                if (!mIsPageShow) {
                    mLvCommodity.getRefreshableView().setSelection(0);
                }
            }
            // Reset after every handled response, so only the one response that follows refresh()
            // keeps its position.
            mIsPageShow = false;
        }
    }

    /**
     * 列表排序
     */
    private void sort(TextView tvType, String type) {
        // The visible state is the source of truth. If the tapped label has no right-hand arrow,
        // it is not the active column yet.
        StringBuilder sb = new StringBuilder();
        sb.append(type);

        // First tap on a column: it clears every arrow, grays every label, then highlights this
        // one and starts ascending. For example, tapping price gives "price asc", and tapping
        // quantity next clears the price arrow and gives "qty asc".
        if (tvType.getCompoundDrawables()[2] == null) {
            // 清除别的直角三角形并初始化之
            mTvQuantity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mTvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mTvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // 初始化默认排序按钮的文字颜色
            mTvDefaultSort.setTextColor(ContextCompat.getColor(mContext, R.color.e_text_gray));
            mTvQuantity.setTextColor(ContextCompat.getColor(mContext, R.color.e_text_gray));
            mTvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.e_text_gray));
            mTvTime.setTextColor(ContextCompat.getColor(mContext, R.color.e_text_gray));

            tvType.setTextColor(ContextCompat.getColor(mContext, R.color.e_text_red));
            // The default sort passes an empty type, so it gets no arrow and sends an empty sort
            // clause. Because it never gets an arrow, every tap on it takes this branch again.
            if (!TextUtils.isEmpty(type)) {
                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R
                        .drawable.e_arrow_up), null);
                sb.append(" asc");
                mIsAsc = true;
            }
            mSortord = sb.toString();
            onRequestOrRefresh(false, true);
            return;
        }

        // Repeat tap on the active column toggles direction. For example, price goes "price asc",
        // then "price desc", then "price asc".
        if (mIsAsc) {
            tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R
                    .drawable.e_arrow_down), null);
            sb.append(" desc");
            mSortord = sb.toString();
            mIsAsc = !mIsAsc;
        } else {
            tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R
                    .drawable.e_arrow_up), null);
            sb.append(" asc");
            mSortord = sb.toString();
            mIsAsc = !mIsAsc;
        }
        onRequestOrRefresh(false, true);
    }

    /**
     * Returns false and shows a message dialog when the user lacks the matching right. Direction 1
     * checks the sell right, direction 2 checks the buy right, and any other value passes.
     */
    private boolean checkOrderRight(int buysell) {
        User user = UserService.getInstance().getUser();
        if (buysell == 1 && "0".equals(user.getUserInfo().getSellOrderRight())) {
            DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                    getString(R.string.e_home_no_sell_authority), getString
                            (R.string.e_ensure), null, -1).show();
            return false;
        }
        if (buysell == 2 && "0".equals(user.getUserInfo().getBuyOrderRight())) {
            DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle),
                    getString(R.string.e_home_no_buy_authority), getString
                            (R.string.e_ensure), null, -1).show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sift screen's extras fully replace the current filters, defaulting to trade mode 0
        // and delivery type 3 when missing.
        if (requestCode == SIFT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                mBreedID = data.getStringExtra("BREEDID");
                mCommodityID = data.getStringExtra("COMMODITYID");
                mLowestPrice = data.getStringExtra("LOWESTPRICE");
                mHighestPrice = data.getStringExtra("HIGHESTPRICE");
                mTradeMode = data.getShortExtra("TRADEMODE", (short) 0);
                mDeliveryType = data.getShortExtra("DELIVERYTYPE", (short) 3);
                mProperties = data.getStringExtra("PROPERTIES");

                // Only breed, the price bounds, trade mode and delivery type decide whether the
                // sift control is shown gray or red. Commodity and properties are not checked
                // here.
                if (TextUtils.isEmpty(mBreedID) && TextUtils.isEmpty(mLowestPrice) && TextUtils
                        .isEmpty(mHighestPrice) && mTradeMode <= 0 && mDeliveryType == 3) {
                    // 筛选结果为空
                    ((TextView) mLlSift.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color
                            .e_text_gray));
                    ((ImageView) mLlSift.getChildAt(1)).setImageResource(R.drawable.e_ic_sift);
                } else {
                    ((TextView) mLlSift.getChildAt(0)).setTextColor(ContextCompat.getColor(mContext, R.color
                            .e_text_red));
                    ((ImageView) mLlSift.getChildAt(1)).setImageResource(R.drawable.e_ic_sift_red);
                }
                // The adapter is cleared right after the request is queued, so the old rows vanish
                // while it runs. mDataList itself is emptied when the response arrives.
                onRequestOrRefresh(false, true);
                mAdapter.clearDataList();
            }
        } else if (requestCode == SEARCH_REQUEST && resultCode == Activity.RESULT_OK) {
            // An unchanged key leaves the list alone. The clear button's visibility is still
            // updated to match the key.
            String result = data.getStringExtra("KEY");
            // 关键字与之前不同时才重新请求
            if (!mSearchKey.equals(result)) {
                mSearchKey = result;
                mTvSearch.setText(mSearchKey);
                onRequestOrRefresh(false, true);
                mAdapter.clearDataList();
            }
            if (TextUtils.isEmpty(mSearchKey)) {
                mImgBtnClearSearch.setVisibility(View.GONE);
            } else {
                mImgBtnClearSearch.setVisibility(View.VISIBLE);
            }

        } else if (requestCode == PUBLIC_REQUEST) { // 需要刷新数据
            if (resultCode == Activity.RESULT_OK) { // 只有在挂单成功时才需要刷新数据
                // Besides reloading here, it stamps the current time under DATA_CHANGE in the
                // shared map, so other parts of the app reading that map can see the listings
                // changed.
                onRequestOrRefresh(false, true);
                // 标记数据列表发生变化
                MemoryData.getInstance().getPreDataChangeTimeMap().put(ERefreshType.DATA_CHANGE, System.currentTimeMillis());
            }
        }
    }

    /**
     * Pull-down reloads the first page and pull-up fetches the next. Neither shows the loading
     * indicator, because the list's own header shows progress.
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase
            .OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            onRequestOrRefresh(false, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            onRequestOrRefresh(true, false);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int v_id = v.getId();
            // The three sort controls pass the label whose arrow they toggle and the column key
            // used in the sort clause.
            if (v_id == R.id.ll_price_sort) {
                sort(mTvPrice, "price");

            } else if (v_id == R.id.ll_sum_sort) {
                sort(mTvQuantity, "qty");
            } else if (v_id == R.id.ll_time_sort) {
                sort(mTvTime, "time");
            } else if (v_id == R.id.tv_default_sort) {
                sort(mTvDefaultSort, "");
            } else if (v_id == R.id.tv_search) {
                // The current key is passed in, and the chosen key comes back through
                // onActivityResult under SEARCH_REQUEST.
                Intent intent = new Intent(getActivity(), SearchCommodityActivity.class);
                intent.putExtra("CUR_KEY", mSearchKey);
                startActivityForResult(intent, SEARCH_REQUEST);
            } else if (v_id == R.id.imgBtn_clear_search) {
                // Clearing always reloads, even if the key was already empty.
                mSearchKey = "";
                mTvSearch.setText(mSearchKey);
                mImgBtnClearSearch.setVisibility(View.GONE);
                onRequestOrRefresh(false, true);
            } else if (v_id == R.id.tv_publish) {
                Intent intentPublish = new Intent(mContext, EntrustPublishActivity.class);
                intentPublish.putExtra("startFrom", EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH);
                startActivityForResult(intentPublish, PUBLIC_REQUEST);
            }
        }
    };

    /**
     * Opens the login screen and expects no result back.
     */
    private View.OnClickListener onLoginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent loginIntent = new Intent(mContext, LoginActivity.class);
            startActivity(loginIntent);
        }
    };

    /**
     * Same publish flow as the publish text view. A successful publish reloads the list through
     * PUBLIC_REQUEST.
     */
    private View.OnClickListener onPostInfoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intentPublish = new Intent(mContext, EntrustPublishActivity.class);
            intentPublish.putExtra("startFrom", EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH);
            startActivityForResult(intentPublish, PUBLIC_REQUEST);
        }
    };

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A logged-in user's service is stopped before the host activity closes.
            if (UserService.getInstance().isLogin()) {
                UserService.getInstance().stopService();
            }

            getActivity().finish();
        }
    };

    /**
     * Sends the current filters, so the sift screen opens with them preselected. The result comes
     * back under SIFT_REQUEST.
     */
    private View.OnClickListener onSiftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intentSift = new Intent(mContext, SiftCommodityActivity.class);
            intentSift.putExtra("BREEDID", mBreedID);
            intentSift.putExtra("COMMODITYID", mCommodityID);
            intentSift.putExtra("LOWESTPRICE", mLowestPrice);
            intentSift.putExtra("HIGHESTPRICE", mHighestPrice);
            intentSift.putExtra("TRADEMODE", mTradeMode);
            intentSift.putExtra("DELIVERYTYPE", mDeliveryType);
            intentSift.putExtra("PROPERTIES", mProperties);
            startActivityForResult(intentSift, SIFT_REQUEST);
        }
    };

    private CommodityListAdapter.OnItemClickListener onItemClickListener = new CommodityListAdapter
            .OnItemClickListener() {
        @Override
        public void onClick(String entrustNo, String commodityID) {// 点击某个商品列表项
            // Opens the detail screen in market mode for the tapped row. The null argument is
            // passed as it stands.
            Intent intent = EntrustDetailActivity.getStartIntent(mContext, EntrustDetailActivity.TYPE_MARKET, entrustNo, null, commodityID);
            startActivity(intent);
        }
    };

    private CommodityListAdapter.OnOrderListener onOrderListener = new CommodityListAdapter.OnOrderListener() {
        @Override
        public void onOrder(OrderInfo orderInfo) {
            // Only one order dialog exists at a time, so any earlier one is dismissed before the
            // new one replaces it.
            if (mOrderDialogFragment != null) {
                mOrderDialogFragment.dismiss();
            }
            mOrderDialogFragment = new OrderDialogFragment();
            // A successful order reloads the first page so that traded quantities update, and
            // fully traded rows are dropped in onReceiveRep.
            mOrderDialogFragment.setOnOrderSuccessListener(new OrderDialogFragment.OnOrderSuccessListener() {
                @Override
                public void onSuccess() {
                    onRequestOrRefresh(false, true);
                }
            });
            mOrderDialogFragment.setArguments(orderInfo);
            // Shown through the child fragment manager, so the dialog belongs to this fragment
            // rather than the activity.
            mOrderDialogFragment.show(getChildFragmentManager(), "OrderDialogFragment");// 用HomeFragment弹出对话框
        }
    };

    private CommodityListAdapter.OnBargainListener onBargainListener = new CommodityListAdapter.OnBargainListener() {
        @Override
        public void onBargain(String commodityId, int entrustBs) {
            // Bargaining requires a login. Otherwise a cancelable confirm dialog offers to open
            // the login screen, and its positive button starts LoginActivity.
            if (UserService.getInstance().isLogin()) {
                Intent intent = BargainActivity.getStartIntent(mContext, commodityId);
                startActivity(intent);
            } else {
                Dialog confirmDialog = DialogTool.createConfirmDialog(mContext,
                        getString(R.string.e_confirm_dialog_login_hint_title),
                        getString(R.string.e_confirm_dialog_login_hint),
                        getString(R.string.e_ensure),
                        getString(R.string.e_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int type) {
                                Intent intentLogin = new Intent(mContext, LoginActivity.class);
                                startActivity(intentLogin);
                            }
                        }, null, -1);
                confirmDialog.setCancelable(true);
                confirmDialog.show();
            }
        }
    };

    @Override
    public void refresh(ERefreshType refreshType) {
        super.refresh(refreshType);
        // Reloads for REFRESH, SHOW and DATA_CHANGE and ignores any other type. The flag set next
        // lets onReceiveRep skip the scroll-to-top.
        if (refreshType == ERefreshType.REFRESH || refreshType == ERefreshType.SHOW || refreshType ==
                ERefreshType.DATA_CHANGE) {
            onRequestOrRefresh(false, true);
            mIsPageShow = true;
        }
    }

}
