/*
 * Lets the user place a delay order for one commodity. Picking a commodity in the spinner sends a
 * commodity query. Its reply refreshes the cached commodity info, resets the inputs and asks for
 * the breed's attributes, whose reply rebuilds one input row per attribute. Pressing confirm first
 * queries the delay status; only a non-negative settle state lets hqOrder validate the form and
 * open a confirmation dialog whose confirm button sends the order. Replies of all four kinds
 * arrive at onReceiveRepVOListener. The row index ties together mBreedAttrInfos, mBreedSelected,
 * mValueDatas and the children of mLlContainer.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.adapter.AdjustSizeAdapter;
import gnnt.MEBS.TimeBargain.zhyhm6.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.task.DeliveryCommunicateTask;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.BreedAttrQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.CommodityQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.DelayOrderReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.DelayStatusQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.BreedAttrQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayStatusQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.SpinnerItem;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交收通延期行情
 */
public class DelayHQFragment extends BaseFragment {
    /**
     * TAG
     */
    public static final String TAG = "DelayHQFragment";

    /**
     * 商品
     */
    private Spinner mSpinCommodity;

    /**
     * 买卖选择
     */
    private RadioGroup mRgpBuySell;

    /**
     * 延期点数
     */
    private EditText mEdtQuantity;

    /**
     * 限止订立点数
     */
    private EditText mEdtTopQuantity;

    /**
     * 延期升贴水
     */
    private EditText mEdtAgioFunds;

    /**
     * 价格提示
     */
    private TextView mTvTipPrice;

    /**
     * 成交方式
     */
    private RadioGroup mRgpMatch;

    /**
     * 属性Views
     */
    private LinearLayout mLlContainer;

    /**
     * 重写
     */
    private Button mBtnRewrite;

    /**
     * 确定
     */
    private Button mBtnConfirm;

    /**
     * 空焦点
     */
    private EditText mEdtEmpty;

    /**
     * 买卖选择：1:买,2:卖
     */
    private int mBsFlag = 1;

    /**
     * 成交方式：1:已成交，2:未成交
     */
    private int mMatchFlag = 1;

    /**
     * 适配器
     */
    private AdjustSizeAdapter<SpinnerItem> mCommAdapter;

    /**
     * 选择商品
     */
    private String mCommodityID;

    /**
     * 当前选择商品的信息
     */
    private CommodityQueryRepVO.CommodityInfo mCommodityInfo;

    /**
     * 品种属性信息
     */
    private ArrayList<BreedAttrQueryRepVO.BreedAttrInfo> mBreedAttrInfos = new ArrayList<BreedAttrQueryRepVO.BreedAttrInfo>();

    /**
     * selection参数
     */
    private HashMap<Integer, Integer> mBreedSelected = new HashMap<Integer, Integer>();

    /**
     * 属性列表
     */
    private HashMap<Integer, List<BreedAttrQueryRepVO.ValueData>> mValueDatas = new HashMap<Integer, List<BreedAttrQueryRepVO.ValueData>>();

    /**
     * Confirm view
     */
    private View mDelayConfirmView;

    /**
     * Dialog
     */
    private Dialog mdelayDialog;

    /**
     * Picker
     */
    private PickerDialogFragment mDialogFragment;

