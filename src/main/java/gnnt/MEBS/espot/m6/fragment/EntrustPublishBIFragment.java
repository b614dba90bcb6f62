/*
 * Collects the first page of an entrust (order) to publish: the buy or sell direction, a
 * breed/commodity category, a title, commodity property values and up to five pictures. It reports
 * them to the hosting EntrustPublishActivity (mActivity), which drives the deposit figures and the
 * pager. The breed list comes from the MemoryData cache or from an asynchronous query answered in
 * onReceiveRep. Picking a commodity loads its property definitions, also cached in MemoryData
 * under "breedId_commodityId". getPropertySelectData turns them into mPropertySelectMap, and
 * createPropertySelectFrame renders that into clickable cells indexed by mPropertySelectVGMap,
 * each tagged with a Holder. Validation, template filling, delivery-note filling and request
 * building all read and write property values through those cells.
 */
package gnnt.MEBS.espot.m6.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yongchun.library.view.ImageSelectorActivity;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.activity.DeliveryNoteSelectActivity;
import gnnt.MEBS.espot.m6.activity.EntrustPublishActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.EmojiFilter;
import gnnt.MEBS.espot.m6.vo.request.BreedCommodityQueryReqVO;
import gnnt.MEBS.espot.m6.vo.request.CommodityPropertyQueryReqVO;
import gnnt.MEBS.espot.m6.vo.request.DeliveryNoteDetailReqVO;
import gnnt.MEBS.espot.m6.vo.request.OrderSubmitReqVO;
import gnnt.MEBS.espot.m6.vo.request.TemplateAddOrUpdateReqVO;
import gnnt.MEBS.espot.m6.vo.response.BreedCommodityQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityPropertyQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.DeliveryNoteDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateDetailRepVO;
import gnnt.MEBS.espot.m6.vo.response.UserInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so the storage-permission outcome arrives at
 * onPermissionsGranted or onPermissionsDenied, after onRequestPermissionsResult forwards it.
 */
