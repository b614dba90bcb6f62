/*
 * Edits a commodity listing filter and hands it back to the caller. init reads the current filter
 * from the launching intent. The user can then change the breed/commodity, the price limits, the
 * trade mode, the delivery type and per-commodity properties. returnSiftResult returns the edited
 * filter through setResult. Property choices for one breed/commodity pair come from a MemoryData
 * cache keyed "breedID_commodityID". On a miss they come from a CommunicateTask, whose response
 * lands in onReceiveRep and fills that cache. The fields mBreedID, mCommodityID, mTradeMode,
 * mDeliveryType and mPropertyMap hold the edit state, and the views mirror them. Every exit path
 * (back key, title-bar back, confirm) runs the same price check before finishing.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.adapter.CommodityPropertyListAdapter;
import gnnt.MEBS.espot.m6.fragment.CommodityPickerDialogFragment;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.vo.request.CommodityPropertyQueryReqVO;
import gnnt.MEBS.espot.m6.vo.response.BreedCommodityQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityPropertyQueryRepVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiftCommodityActivity extends BaseActivity {
    /**
     * 筛选属性map
     */
    private Map<String, String> mPropertyMap = new HashMap<>();
    /**
     * 交易模式
     */
    private short mTradeMode;
    /**
     * 交收方式
     */
    private short mDeliveryType;

    private TitleBar mTitleBar;
    private LinearLayout mLlCommodityType;
    private RadioGroup mRgTradeMode;
    private RadioGroup mRgDeliveryType;
    private ListView mCommodityPropertyList;
    private TextView mTvEmpty;
    private TextView mTvCommType;
    private EditText mEtLowestPrice;
    private EditText mEtHighestPrice;
    private Button mBtnReset;
    private Button mBtnEnsure;

    /**
     * Empty or null means no breed/commodity restriction. getCommodityProperty hides the property
     * list unless both IDs are non-empty. Both IDs are returned as they stand in the
     * "BREEDID"/"COMMODITYID" extras.
     */
    private String mBreedID;
    private String mCommodityID;
    /**
     * Property rows report each pick through onItemClickListener into mPropertyMap. init seeds the
     * adapter with that map so earlier choices can show as selected.
     */
    private CommodityPropertyListAdapter mAdapter;
    /**
     * 错误提示
     */
    private Toast mErrorToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_sift_commodity);
        //导航栏左侧按钮监听
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setOnLeftButtonClickListener(onBackClickListener);
        //品种商品类型
        mLlCommodityType = (LinearLayout) findViewById(R.id.ll_commodity_type);
        mLlCommodityType.setOnClickListener(onClickListener);
        //交易模式
        mRgTradeMode = (RadioGroup) findViewById(R.id.rg_trade_mode);
        //交收方式
        mRgDeliveryType = (RadioGroup) findViewById(R.id.rg_delivery_type);
        mRgTradeMode.setOnCheckedChangeListener(onCheckedChangeListener);
        mRgDeliveryType.setOnCheckedChangeListener(onCheckedChangeListener);
        //属性筛选
        mCommodityPropertyList = (ListView) findViewById(R.id.lv_commodity_property);
        mAdapter = new CommodityPropertyListAdapter(mContext);
        mCommodityPropertyList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mTvEmpty.setOnClickListener(onClickListener);
        mTvCommType = (TextView) findViewById(R.id.tv_commodity_type);
        //重置和确定
        mBtnReset = (Button) findViewById(R.id.btn_reset);
        mBtnEnsure = (Button) findViewById(R.id.btn_ensure);
        mBtnReset.setOnClickListener(onClickListener);
        mBtnEnsure.setOnClickListener(onClickListener);
        //限价设置
        mEtLowestPrice = (EditText) findViewById(R.id.et_lowest_price);
        mEtHighestPrice = (EditText) findViewById(R.id.et_highest_price);
        // Both price fields get the same watcher, which limits input to two decimals and a valid
        // leading zero.
        setPricePoint(mEtLowestPrice);
        setPricePoint(mEtHighestPrice);
        //设置错误Toast
        mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        // init must run last, because it writes into the views and adapter bound above and may
        // start the property request.
        init();
    }


    /**
     * 一些常规操作的事件监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap closes the soft keyboard first, whichever control was hit.
            hideKeyBoard();
            int id = v.getId();
            if (id == R.id.ll_commodity_type) {
                //选择品种商品
                selectCommodityType();
            } else if (id == R.id.btn_reset) {
                //重置
                mBreedID = "";
                // Empty IDs mean "all", so the property list has nothing to load for them.
                mCommodityID = "";
                mTvCommType.setText(getString(R.string.e_sift_default_breed_commodity));
                mEtLowestPrice.setText("");
                mEtHighestPrice.setText("");
                // Clears any "highest below lowest" error left by an earlier confirm attempt.
                mEtHighestPrice.setError(null, null);
                ((RadioButton) mRgTradeMode.getChildAt(0)).setChecked(true);
                ((RadioButton) mRgDeliveryType.getChildAt(0)).setChecked(true);
                // The two setChecked calls above fire onCheckedChangeListener, and that listener
                // resets mTradeMode and mDeliveryType. Properties are then cleared, and the list
                // and retry text are hidden because no single commodity is chosen.
                mPropertyMap.clear();
                mCommodityPropertyList.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.GONE);
            } else if (id == R.id.btn_ensure) {
                //确定
                returnSiftResult();
            } else if (id == R.id.tv_empty) {
                //重新获取品种商品属性
                getCommodityProperty();
            }
        }
    };

    /**
     * 单选事件
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            hideKeyBoard();
            // Both radio groups share this listener, and each branch writes only its own field.
            // Trade mode takes 0, 2 or 1 and delivery type takes 3, 0 or 1, the same values init
            // maps back to radio child indexes.
            if (checkedId == R.id.rb_all_mode) {
                mTradeMode = 0;
            } else if (checkedId == R.id.rb_margin) {
                mTradeMode = 2;
            } else if (checkedId == R.id.rb_security_payment) {
                mTradeMode = 1;
            } else if (checkedId == R.id.rb_all_delivery) {
                mDeliveryType = 3;
            } else if (checkedId == R.id.rb_agreement_delivery) {
                mDeliveryType = 0;
            } else if (checkedId == R.id.rb_independent_delivery) {
                mDeliveryType = 1;
            }
        }
    };

    /**
     * 导航栏返回按钮监听
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The title-bar back button returns the filter just like the confirm button, instead
            // of discarding it.
            returnSiftResult();
        }
    };

    /**
     * 筛选item监听
     */
    private CommodityPropertyListAdapter.OnItemClickListener onItemClickListener = new CommodityPropertyListAdapter.OnItemClickListener() {
        @Override
        public void onClick(String id, String data) {
            hideKeyBoard();
            // A later pick for the same property id replaces the earlier value. An empty value
            // stays in the map but is dropped when the result string is built.
            mPropertyMap.put(id, data);
        }
    };

    /**
     * 初始化
     */
    private void init() {
        Intent data = getIntent();
        //初始化属性
        mBreedID = data.getStringExtra("BREEDID");
        mCommodityID = data.getStringExtra("COMMODITYID");
        String lowestPrice = data.getStringExtra("LOWESTPRICE");
        String highestPrice = data.getStringExtra("HIGHESTPRICE");
        mTradeMode = data.getShortExtra("TRADEMODE", (short) 0);
        // A missing trade mode defaults to 0 and a missing delivery type to 3. Both defaults
        // select radio child 0 below.
        mDeliveryType = data.getShortExtra("DELIVERYTYPE", (short) 3);
        String propertiesString = data.getStringExtra("PROPERTIES");

        //设置默认属性
        mTvCommType.setText(getBreedCommodityName());
        mEtLowestPrice.setText(lowestPrice);
        mEtHighestPrice.setText(highestPrice);
        ((RadioButton) mRgTradeMode.getChildAt(mTradeMode == 0 ? 0 : mTradeMode == 1 ? 2 : 1)).setChecked(true);
        ((RadioButton) mRgDeliveryType.getChildAt(mDeliveryType == 3 ? 0 : mDeliveryType + 1)).setChecked(true);
        // The radio lines above choose a child index from the stored values. Trade mode maps 0→0,
        // 1→2 and 2→1. Delivery type maps 3→0 and otherwise value+1, so 0→1 and 1→2. Checking a
        // child fires the listener, which reassigns the same field.
        if (!TextUtils.isEmpty(propertiesString)) {
            // For example, "a:1;b:2;" splits into "a:1" and "b:2", because String.split drops the
            // trailing empty piece. That gives the map a→1 and b→2.
            String[] strings = propertiesString.split(";");
            for (int i = 0; i < strings.length; i++) {
                String[] properties = strings[i].split(":");
                mPropertyMap.put(properties[0], properties[1]);
            }
        }
        // The adapter is seeded with the parsed choices before the property rows load.
        mAdapter.setDefaultProperty(mPropertyMap);
        getCommodityProperty();
    }

    /**
     * Builds the label for the breed/commodity field by looking both IDs up in the breed list
     * cached in MemoryData. No breed ID, or no cached list, gives the default label. A matched
     * breed with no commodity ID gives "breed/all", and a matched commodity gives
     * "breed/commodity". IDs not found in the list give null.
     */
    private String getBreedCommodityName() {
        final List<BreedCommodityQueryRepVO.BreedInfo> breedList = MemoryData.getInstance().getBreedList();
        if (TextUtils.isEmpty(mBreedID) || breedList == null) {
            //当品种ID为空，则为默认品种/商品
            return getString(R.string.e_sift_default_breed_commodity);
        }
        for (int i = 0; i < breedList.size(); i++) {
            BreedCommodityQueryRepVO.BreedInfo breedInfo = breedList.get(i);
            if (breedInfo.getBreedID().equals(mBreedID)) {
                String breedName = breedInfo.getBreedName();
                if (TextUtils.isEmpty(mCommodityID)) {
                    //当商品ID为空，则为“品种/全部”
                    return breedName + "/" + getString(R.string.e_sift_all);
                }
                List<BreedCommodityQueryRepVO.CommodityInfo> commodityInfoList = breedInfo.getCommodityList().getCommodityInfoList();
                for (int commodityCount = 0; commodityCount < commodityInfoList.size(); commodityCount++) {
                    BreedCommodityQueryRepVO.CommodityInfo commodityInfo = commodityInfoList.get(commodityCount);
                    if (commodityInfo.getCommodityID().equals(mCommodityID)) {
                        //返回“品种/商品”
                        return breedName + "/" + commodityInfo.getCommodityName();
                    }
                }
            }
        }
        return null;
    }


    /**
     * 获取品种，商品属性
     */
    private void getCommodityProperty() {
        // Properties belong to one commodity, so if either ID is empty the list is hidden and no
        // request is sent.
        if (TextUtils.isEmpty(mBreedID) || TextUtils.isEmpty(mCommodityID)) {
            //如果全部品种商品则不显示属性筛选
            mCommodityPropertyList.setVisibility(View.GONE);
            return;
        }
        // The cache key is breedID + "_" + commodityID, so breed "B1" and commodity "C3" give
        // "B1_C3". onReceiveRep stores only non-empty successful responses, so a failed load is
        // fetched again on the next call.
        final List<CommodityPropertyQueryRepVO.CommodityProperty> commodityPropertyList = MemoryData.getInstance().getCommodityPropertyMap().get(mBreedID + "_" + mCommodityID);
        if (commodityPropertyList != null) {
            //如果本地有保存过的属性则直接显示
            mCommodityPropertyList.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            mAdapter.setDataList(commodityPropertyList);
            return;
        }
        //正在请求属性，则不显示listview和@string/e_sift_no_get_data_try_again
        mCommodityPropertyList.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
        CommodityPropertyQueryReqVO commodityPropertyQueryReqVO = new CommodityPropertyQueryReqVO();
        commodityPropertyQueryReqVO.setBreedID(mBreedID);
        commodityPropertyQueryReqVO.setCommodityID(mCommodityID);
        // The request is queued through MemoryData, and its reply comes back through onReceiveRep.
        // The reply is handed on only while the breed and commodity it was asked for are still the
        // selected ones, so a late reply for an earlier choice is dropped.
        final String requestKey = mBreedID + "_" + mCommodityID;
        CommunicateTask mCommunicateTask = new CommunicateTask(new IPostRepVOToUI() {
            @Override
            public Activity getActivity() {
                return SiftCommodityActivity.this;
            }

            @Override
            public void postRepVOToUI(final RepVO repVO) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (requestKey.equals(mBreedID + "_" + mCommodityID)) {
                            SiftCommodityActivity.this.postRepVOToUI(repVO);
                        }
                    }
                });
            }
        }, commodityPropertyQueryReqVO);
        MemoryData.getInstance().addTask(mCommunicateTask);
    }

    @Override
    protected void onReceiveRep(final RepVO repVO) {
        // Only property query responses are handled here; any other response type is ignored.
        if (repVO != null) {
            if (repVO instanceof CommodityPropertyQueryRepVO) {
                CommodityPropertyQueryRepVO commodityPropertyQueryRepVO = (CommodityPropertyQueryRepVO) repVO;
                CommodityPropertyQueryRepVO.CommodityPropertyQueryResult result = commodityPropertyQueryRepVO.getResult();
                // A null result or a non-zero code counts as failure. The server message is
                // toasted only when a result exists. The list is emptied and the retry text is
                // shown, and tapping that text calls getCommodityProperty again. Nothing is cached
                // on this path.
                if (result == null || result.getRetCode() != 0) {
                    //数据获取失败，显示获取失败的重试提示，并且toast失败原因
                    if (result != null) {
                        mErrorToast.setText(result.getRetMessage());
                        mErrorToast.show();
                    }
                    mAdapter.setDataList(new ArrayList<CommodityPropertyQueryRepVO.CommodityProperty>());
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText(getString(R.string.e_sift_get_data_fail_try_again));
                    return;
                }
                CommodityPropertyQueryRepVO.CommodityPropertyQueryResultList resultList = commodityPropertyQueryRepVO.getResultList();
                // Success needs a non-null, non-empty list. Only then is it shown and cached under
                // the key built from the current IDs.
                if (resultList != null && resultList.getCommodityPropertyList() != null && resultList.getCommodityPropertyList().size() > 0) {
                    //获取数据成功，数据正常显示属性筛选
                    ArrayList<CommodityPropertyQueryRepVO.CommodityProperty> commodityPropertyList = resultList.getCommodityPropertyList();
                    mAdapter.setDataList(commodityPropertyList);
                    MemoryData.getInstance().getCommodityPropertyMap().put(mBreedID + "_" + mCommodityID, commodityPropertyList);
                    mCommodityPropertyList.setVisibility(View.VISIBLE);
                } else {
                    //获取数据为空，显示无数据的重试提示，并且toast无数据
                    mErrorToast.setText(getString(R.string.e_sift_no_get_data));
                    mErrorToast.show();
                    mAdapter.setDataList(new ArrayList<CommodityPropertyQueryRepVO.CommodityProperty>());
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText(getString(R.string.e_sift_no_get_data_try_again));
                }
            }
        }
    }


    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // The back key returns the filter instead of cancelling. If the price check fails, the
        // activity stays open.
        returnSiftResult();
    }

    /**
     * 返回页面
     */
    private void returnSiftResult() {
        // Both prices must be non-empty to be compared. Lowest "10" with highest "9.5" sets the
        // error on the highest field and returns without finishing. A single filled field always
        // passes.
        if (!TextUtils.isEmpty(mEtHighestPrice.getText().toString()) && !TextUtils.isEmpty(mEtLowestPrice.getText().toString()) && Double.parseDouble(mEtHighestPrice.getText().toString()) < Double.parseDouble(mEtLowestPrice.getText().toString())) {
            mEtHighestPrice.setError(getString(R.string.e_sift_error_highest_less_than_lowest));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("BREEDID", mBreedID);
        intent.putExtra("COMMODITYID", mCommodityID);
        intent.putExtra("LOWESTPRICE", mEtLowestPrice.getText().toString());
        intent.putExtra("HIGHESTPRICE", mEtHighestPrice.getText().toString());
        // The values are written as shorts, which is why init reads them with getShortExtra.
        intent.putExtra("TRADEMODE", mTradeMode);
        intent.putExtra("DELIVERYTYPE", mDeliveryType);
        StringBuilder propertyString = new StringBuilder();
        // Builds "id:value;" for each non-empty choice, so {a→1, b→""} gives "a:1;". The order
        // follows HashMap iteration, not the order of selection.
        for (String id : mPropertyMap.keySet()) {
            //把筛选属性,拼接成字符串
            String data = mPropertyMap.get(id);
            if (TextUtils.isEmpty(data)) {
                //若value为空,则不做处理,进行下一次循环
                continue;
            }
            propertyString.append(id + ":" + data + ";");
        }
        //放入属性字符串
        intent.putExtra("PROPERTIES", propertyString.toString());
        // The result is always RESULT_OK, even when nothing was changed.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean isNeedUserLogin() {
        return false;
    }

    /**
     * 选择品种商品
     */
    private void selectCommodityType() {
        CommodityPickerDialogFragment commodityPickerDialogFragment = new CommodityPickerDialogFragment();
        // The dialog is shown with the current IDs, and the selection listener is attached after
        // show.
        commodityPickerDialogFragment.show(getSupportFragmentManager(), mBreedID, mCommodityID, true);
        commodityPickerDialogFragment.setOnCommoditySelectedListener(new CommodityPickerDialogFragment.OnCommoditySelectedListener() {
            @Override
            public void onCommoditySelected(String breedName, String breedId, String commodityName, String commodityId) {
                // The IDs are taken from the pick even when the label check below returns early.
                mBreedID = breedId;
                mCommodityID = commodityId;
                String originalString = mTvCommType.getText().toString();
                // Empty names show as the "all" string, in the same "breed/commodity" form
                // getBreedCommodityName builds. An unchanged pick therefore compares equal and
                // keeps the current property choices.
                String willSetString = (TextUtils.isEmpty(breedName) ? getString(R.string.e_sift_all) : breedName) + "/" + (TextUtils.isEmpty(commodityName) ? getString(R.string.e_sift_all) : commodityName);
                if (originalString.equals(willSetString)) {
                    //若相同则不处理
                    return;
                }
                mTvCommType.setText(willSetString);
                //品种商品发生变化后清除筛选信息
                mPropertyMap.clear();
                getCommodityProperty();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // peekDecorView returns null until the window's decor exists, and in that case nothing is
        // hidden.
        View view = SiftCommodityActivity.this.getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManagers = (InputMethodManager) SiftCommodityActivity.this.getActivity().getSystemService(INPUT_METHOD_SERVICE);
            inputManagers.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Any fix is written with setText from inside onTextChanged. That re-enters the watcher with
     * the corrected text, which passes every check, so the nested call changes nothing more.
     */
    private void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Digits after the point are length - 1 - index. For "12.345" that is 6-1-2=3,
                    // which is more than 2. The text is cut to index+3 characters, "12.34", and
                    // the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                //如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Puts the selected icon on the left of the radio child at index tag and removes compound
     * drawables from every other child of the group.
     */
    private void setCheck(RadioGroup director, int tag) {
        RadioButton radio = ((RadioButton) director.getChildAt(tag));
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.e_ic_selected);
        int minimumWidth = drawable.getIntrinsicWidth();
        int minimumHeight = drawable.getIntrinsicHeight();
        // setCompoundDrawables draws nothing without bounds, so the drawable is given its
        // intrinsic size first.
        drawable.setBounds(0, 0, minimumWidth, minimumHeight);
        radio.setCompoundDrawables(drawable, null, null, null);
        for (int i = 0; i < director.getChildCount(); i++) {
            if (i != tag) {
                ((RadioButton) director.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
}