    /**
     * Registers onReceiveRepVOListener with the base class here. Every reply type this fragment
     * reacts to (order, status, attribute and commodity) is handled in that one listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载xml布局
        View view = inflater.inflate(R.layout.tm6_fragment_delayhq, container, false);
        // 设置listener
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mSpinCommodity = (Spinner) view.findViewById(R.id.spin_commodity);
        mRgpBuySell = (RadioGroup) view.findViewById(R.id.rgp_buy_sell);
        mEdtQuantity = (EditText) view.findViewById(R.id.edt_delay_quantity);
        mEdtTopQuantity = (EditText) view.findViewById(R.id.edt_top_quantity);
        mEdtAgioFunds = (EditText) view.findViewById(R.id.edt_delay_agio);
        mEdtEmpty = (EditText) view.findViewById(R.id.edt_empty);
        mTvTipPrice = (TextView) view.findViewById(R.id.tv_price_tips);
        mRgpMatch = (RadioGroup) view.findViewById(R.id.rgp_match);
        mLlContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        mBtnRewrite = (Button) view.findViewById(R.id.btn_rewrite);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        // Selecting a commodity starts the commodity query, and that query is what loads
        // mCommodityInfo. Setting an adapter on a Spinner normally selects its first item, so this
        // query can run without any user action.
        mSpinCommodity.setOnItemSelectedListener(mOnItemSelectedListener);
        // Hides the soft keyboard before the spinner opens. Returning false leaves the touch
        // unconsumed, so the spinner's own handling still runs.
        mSpinCommodity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // peekDecorView returns null when the window has no decor view yet; in that case
                // nothing is hidden.
                View view = getActivity().getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
        });
        // 输入价格时，限制小数点后两位
        mEdtAgioFunds.setFilters(new InputFilter[]{lengthFilter});
        mEdtAgioFunds.addTextChangedListener(mPriceTextWatcher);
        // One listener serves both radio groups and tells them apart only by the checked button
        // id, so the four ids must stay distinct.
        mRgpBuySell.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRgpMatch.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // 点击事件
        mBtnRewrite.setOnClickListener(mOnClickListener);
        mBtnConfirm.setOnClickListener(mOnClickListener);

        // Called only after every view is bound and every listener set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();

        // The adapter holds the delay commodity list from SpinnerUtil. refresh later clears and
        // refills this same adapter rather than building a new one.
        mCommAdapter = new AdjustSizeAdapter<SpinnerItem>(getActivity(), R.layout.tm6_item_delay_spinner, SpinnerUtil.getDelayCommodityList());
        mCommAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCommAdapter.setTextSize(28);
        mSpinCommodity.setAdapter(mCommAdapter);
    }

    @Override
    public void refresh(ERefreshDataType datetype) {
        // Only these three refresh types reload the commodity list; every other type just goes on
        // to the base class.
        if (datetype == ERefreshDataType.REFRESHBTN || datetype == ERefreshDataType.SHOW
                || datetype == ERefreshDataType.TRADE_DATA_CHANGE) {
            // 更新商品
            String id = ((SpinnerItem) mSpinCommodity.getSelectedItem()).getKey();
            mCommAdapter.clear();
            for (int i = 0; i < SpinnerUtil.getDelayCommodityList().size(); i++) {
                mCommAdapter.add(SpinnerUtil.getDelayCommodityList().get(i));
            }

            // 设置选择上次选择的商品
            setSpinnerItemSelectedByValue(id);
        }

        super.refresh(datetype);
    }

    /**
     * 查询品种属性
     */
    private void requiredAttrData(String breedId) {
        // The reply comes back as a BreedAttrQueryRepVO and is handled in onReceiveRepVOListener,
        // which replaces mBreedAttrInfos and rebuilds the rows.
        BreedAttrQueryReqVO vo = new BreedAttrQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());