public class EntrustPublishBIFragment extends EntrustPublishBaseFragment implements
        EasyPermissions.PermissionCallbacks {

    /**
     * Stored in mBuyOrSell and sent to the server as the string "1" via String.valueOf;
     * fillDataToUI likewise treats a template's "1" as buy and anything else as sell.
     */
    public static final int FLAG_BUY = 1;
    /**
     * Sent as "2"; only this direction can carry a related delivery note
     * (IsSellInventory/InventoryID in getDataFromUIForPublish).
     */
    public static final int FLAG_SELL = 2;
    public static final int RC_CAMERA = 0x64;

    //添加图片限制
    private final int ADD_PICTURE_LIMIT = 5;
    /**
     * Matched in onActivityResult to recognise the result of DeliveryNoteSelectActivity.
     */
    private final int OPEN_DELIVERY_NOTE_SELECT_REQUEST_CODE = 88;

    private RadioGroup mRgBuyOrSell;
    private EditText mEtCommodityTitle;

    private ViewGroup mRlRelatedToDeliveryNote;
    private TextView mTvRelatedToDelivery;
    private ViewGroup mRlCommodityType;
    private TextView mTvCommodityType;

    private LinearLayout mLlAddPicture;
    private ImageView mIvAddPicture;
    private TextView mTvNext;

    private LinearLayout mLlPropertySelect;

    private CommodityPickerDialogFragment mCommodityTypePickerDialogFragment;

    /**
     * -1 means no direction chosen yet; checkBuyOrSell rejects it, and getCurBuyOrSell exposes it
     * unchanged.
     */
    private int mBuyOrSell = -1;
    /**
     * Index 0 always holds the add-picture button (added in onCreateView); picked pictures follow
     * from index 1, each tagged with its file path, so the picture count is size() - 1.
     */
    private ArrayList<ImageView> mImageViewList = new ArrayList<>();
    /**
     * Screen width in pixels, divided by mPropertyColumnCount to size each property cell; for
     * example 1080 / 2 = 540 px per cell.
     */
    private int mScreenWidth;

    /**
     * Both permission dialogs are built on first use and reused on later taps.
     */
    private AlertDialog mNoSellEntrustPermissionHintDialog;
    private AlertDialog mNoBuyEntrustPermissionHintDialog;
    //<大类名称,小类名称数组>
    private HashMap<String, String[]> mTypeMap;
    //商品种类一览
    private String[] mParentTypeArray;
    //<大类名称,大类ID>
    private HashMap<String, String> mParentTypeNameToId = new HashMap<>();
    //<大类_小类名称,小类ID>
    private HashMap<String, String> mChildTypeNameToId = new HashMap<>();
    /**
     * Maps a property type name to the type id that request building sends as each property's
     * type.
     */
    private HashMap<String, String> mPropertyTypeToId = new HashMap<>();
    /**
     * Keyed "typeName_propertyName" and holding the server's definition, used to set each cell's
     * input flags; getPropertySelectData adds to it but never clears it.
     */
    private HashMap<String, CommodityPropertyQueryRepVO.CommodityProperty> mDetailMap
            = new HashMap<>();
    //<属性类型名称,<属性名称,可选值列表>>
    private LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> mPropertySelectMap
            = new LinkedHashMap<>();
    /**
     * Maps type name to (property name to clickable cell); each cell's tag is its Holder. Rebuilt
     * by createPropertySelectFrame and read by validation, template filling and request building.
     */
    private LinkedHashMap<String, LinkedHashMap<String, ViewGroup>> mPropertySelectVGMap
            = new LinkedHashMap<>();
    /**
     * [type, name] of the property whose dialog is open. The dialog listeners are created only
     * once, so they read this array instead of capturing the arguments of the first call.
     */
    private String[] mCurPickedProperty = new String[2];
    private InputDialogFragment mPropertyInputDialogFragment;
    private MultipleSelectionDialogFragment mPropertyMultipleSelectDialogFragment;
    private PickerDialogFragment mPropertyPickerDialogFragment;

    /**
     * Breed id and commodity id of the current category; joined as "parentId_childId" they form
     * the property cache key.
     */
    private String mSelectedParentId;
    private String mSelectedChildId;
    private String mCurTradeMode;    // 当前选择品种的交易模式
    private String mQuantityUnit;

    /**
     * "-1" means no delivery note is related; any other value is the related note number, and
     * isRelatedToDeliveryNote tests exactly this.
     */
    private String mRelatedNumber = "-1";
    /**
     * Target size in KB; dealImgForUpload keeps lowering JPEG quality until the encoded bytes /
     * 1024 no longer exceed it.
     */
    private final int IMG_UPLOAD_LIMIT_SIZE = 100;  //kb
    private ViewGroup mLlRelatedToDeliveryNoteAll;
    /**
     * Set by fillDataToUI when template property values must wait for a property query; the
     * CommodityPropertyQueryRepVO branch of onReceiveRep applies mCacheList and clears the flag.
     */
    private boolean mIsAskedWhenFillTemplateData = false;
    private int mPropertyColumnCount = 2;
    /**
     * A pending note title and number, recorded when a note is picked and copied into the visible
     * row and mRelatedNumber only after the detail request succeeds.
     */
    private String mDNTitleRecord;
    private String mRelatedNumberRecord;

    //缓存模板中的商品属性
    private ArrayList<TemplateDetailRepVO.CommodityProperty> mCacheList;

    /**
     * Category display names; null means no category is chosen, which checkCommodityType rejects.
     */
    private String mParentType;
    private String mChildType;

    private ViewGroup mLlAddPictureAll;
    /**
     * Copied from the host activity. The value 3 gates the picture area, the delivery-note row,
     * the entrust-right checks and the deposit layout; 2 and 4 lock the category when a template
     * is filled.
     */
    private int mStartFrom;
    /**
     * Trimmed title captured by the last checkTitle call; publish and template requests use this
     * value rather than the live EditText text.
     */
    private String mCommodityTile;


    /**
     * Loads category data before any view exists: it copies the cached breed list into a new list
     * or queues a query whose reply reaches onReceiveRep. It also reads the screen width and
     * mStartFrom, so the host must be an EntrustPublishActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MemoryData.getInstance().getBreedList() == null) {
            BreedCommodityQueryReqVO reqVO = new BreedCommodityQueryReqVO();
            CommunicateTask task = new CommunicateTask(EntrustPublishBIFragment.this, reqVO);
            MemoryData.getInstance().addTask(task);
        }else {
            ArrayList<BreedCommodityQueryRepVO.BreedInfo> list =
                    new ArrayList<BreedCommodityQueryRepVO.BreedInfo>(
                            MemoryData.getInstance().getBreedList());
            dealCommodityType(list);
        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        EntrustPublishActivity activity = (EntrustPublishActivity) getActivity();
        mStartFrom = activity.mStartFrom;
    }

    /**
     * Inflates the page, binds its views and attaches the shared listeners; every property cell
     * created later also uses onClickListener.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.e_fragment_entrust_publish_bi, null);
        mRgBuyOrSell = (RadioGroup) parentView.findViewById(R.id.rg_bs);
        mEtCommodityTitle = (EditText) parentView.findViewById(R.id.et_commodity_title);
        mLlRelatedToDeliveryNoteAll =
                (ViewGroup) parentView.findViewById(R.id.ll_related_to_delivery_note_all);
        mRlRelatedToDeliveryNote =
                (ViewGroup) parentView.findViewById(R.id.rl_related_to_delivery_note);
        mTvRelatedToDelivery =
                (TextView) parentView.findViewById(R.id.tv_related_to_delivery_note);
        mRlCommodityType = (ViewGroup) parentView.findViewById(R.id.rl_commodity_type);
        mTvCommodityType = (TextView) parentView.findViewById(R.id.tv_commodity_type);
        mLlAddPicture = (LinearLayout) parentView.findViewById(R.id.ll_add_picture);
        mIvAddPicture = (ImageView) parentView.findViewById(R.id.iv_add_picture);
        mTvNext = (TextView) parentView.findViewById(R.id.tv_next_first);
        mLlPropertySelect = (LinearLayout) parentView.findViewById(R.id.ll_property_select);
        mLlAddPictureAll = (ViewGroup) parentView.findViewById(R.id.ll_add_picture_all);

        // Rejects emoji and caps input at 64 characters, the same limit checkTitle enforces.
        mEtCommodityTitle.setFilters(new InputFilter[]{
                new EmojiFilter(), new InputFilter.LengthFilter(64)});
        mRgBuyOrSell.setOnCheckedChangeListener(onCheckedChangeListener);
        mRlRelatedToDeliveryNote.setOnClickListener(onClickListener);
        mRlCommodityType.setOnClickListener(onClickListener);
        mIvAddPicture.setOnClickListener(onClickListener);
        mTvNext.setOnClickListener(onClickListener);
        mEtCommodityTitle.setOnFocusChangeListener(onFocusChangeListener);

        // The delivery-note row stays hidden until sell is chosen with mStartFrom 3.
        mLlRelatedToDeliveryNoteAll.setVisibility(View.GONE);
        // Puts the add button at index 0 before any picture is added; showNewImage,
        // openSystemPhotoSelector and getDataFromUIForPublish all depend on this position.
        mImageViewList.add(mIvAddPicture);
        if (mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
            mLlAddPictureAll.setVisibility(View.VISIBLE);
        }

        // 既没有买委托权限也没有卖委托权限
        if ("0".equals(UserService.getInstance().getUser().getUserInfo().getSellEntrustRight())
                && "0".equals(UserService.getInstance().getUser().getUserInfo().getBuyEntrustRight())
                && mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
            // With neither entrust right in mode 3 the code only logs; the per-direction checks in
            // onCheckedChangeListener then block each choice.
            Log.e("发布委托", "没有买和卖委托权限");
        }

        return parentView;
    }

    /**
     * Dispatches server replies by type: the breed list, a commodity's property definitions, or a
     * delivery-note detail.
     */
    @Override
    protected void onReceiveRep(RepVO repVO) {

        // On retCode 0 the list is cached in MemoryData for later screens and turned into the
        // name/id lookups; otherwise the server message is shown.
        if (repVO instanceof BreedCommodityQueryRepVO) {
            BreedCommodityQueryRepVO rep = (BreedCommodityQueryRepVO) repVO;
            if (rep.getResult().getRetCode() == 0) {
                ArrayList<BreedCommodityQueryRepVO.BreedInfo> list =
                        rep.getResultList().getBreedInfoList();
                MemoryData.getInstance().setBreedList(list);
                dealCommodityType(list);
            } else {
                showToast(rep.getResult().getRetMessage());
            }
        } else if (repVO instanceof CommodityPropertyQueryRepVO) {
            CommodityPropertyQueryRepVO rep = (CommodityPropertyQueryRepVO) repVO;
            if (rep.getResult().getRetCode() == 0) {
                HashMap map;
                if (MemoryData.getInstance().getCommodityPropertyMap() != null) {
                    map = MemoryData.getInstance().getCommodityPropertyMap();
                } else {
                    map = new HashMap<>();
                    MemoryData.getInstance().setCommodityPropertyMap(map);
                }
                // Caches the definitions under the current "parentId_childId" key, so reselecting
                // the same commodity in showTypeSelectDialog skips the query.
                map.put(mSelectedParentId + "_" + mSelectedChildId,
                        rep.getResultList().getCommodityPropertyList());
                showCommodityPropertySelectFrame(rep.getResultList().getCommodityPropertyList());
                // Replays the template values cached by fillDataToUI now that the cells exist. A
                // value is written only if it is one of the cell's options, the cell takes manual
                // input, or it is multi-select ("M"). For example, a single-select dictionary cell
                // with options [请选择, A, B] and a template value C stays empty.
                if (mIsAskedWhenFillTemplateData) {
                    mIsAskedWhenFillTemplateData = false;
                    for (int i = 0; i < mCacheList.size(); i++) {
                        TemplateDetailRepVO.CommodityProperty commodityProperty =
                                mCacheList.get(i);
                        ViewGroup vg = null;
                        // Skips template properties with no type or whose type has no cells in the
                        // new frame.
                        if (commodityProperty.getPropertyType() != null
                                && mPropertySelectVGMap.get(commodityProperty.getPropertyType()) != null) {
                            vg = mPropertySelectVGMap.get(commodityProperty.getPropertyType()).get(commodityProperty.getPropertyName());
                        }
                        if (vg != null) {
                            Holder holder = (Holder) vg.getTag();
                            boolean isExist = mPropertySelectMap.get(commodityProperty.getPropertyType()).get(commodityProperty.getPropertyName())
                                    .contains(commodityProperty.getPropertyValue());
                            boolean isValueDictionary, isUsedToCheck;
                            CommodityPropertyQueryRepVO.CommodityProperty detailProperty =
                                    mDetailMap.get(commodityProperty.getPropertyType() + "_" +
                                            commodityProperty.getPropertyName());
                            // 属性可选值数据来源类型,Y-下拉选择(字典),N-手工输入
                            isValueDictionary = "Y".equals(detailProperty.getIsValueDictionary());
                            // 采取检查方式
                            isUsedToCheck = "M".equals(detailProperty.getIsUsedToCheck());
                            // Unlike the cached path in fillDataToUI, which writes every template
                            // value directly, this branch filters values against the new options.
                            if (isExist || !isValueDictionary || isUsedToCheck) {
                                holder.propertyValueTextView.setText(commodityProperty.getPropertyValue());
                            }
                        }
                    }
                }
            } else {
                showToast(rep.getResult().getRetMessage());
            }
        } else if (repVO instanceof DeliveryNoteDetailRepVO) {
            DeliveryNoteDetailRepVO rep = (DeliveryNoteDetailRepVO) repVO;
            // Accepts any retCode >= 0. Only here is the pending note number and title from
            // onActivityResult committed; the host activity then fills the pages from the note.
            if (rep.getResult().getRetCode() >= 0) {
                mRelatedNumber = mRelatedNumberRecord;
                mTvRelatedToDelivery.setText(mDNTitleRecord);

                mActivity.fillDeliveryDetailDataToUI(rep);
            } else {
                showToast(rep.getResult().getRetMessage());
            }
        }

    }

    /**
     * Builds the category lookups from the breed list. A null list keeps the previous maps, a null
     * entry leaves a null slot in mParentTypeArray, and a breed without commodities gets a
     * name-to-id entry but no mTypeMap entry. Example: breed "Steel" (id "10") with commodity
     * "Rebar" (id "101") yields {Steel: 10}, {"Steel_Rebar": 101} and {Steel: [Rebar]}.
     */
    private void dealCommodityType(ArrayList<BreedCommodityQueryRepVO.BreedInfo> breedInfoList) {
        if (breedInfoList == null) return;
        mParentTypeNameToId = new HashMap<>();
        mChildTypeNameToId = new HashMap<>();
        mParentTypeArray = new String[breedInfoList.size()];
        mTypeMap = new HashMap<>(mParentTypeArray.length);
        for (int i = 0; i < breedInfoList.size(); i++) {
            if (breedInfoList.get(i) == null) continue;

            mParentTypeArray[i] = breedInfoList.get(i).getBreedName();
            mParentTypeNameToId.put(mParentTypeArray[i], breedInfoList.get(i).getBreedID());

            if (breedInfoList.get(i).getCommodityList() == null ||
                    breedInfoList.get(i).getCommodityList().getCommodityInfoList() == null)
                continue;

            ArrayList<BreedCommodityQueryRepVO.CommodityInfo> commodityList
                    = new ArrayList<>(breedInfoList.get(i).getCommodityList().getCommodityInfoList());
            String[] commodityArray = new String[commodityList.size()];
            for (int j = 0; j < commodityList.size(); j++) {
                commodityArray[j] = commodityList.get(j).getCommodityName();
                // The child key joins breed and commodity names with "_", which
                // fillDeliveryDetailDataToUI later splits to recover the commodity name.
                mChildTypeNameToId.put(mParentTypeArray[i] + "_" + commodityArray[j], commodityList.get(j).getCommodityID());
            }
            mTypeMap.put(mParentTypeArray[i], commodityArray);
        }
    }

    /**
     * Reacts to the buy/sell choice by enforcing entrust rights in mode 3, updating mBuyOrSell and
     * the delivery-note row, and recomputing the deposit.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup compoundButton, int i) {
            RadioButton rb = (RadioButton) compoundButton.findViewById(i);
            // clearCheck() below fires this listener again with id -1, for which findViewById
            // returns null, so that callback and unchecked-button callbacks end here.
            if (rb == null || !rb.isChecked())
                return;
            if (i == R.id.rb_buy) {
                // 对不起，您没有买委托权限
                if ("0".equals(UserService.getInstance().getUser().getUserInfo().getBuyEntrustRight())
                        && mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
                    // Without the buy right in mode 3 the choice is undone: the hint is shown and
                    // the group is cleared.
                    showNoBuyEntrustPermissionHintDialog();
                    mBuyOrSell = -1;
                    mRgBuyOrSell.clearCheck();
                    return;
                }
                mBuyOrSell = FLAG_BUY;
                // Choosing buy drops any related delivery note through the host activity, because
                // a note relation is only sent for sell.
                if (!"-1".equals(mRelatedNumber)) {
                    mActivity.deleteDeliveryDetailDataFromUI();
                }
                mLlRelatedToDeliveryNoteAll.setVisibility(View.GONE);
                reCalculateDeposit();
            } else if (i == R.id.rb_sell) {
                // 对不起，您没有卖委托权限
                if ("0".equals(UserService.getInstance().getUser().getUserInfo().getSellEntrustRight())
                        && mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
                    showNoSellEntrustPermissionHintDialog();
                    mBuyOrSell = -1;
                    mRgBuyOrSell.clearCheck();
                    return;
                }
                mBuyOrSell = FLAG_SELL;
                // The note row appears only in mode 3; elsewhere sell is chosen without it.
                if (mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
                    mLlRelatedToDeliveryNoteAll.setVisibility(View.VISIBLE);
                }
                reCalculateDeposit();
            }
        }
    };

    /**
     * Pushes both deposit figures to the host activity. The boolean argument picks one of the
     * activity's two deposit slots, and a type of "1" means a fixed value per quantity while
     * anything else means a rate applied with the price. With a user margin setting for the breed,
     * that setting fills one slot and the breed default fills the other: false for the default
     * when direction is 1, true when it is 2. With no setting, both slots take the breed default.
     * The breed default falls back to the system DMM/DMR when the breed's type or value is empty.
     */
    private void reCalculateDeposit() {
        // 未选择商品分类 or 未选择买卖方向
        if (mActivity.getCurCommodityTypeId() == null || mActivity.getCurBuyOrSell() == -1) {
            return;
        }

        // The margin setting is looked up by the activity's current commodity type id; it stays
        // null when no user is loaded or none exists for that breed.
        UserInfoRepVO.MarginSetting marginSetting = null;
        if (UserService.getInstance().getUser() != null) {
            marginSetting = UserService.getInstance().getUser()
                    .getMarginSettingByBreedID(mActivity.getCurCommodityTypeId());
        }

        BreedCommodityQueryRepVO.BreedInfo breedInfo =
                MemoryData.getInstance().getBreedInfo(mSelectedParentId);
        if (marginSetting != null) {
            if (mActivity.getCurBuyOrSell() == FLAG_BUY) {
                if ("1".equals(marginSetting.getMarginType())) {
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(mActivity.getEntrustQuantity(),
                            marginSetting.getMarginValue(), true);

                    String dmm, dmr;
                    if (isBreedInfoDepositEmpty(breedInfo)) {
                        dmm = MemoryData.getInstance().getSystemInfo().getDMM();
                        dmr = MemoryData.getInstance().getSystemInfo().getDMR();
                    } else {
                        dmm = breedInfo.getDepositType();
                        dmr = breedInfo.getDeposit();
                    }

                    if ("1".equals(dmm)) {
                        mActivity.setBuyerOrSellerDepositWhenFixedValue(
                                mActivity.getEntrustQuantity(), dmr, false);
                    } else {
                        mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                                mActivity.getEntrustPrice(), dmr, false);
                    }
                } else {
                    mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                            mActivity.getEntrustPrice(), marginSetting.getMarginValue(), true);

                    String dmm, dmr;
                    if (isBreedInfoDepositEmpty(breedInfo)) {
                        dmm = MemoryData.getInstance().getSystemInfo().getDMM();
                        dmr = MemoryData.getInstance().getSystemInfo().getDMR();
                    } else {
                        dmm = breedInfo.getDepositType();
                        dmr = breedInfo.getDeposit();
                    }

                    if ("1".equals(dmm)) {
                        mActivity.setBuyerOrSellerDepositWhenFixedValue(
                                mActivity.getEntrustQuantity(), dmr, false);
                    } else {
                        mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                                mActivity.getEntrustPrice(), dmr, false);
                    }
                }
            } else if (mActivity.getCurBuyOrSell() == FLAG_SELL) {
                // Example: direction 2, margin type "1" and value "5", breed deposit type "2" and
                // value "0.1" give a fixed "5" in slot false and a rate "0.1" in slot true.
                if ("1".equals(marginSetting.getMarginType())) {
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(mActivity.getEntrustQuantity(),
                            marginSetting.getMarginValue(), false);

                    String dmm, dmr;
                    if (isBreedInfoDepositEmpty(breedInfo)) {
                        dmm = MemoryData.getInstance().getSystemInfo().getDMM();
                        dmr = MemoryData.getInstance().getSystemInfo().getDMR();
                    } else {
                        dmm = breedInfo.getDepositType();
                        dmr = breedInfo.getDeposit();
                    }

                    if ("1".equals(dmm)) {
                        mActivity.setBuyerOrSellerDepositWhenFixedValue(mActivity.getEntrustQuantity(), dmr, true);
                    } else {
                        mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                                mActivity.getEntrustPrice(), dmr, true);
                    }
                } else {
                    mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                            mActivity.getEntrustPrice(), marginSetting.getMarginValue(), false);

                    String dmm, dmr;
                    if (isBreedInfoDepositEmpty(breedInfo)) {
                        dmm = MemoryData.getInstance().getSystemInfo().getDMM();
                        dmr = MemoryData.getInstance().getSystemInfo().getDMR();
                    } else {
                        dmm = breedInfo.getDepositType();
                        dmr = breedInfo.getDeposit();
                    }

                    if ("1".equals(dmm)) {
                        mActivity.setBuyerOrSellerDepositWhenFixedValue(mActivity.getEntrustQuantity(), dmr, true);
                    } else {
                        mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                                mActivity.getEntrustPrice(), dmr, true);
                    }
                }
            }
        } else {
            // No user margin setting: both slots receive the same default, from the breed when it
            // is complete and otherwise from the system info.
            if (!isBreedInfoDepositEmpty(breedInfo)) {
                if ("1".equals(breedInfo.getDepositType())) {
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(mActivity.getEntrustQuantity(),
                            breedInfo.getDeposit(), true);
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(mActivity.getEntrustQuantity(),
                            breedInfo.getDeposit(), false);
                } else {
                    mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                            mActivity.getEntrustPrice(), breedInfo.getDeposit(), true);
                    mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                            mActivity.getEntrustPrice(), breedInfo.getDeposit(), false);
                }
            } else {
                if ("1".equals(MemoryData.getInstance().getSystemInfo().getDMM())) {
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(mActivity.getEntrustQuantity(),
                            MemoryData.getInstance().getSystemInfo().getDMR(), true);
                    mActivity.setBuyerOrSellerDepositWhenFixedValue(mActivity.getEntrustQuantity(),
                            MemoryData.getInstance().getSystemInfo().getDMR(), false);
                } else {
                    mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                            mActivity.getEntrustPrice(),
                            MemoryData.getInstance().getSystemInfo().getDMR(), true);
                    mActivity.setBuyerOrSellerDepositWhenRate(mActivity.getEntrustQuantity(),
                            mActivity.getEntrustPrice(),
                            MemoryData.getInstance().getSystemInfo().getDMR(), false);
                }
            }
        }
    }

    /**
     * Treats the breed as having no deposit when it is missing or either its deposit type or
     * deposit value is empty; reCalculateDeposit then uses the system DMM/DMR.
     */
    private boolean isBreedInfoDepositEmpty(BreedCommodityQueryRepVO.BreedInfo breedInfo) {
        return breedInfo == null ||
                TextUtils.isEmpty(breedInfo.getDepositType()) ||
                TextUtils.isEmpty(breedInfo.getDeposit());
    }

    /**
     * Shared click handler for the fixed rows, the add-picture button, the next button and every
     * generated property cell.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_related_to_delivery_note) {
                showDeliveryNoteSelect();
            } else if (id == R.id.rl_commodity_type) {
                showTypeSelectDialog();
            } else if (id == R.id.iv_add_picture) {
                // Index 0 is the add button, so size() < 6 means fewer than ADD_PICTURE_LIMIT
                // pictures; with 4 pictures the size is 5 and another pick is allowed.
                if (mImageViewList.size() < 6) {
                    methodRequiresPermission();
                } else {
                    showToast("最多添加" + ADD_PICTURE_LIMIT + "张图片");
                }
            } else if (id == R.id.tv_next_first) {
                // Only a fully valid page advances the pager by one item, after which the soft
                // keyboard is hidden.
                if (!checkData()) {
                    return;
                }

                ViewPager viewPager = mActivity.mViewPager;
                if (viewPager.getChildCount() > viewPager.getCurrentItem())
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                hideInput(mActivity, view);
            } else if (id == R.id.layout_entrust_publish_property_select_item) {
                Holder holder = (Holder) view.getTag();
                if (holder == null)
                    return;

                if ("Y".equals(holder.propertyParams.isValueDictionary)) { // 选择输入框
                    if ("M".equals(holder.propertyParams.isUsedToCheck)) {  // 多选
                        showPropertyMultipleSelectDialog(holder.typeAndName[0], holder.typeAndName[1]);
                    } else {                                                                // 单选
                        showPropertyPickDialog(holder.typeAndName[0], holder.typeAndName[1]);
                    }
                } else {    // 手动输入框
                    showPropertyInputDialog(holder.typeAndName[0], holder.typeAndName[1]);
                }
            }
        }
    };

    /**
     * Validates the title as soon as the field loses focus, so the EditText error shows before the
     * next button is pressed.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                if (view == mEtCommodityTitle) {
                    checkTitle();
                }
            }
        }
    };

    /**
     * Runs the checks in a fixed order and stops at the first failure, so the user sees at most
     * one toast or field error per attempt.
     */
    private boolean checkData() {
        if (!checkBuyOrSell()) return false;
        if (!checkCommodityType()) return false;
        if (!checkAllEditText()) return false;
        if (!checkPropertySelect()) return false;

        return true;
    }

    private boolean checkBuyOrSell() {
        if (mBuyOrSell == -1) {
            showToast("请选择买卖方向");
            return false;
        }
        return true;
    }

    /**
     * Clears the inherited mErrorHint so checkTitle records a fresh first message.
     */
    private boolean checkAllEditText() {
        mErrorHint = null;
        return checkTitle();
    }

    /**
     * Trims before checking, so "   " counts as empty; it also refreshes mCommodityTile, the value
     * later sent in requests.
     */
    private boolean checkTitle() {
        mEtCommodityTitle.setError(null);
        mCommodityTile = mEtCommodityTitle.getText().toString().trim();
        if (mCommodityTile.equals("")) {
            mEtCommodityTitle.setError("不能为空");
            // mErrorHint keeps only the first message recorded since it was last cleared.
            if (mErrorHint == null) mErrorHint = "标题不能为空";
            return false;
        }
        if (mCommodityTile.length() > 64) {
            mEtCommodityTitle.setError("最多64个字符");
            if (mErrorHint == null) mErrorHint = "标题最多64个字符";
            return false;
        }
        return true;
    }

    private boolean checkCommodityType() {
        if (mParentType == null || mChildType == null) {
            showToast("请选择商品所属分类");
            return false;
        }
        return true;
    }

    /**
     * Every property whose isMustInput is not "N" (a null flag included) must have non-empty text;
     * the toast names the first empty one in map order. Optional cells never block, since the
     * picker writes "" for 请选择.
     */
    private boolean checkPropertySelect() {
        ArrayList<String> propertyTypeList = new ArrayList<>(mPropertySelectVGMap.keySet());
        for (int i = 0; i < propertyTypeList.size(); i++) {
            String typeName = propertyTypeList.get(i);
            ArrayList<String> propertyNameList =
                    new ArrayList<>(mPropertySelectVGMap.get(typeName).keySet());
            for (int j = 0; j < propertyNameList.size(); j++) {
                String propertyName = propertyNameList.get(j);
                ViewGroup vg = mPropertySelectVGMap.get(typeName).get(propertyName);
                Holder holder = (Holder) vg.getTag();
                if (!"N".equals(holder.propertyParams.isMustInput)) {  // 必填
                    String content = holder.propertyValueTextView.getText().toString();
                    if ("".equals(content)) {
                        showToast("请选择" + holder.typeAndName[1]);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Built once and reshown; the positive button has no listener, so it only dismisses.
     */
    private void showNoSellEntrustPermissionHintDialog() {
        if (mNoSellEntrustPermissionHintDialog == null) {
            mNoSellEntrustPermissionHintDialog = new AlertDialog.Builder(mContext)
                    .setTitle(getResources().getString(R.string.e_confirmDialogTitle))
                    .setMessage("对不起，您没有卖委托权限")
                    .setPositiveButton(getResources().getString(R.string.e_ensure), null)
                    .create();
            mNoSellEntrustPermissionHintDialog.setCancelable(true);
        }
        mNoSellEntrustPermissionHintDialog.show();
    }

    private void showNoBuyEntrustPermissionHintDialog() {
        if (mNoBuyEntrustPermissionHintDialog == null) {
            mNoBuyEntrustPermissionHintDialog = new AlertDialog.Builder(mContext)
                    .setTitle(getResources().getString(R.string.e_confirmDialogTitle))
                    .setMessage("对不起，您没有买委托权限")
                    .setPositiveButton(getResources().getString(R.string.e_ensure), null)
                    .create();
            mNoBuyEntrustPermissionHintDialog.setCancelable(true);
        }
        mNoBuyEntrustPermissionHintDialog.show();
    }

    /**
     * The result comes back in onActivityResult under OPEN_DELIVERY_NOTE_SELECT_REQUEST_CODE.
     */
    private void showDeliveryNoteSelect() {
        Intent intent = new Intent(getActivity(), DeliveryNoteSelectActivity.class);
        startActivityForResult(intent, OPEN_DELIVERY_NOTE_SELECT_REQUEST_CODE);
    }

    /**
     * Opens the category picker, creating it and its listener once. The listener's steps depend on
     * each other: the ids must be set before getCommodityTradeMode and reCalculateDeposit read
     * them, and the property frame is then shown from the cache or requested (dialog type 1), with
     * the reply handled in onReceiveRep.
     */
    private void showTypeSelectDialog() {
        if (mCommodityTypePickerDialogFragment == null) {
            mCommodityTypePickerDialogFragment = new CommodityPickerDialogFragment();
            mCommodityTypePickerDialogFragment.setOnCommoditySelectedListener(
                    new CommodityPickerDialogFragment.OnCommoditySelectedListener() {
                        @Override
                        public void onCommoditySelected(String parentType, String parentTypeId,
                                                        String childType, String childTypeId) {
                            mParentType = parentType;
                            mChildType = childType;
                            // Picking a category replaces any typed title with the commodity name.
                            mEtCommodityTitle.setText(mChildType);

                            addQuantityUnitToTI(mParentType, mChildType);

                            String titleText = mParentType + "-" + mChildType;
                            mTvCommodityType.setText(titleText);

                            mSelectedParentId = parentTypeId;
                            mSelectedChildId = childTypeId;

                            // 展示支付保证金布局
                            getCommodityTradeMode();
                            if (mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) {
                                showOrHidePayDepositLayout(mCurTradeMode);
                            }

                            reCalculateDeposit();

                            String propertyKey = mSelectedParentId + "_" + mSelectedChildId;
                            if (MemoryData.getInstance().getCommodityPropertyMap() != null
                                    && MemoryData.getInstance().getCommodityPropertyMap().get(propertyKey) != null) {
                                showCommodityPropertySelectFrame((List) MemoryData.getInstance()
                                        .getCommodityPropertyMap().get(propertyKey));
                            } else {
                                CommodityPropertyQueryReqVO reqVO =
                                        new CommodityPropertyQueryReqVO();
                                reqVO.setBreedID(mSelectedParentId);
                                reqVO.setCommodityID(mSelectedChildId);
                                CommunicateTask task = new CommunicateTask(
                                        EntrustPublishBIFragment.this, reqVO);
                                task.setDialogType(1);
                                MemoryData.getInstance().addTask(task);
                            }
                        }
                    });
        }
        // The isAdded guard stops a second tap from showing the dialog twice; the current ids are
        // passed along with it.
        if (!mCommodityTypePickerDialogFragment.isAdded()) {
            mCommodityTypePickerDialogFragment.show(getFragmentManager(),
                    mSelectedParentId, mSelectedChildId, false);
        }
    }

    /**
     * Finds the commodity by breed and commodity name in MemoryData's breed list, which must
     * already be loaded, and passes its unit to the host activity; if several commodities match,
     * the last one wins.
     */
    private void addQuantityUnitToTI(String parentType, String childType) {
        if(parentType == null || childType == null) return;
        ArrayList<BreedCommodityQueryRepVO.BreedInfo> breedInfoList =
                new ArrayList<>(MemoryData.getInstance().getBreedList());
        for (int i = 0; i < breedInfoList.size(); i++) {
            BreedCommodityQueryRepVO.BreedInfo breedInfo = breedInfoList.get(i);
            if (parentType.equals(breedInfo.getBreedName())) {
                ArrayList<BreedCommodityQueryRepVO.CommodityInfo> commodityList
                        = new ArrayList<>(breedInfo.getCommodityList().getCommodityInfoList());
                for (int j = 0; j < commodityList.size(); j++) {
                    BreedCommodityQueryRepVO.CommodityInfo commodityInfo = commodityList.get(j);
                    if (childType.equals(commodityInfo.getCommodityName())) {
                        mQuantityUnit = commodityInfo.getUnit();
                        mActivity.addQuantityUnitToTI(mQuantityUnit);
                    }
                }
            }
        }
    }

    /**
     * Records which property is being edited, then shows the free-input dialog. The title, the
     * current text and the numeric mode are set after show() only when the dialog is not already
     * added.
     */
    private void showPropertyInputDialog(String typeStr, String nameStr) {
        mCurPickedProperty[0] = typeStr;
        mCurPickedProperty[1] = nameStr;
        if (mPropertyInputDialogFragment == null) {
            mPropertyInputDialogFragment = new InputDialogFragment();
            mPropertyInputDialogFragment.setOnEnsureListener(new InputDialogFragment.OnEnsureListener() {
                @Override
                public void onEnsure(String str) {
                    // 获取当前选中控件
                    ViewGroup viewGroup = mPropertySelectVGMap
                            .get(mCurPickedProperty[0]).get(mCurPickedProperty[1]);
                    Holder holder = (Holder) viewGroup.getTag();

                    holder.propertyValueTextView.setText(str);
                }
            });
        }

        if (!mPropertyInputDialogFragment.isAdded()) {
            mPropertyInputDialogFragment.show(getFragmentManager(), "InputDialogFragment");
            mPropertyInputDialogFragment.setTitle("填写" + nameStr);

            // 获取当前选中控件
            ViewGroup viewGroup = mPropertySelectVGMap.get(typeStr).get(nameStr);
            Holder holder = (Holder) viewGroup.getTag();

            String content = holder.propertyValueTextView.getText().toString();
            mPropertyInputDialogFragment.setText(content);   // 显示当前已有内容

            // A supportedInputType of "1" limits input to decimal numbers.
            if ("1".equals(holder.propertyParams.supportedInputType))  // 仅数字
                mPropertyInputDialogFragment.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    /**
     * Opens the multi-select dialog, preselecting from the cell's current comma-separated text.
     */
    private void showPropertyMultipleSelectDialog(String typeStr, String nameStr) {
        mCurPickedProperty[0] = typeStr;
        mCurPickedProperty[1] = nameStr;
        if (mPropertyMultipleSelectDialogFragment == null) {
            mPropertyMultipleSelectDialogFragment = new MultipleSelectionDialogFragment();
            mPropertyMultipleSelectDialogFragment.setOnEnsureListener(new MultipleSelectionDialogFragment.OnEnsureListener() {
                @Override
                public void onEnsure(String str) {
                    // 获取当前选中控件
                    ViewGroup viewGroup = mPropertySelectVGMap
                            .get(mCurPickedProperty[0]).get(mCurPickedProperty[1]);
                    Holder holder = (Holder) viewGroup.getTag();

                    // The dialog returns choices joined by "|"; the cell shows them joined by ",";
                    // for example "A|B" becomes "A,B".
                    holder.propertyValueTextView.setText(str.replace("|", ","));
                }
            });
        }

        if (!mPropertyMultipleSelectDialogFragment.isAdded()) {
            mPropertyMultipleSelectDialogFragment.show(getFragmentManager()
                    , "MultipleSelectionDialogFragment");
            mPropertyMultipleSelectDialogFragment.setTitle("选择" + nameStr);

            // 获取当前选中控件
            ViewGroup viewGroup = mPropertySelectVGMap.get(typeStr).get(nameStr);
            Holder holder = (Holder) viewGroup.getTag();

            String content = holder.propertyValueTextView.getText().toString();
            mPropertyMultipleSelectDialogFragment.setDataList(
                    mPropertySelectMap.get(typeStr).get(nameStr), content);
        }
    }

    /**
     * Opens the single-choice picker for a dictionary property. The options are the cell's list in
     * mPropertySelectMap, and the selection starts at the current text's position or 0 when it is
     * absent. Example: options [请选择, A, B] with text "B" select 2, and empty text selects 0, the
     * placeholder.
     */
    private void showPropertyPickDialog(String typeStr, String nameStr) {
        mCurPickedProperty[0] = typeStr;
        mCurPickedProperty[1] = nameStr;
        if (mPropertyPickerDialogFragment == null) {
            mPropertyPickerDialogFragment = new PickerDialogFragment();
            mPropertyPickerDialogFragment.setOnStringCheckedListener(new PickerDialogFragment.OnStringCheckedListener() {
                @Override
                public void onStringChecked(int pos, String str) {
                    ArrayList<String> list = mPropertySelectMap
                            .get(mCurPickedProperty[0]).get(mCurPickedProperty[1]);
                    // The picker reports a position, which is mapped back into the same option
                    // list that was passed to setStringArray.
                    String content = list.get(pos);
                    // 获取当前选中控件
                    ViewGroup viewGroup = mPropertySelectVGMap
                            .get(mCurPickedProperty[0]).get(mCurPickedProperty[1]);
                    Holder holder = (Holder) viewGroup.getTag();

                    // Choosing the placeholder 请选择 clears the cell, so an optional property is
                    // sent empty.
                    if ("请选择".equals(content)) {
                        holder.propertyValueTextView.setText("");
                    } else {
                        holder.propertyValueTextView.setText(content);
                    }
                }
            });
        }

        String title = "选择" + nameStr;
        mPropertyPickerDialogFragment.setTitle(title);
        ArrayList<String> dataList = mPropertySelectMap.get(typeStr).get(nameStr);
        // An empty option list shows a toast and no dialog.
        if (dataList == null || dataList.size() == 0) {
            showToast("没有可选属性值");
            return;
        }
        // 获取当前选中控件
        ViewGroup viewGroup = mPropertySelectVGMap.get(typeStr).get(nameStr);
        Holder holder = (Holder) viewGroup.getTag();

        String content = holder.propertyValueTextView.getText().toString();
        int selectPos = dataList.indexOf(content);
        if (selectPos == -1) {
            mPropertyPickerDialogFragment.setStringArray(dataList.toArray(new String[dataList.size()]));
            mPropertyPickerDialogFragment.setSelectPosition(0);
        } else {
            mPropertyPickerDialogFragment.setStringArray(dataList.toArray(new String[dataList.size()]));
            mPropertyPickerDialogFragment.setSelectPosition(selectPos);
        }

        if (!mPropertyPickerDialogFragment.isAdded()){
            mPropertyPickerDialogFragment.show(getFragmentManager()
                    , "PickerDialogFragment");
        }
    }

    /**
     * First rebuilds the property maps from the server definitions, then rebuilds the views from
     * those maps.
     */
    private void showCommodityPropertySelectFrame(
            List<CommodityPropertyQueryRepVO.CommodityProperty> list) {
        getPropertySelectData(list);
        createPropertySelectFrame();
    }

    /**
     * Groups the definitions by type in server order: each property name maps to the names of its
     * options, and optional ones ("N") get 请选择 at the front. A repeated type/name pair replaces
     * the earlier one. A null list leaves all maps empty, which hides the frame. Example: two
     * definitions of type "Spec" named Grade and Size give {Spec: {Grade: [...], Size: [...]}}.
     */
    private void getPropertySelectData(List<CommodityPropertyQueryRepVO.CommodityProperty> list) {
        mPropertySelectMap.clear();
        mPropertySelectVGMap.clear();
        mPropertyTypeToId.clear();

        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            CommodityPropertyQueryRepVO.CommodityProperty commodityProperty = list.get(i);
            LinkedHashMap<String, ArrayList<String>> propertyListMap = new LinkedHashMap<>();
            ArrayList<CommodityPropertyQueryRepVO.PropertyInfo> propertyInfoList =
                    commodityProperty.getPropertyList().getPropertyInfoList();
            ArrayList<String> typeList = new ArrayList<>();
            for (int j = 0; j < propertyInfoList.size(); j++) {
                CommodityPropertyQueryRepVO.PropertyInfo propertyInfo = propertyInfoList.get(j);
                typeList.add(propertyInfo.getCommodityPropertyName());
            }
            if ("N".equals(commodityProperty.getIsMustInput())) {
                typeList.add(0, "请选择");
            }
            if (mPropertySelectMap.get(commodityProperty.getPropertyType()) != null) {
                propertyListMap = mPropertySelectMap.get(commodityProperty.getPropertyType());
            }
            propertyListMap.put(commodityProperty.getBreedPropertyName(), typeList);
            mPropertySelectMap.put(commodityProperty.getPropertyType(), propertyListMap);

            mPropertyTypeToId.put(commodityProperty.getPropertyType(),
                    commodityProperty.getPropertyTypeId());

            mDetailMap.put(commodityProperty.getPropertyType() + "_" +
                    commodityProperty.getBreedPropertyName(), commodityProperty);
        }
    }

    /**
     * Rebuilds the whole property area from mPropertySelectMap: for each type a heading and a
     * GridLayout of cells, each cell registered in mPropertySelectVGMap with its Holder. This is
     * the only place cells are created, and it hides the area when the map is empty.
     */
    private void createPropertySelectFrame() {
        mLlPropertySelect.removeAllViews();
        mPropertySelectVGMap.clear();
        mLlPropertySelect.setVisibility(View.GONE);
        if (mPropertySelectMap.size() == 0) {
            return;
        }

        mLlPropertySelect.setVisibility(View.VISIBLE);
        ArrayList<String> typeList = new ArrayList<>(mPropertySelectMap.keySet());
        for (int i = 0; i < typeList.size(); i++) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.leftMargin = DisplayUtil.dip2px(mContext, 5);
            llp.topMargin = DisplayUtil.dip2px(mContext, 12f);

            TextView propertyTypeTV = new TextView(mContext);
            propertyTypeTV.setText(typeList.get(i));
            propertyTypeTV.setTextSize(16);
            propertyTypeTV.setTextColor(
                    getResources().getColor(R.color.e_black));
            propertyTypeTV.setLayoutParams(llp);
            mLlPropertySelect.addView(propertyTypeTV);

            // 网格布局容器
            GridLayout layout = new GridLayout(mContext);
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(parentParams);
            layout.setOrientation(GridLayout.HORIZONTAL);
            // Each cell is set to mScreenWidth / mPropertyColumnCount wide, so two columns fill
            // the screen width.
            layout.setColumnCount(mPropertyColumnCount);   // 列数

            LinkedHashMap<String, ViewGroup> pitList = new LinkedHashMap<>(); //属性名_控件

            LinkedHashMap<String, ArrayList<String>> propertyMap =
                    mPropertySelectMap.get(typeList.get(i));
            ArrayList<String> propertyList = new ArrayList<>(propertyMap.keySet());
            for (int j = 0; j < propertyList.size(); j++) {
                String p = propertyList.get(j);
                ArrayList<String> valueList = propertyMap.get(p);
                View v = LayoutInflater.from(mContext).inflate(
                        R.layout.e_item_entrust_publish_property_select, null);
                TextView nameTV = (TextView) v.findViewById(R.id.tv_entrust_publish_property_select_item_name);
                nameTV.setText(p);

                ViewGroup layoutVG = (ViewGroup) v.findViewById(R.id.layout_entrust_publish_property_select_item);
                Holder holder = new Holder();
                holder.propertyValueTextView = (TextView) v.findViewById(R.id.tv_entrust_publish_property_select_item);
                holder.typeAndName[0] = typeList.get(i);
                holder.typeAndName[1] = p;
                // Input flags come from mDetailMap; when no definition matches, the Holder keeps
                // null flags, which makes the cell required and free-input.
                CommodityPropertyQueryRepVO.CommodityProperty detailProperty =
                        mDetailMap.get(holder.typeAndName[0] + "_" + holder.typeAndName[1]);
                if (detailProperty != null) {
                    holder.propertyParams.isValueDictionary = detailProperty.getIsValueDictionary();
                    // Free-input cells show an input hint and lose the drop-down triangle.
                    if ("N".equals(detailProperty.getIsValueDictionary())) {  // 手工输入
                        holder.propertyValueTextView.setHint("请输入");
                        View ivTriangle = layoutVG.findViewById(R.id.iv_triangle);
                        ivTriangle.setVisibility(View.GONE);
                    }
                    holder.propertyParams.isUsedToCheck = detailProperty.getIsUsedToCheck();
                    holder.propertyParams.supportedInputType = detailProperty.getSupportedInputType();
                    holder.propertyParams.isMustInput = detailProperty.getIsMustInput();

                }
                layoutVG.setTag(holder);
                layoutVG.setOnClickListener(onClickListener);
                pitList.put(p, layoutVG);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = mScreenWidth / mPropertyColumnCount;
                params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                v.setLayoutParams(params);
                layout.addView(v);
            }
            mPropertySelectVGMap.put(typeList.get(i), pitList);

            mLlPropertySelect.addView(layout);
        }
        LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams) mLlPropertySelect.getLayoutParams();
        lpp.bottomMargin = DisplayUtil.dip2px(mContext, 12);
        mLlPropertySelect.setLayoutParams(lpp);
    }

    /**
     * Requests only the remaining slots: with 2 pictures the size is 3, so 5 - 3 + 1 = 3 more may
     * be picked.
     */
    private void openSystemPhotoSelector() {
        int pickNumber = ADD_PICTURE_LIMIT - mImageViewList.size() + 1;
        ImageSelectorActivity
                .startByFragment(this, pickNumber, 1, false, true, false);
    }

    /**
     * Handles three results: the delivery-note picker, a list of picked image paths (request 66),
     * and the return from the app settings page (16061).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPEN_DELIVERY_NOTE_SELECT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isRelated = data.getBooleanExtra("isRelated", false);
                String item, id, commodity;
                // Picking the note already related does nothing. Otherwise the note is recorded as
                // pending and its detail requested; onReceiveRep commits it only on success.
                if (isRelated) {
                    item = data.getStringExtra("position");
                    id = data.getStringExtra("id");
                    commodity = data.getStringExtra("commodity");
                    if (mRelatedNumber.equals(id)) {
                        return;
                    }
                    mDNTitleRecord = commodity + "(" + id + ")";
                    mRelatedNumberRecord = id;

                    DeliveryNoteDetailReqVO reqVO = new DeliveryNoteDetailReqVO();
                    reqVO.setSessionID(Long.parseLong(
                            UserService.getInstance().getUser().getSessionId()));
                    reqVO.setUserID(UserService.getInstance().getUser().getUserId());
                    reqVO.setDeliveryNoteNum(id);

                    CommunicateTask task = new CommunicateTask(
                            EntrustPublishBIFragment.this, reqVO);
                    MemoryData.getInstance().addTask(task);
                } else {
                    if (!"-1".equals(mRelatedNumber)){
                        mActivity.deleteDeliveryDetailDataFromUI();
                    }
                }
            } else if (resultCode == DeliveryNoteSelectActivity.LOGIN_FAILURE_RESULT_CODE) {
                getActivity().finish();
            }
        } else if (requestCode == 66) {
            // 图片选择返回
            if (resultCode == Activity.RESULT_OK) {
                // Each picked path is decoded at roughly the add button's size and appended; null
                // paths are skipped.
                ArrayList<String> filePathList = data.getStringArrayListExtra("outputList");
                for (int i = 0; i < filePathList.size(); i++) {
                    String dir = filePathList.get(i);
                    if (dir == null) continue;
                    showNewImage(decodeSampledBitmapFromFile(
                            dir, mIvAddPicture.getWidth(), mIvAddPicture.getHeight()), dir);
                }
            }
        } else if (requestCode == 16061) {
            // 从应用设置页面返回
            methodRequiresPermission();
        }

    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels with a sample size taken from
     * the longer side. Example: 4000x3000 with a 500x500 request is landscape, so 4000 / 500 = 8;
     * a portrait 1000x2000 gives 2000 / 500 = 4; an image within bounds keeps 1.
     */
    public static Bitmap decodeSampledBitmapFromFile(String dir, int reqWidth, int reqHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;  // 设置解析参数
        BitmapFactory.decodeFile(dir, opt);  // 接收解析参数

        // 获取原始图片长和宽
        int imgWidth = opt.outWidth;
        int imgHeight = opt.outHeight;

        // 判断执行按照宽还是高进行压缩,宽/高是否超过目的值
        int scale = 1;
        if (imgWidth > imgHeight && imgWidth > reqWidth) {
            scale = imgWidth / reqWidth;
        } else if (imgWidth <= imgHeight && imgHeight > reqHeight) {
            scale = imgHeight / reqHeight;
        }


        //将scale赋值给图片解析压缩对象
        opt.inSampleSize = scale;
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   //降低图片从ARGB888到RGB565
        opt.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(dir, opt);
    }

    /**
     * Downsamples to about 500 px, encodes as JPEG and lowers quality by 10 while the size in
     * whole KB exceeds limitSize, then Base64-encodes the result. Example: 150 KB at 100, 120 KB
     * at 90 and 95 KB at 80 stop at quality 80. Flag 2 is Base64.NO_WRAP, giving one line without
     * line breaks.
     */
    private String dealImgForUpload(String uri, int limitSize) {
        Bitmap bitmap = decodeSampledBitmapFromFile(uri, 500, 500);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division truncates, so 103,300 bytes count as 100 KB and pass a limit of 100.
        while (baos.toByteArray().length / 1024 > limitSize) { //循环判断如果压缩后图片是否大于指定大小,大于继续压缩
            baos.reset();//重置baos即清空baos
            quality -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The bitmap is recycled only after the last compress call has written its bytes.
        bitmap.recycle();
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Adds one picture thumbnail and redraws the row so the add button stays last. A path already
     * shown (matched by tag, from index 1) is ignored, as is a failed decode.
     */
    private void showNewImage(Bitmap bitmap, String dir) {
        if (bitmap == null || dir == null) return;

        for (int j = 1; j < mImageViewList.size(); j++) {
            if (mImageViewList.get(j).getTag().equals(dir)) {
                return;
            }
        }

        // The row is cleared and rebuilt below, in list order, from each picture's wrapper
        // followed by the add button.
        mLlAddPicture.removeAllViews();

        int imgWidth = DisplayUtil.dip2px(mContext, 60);
        int deleteIvWH = DisplayUtil.dip2px(mContext, 15);
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setBackgroundColor(getResources().getColor(R.color.e_background));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        params.leftMargin = DisplayUtil.dip2px(mContext, 5);
        params.rightMargin = DisplayUtil.dip2px(mContext, 5);
        layout.setLayoutParams(params);

        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgWidth));
        iv.setImageBitmap(bitmap);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setTag(dir);
        // Tapping the thumbnail, not the corner badge, asks for confirmation and then removes both
        // its wrapper and its list entry, freeing a slot.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ImageView imageView = (ImageView) view;
                new AlertDialog.Builder(mContext)
                        .setTitle("删除图片")
                        .setMessage("是否删除当前选中图片？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mLlAddPicture.removeView((View) imageView.getParent());
                                mImageViewList.remove(
                                        mImageViewList.indexOf(imageView)
                                );
                            }
                        })
                        .create()
                        .show();
            }
        });
        mImageViewList.add(iv);
        layout.addView(iv);

        // The red close badge in the top-right corner has no click listener.
        ImageView deleteIV = new ImageView(mContext);
        RelativeLayout.LayoutParams deleteIVParams = new RelativeLayout.LayoutParams(
                deleteIvWH, deleteIvWH);
        deleteIVParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteIVParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteIV.setLayoutParams(deleteIVParams);
        deleteIV.setBackgroundResource(R.drawable.e_shape_red_circle);
        deleteIV.setImageResource(R.drawable.e_ic_close_white);
        deleteIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(deleteIV);

        for (int j = 1; j < mImageViewList.size(); j++) {
            mLlAddPicture.addView(
                    (View) mImageViewList.get(j).getParent()
            );
        }
        mLlAddPicture.addView(mImageViewList.get(0));
    }

    /**
     * Reverse lookup: returns the key of the first entry, in iteration order, whose value equals
     * id, or null when none does.
     */
    public static String getMapKeyFromValue(Map<String, String> map, String id) {
        ArrayList<Map.Entry<String, String>> entryList = new ArrayList<>(map.entrySet());
        for (int i = 0; i < entryList.size(); i++) {
            if (entryList.get(i).getValue().equals(id)){
                return entryList.get(i).getKey();
            }
        }
        return null;
    }

    //填充(委托模板)
    @Override
    public void fillDataToUI(TemplateDetailRepVO templateDetailRepVO) {
        mEtCommodityTitle.setError(null);

        // Clearing the map and rebuilding the frame removes the old cells before new ones are
        // created.
        if (mPropertySelectMap != null && mPropertySelectMap.size() != 0) { // 清除数据
            mPropertySelectMap.clear();
            createPropertySelectFrame();
        }

        if ("1".equals(templateDetailRepVO.getResult().getBuyOrSell())) {
            mRgBuyOrSell.check(R.id.rb_buy);
        } else {
            mRgBuyOrSell.check(R.id.rb_sell);
        }
        mEtCommodityTitle.setText(templateDetailRepVO.getResult().getOrderTitle());

        mParentType = templateDetailRepVO.getResult().getBreedName();
        mChildType = templateDetailRepVO.getResult().getCommodityName();
        addQuantityUnitToTI(mParentType, mChildType);
        String titleText = mParentType + "-" + mChildType;
        mTvCommodityType.setText(titleText);

        mSelectedParentId = templateDetailRepVO.getResult().getBreedId();
        mSelectedChildId = templateDetailRepVO.getResult().getCommodityId();
        getCommodityTradeMode();
        if(mStartFrom == EntrustPublishActivity.OPEN_FROM_ENTRUST_PUBLISH) showOrHidePayDepositLayout(mCurTradeMode);
        if (mStartFrom == EntrustPublishActivity.OPEN_FROM_EDIT_TEMPLATE || mStartFrom == EntrustPublishActivity.OPEN_FROM_SYSTEM_TEMPLATE) {
            mRlCommodityType.setEnabled(false);
        }

        // 添加商品属性选择信息
        String breedID = templateDetailRepVO.getResult().getBreedId();
        String commodityID = templateDetailRepVO.getResult().getCommodityId();
        String key = breedID + "_" + commodityID;
        if (MemoryData.getInstance().getCommodityPropertyMap() != null
                && MemoryData.getInstance().getCommodityPropertyMap().get(key) != null) {
            showCommodityPropertySelectFrame((List) MemoryData.getInstance()
                    .getCommodityPropertyMap().get(key));
            // On the cached path every template value is written as is, with no check against the
            // option list.
            for (int i = 0; i < templateDetailRepVO.getResultList().getCommodityPropertyList().size(); i++) {
                TemplateDetailRepVO.CommodityProperty commodityProperty =
                        (TemplateDetailRepVO.CommodityProperty) templateDetailRepVO.getResultList()
                                .getCommodityPropertyList().get(i);
                LinkedHashMap<String, ViewGroup> typeVGMap =
                        mPropertySelectVGMap.get(commodityProperty.getPropertyType());
                ViewGroup vg = typeVGMap == null ? null
                        : typeVGMap.get(commodityProperty.getPropertyName());
                if (vg != null) {
                    Holder holder = (Holder) vg.getTag();
                    holder.propertyValueTextView.setText(commodityProperty.getPropertyValue());
                }
            }
        } else {
            mIsAskedWhenFillTemplateData = true;
            mCacheList = new ArrayList<>(templateDetailRepVO.getResultList().getCommodityPropertyList());

            CommodityPropertyQueryReqVO reqVO = new CommodityPropertyQueryReqVO();
            reqVO.setBreedID(mSelectedParentId);
            reqVO.setCommodityID(mSelectedChildId);
            CommunicateTask task = new CommunicateTask(EntrustPublishBIFragment.this, reqVO);
            MemoryData.getInstance().addTask(task);
        }
    }

    //填充(关联仓单)
    @Override
    public void fillDeliveryDetailDataToUI(DeliveryNoteDetailRepVO rep) {
        mEtCommodityTitle.setError(null);
        if (mPropertySelectMap != null && mPropertySelectMap.size() != 0) { // 清除数据
            mPropertySelectMap.clear();
            createPropertySelectFrame();
        }

        mEtCommodityTitle.setText(rep.getResult().getTitleName());

        // 大类ID、小类ID
        mSelectedParentId = rep.getResult().getCommodityTypeId();
        mSelectedChildId = rep.getResult().getNameId();
        getCommodityTradeMode();
        showOrHidePayDepositLayout(mCurTradeMode);

        // 展示大类_小类名称
        mParentType = getMapKeyFromValue(mParentTypeNameToId, mSelectedParentId);
        mChildType = getMapKeyFromValue(mChildTypeNameToId, mSelectedChildId);
        // The child map key is "breedName_commodityName", so splitting on "_" and taking index 1
        // gives the commodity name: "Steel_Rebar" gives "Rebar".
        mChildType = mChildType.split("_")[1];
        addQuantityUnitToTI(mParentType, mChildType);

        String titleText = mParentType + "-" + mChildType;
        mTvCommodityType.setText(titleText);

        mRlCommodityType.setEnabled(false);

        ArrayList<DeliveryNoteDetailRepVO.Property> list = rep.getResultList().getPropertyList();
        for (int i = 0; list != null && i < list.size(); i++) {
            DeliveryNoteDetailRepVO.Property p = list.get(i);
            ArrayList<String> tempList = new ArrayList<>();
            tempList.add(p.getPropertyValue());

            LinkedHashMap<String, ArrayList<String>> propertyListMap;
            if (mPropertySelectMap.get(p.getPropertyType()) != null) {
                propertyListMap = mPropertySelectMap.get(p.getPropertyType());
            } else {
                propertyListMap = new LinkedHashMap<>();
            }
            propertyListMap.put(p.getPropertyName(), tempList);

            mPropertySelectMap.put(p.getPropertyType(), propertyListMap);
            mPropertyTypeToId.put(p.getPropertyType(), p.getPropertyTypeId());
        }
        // Here the frame is built from the directly filled mPropertySelectMap, not through
        // getPropertySelectData, so cell flags come from any matching entries already in
        // mDetailMap.
        createPropertySelectFrame();
        for (int i = 0; i < list.size(); i++) {
            DeliveryNoteDetailRepVO.Property p = list.get(i);
            ViewGroup viewGroup = mPropertySelectVGMap
                    .get(p.getPropertyType()).get(p.getPropertyName());
            if (viewGroup != null) {
                Holder holder = (Holder) viewGroup.getTag();
                holder.propertyValueTextView.setText(p.getPropertyValue());
                ((ViewGroup) holder.propertyValueTextView.getParent()).setEnabled(false);
            }
        }
    }

    @Override
    public void deleteDeliveryDetailDataFromUI() {
        mTvRelatedToDelivery.setText("不关联仓单");
        mRelatedNumber = "-1";

        mEtCommodityTitle.setText("");
        mTvCommodityType.setText("");
        mRlCommodityType.setEnabled(true);
        mParentType = null;
        mChildType = null;
        if (mPropertySelectMap != null && mPropertySelectMap.size() != 0) { // 清除数据
            mPropertySelectMap.clear();
            createPropertySelectFrame();
        }
    }

    @Override
    public void getDataFromUIForPublish(OrderSubmitReqVO reqVO) {
        reqVO.setQuantityUnit(mQuantityUnit);
        reqVO.setBuyOrSell(String.valueOf(mBuyOrSell));

        reqVO.setOrderTitle(mCommodityTile);

        if (mBuyOrSell == FLAG_SELL) {
            if (!"-1".equals(mRelatedNumber)){
                reqVO.setIsSellInventory("1");
                reqVO.setInventoryID(mRelatedNumber);
            } else {
                reqVO.setIsSellInventory("0");
            }
        }

        reqVO.setClassID(mSelectedParentId);
        reqVO.setBreedID(mSelectedChildId);

        ArrayList<OrderSubmitReqVO.CommodityProperty> propertyList = new ArrayList<>();
        // Every cell is sent, empty ones included, with its type id from mPropertyTypeToId; empty
        // or 请选择 text is sent as "". The JSON array is attached only when at least one cell
        // exists.
        ArrayList<String> typeList = new ArrayList<>(mPropertySelectVGMap.keySet());
        for (int i = 0; i < typeList.size(); i++) {
            String type = typeList.get(i);
            ArrayList<String> nameList = new ArrayList<>(mPropertySelectVGMap.get(type).keySet());
            for (int j = 0; j < nameList.size(); j++) {
                String name = nameList.get(j);

                // 获取当前选中控件
                ViewGroup viewGroup = mPropertySelectVGMap.get(type).get(name);
                Holder holder = (Holder) viewGroup.getTag();

                String value = holder.propertyValueTextView.getText().toString();

                OrderSubmitReqVO.CommodityProperty commodityProperty
                        = new OrderSubmitReqVO.CommodityProperty();
                commodityProperty.setType(mPropertyTypeToId.get(type));
                commodityProperty.setName(name);
                if ("".equals(value) || "请选择".equals(value)) {
                    commodityProperty.setValue("");
                } else {
                    commodityProperty.setValue(value);
                }

                propertyList.add(commodityProperty);
            }
        }
        if (propertyList.size() > 0) {
            Gson gson = new Gson();
            String jsonItems = gson.toJson(propertyList);
            reqVO.setProperties(jsonItems);
        }

        ArrayList<OrderSubmitReqVO.Image> imageList = new ArrayList<>();
        // Pictures start at index 1, skipping the add button; each file is compressed to the size
        // limit and sent as Base64 in a JSON array.
        for (int i = 1; i < mImageViewList.size(); i++) {
            ImageView iv = mImageViewList.get(i);
            String dir = (String) iv.getTag();
            OrderSubmitReqVO.Image image = new OrderSubmitReqVO.Image();
            String base64 = dealImgForUpload(dir, IMG_UPLOAD_LIMIT_SIZE);
            image.setBase64String(base64);
            Log.d("base64--", dealImgForUpload(dir, IMG_UPLOAD_LIMIT_SIZE));
            imageList.add(image);
        }
        if (imageList.size() > 0) {
            Gson gson = new Gson();
            String jsonItems = gson.toJson(imageList);
            reqVO.setImages(jsonItems);
        }
    }

    @Override
    public void getDataFromUIForSaveTemplate(TemplateAddOrUpdateReqVO reqVO) {
        reqVO.setIsRelateDeliveryNote("0");

        reqVO.setQuantityUnit(mQuantityUnit);
        reqVO.setBuyOrSell(String.valueOf(mBuyOrSell));

        reqVO.setOrderTitle(mCommodityTile);

        reqVO.setClassID(mSelectedParentId);
        reqVO.setBreedID(mSelectedChildId);

        ArrayList<TemplateAddOrUpdateReqVO.CommodityProperty> propertyList = new ArrayList<>();
        ArrayList<String> typeList = new ArrayList<>(mPropertySelectVGMap.keySet());
        for (int i = 0; i < typeList.size(); i++) {
            String type = typeList.get(i);
            ArrayList<String> nameList = new ArrayList<>(mPropertySelectVGMap.get(type).keySet());
            for (int j = 0; j < nameList.size(); j++) {
                String name = nameList.get(j);

                // 获取当前选中控件
                ViewGroup viewGroup = mPropertySelectVGMap.get(type).get(name);
                Holder holder = (Holder) viewGroup.getTag();

                String value = holder.propertyValueTextView.getText().toString();

                TemplateAddOrUpdateReqVO.CommodityProperty commodityProperty
                        = new TemplateAddOrUpdateReqVO.CommodityProperty();
                commodityProperty.setPropertyType(mPropertyTypeToId.get(type));
                commodityProperty.setPropertyName(name);
                if ("".equals(value) || "请选择".equals(value)) {
                    commodityProperty.setPropertyValue("");
                } else {
                    commodityProperty.setPropertyValue(value);
                }
                propertyList.add(commodityProperty);
            }
        }
        if (propertyList.size() > 0) {
            Gson gson = new Gson();
            String jsonItems = gson.toJson(propertyList);
            reqVO.setProperties(jsonItems);
        }
    }

    /**
     * True exactly when a note number other than "-1" is held.
     */
    public boolean isRelatedToDeliveryNote() {
        return !"-1".equals(mRelatedNumber);
    }

    /**
     * Tag of each property cell: typeAndName keys the cell back into the maps, and propertyParams
     * holds its input flags.
     */
    private class Holder {
        public TextView propertyValueTextView;

        public String[] typeAndName = new String[2];    // 0:typeName ; 1:propertyName

        public PropertyParams propertyParams = new PropertyParams();
    }

    /**
     * Raw server flags: isMustInput "N" is optional, isValueDictionary "Y" picks from a list and
     * "N" takes typed input, isUsedToCheck "M" allows several choices, and supportedInputType "1"
     * is numeric.
     */
    private class PropertyParams {
        public String isMustInput;
        public String isValueDictionary;
        public String isUsedToCheck;
        public String supportedInputType;
    }

    /**
     * Finds the current breed by id and its commodity by id in MemoryData's breed list and stores
     * that commodity's trade mode. When nothing matches, the previous mode is kept; the selected
     * ids and the breed list must be non-null.
     */
    private String getCommodityTradeMode() {
        List<BreedCommodityQueryRepVO.BreedInfo> list = MemoryData.getInstance().getBreedList();
        for (int i = 0; i < list.size(); i++) {
            if (mSelectedParentId.equals(list.get(i).getBreedID())) {
                List<BreedCommodityQueryRepVO.CommodityInfo> commList = list.get(i).getCommodityList().getCommodityInfoList();
                for (int j = 0; j < commList.size(); j++) {
                    if (mSelectedChildId.equals(commList.get(j).getCommodityID())) {
                        mCurTradeMode = commList.get(j).getBelongTradeMode();
                        break;
                    }
                }
                break;
            }
        }
        return mCurTradeMode;
    }

    /**
     * Shows the pay-deposit layout unless the mode is exactly "2": "1" and null show it, "2" hides
     * it.
     */
    private void showOrHidePayDepositLayout(String mode) {
        boolean needToShow = true;
        if(!"1".equals(mode) && "2".equals(mode))
            needToShow = false;
        mActivity.showOrHidePayDepositLayout(needToShow);
    }

    /**
     * Opens the image selector when storage access is held, otherwise asks for it with a
     * rationale; the annotation reruns this method after a grant.
     */
    @AfterPermissionGranted(RC_CAMERA)
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            openSystemPhotoSelector();
        } else {
            EasyPermissions.requestPermissions(this, "应用需要获取手机相册信息",
                    RC_CAMERA, perms);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // RC_CAMERA grants rerun methodRequiresPermission through its annotation.
        if (requestCode != RC_CAMERA) {
            openSystemPhotoSelector();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
        DialogTool.createConfirmDialog(mContext,
                "信息提示",
                "是否打开设置页面开启查看手机状态信息权限",
                "确定",
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        startActivityForResult(
                                getAppDetailSettingIntent(), 16061);

                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                },
                View.NO_ID).show();
    }


    /**
     * Builds an intent to this app's details page in system settings, using the package URI on API
     * 9 and above and the older explicit settings component otherwise.
     */
    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        return localIntent;
    }

    /**
     * Null until a category or filled data has set the trade mode.
     */
    public String getCurCommodityTradeMode() {
        return mCurTradeMode;
    }

    /**
     * The commodity type id exposed here is the selected breed id.
     */
    public String getCurCommodityTypeId() {
        return mSelectedParentId;
    }

    /**
     * Returns FLAG_BUY, FLAG_SELL, or -1 when no direction is chosen.
     */
    public int getCurBuyOrSell() {
        return mBuyOrSell;
    }

}
