/*
 * Shows a panel that slides in from the right with two lists: breeds on the left and, on the
 * right, the commodities of the breed currently picked. The breed data comes from MemoryData. When
 * "show all" is on, each list gets an extra "all" row at position 0, so adapter positions are data
 * indexes plus one. initData turns the incoming breed and commodity ids into those positions. A
 * breed click only redraws both lists. A commodity click turns the positions back into ids and
 * names, reports them through OnCommoditySelectedListener and dismisses the panel.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.vo.response.BreedCommodityQueryRepVO;

import java.util.List;

/**
 * 右侧选择列表fragment
 */

public class CommodityPickerDialogFragment extends BaseDialogFragment {

    public static final String TAG = "CommodityPickerDialogFragment";

    /**
     * Argument keys written by show(FragmentManager, String, String, boolean) and read by
     * initData. The two id keys are left out when the ids are empty.
     */
    public static final String EXTRA_SELECT_BREED_ID = "selectBreedId";
    public static final String EXTRA_SELECT_COMMODITY_ID = "selectCommodityId";
    public static final String EXTRA_IS_SHOW_ALL = "isShowAll";

    private TitleBar mTitleBar;

    private ListView mLvBreed;
    private ListView mLvCommodity;

    /**
     * When true, both adapters add a leading "all" row. It stays false if the breed list is empty
     * or no arguments were set, because initData returns before reading it.
     */
    private boolean mIsShowAll;

    /**
     * Breed position at the moment the view was built. A commodity is highlighted only while the
     * user is still on this breed, so switching breeds shows no commodity as selected.
     */
    private int mLaseSelectedBreedPosition = 0;
    /**
     * Both positions are in adapter coordinates, so they include the "all" row when mIsShowAll is
     * true.
     */
    private int mSelectedBreedPosition = 0;
    private int mSelectedCommodityPosition = 0;

    private BreedAdapter mBreedAdapter;
    private CommodityAdapter mCommodityAdapter;

    private List<BreedCommodityQueryRepVO.BreedInfo> mBreedInfoList;