        vo.setBreedID(breedId);
        DeliveryCommunicateTask task = new DeliveryCommunicateTask(this, vo);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 查询延期状态
     */
    private void tradeStatusQuery() {
        // The status reply, not the button press, is what leads on to hqOrder.
        DelayStatusQueryReqVO vo = new DelayStatusQueryReqVO();
        vo.setUserID(MemoryData.getInstance().getUserID());
        vo.setSessionID(MemoryData.getInstance().getSessionID());
        DeliveryCommunicateTask task = new DeliveryCommunicateTask(this, vo, false);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 更新商品数据
     */
    private void updateCommodityData() {
        // Reads the commodity from the MemoryData map. The commodity reply may have just replaced
        // that entry. It must be assigned before clearEditText, which reads the minimum delivery
        // quantity from it.
        mCommodityInfo = MemoryData.getInstance().getCommodityMap().get(mCommodityID);
        clearEditText();
        // Keeps the top-quantity field in step with the buy/sell choice: it is editable only for
        // sell (flag 2), as in mOnCheckedChangeListener.
        if (mBsFlag == 1) {
            mEdtTopQuantity.setEnabled(false);
        } else {
            mEdtTopQuantity.setEnabled(true);
        }
        // 设置价格
        mTvTipPrice.setText(getResources().getString(R.string.tm6_aigo_price_tips) + StrConvertTool.fmtDouble2(mCommodityInfo.getMINPrice()) +
                "~" + StrConvertTool.fmtDouble2(mCommodityInfo.getMAXPrice()));

        // 查询品种属性
        requiredAttrData(mCommodityInfo.getBreedID());
    }

    /**
     * 更新所需数据
     */
    private void updateBreedData() {
        // Rebuilds every attribute row from mBreedAttrInfos. Row i is added as child i of
        // mLlContainer, and hqOrder relies on that when it pairs child i with
        // mBreedAttrInfos.get(i). mValueDatas is not cleared; each dictionary row overwrites its
        // own index.
        mLlContainer.removeAllViews();
        if (mBreedAttrInfos.size() > 0) {
            mBreedSelected.clear();
            for (int i = 0; i < mBreedAttrInfos.size(); i++) {
                final int position = i;
                final BreedAttrQueryRepVO.BreedAttrInfo attrInfo = mBreedAttrInfos.get(position);
                // Every row starts at selection 0, which is the "请选择" entry for dictionary rows.
                mBreedSelected.put(position, 0);

                // 加载属性布局
                final View attrView = LayoutInflater.from(mContext).inflate(R.layout.tm6_item_atrr_choose, null);
                TextView tvName = (TextView) attrView.findViewById(R.id.tv_atrr_name);
                // The value view is cast to EditText here and again in hqOrder, so the layout's
                // tv_atrr_value must be an EditText.
                final TextView valueView = (EditText) attrView.findViewById(R.id.tv_atrr_value);
                final ImageView ivArrow = (ImageView) attrView.findViewById(R.id.iv_spin_arrow);
                tvName.setText(attrInfo.getAttrName());
                List<BreedAttrQueryRepVO.ValueData> values = new ArrayList<BreedAttrQueryRepVO.ValueData>();
                // A flag of 1 means the attribute has a value dictionary and is chosen through the
                // picker. Any other value gives a free-text row with the arrow hidden.
                if (attrInfo.getHaveValueDictionary() == 1) {
                    // 值字典
                    values = attrInfo.getValueDictionaryList().getValueData();
                    // The "请选择" entry is added at index 0 only when the list does not already
                    // start with it. This keeps a rebuild from adding a second one if the same
                    // list object is handed back.
                    if (values.get(0).getValue().equals("请选择")) {

                    } else {
                        // ValueData is an inner class, so an enclosing BreedAttrQueryRepVO
                        // instance is needed to create one. temp serves only that purpose.
                        BreedAttrQueryRepVO temp = new BreedAttrQueryRepVO();
                        BreedAttrQueryRepVO.ValueData chooseData = temp.new ValueData();
                        chooseData.setValue("请选择");
                        values.add(0, chooseData);
                    }
                    mValueDatas.put(position, values);
                    // 设置默认第一个
                    valueView.setText(values.get(0).getValue());
                } else {
                    // 隐藏箭头
                    ivArrow.setVisibility(View.GONE);
                    // 可输入
                    valueView.setEnabled(true);
                    valueView.setHint("请输入" + attrInfo.getAttrName());
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin values are in pixels, giving each row a 20 px gap above it.
                params.setMargins(0, 20, 0, 0);
                attrView.setLayoutParams(params);
                mLlContainer.addView(attrView);

                // The dictionary flag is checked again on click. Free-text rows hide the arrow, so
                // normally only dictionary rows reach the picker.
                ivArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (attrInfo.getHaveValueDictionary() == 1) {
                            showAtrrData(position, valueView);

                        }
                    }
                });
            }
        }
    }

    /**
     * 显示属性字典
     *
     * @param position
     * @param valueView
     */
    public void showAtrrData(final int position, final TextView valueView) {
        // Turns the row's stored value list into a string array for the picker. An empty list
        // shows nothing.
        BreedAttrQueryRepVO.BreedAttrInfo attrInfo = mBreedAttrInfos.get(position);
        List<BreedAttrQueryRepVO.ValueData> values = mValueDatas.get(position);
        if (values.size() > 0) {
            String[] strValues = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                strValues[i] = values.get(i).getValue();
            }
            // A single picker is reused for every row. The first time it opens at position 0.
            // Later calls open it at the row's stored choice: if row 1 last picked index 2,
            // reopening row 1 starts at 2.
            if (mDialogFragment == null) {
                mDialogFragment = new PickerDialogFragment();
                mDialogFragment.setTitle(attrInfo.getAttrName());
                mDialogFragment.setStringArray(strValues);
                mDialogFragment.setSelectPosition(0);
                mDialogFragment.setOnStringCheckedListener(new PickerDialogFragment.OnStringCheckedListener() {

                    @Override
                    public void onStringChecked(int selectPosition, String value) {
                        // The callback captures this row's index and value view. It is replaced on
                        // every show, so a pick always lands on the row that was just opened.
                        mBreedSelected.put(position, selectPosition);
                        valueView.setText(value);
                    }
                });
            } else {
                mDialogFragment.setTitle(attrInfo.getAttrName());
                mDialogFragment.setStringArray(strValues);
                mDialogFragment.setSelectPosition(mBreedSelected.get(position));
                mDialogFragment.setOnStringCheckedListener(new PickerDialogFragment.OnStringCheckedListener() {

                    @Override
                    public void onStringChecked(int selectPosition, String value) {
                        mBreedSelected.put(position, selectPosition);
                        valueView.setText(value);
                    }
                });
            }

            mDialogFragment.show(getChildFragmentManager(), "PickerDialogFragment");
        }
    }

    /**
     * 接收后台消息
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO data) {
            // Null replies are ignored.
            if (data == null) {
                return;
            } else if (data instanceof DelayOrderRepVO) {
                DelayOrderRepVO delayRepVO = (DelayOrderRepVO) data;
                // A retcode of zero or more counts as success, the same test used for every reply
                // type here.
                if (delayRepVO.getResult().getRetcode() >= 0) {
                    // 弹出提示信息
                    AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                            getActivity().getString(R.string.tm6_delay_order_success), getActivity().getString(R.string.tm6_ok),
                            "", null, null, -1);
                    dialog.show();

                    // TRADE_DATA_CHANGE is posted one second later on a Handler. It is one of the
                    // types for which refresh reloads the commodity list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                        }
                    }, 1000);

                    // Empties the inputs and puts every attribute row back to its placeholder for
                    // the next order.
                    clearEditText();
                    updateBreedData();
                } else {
                    AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                            delayRepVO.getResult().getMessage(), getActivity().getString(R.string.tm6_ok), "", null, null, -1);
                    dialog.show();
                }
            } else if (data instanceof DelayStatusQueryRepVO) {
                DelayStatusQueryRepVO statusRepVO = (DelayStatusQueryRepVO) data;
                // On success the settle state goes to hqOrder, which stops silently when that
                // state is negative.
                if (statusRepVO.getResult().getRetcode() >= 0) {
                    hqOrder(statusRepVO.getResult().getSettleState());
                } else {
                    AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                            statusRepVO.getResult().getMessage(), getActivity().getString(R.string.tm6_ok), "", null, null, -1);
                    dialog.show();
                }
            } else if (data instanceof BreedAttrQueryRepVO) {
                BreedAttrQueryRepVO attrRepVO = (BreedAttrQueryRepVO) data;
                // A null result here goes to the else branch, which then shows the dialog without
                // a message.
                if (attrRepVO.getResult() != null && attrRepVO.getResult().getRetcode() >= 0) {
                    // The list reference is replaced as a whole, then the rows are rebuilt from
                    // it.
                    mBreedAttrInfos = attrRepVO.getResultList().getBreedAttrResultList();
                    updateBreedData();
                } else {
                    AlertDialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title),
                            attrRepVO.getResult() != null ? attrRepVO.getResult().getMessage() : "", getActivity().getString(R.string.tm6_ok), "", null, null, -1);
                    dialog.show();
                }
            } else if (data instanceof CommodityQueryRepVO) {
                CommodityQueryRepVO commodityRepVO = (CommodityQueryRepVO) data;
                // updateCommodityData runs in all three branches. Only a successful reply with a
                // non-empty list stores its first entry into MemoryData; otherwise the previously
                // cached info for mCommodityID is used.
                if (commodityRepVO.getResult().getRetcode() >= 0) {
                    if (commodityRepVO.getResultList() != null && commodityRepVO.getResultList().getCommodityInfoResultList() != null
                            && commodityRepVO.getResultList().getCommodityInfoResultList().size() > 0) {
                        MemoryData.getInstance().replaceCommodityData(
                                commodityRepVO.getResultList().getCommodityInfoResultList().get(0));
                        updateCommodityData();
                    } else {
                        updateCommodityData();
                    }
                } else {
                    updateCommodityData();
                }
            }
        }
    };

    /**
     * 商品改变
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The key comes from the spinner's selected item, not from the position argument. It
            // is kept in mCommodityID, which updateCommodityData uses to look up the cached info.
            mCommodityID = ((SpinnerItem) mSpinCommodity.getSelectedItem()).getKey();

            // 查询商品数据
            CommodityQueryReqVO vo = new CommodityQueryReqVO();
            vo.setCommodityID(mCommodityID);
            vo.setSessionID(MemoryData.getInstance().getSessionID());
            vo.setUserID(MemoryData.getInstance().getUserID());
            // The commodity query is sent through CommunicateTask, while the attribute, status and
            // order requests use DeliveryCommunicateTask.
            CommunicateTask task = new CommunicateTask(DelayHQFragment.this, vo);
            task.setDialogType(2);
            MemoryData.getInstance().addTask(task);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * 选择监听事件
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Buy clears and disables the top-quantity field. Sell only enables it and leaves it
            // empty. Flag values: buy 1, sell 2; match 1 for rdBtn_delay_in, 2 for
            // rdBtn_delay_out.
            if (checkedId == R.id.rdBtn_delay_buy) {
                mBsFlag = 1;
                mEdtTopQuantity.setText("");
                mEdtTopQuantity.setEnabled(false);
            } else if (checkedId == R.id.rdBtn_delay_sell) {
                mBsFlag = 2;
                mEdtTopQuantity.setEnabled(true);
            } else if (checkedId == R.id.rdBtn_delay_in) {
                mMatchFlag = 1;
            } else if (checkedId == R.id.rdBtn_delay_out) {
                mMatchFlag = 2;
            }
        }
    };

    /**
     * 按钮监听事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Confirm does no validation itself. It sends the status query, and the form is
            // checked only when that reply reaches hqOrder.
            if (id == R.id.btn_rewrite) {
                // 重写
                clearEditText();
            } else if (id == R.id.btn_confirm) {
                // 确认
                tradeStatusQuery();
            }
        }
    };

    /**
     * 点击委托，进入买卖确认界面
     *
     * @param state int
     */
    private synchronized void hqOrder(int state) {
        // Checks run in a fixed order. The first failure shows a toast and returns, so at most one
        // message appears per attempt.
        if (state < 0) {
            return;
        }
        // 数量
        if (TextUtils.isEmpty(mEdtQuantity.getText().toString())) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_delay_quantity_empty),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The minimum check uses the parsed long. The divisibility check re-parses the same text
        // as a double for Arith.divideExactly against the minimum delivery unit.
        long delayQuantity = Long.parseLong(mEdtQuantity.getText().toString());
        if (delayQuantity < mCommodityInfo.getMinDeliveryQuantity()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_delay_quantity_min_error),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (!Arith.divideExactly(Double.parseDouble(mEdtQuantity.getText().toString()), mCommodityInfo.getMinDeliveryUnit())) {
            // The error toast appends the unit formatted with no decimals.
            Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_delay_quantity_not_spared)+
                    StrConvertTool.fmtDoublen(mCommodityInfo.getMinDeliveryUnit(),0), Toast.LENGTH_LONG).show();
            return;
        }
        // Quantities above 999999 are rejected.
        if (delayQuantity > 999999 || delayQuantity < 0) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_delay_quantity_error),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // 限止订立点数
        if (mBsFlag == 2) {
            if (!TextUtils.isEmpty(mEdtTopQuantity.getText().toString())) {
                long topQuantity = Long.parseLong(mEdtTopQuantity.getText().toString());
                if (topQuantity < 0 || topQuantity > 999999) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_top_quantity_error),
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // 延期升贴水
        if (TextUtils.isEmpty(mEdtAgioFunds.getText().toString())) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_aigo_price_empty),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The price bounds are inclusive: with min 1.00 and max 5.00, 5.00 passes and 5.01 is
        // rejected.
        final double price = Double.parseDouble(mEdtAgioFunds.getText().toString());
        if(price < mCommodityInfo.getMINPrice() || price > mCommodityInfo.getMAXPrice()){
            Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_aigo_price_error),
                    Toast.LENGTH_LONG).show();
            return;
        }
        JSONArray paramArray = new JSONArray();
        // 品种属性
        for (int i = 0; i < mLlContainer.getChildCount(); i++) {
            View view = mLlContainer.getChildAt(i);
            // 属性值
            EditText tvValue = (EditText) view.findViewById(R.id.tv_atrr_value);
            // Every row must have text, free-text rows included. A dictionary row still showing
            // "请选择" fails with a message naming that attribute.
            if (TextUtils.isEmpty(tvValue.getText().toString())) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_required_not_null_error),
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                if (TextUtils.equals("请选择", tvValue.getText().toString())) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.tm6_choose_atrr)
                                    + mBreedAttrInfos.get(i).getAttrName(),
                            Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Each object carries the attribute's id, name, entered value, type number and
                    // required flag under short keys. The whole array is later sent as one JSON
                    // string.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("PI", mBreedAttrInfos.get(i).getAtrrID());
                        object.put("PN", mBreedAttrInfos.get(i).getAttrName());
                        object.put("PV", tvValue.getText().toString());
                        object.put("PTI", mBreedAttrInfos.get(i).getProtertyTypeNum());
                        object.put("IR", mBreedAttrInfos.get(i).getIsNotRequired());
                    } catch (JSONException e) {
                    }
                    paramArray.put(object);
                }

            }
        }
        // A final reference to the array, so the confirm button's listener can capture it.
        final JSONArray atrrArrray = paramArray;

        // The dialog and its view are built once and reused. Texts and button listeners are set
        // again on every call, so the dialog always shows and sends the latest validated values.
        // setCancelable(false) leaves the two buttons as the way to close it.
        if (mdelayDialog == null) {
            mDelayConfirmView = LayoutInflater.from(mContext).inflate(R.layout.tm6_dialog_delayhq_confirm, null);
            mdelayDialog = new AlertDialog.Builder(mContext).setView(mDelayConfirmView).setCancelable(false).create();
        }
        TextView tvCommodityID = (TextView) mDelayConfirmView.findViewById(R.id.tv_commodity_id);
        TextView tvCommodityName = (TextView) mDelayConfirmView.findViewById(R.id.tv_commodity_name);
        TextView tvQuantity = (TextView) mDelayConfirmView.findViewById(R.id.tv_quantity);
        TextView tvBS = (TextView) mDelayConfirmView.findViewById(R.id.tv_buy_sell_type);
        TextView tvAgioFunds = (TextView) mDelayConfirmView.findViewById(R.id.tv_delay_agio);

        Button btnCancel = (Button) mDelayConfirmView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) mDelayConfirmView.findViewById(R.id.btn_confirm);
        tvCommodityID.setText(mCommodityInfo.getCommodityID());
        tvCommodityName.setText(SpinnerUtil.getCommodityNameByID(mCommodityInfo.getCommodityID()));
        tvQuantity.setText(String.valueOf(delayQuantity));
        // The buy/sell label is looked up in SpinnerUtil.BS_STATELIST by mBsFlag.
        tvBS.setText(SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, mBsFlag));
        tvAgioFunds.setText(StrConvertTool.fmtDouble2(price));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdelayDialog.cancel();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity and price are the values captured at validation time. The side, top
                // quantity and match flag are read when the button is pressed.
                DelayOrderReqVO vo = new DelayOrderReqVO();
                vo.setUserID(MemoryData.getInstance().getUserID());
                vo.setSessionID(MemoryData.getInstance().getSessionID());
                vo.setCommodityID(mCommodityInfo.getCommodityID());
                vo.setBuySell(mBsFlag);
                vo.setDelayQuantity(delayQuantity);
                if (mBsFlag == 2 && !TextUtils.isEmpty(mEdtTopQuantity.getText().toString())) {
                    vo.setDelayTopQuantity(Long.parseLong(mEdtTopQuantity.getText().toString()));
                }
                vo.setIsNotMatch(mMatchFlag);
                vo.setPrice(price);
                vo.setDelayAttrList(atrrArrray.toString());

                DeliveryCommunicateTask task = new DeliveryCommunicateTask(DelayHQFragment.this, vo);
                task.setDialogType(0);
                MemoryData.getInstance().addTask(task);
                // The dialog is dismissed after the order task is queued; the result arrives later
                // as a DelayOrderRepVO.
                mdelayDialog.dismiss();
            }
        });

        mdelayDialog.show();
    }


    /**
     * 清空输入框
     */
    private void clearEditText() {
        // Needs mCommodityInfo to be set, because the hint shows its minimum delivery quantity
        // with no decimals.
        mEdtQuantity.setText("");
        mEdtTopQuantity.setText("");
        mEdtAgioFunds.setText("");
        mEdtQuantity.requestFocus();
        mEdtQuantity.setHint(getActivity().getString(R.string.tm6_min_delivery_quantity) +
                StrConvertTool.fmtDoublen(mCommodityInfo.getMinDeliveryQuantity(),0));
        // Also rebuilds the attribute rows, so every choice returns to its placeholder.
        updateBreedData();
    }

    /**
     * 根据值设置SpinnerItem的选择值，特别说明value也是SpinnerItem的一个成员变量
     *
     * @param value
     * @return 是否操作成功
     */
    public boolean setSpinnerItemSelectedByValue(String value) {
        // An empty or null key returns false without touching the spinner.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        List<SpinnerItem> list = SpinnerUtil.getDelayCommodityList();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            if (value.equals(list.get(i).getKey())) {
                // The first item whose key matches is selected. A new selection goes through
                // mOnItemSelectedListener, which queries that commodity again.
                mSpinCommodity.setSelection(i, true);
                return true;
            }
        }
        return false;
    }

    /**
     * 输入价格时，限制小数点后两位
     */
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //source 是即将输入的字符
            //dest 是原来的字符
            //dstart dend 是原来字符的开始和结束位置
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // The filter trims only input placed after the dot. With dest "1.23" the part after
            // the dot has length 2, so dotValue is 1 and one character is trimmed from the end of
            // the new input. A single typed character is therefore rejected. With dest "1.2",
            // dotValue is 0 and input is accepted.
            String[] splitArray = dValue.split("\\.");
            // Applies only when the text already has a dot and the edit starts after it. Input
            // before the dot always passes.
            if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                int dotValue = splitArray[1].length() - 1;
                if (dotValue > 0) {
                    // Returning a subsequence replaces the input with it. Returning null keeps the
                    // input unchanged.
                    return source.subSequence(start, end - dotValue);
                }
            }
            return null;
        }
    };

    /**
     * 限制小数位
     */
    private TextWatcher mPriceTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A field holding only "." is cleared, so the value cannot begin with a dot.
            if (s.length() == 1 && s.toString().equals(".")) {
                mEdtAgioFunds.setText("");
            }

            // A second dot is dropped by removing the last character, and the cursor moves to the
            // end. For example, "1.2." becomes "1.2".
            if (s.length() > 1 && !(mEdtAgioFunds.getText().toString().indexOf(".") < 0)) {
                if (mEdtAgioFunds.getText().toString().indexOf(".", mEdtAgioFunds.getText().toString().indexOf(".") + 1) > 0) {
                    mEdtAgioFunds.setText(mEdtAgioFunds.getText().toString().substring(0, mEdtAgioFunds.getText().toString().length() - 1));
                    mEdtAgioFunds.setSelection(mEdtAgioFunds.getText().toString().length());
                }
            }

            String valueStr = s.toString();
            int posDot = valueStr.indexOf(".");
            // Returns when there is no dot, or when the dot is at index 0, which the first check
            // has already cleared.
            if (posDot <= 0) {
                return;
            }
            // Deletes the character right after the second decimal. For "3.456" the dot is at 1
            // and there are 3 decimals, so index 4 is removed, leaving "3.45". Editing s starts
            // this watcher again, and on that pass the check finds only 2 decimals.
            if (valueStr.length() - posDot - 1 > 2) //小数点后两位
            {
                s.delete(posDot + 3, posDot + 4);
            }
        }
    };
}