    private OnCommoditySelectedListener mOnCommoditySelectedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-from-right style must be set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SlideAnimDialogFromRight);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is configured before inflating. By this point DialogFragment has already
        // created the dialog, so getDialog() has a window.
        initWindowParams();
        View view = inflater.inflate(R.layout.e_fragment_commodity_picker, container, false);
        mTitleBar = (TitleBar) view.findViewById(R.id.titleBar);
        mLvBreed = (ListView) view.findViewById(R.id.lv_commodity_picker_breed);
        mLvCommodity = (ListView) view.findViewById(R.id.lv_commodity_picker_commodity);

        mLvBreed.setOnItemClickListener(onItemClickListener);
        mLvCommodity.setOnItemClickListener(onItemClickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLaseSelectedBreedPosition = mSelectedBreedPosition;
        mBreedAdapter = new BreedAdapter();
        mLvBreed.setAdapter(mBreedAdapter);
        mCommodityAdapter = new CommodityAdapter();
        mLvCommodity.setAdapter(mCommodityAdapter);
        // Posted so that the scroll to the selected breed runs after the list has been laid out
        // with its adapter.
        mLvCommodity.post(new Runnable() {
            @Override
            public void run() {
                mLvBreed.setSelection(mSelectedBreedPosition);
            }
        });
    }

    /**
     * 根据传入的品种、商品参数确定初始选中位置
     */
    private void initData() {
        // The positions are reset to 0 first, so every early return leaves the first row (the
        // "all" row when it is shown) selected.
        int breedSelectPosition = 0;
        int commoditySelectPosition = 0;
        mSelectedBreedPosition = breedSelectPosition;
        mSelectedCommodityPosition = commoditySelectPosition;
        mBreedInfoList = MemoryData.getInstance().getBreedList();
        // Without breed data the user sees a toast, and both lists stay empty because the adapters
        // count zero rows.
        if (mBreedInfoList == null || mBreedInfoList.isEmpty()) {
            Toast.makeText(mContext, R.string.e_commodity_picker_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle arguments = getArguments();
        if (arguments == null) return;
        String selectBreedId = arguments.getString(EXTRA_SELECT_BREED_ID);
        String selectCommodityId = arguments.getString(EXTRA_SELECT_COMMODITY_ID);
        // Defaults to true when the key is missing, but show() always writes it.
        mIsShowAll = arguments.getBoolean(EXTRA_IS_SHOW_ALL, true);
        if (TextUtils.isEmpty(selectBreedId)) return;

        BreedCommodityQueryRepVO.CommodityList commodityList = null;
        // Finds the breed by id and shifts it past the "all" row. For example, with breeds [A, B]
        // and B requested, i = 1 becomes position 2. An unknown id leaves position 0 and no
        // commodity list.
        for (int i = 0; i < mBreedInfoList.size(); i++) {
            BreedCommodityQueryRepVO.BreedInfo breedInfo = mBreedInfoList.get(i);
            if (TextUtils.equals(breedInfo.getBreedID(), selectBreedId)) {
                //  品种选中
                breedSelectPosition = i;
                //  品种下的商品列表
                commodityList = breedInfo.getCommodityList();
                if (mIsShowAll)
                    breedSelectPosition++;
                break;
            }
        }

        // Commodities are matched only inside the breed found above. An unknown commodity id keeps
        // position 0, which is "all" when it is shown.
        if (!TextUtils.isEmpty(selectCommodityId) && commodityList != null) {
            List<BreedCommodityQueryRepVO.CommodityInfo> commodityInfoList = commodityList.getCommodityInfoList();
            if (commodityInfoList != null && !commodityInfoList.isEmpty()) {
                for (int i = 0; i < commodityInfoList.size(); i++) {
                    BreedCommodityQueryRepVO.CommodityInfo commodityInfo = commodityInfoList.get(i);
                    if (TextUtils.equals(commodityInfo.getCommodityID(), selectCommodityId)) {
                        //  商品选中
                        commoditySelectPosition = i;
                        if (mIsShowAll)
                            commoditySelectPosition++;
                        break;
                    }
                }
            }
        }
        mSelectedBreedPosition = breedSelectPosition;
        mSelectedCommodityPosition = commoditySelectPosition;
    }

    /**
     * Arguments must be set before show(manager, TAG), because initData reads them in onCreate,
     * which runs after this.
     */
    public void show(FragmentManager manager, String breedId, String commodityId, boolean isShowAll) {
        Bundle arguments = new Bundle();
        if (!TextUtils.isEmpty(breedId))
            arguments.putString(EXTRA_SELECT_BREED_ID, breedId);
        if (!TextUtils.isEmpty(commodityId))
            arguments.putString(EXTRA_SELECT_COMMODITY_ID, commodityId);
        arguments.putBoolean(EXTRA_IS_SHOW_ALL, isShowAll);
        setArguments(arguments);
        show(manager, TAG);
    }

    public void setOnCommoditySelectedListener(OnCommoditySelectedListener onCommoditySelectedListener) {
        this.mOnCommoditySelectedListener = onCommoditySelectedListener;
    }

    @Override
    protected void onReceiveRep(RepVO vo) {

    }

    public interface OnCommoditySelectedListener {
        void onCommoditySelected(String breedName, String breedId, String commodityName, String commodityId);
    }

    class BreedAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public BreedAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            //  把列表加上一个全部
            int count = mBreedInfoList == null ? 0 : mBreedInfoList.size();
            // One extra row at the top for "all" when mIsShowAll is true.
            return mIsShowAll ? count + 1 : count;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(R.layout.e_item_commodity_picker_breed, parent, false);
            }
            // Row 0 is "all". Every other row maps to data index position - 1, or to position
            // directly when "all" is not shown.
            String breedName = mIsShowAll ? (position == 0 ? getString(R.string.e_sift_all)
                    : mBreedInfoList.get(position - 1).getBreedName())
                    : mBreedInfoList.get(position).getBreedName();
            TextView tv_breed_name = (TextView) view.findViewById(R.id.tv_breed_name);
            tv_breed_name.setText(breedName);
            // Redrawn after each breed click through notifyDataSetChanged, so only the row
            // matching mSelectedBreedPosition is highlighted.
            if (position == mSelectedBreedPosition) {
                tv_breed_name.setBackgroundResource(R.color.e_background);
                tv_breed_name.setTextColor(getResources().getColor(R.color.e_theme));
            } else {
                tv_breed_name.setBackgroundResource(R.color.e_transparent);
                tv_breed_name.setTextColor(0xff666666);
            }
            return view;
        }
    }

    class CommodityAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public CommodityAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            //  把列表加上一个全部
            int commodityCount = 0;
            //  当品种存在的时候再去处理商品数量
            if (mBreedInfoList != null && mBreedInfoList.size() > 0) {
                if (mIsShowAll) {
                    // The count follows the breed currently picked. The "all" breed offers only
                    // the "all" commodity row. Breed position 2 (data index 1) with three
                    // commodities gives 3 + 1 = 4 rows.
                    commodityCount = mSelectedBreedPosition == 0 ?
                            1 : getCommodityCount(mSelectedBreedPosition - 1) + 1;
                } else {
                    commodityCount = getCommodityCount(mSelectedBreedPosition);
                }
            }
            return commodityCount;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = mInflater.inflate(R.layout.e_item_commodity_picker_commodity, parent, false);
            }
            // Uses the same one-row shift for both breed and commodity when "all" is shown.
            String commodityName = mIsShowAll ? (position == 0 ? getString(R.string.e_sift_all)
                    :getCommodityName(mSelectedBreedPosition - 1, position - 1))
                    : getCommodityName(mSelectedBreedPosition,position);
            TextView tv_commodity_name = (TextView) view.findViewById(R.id.tv_commodity_name);
            tv_commodity_name.setText(commodityName);
            if (mLaseSelectedBreedPosition == mSelectedBreedPosition
                    && position == mSelectedCommodityPosition) {
                tv_commodity_name.setTextColor(getResources().getColor(R.color.e_theme));
            } else {
                tv_commodity_name.setTextColor(0xff666666);
            }
            return view;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A breed click only changes state and redraws. Nothing is reported until a commodity
            // is picked.
            if (parent == mLvBreed) {
                mSelectedBreedPosition = position;
                mBreedAdapter.notifyDataSetChanged();
                mCommodityAdapter.notifyDataSetChanged();
            } else if (parent == mLvCommodity) {
                mSelectedCommodityPosition = position;
                int realBreedPosition = mSelectedBreedPosition;
                int realCommodityPosition = mSelectedCommodityPosition;
                // Removes the "all" offset. Picking "all" in either list therefore gives index -1
                // there.
                if (mIsShowAll) {
                    realBreedPosition -= 1;
                    realCommodityPosition -= 1;
                }
                String breedId = "";
                String breedName = "";
                String commodityId = "";
                String commodityName = "";
                // A breed index of -1 ("all") leaves all four strings empty. A commodity index of
                // -1 fills only the breed id and name. Empty strings, not null, tell the listener
                // that "all" was chosen.
                if (realBreedPosition >= 0 && realBreedPosition < mBreedInfoList.size()) {
                    BreedCommodityQueryRepVO.BreedInfo breedInfo = mBreedInfoList.get(realBreedPosition);
                    breedId = breedInfo.getBreedID();
                    breedName = breedInfo.getBreedName();
                    BreedCommodityQueryRepVO.CommodityList commodityList = breedInfo.getCommodityList();
                    if (realCommodityPosition >= 0 && commodityList != null && commodityList.getCommodityInfoList() != null
                            && realCommodityPosition < commodityList.getCommodityInfoList().size()) {
                        BreedCommodityQueryRepVO.CommodityInfo commodityInfo = commodityList.getCommodityInfoList().get(realCommodityPosition);
                        commodityId = commodityInfo.getCommodityID();
                        commodityName = commodityInfo.getCommodityName();
                    }
                }
                if (mOnCommoditySelectedListener != null) {
                    mOnCommoditySelectedListener.onCommoditySelected(breedName, breedId, commodityName, commodityId);
                }
                // The panel closes after every commodity click, even when no listener is set.
                CommodityPickerDialogFragment.this.dismiss();
            }
        }
    };

    /**
     * Takes a data breed index (not an adapter position). It returns an empty string when the
     * commodity list is missing or the position is past its end.
     */
    public String getCommodityName(int breedPosition, int commodityPosition) {
        String commodityName = "";
        //  品种下的商品列表
        BreedCommodityQueryRepVO.CommodityList commodityList = mBreedInfoList.get(breedPosition).getCommodityList();
        if (commodityList != null && commodityList.getCommodityInfoList() != null
                && commodityPosition < commodityList.getCommodityInfoList().size()) {
            BreedCommodityQueryRepVO.CommodityInfo commodityInfo = commodityList.getCommodityInfoList().get(commodityPosition);
            commodityName = commodityInfo.getCommodityName();
        }
        return commodityName;
    }

    /**
     * Returns 0 for an out-of-range breed index or missing commodity data, so a bad position
     * yields an empty commodity list instead of an exception.
     */
    public int getCommodityCount(int breedPosition) {
        int commodityCount = 0;
        if (mBreedInfoList != null && !mBreedInfoList.isEmpty()
                && (breedPosition < mBreedInfoList.size() && breedPosition >= 0)) {
            BreedCommodityQueryRepVO.BreedInfo breedInfo = mBreedInfoList.get(breedPosition);
            BreedCommodityQueryRepVO.CommodityList commodityList = breedInfo.getCommodityList();
            if (commodityList != null && commodityList.getCommodityInfoList() != null) {
                commodityCount = commodityList.getCommodityInfoList().size();
            }
        }
        return commodityCount;
    }

    /**
     * Anchors the dialog window to the right edge at full height and content width. Decor padding
     * is removed so the panel touches the screen edges. The resize soft-input mode lets the window
     * shrink when the keyboard opens.
     */
    private void initWindowParams() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
