/*
 * Shows a quick-order panel for one commodity. It loads the DirectFirm commodity IDs and the
 * commodity itself on a background thread, fills the price and limit fields, queries how much can
 * be bought or sold, checks the entered price and quantity, and sends an order after a confirm
 * dialog. Arguments written by newInstance are read in onCreate, views are bound in onCreateView,
 * and onResume applies the side's styling and checks a radio button, which can fire the radio
 * listener and its quantity query. Queries run on plain threads and return through runOnUiThread,
 * while the order reply goes through a Task to onReceiveRepVOListener. The side, order type, trade
 * mode and ID map are shared fields read by the listeners, the quantity query and the order check.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.CommodityQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.DirectFirmCommodityQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.OrderReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.QueryBuySellQuantityReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DirectFirmCommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.QueryBuySellQuantityRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 快速下单界面
 *
 * */
public class QuickOrderFragment extends BaseFragment implements I_Fragment {
	private TextView mTvCommodityName;
	private TextView mTvCommodityID;
	private EditText mEdtPrice;
	private TextView mTvLimitDown;
	private TextView mTvLimitUp;
	private LinearLayout mLlLimitDown;
	private LinearLayout mLlLimitUp;
	private EditText mEdtQuantity;
	private Button mBtnAddNum;
	private Button mBtnSubtractNum;
	private TextView mTvAbleBuySell;
	private TextView mTvAbleQuantity;
	private TextView mTvMarketName;
	private TextView mTvTraderId;
	private Button mBtnOrder;
	private Button mBtnCancel;
	private ImageView mIvClose1;
	private ImageView mIvClose2;

	private String mUserID;
	private long mSessionID;
	private String mMarketName;
	private String mCommodityId;
	/**
	 * Side of the trade, 1 for buy and 2 for sell as the radio handler sets it; init uses it to
	 * pick the visible radio group and the red or blue styling.
	 */
	private short mCurBuySell;
	/**
	 * Order type, 1 for an ordinary order and 2 for a transfer as the radio handler sets it; it is
	 * sent as the order flag of the quantity query and as the order-change value of the order. It
	 * defaults to 1 when the argument is absent.
	 */
	private short mDelegateType;
	/**
	 * Starting price from the arguments; 0 leaves the price field empty, any other value is
	 * clamped into the limit range once the commodity loads.
	 */
	private double mPrice;
	/**
	 * Null until the commodity query returns at least one row; the quantity query, the limit
	 * shortcuts and order() all depend on it being set.
	 */
	private CommodityQueryRepVO.CommodityInfo mCurCommodity;
	/**
	 * Copied from the loaded commodity; order() combines it with mBreedIDsMap to decide whether
	 * the chosen side and type may be sent.
	 */
	private int mTradeMode;
	/**
	 * Key and value are both the commodity ID, and only containsKey is ever used on it.
	 */
	private Map<String, String> mBreedIDsMap;// DirectFirm 商品查询返回的商品ID列表
	private static I_FrameworkInterface mFrameworkInterface;
	/**
	 * Lets onDestroy tell whether this fragment is the one whose newInstance call stored
	 * mFrameworkInterface, so an older instance does not clear a newer one's reference.
	 */
	private static QuickOrderFragment sLatestInstance;
	/**
	 * Built in onCreate from the url argument and used by the commodity loads, the quantity query
	 * and CommunicateTask; it stays null when no arguments were set.
	 */
	private HTTPCommunicate mHttpCommunicate;
	/**
	 * Custom keypad for the quantity field; its custom keys fill in a fraction of the available
	 * quantity.
	 */
	private TradeKeyBoard mKeyBoard;
	/**
	 * Only one of the two radio groups is visible at a time, chosen by mCurBuySell in init; both
	 * report to the same listener.
	 */
	private RadioGroup mRgBuy;
	private RadioGroup mRgSell;
	private RadioButton mRdBtnRotSell;
	private RadioButton mRdBtnSell;
	private RadioButton mRdBtnRotBuy;
	private RadioButton mRdBtnBuy;

	/**
	 * Copies the arguments newInstance wrote into fields; curBuySell and openOrClose were stored
	 * as ints and are narrowed to short here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mUserID = args.getString("userID");
			mSessionID = args.getLong("sessionID");
			mMarketName = args.getString("marketName");
			mCommodityId = args.getString("commodityId");
			mCurBuySell = (short) args.getInt("curBuySell");
			mPrice = args.getDouble("price");
			mDelegateType = (short) args.getInt("openOrClose", 1);
			mHttpCommunicate = new HTTPCommunicate(args.getString("url"));
		}

	}

	/**
	 * Packs the trade values into a Bundle so they survive fragment re-creation, and records the
	 * new fragment as the latest instance for onDestroy.
	 */
	public static QuickOrderFragment newInstance(TimebargainTradeVO tradeVO, String url, I_FrameworkInterface mFrameworkInterface) {
		Bundle args = new Bundle();
		args.putString("userID", tradeVO.getTraderId());
		args.putLong("sessionID", tradeVO.getSessionID());
		args.putString("marketName", tradeVO.getMarketName());
		args.putString("commodityId", tradeVO.getCommodityId());
		args.putInt("curBuySell", tradeVO.getBuyOrSell());
		args.putDouble("price", tradeVO.getPrice());
		args.putInt("openOrClose", tradeVO.getOpenOrClose());
		args.putString("url", url);
		// The framework interface is kept in a static field because a Bundle can't carry it. The
		// latest newInstance call overwrites it, and onDestroy of that latest instance clears it.
		QuickOrderFragment.mFrameworkInterface = mFrameworkInterface;

		QuickOrderFragment orderFragment = new QuickOrderFragment();
		sLatestInstance = orderFragment;
		orderFragment.setArguments(args);
		return orderFragment;
	}

	/**
	 * Inflates the layout, binds every view and wires the shared listeners, then starts loading
	 * the commodity. The quantity field gets the custom keypad, a key listener, a click listener
	 * and a focus listener, while the price field gets the decimal filter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tm6_fragment_quick_order, container, false);

		mTvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
		mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
		mEdtPrice = (EditText) view.findViewById(R.id.edt_price);
		mTvLimitDown = (TextView) view.findViewById(R.id.tv_limit_down);
		mTvLimitUp = (TextView) view.findViewById(R.id.tv_limit_up);
		mLlLimitDown = (LinearLayout) view.findViewById(R.id.ll_limit_down);
		mLlLimitUp = (LinearLayout) view.findViewById(R.id.ll_limit_up);
		mEdtQuantity = (EditText) view.findViewById(R.id.edt_sum);
		mBtnAddNum = (Button) view.findViewById(R.id.btn_add_num);
		mBtnSubtractNum = (Button) view.findViewById(R.id.btn_subtract_num);
		mTvAbleBuySell = (TextView) view.findViewById(R.id.tv_able_buy_sell);
		mTvAbleQuantity = (TextView) view.findViewById(R.id.tv_able_quantity);
		mTvMarketName = (TextView) view.findViewById(R.id.tv_market_name);
		mTvTraderId = (TextView) view.findViewById(R.id.tv_trader_id);
		mBtnOrder = (Button) view.findViewById(R.id.btn_order);
		mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
		mIvClose1 = (ImageView) view.findViewById(R.id.iv_close1);
		mIvClose2 = (ImageView) view.findViewById(R.id.iv_close2);
		mKeyBoard = (TradeKeyBoard) view.findViewById(R.id.keyBoard);

		mRgBuy = (RadioGroup) view.findViewById(R.id.rg_buy);
		mRgSell = (RadioGroup) view.findViewById(R.id.rg_sell);
		mRdBtnRotSell = (RadioButton) view.findViewById(R.id.rdBtn_rot_sell);
		mRdBtnSell = (RadioButton) view.findViewById(R.id.rdBtn_sell);
		mRdBtnRotBuy = (RadioButton) view.findViewById(R.id.rdBtn_rot_buy);
		mRdBtnBuy = (RadioButton) view.findViewById(R.id.rdBtn_buy);

		mEdtPrice.setOnClickListener(onClickListener);
		mEdtPrice.setFilters(new InputFilter[] { lengthFilter });
		mLlLimitDown.setOnClickListener(onClickListener);
		mLlLimitUp.setOnClickListener(onClickListener);
		mEdtQuantity.addTextChangedListener(etQuantityTextChangedListener);
		mBtnAddNum.setOnClickListener(onClickListener);
		mBtnSubtractNum.setOnClickListener(onClickListener);
		mBtnOrder.setOnClickListener(onClickListener);
		mBtnCancel.setOnClickListener(onClickListener);
		mIvClose1.setOnClickListener(onClickListener);
		mIvClose2.setOnClickListener(onClickListener);

		mKeyBoard.registerEditText(mEdtQuantity);
		mEdtQuantity.setOnKeyListener(onEditKeyListener); // 软键盘
		mEdtQuantity.setOnClickListener(onClickListener);
		mEdtQuantity.setOnFocusChangeListener(etQuantityOnFocusChangeListener);
		mKeyBoard.setOnCustomKeyListener(onCustomKeyListener);

		mRgBuy.setOnCheckedChangeListener(rgOnCheckedChangeListener);
		mRgSell.setOnCheckedChangeListener(rgOnCheckedChangeListener);
		getCommodityInfo();
		// Order replies posted by CommunicateTask reach onReceiveRepVOListener through this
		// registration; the commodity load does not use it.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	/**
	 * Runs two requests in sequence on one background thread: first the DirectFirm commodity list,
	 * which fills mBreedIDsMap, then the query for mCommodityId, whose first row becomes
	 * mCurCommodity. The second request is sent only when the first returns a non-negative
	 * retcode. Every failure path shows a dialog whose OK button closes the panel.
	 */
	private void getCommodityInfo() {
		// With no commodity ID there is nothing to load, so the user is told and the panel closes
		// on OK.
		if (TextUtils.isEmpty(mCommodityId)) {
			DialogTool.createConfirmDialog(mContext, getString(R.string.tm6_confirm_dialog_title), getString(R.string.tm6_commodity_no_exist), getString(R.string.tm6_ok), "", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					close();
				}
			}, null, -1).show();
			return;
		}

		// A fresh map on each call, so IDs from an earlier load don't linger.
		mBreedIDsMap = new HashMap<String, String>();
		final DirectFirmCommodityQueryReqVO directFirmQueryReqVO = new DirectFirmCommodityQueryReqVO();
		directFirmQueryReqVO.setUserID(mUserID);
		directFirmQueryReqVO.setSessionID(mSessionID);

		final CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
		commodityQueryReqVO.setUserID(mUserID);
		commodityQueryReqVO.setSessionID(mSessionID);
		commodityQueryReqVO.setCommodityID(mCommodityId);

		new Thread(new Runnable() {
			@Override
			public void run() {
				DirectFirmCommodityQueryRepVO directFirmQueryRepVO = (DirectFirmCommodityQueryRepVO) mHttpCommunicate.getResponseVO(directFirmQueryReqVO);
				// A null reply or a negative retcode skips the commodity query entirely and goes
				// to the error dialog in the outer else branch.
				if (directFirmQueryRepVO != null && directFirmQueryRepVO.getResult().getRetcode() >= 0) {
					// 记录 DirectFirm 商品
					if (directFirmQueryRepVO.getResultList() != null && directFirmQueryRepVO.getResultList().getDirectCommodityResultList().size() > 0) {
						for (DirectFirmCommodityQueryRepVO.DirectCommodityInfo dci : directFirmQueryRepVO.getResultList().getDirectCommodityResultList()) {
							mBreedIDsMap.put(dci.getCommodityID(), dci.getCommodityID());
						}
					}

					final CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) mHttpCommunicate.getResponseVO(commodityQueryReqVO);
					if (commodityQueryRepVO != null && commodityQueryRepVO.getResult().getRetcode() >= 0) {
						if (commodityQueryRepVO.getResultList() != null && commodityQueryRepVO.getResultList().getCommodityInfoResultList().size() > 0) {
							// Only the first row is used; an empty list leaves mCurCommodity null,
							// which the UI step reports as a missing commodity.
							mCurCommodity = commodityQueryRepVO.getResultList().getCommodityInfoResultList().get(0);
						}

						// getActivity is null once the fragment is detached; the result is then
						// dropped.
						Activity mActivity = getActivity();
						if (mActivity == null) {
							return;
						}
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The reply can arrive after the fragment started being removed;
								// touching its views is skipped in that case.
								if (isRemoving() || isDetached()) {
									return;
								}

								if (mCurCommodity == null) {
									DialogTool.createConfirmDialog(mContext, getString(R.string.tm6_confirm_dialog_title), getString(R.string.tm6_commodity_no_exist), getString(R.string.tm6_ok), "",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													close();
												}
											}, null, -1).show();
									return;
								}

								mTvCommodityName.setText(mCurCommodity.getCommodityName());
								mTvCommodityID.setText(mCurCommodity.getCommodityID());
								mTvLimitDown.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceDown(), 2));
								mTvLimitUp.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceUp(), 2));

								// Clamps a non-zero starting price into the limit range. Example:
								// with limits 10.00 and 12.00, mPrice 9.5 shows the lower limit,
								// 13 shows the upper limit and 11.5 shows itself, each formatted
								// with two decimals.
								if (mPrice != 0) {
									if (mPrice < mCurCommodity.getSpreadPriceDown()) {
										mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceDown(), 2));
									} else if (mPrice > mCurCommodity.getSpreadPriceUp()) {
										mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceUp(), 2));
									} else {
										mEdtPrice.setText(StrConvertTool.fmtDoublen(mPrice, 2));
									}
								}

								mTradeMode = mCurCommodity.getTradeMode();
								// Forced with true so the available quantity appears even when the
								// starting type is a transfer.
								queryBuyOrSellQuantity(true);
							}
						});
					} else {
						Activity mActivity = getActivity();
						if (mActivity == null) {
							return;
						}
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isRemoving() || isDetached()) {
									return;
								}
								// Shows the server's message when there is a reply, otherwise the
								// generic missing-commodity text.
								DialogTool.createConfirmDialog(mContext, getString(R.string.tm6_confirm_dialog_title), commodityQueryRepVO != null ? commodityQueryRepVO.getResult().getMessage() : getString(R.string.tm6_commodity_no_exist), getString(R.string.tm6_ok), "",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												close();
											}
										}, null, -1).show();
							}
						});
					}
				} else {
					Activity mActivity = getActivity();
					if (mActivity == null) {
						return;
					}
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isRemoving() || isDetached()) {
								return;
							}
							String message = directFirmQueryRepVO != null ? directFirmQueryRepVO.getResult().getMessage() : getString(R.string.tm6_commodity_no_exist);
							DialogTool.createConfirmDialog(mContext, getString(R.string.tm6_confirm_dialog_title), message, getString(R.string.tm6_ok), "",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											close();
										}
									}, null, -1).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Each of the four buttons sets the side and order type, clears the quantity, its error and
	 * the available amount, and relabels the available caption. Ordinary buy and sell query with
	 * updatePrice false, while the transfer buttons pass true, because queryBuyOrSellQuantity
	 * skips a transfer query unless it is forced.
	 */
	private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rdBtn_buy) {// 买入
				mDelegateType = 1;
				mCurBuySell = 1;
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.tm6_able_order));
				queryBuyOrSellQuantity(false);
			} else if (checkedId == R.id.rdBtn_sell) {// 卖出
				mDelegateType = 1;
				mCurBuySell = 2;
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.tm6_able_order));
				queryBuyOrSellQuantity(false);
			} else if (checkedId == R.id.rdBtn_rot_buy) {// 转购
				mCurBuySell = 1;
				mDelegateType = 2;
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.tm6_able_transfer));
				queryBuyOrSellQuantity(true);
			} else if (checkedId == R.id.rdBtn_rot_sell) {// 转销
				mCurBuySell = 2;
				mDelegateType = 2;
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.tm6_able_transfer));
				queryBuyOrSellQuantity(true);
			}
		}
	};

	/**
	 * init runs on every resume, so the side's colours, hints and radio selection are applied
	 * again each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		init();
	}

	/**
	 * Shows only the radio group for the current side, with red styling for 1 and blue for 2, and
	 * checks the button that matches mDelegateType. Any other side value leaves both groups as the
	 * layout set them.
	 */
	private void init() {
		mTvMarketName.setText(mMarketName);
		mTvTraderId.setText(mUserID);

		if (mCurBuySell == 1) {
			mRgBuy.setVisibility(View.VISIBLE);
			mRgSell.setVisibility(View.GONE);
			mEdtPrice.setBackgroundResource(R.drawable.tm6_border_red2);
			mEdtPrice.setHint(getString(R.string.tm6_hint_buy_price));
			mEdtQuantity.setBackgroundResource(R.drawable.tm6_border_red2);
			mEdtQuantity.setHint(getString(R.string.tm6_hint_buy_quantity));
			mBtnSubtractNum.setBackgroundResource(R.drawable.tm6_btn_bg_red);
			mBtnAddNum.setBackgroundResource(R.drawable.tm6_btn_bg_red);

			// Checking a button that was not already checked fires rgOnCheckedChangeListener,
			// which resets the quantity and queries the available amount.
			if (mDelegateType == 1) {
				mRdBtnBuy.setChecked(true);
			} else if (mDelegateType == 2) {
				mRdBtnRotBuy.setChecked(true);
			}

		} else if (mCurBuySell == 2) {
			mRgBuy.setVisibility(View.GONE);
			mRgSell.setVisibility(View.VISIBLE);
			mEdtPrice.setBackgroundResource(R.drawable.tm6_border_blue2);
			mEdtPrice.setHint(getString(R.string.tm6_hint_sell_price));
			mEdtQuantity.setBackgroundResource(R.drawable.tm6_border_blue2);
			mEdtQuantity.setHint(getString(R.string.tm6_hint_sell_quantity));
			mBtnSubtractNum.setBackgroundResource(R.drawable.tm6_btn_bg_blue);
			mBtnAddNum.setBackgroundResource(R.drawable.tm6_btn_bg_blue);

			if (mDelegateType == 1) {
				mRdBtnSell.setChecked(true);
			} else if (mDelegateType == 2) {
				mRdBtnRotSell.setChecked(true);
			}
		}

	}

	/**
	 * Limits the digits after the decimal point in the price field by trimming the incoming text
	 * instead of rejecting it.
	 */
	private InputFilter lengthFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Deletions arrive as an empty source; returning null accepts the change as it is.
			if ("".equals(source.toString())) {
				return null;
			}
			String dValue = dest.toString();
			// Only text containing a dot has a fraction part; a dest such as "12" splits into one
			// element and passes untouched.
			String[] splitArray = dValue.split("\\.");
			if (splitArray.length > 1) {
				String dotValue = splitArray[1];
				// Keeps at most 5 digits after the decimal point in the existing text. Example:
				// dest "1.23456" has 5 decimals, so diff = 1 and the last char of the incoming
				// source is dropped. Only the text already in the field is measured, so a single
				// paste can still add more.
				int diff = dotValue.length() - 4;
				if (diff > 0) {
					return source.subSequence(start, end - diff);
				}
			}
			return null;
		}
	};

	/**
	 * Sets the quantity to all, half, a third or a quarter of the shown available amount using
	 * long division, which rounds down. Example: available 10 with key 3 gives 3, and with key 4
	 * gives 2.
	 */
	private TradeKeyBoard.OnCustomKeyListener onCustomKeyListener = new TradeKeyBoard.OnCustomKeyListener() {
		@Override
		public void onCustomKey(int keyMode) {
			// With no available amount there is nothing to divide, so the key is ignored.
			if (TextUtils.isEmpty(mTvAbleQuantity.getText())) {
				return;
			}
			Long maxQuantity = Long.parseLong(mTvAbleQuantity.getText().toString());
			Long num = maxQuantity;
			// 1: 全部, 2: 1/2, 3: 1/3, 4: 1/4
			switch (keyMode) {
			case 1:
				num = maxQuantity;
				mEdtQuantity.setText(String.valueOf(num));
				break;
			case 2:
				num = maxQuantity / 2;
				mEdtQuantity.setText(String.valueOf(num));
				break;
			case 3:
				num = maxQuantity / 3;
				mEdtQuantity.setText(String.valueOf(num));
				break;
			case 4:
				num = maxQuantity / 4;
				mEdtQuantity.setText(String.valueOf(num));
				break;
			default:
				break;
			}
			// Moves the cursor to the end; for an unknown key mode the text stays as it was.
			mEdtQuantity.setSelection(mEdtQuantity.getText().length());
		}
	};

	/**
	 * Back while the custom keypad is visible only hides the keypad and consumes the key, so the
	 * panel itself is not closed. Any other key, or back with the keypad hidden, is passed on.
	 */
	private View.OnKeyListener onEditKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && mKeyBoard.getVisibility() == View.VISIBLE) {
				// The error is read before hiding and set again afterwards, so the field still
				// carries it.
				if (mEdtQuantity.getError() != null) {
					String errorStr = (String) mEdtQuantity.getError();
					mKeyBoard.hideKeyboard();
					mEdtQuantity.setError(errorStr);
				} else {
					mKeyBoard.hideKeyboard();
				}
				return true;
			}
			return false;
		}

	};

	/**
	 * On focus, the quantity field first requires a non-empty price inside the limit range;
	 * otherwise the error is put on the price field and focus moves back to it. With a valid price
	 * the keypad opens and the available quantity is queried. On losing focus the keypad is hidden
	 * while any price error is kept.
	 */
	private View.OnFocusChangeListener etQuantityOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				mEdtQuantity.setCursorVisible(true);

				if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
					mEdtPrice.setError(getActivity().getString(R.string.tm6_is_not_empty));
					mEdtPrice.requestFocus();
					mEdtQuantity.setCursorVisible(false);
					return;
				}

				// Before the commodity loads there are no limits, so only the empty check applies.
				if (mCurCommodity != null) {
					if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadPriceDown() || StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadPriceUp()) {
						mEdtPrice.setError(getActivity().getString(R.string.tm6_et_error_correct_price));
						mEdtPrice.requestFocus();
						mEdtQuantity.setCursorVisible(false);
						return;
					}
				}

				if (mEdtQuantity.getError() != null && mKeyBoard.getVisibility() != View.VISIBLE) {
					String errorStr = (String) mEdtQuantity.getError();
					mKeyBoard.showKeyboard(mEdtQuantity);
					mEdtQuantity.setError(errorStr);
				} else {
					mKeyBoard.showKeyboard(mEdtQuantity);
				}
				// Forced with true so a transfer type is queried too.
				queryBuyOrSellQuantity(true);
			} else {
				if (mEdtPrice.getError() != null) {
					String errorStr = (String) mEdtPrice.getError();
					mKeyBoard.hideKeyboard();
					mEdtPrice.setError(errorStr);
				} else {
					mKeyBoard.hideKeyboard();
				}
			}
		}
	};

	/**
	 * Colours the order button by side when the quantity is non-empty and grey when empty, then
	 * rechecks the quantity against the available amount.
	 */
	private TextWatcher etQuantityTextChangedListener = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s)) {
				if (mCurBuySell == 1) {
					mBtnOrder.setBackgroundResource(R.drawable.tm6_btn_bg_red);
				} else if (mCurBuySell == 2) {
					mBtnOrder.setBackgroundResource(R.drawable.tm6_btn_bg_blue);
				}
			} else {
				mBtnOrder.setBackgroundResource(R.drawable.tm6_btn_bg_gray);
			}
			compareQuantity();
		}
	};

	/**
	 * Puts an error on the quantity field when it exceeds the available amount; the message names
	 * balance for ordinary orders and holdings for transfers. The error is cleared only for a
	 * positive value of at most six characters, so an error set elsewhere for zero or too many
	 * digits stays. Example: available 5 and entry 6 sets the error, entry 3 clears it. Nothing
	 * happens when either value is empty.
	 */
	private void compareQuantity() {
		String quantity = mTvAbleQuantity.getText().toString();
		String hand = mEdtQuantity.getText().toString();
		if (!TextUtils.isEmpty(hand) && !TextUtils.isEmpty(quantity)) {
			String errorMsg = null;
			if (mDelegateType == 1) {
				errorMsg = getResources().getString(R.string.tm6_et_error_balance_insufficient);
			} else {
				errorMsg = getResources().getString(R.string.tm6_et_error_holding_not_sum);
			}

			if (Long.parseLong(hand) > Long.parseLong(quantity)) {
				mEdtQuantity.setError(errorMsg);
			} else if (Long.parseLong(hand) > 0 && hand.length() <= 6) {
				mEdtQuantity.setError(null, null);
			}
		}
	}

	/**
	 * One handler dispatches on view ID for the limit shortcuts, the quantity stepper, ordering,
	 * cancel and close, and the two input fields.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_limit_down) {
				// The limit text stays empty until the commodity loads, so this check keeps
				// mCurCommodity from being read while it is still null.
				if (!TextUtils.isEmpty(mTvLimitDown.getText().toString())) {
					mEdtPrice.requestFocus();
					mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceDown(), 2));
					mEdtPrice.setSelection(mEdtPrice.getText().length());
					mEdtPrice.setError(null, null);
					// Passes false, so only an ordinary order's availability is queried again at
					// the new price.
					queryBuyOrSellQuantity(false);
				}
			} else if (id == R.id.ll_limit_up) {
				if (!TextUtils.isEmpty(mTvLimitUp.getText().toString())) {
					mEdtPrice.requestFocus();
					mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadPriceUp(), 2));
					mEdtPrice.setSelection(mEdtPrice.getText().length());
					mEdtPrice.setError(null, null);
					queryBuyOrSellQuantity(false);
				}
			} else if (id == R.id.btn_order) {
				order();
			} else if (id == R.id.edt_price) {
				mEdtPrice.setError(null, null);
			} else if (id == R.id.btn_add_num) {
				mEdtQuantity.requestFocus();
				// requestFocus runs the focus listener, which may send focus back to an invalid
				// price; in that case hasFocus is false and the step is skipped.
				if (mEdtQuantity.hasFocus()) {
					String num = mEdtQuantity.getText().toString();
					// An empty field counts as 0, so the first press gives 1.
					int quantity = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
					quantity++;
					mEdtQuantity.setText(quantity + "");
					mEdtQuantity.setSelection(mEdtQuantity.getText().length());
				}
			} else if (id == R.id.btn_subtract_num) {
				mEdtQuantity.requestFocus();
				if (mEdtQuantity.hasFocus()) {
					String num = mEdtQuantity.getText().toString().trim();
					if (TextUtils.isEmpty(num)) {
						return;
					}
					int quantity = Integer.parseInt(num);
					// The stepper never goes below 1.
					if (quantity > 1) {
						quantity--;
						mEdtQuantity.setText(quantity + "");
						mEdtQuantity.setSelection(mEdtQuantity.getText().length());
					}
				}
			} else if (id == R.id.btn_cancel || id == R.id.iv_close1 || id == R.id.iv_close2) {
				close();
			} else if (id == R.id.edt_sum) {
				if (mEdtQuantity.getError() != null && mKeyBoard.getVisibility() != View.VISIBLE) {
					String errorStr = (String) mEdtQuantity.getError();
					mKeyBoard.showKeyboard(mEdtQuantity);
					mEdtQuantity.setError(errorStr);
				} else {
					mKeyBoard.showKeyboard(mEdtQuantity);
				}
			}

		}
	};

	/**
	 * Hides the system soft keyboard, then pops a back-stack entry from the parent's fragment
	 * manager when there is a parent, or from its own manager otherwise. When that stack is empty,
	 * the fragment removes itself through its own manager instead.
	 */
	private void close() {
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		Fragment fragment = getParentFragment();
		FragmentManager fragmentManager = fragment != null ? fragment.getFragmentManager() : getFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.remove(this);
			transaction.commit();
		}

	}

	/**
	 * 可买量可卖量询价请求
	 * @param updatePrice
	 */
	protected void queryBuyOrSellQuantity(boolean updatePrice) {
		// With updatePrice false a transfer query is skipped. An ordinary query needs a price
		// inside the limit range, and a blank or out-of-range price clears the available amount
		// instead of querying.
		if (mCurCommodity == null) {
			return;
		}

		if (!updatePrice && mDelegateType == 2) {
			return;
		}

		// The order type is captured here so the UI step can drop a reply that arrives after the
		// user switched type.
		final short type = mDelegateType;
		final String price = mEdtPrice.getText().toString();
		if (type == 1) {
			if (TextUtils.isEmpty(price)) {
				mTvAbleQuantity.setText("");
				return;
			} else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadPriceDown() || StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadPriceUp()) {
				mEdtPrice.requestFocus();
				mTvAbleQuantity.setText("");
				return;
			}
		}
		final QueryBuySellQuantityReqVO quantityReqVO = new QueryBuySellQuantityReqVO();
		quantityReqVO.setUserID(mUserID);
		quantityReqVO.setSessionID(mSessionID);
		quantityReqVO.setCommodityID(mCurCommodity.getCommodityID());
		quantityReqVO.setBuySell(mCurBuySell);
		// A transfer query sends whatever is in the price field, even an empty or out-of-range
		// value, since the range check applies only to type 1.
		quantityReqVO.setPrice(price);
		quantityReqVO.setOrderFlag(type);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final QueryBuySellQuantityRepVO queryBuyOrSellQuantityRepVO = (QueryBuySellQuantityRepVO) mHttpCommunicate
						.getResponseVO(quantityReqVO);
				Activity mActivity = getActivity();
				if (mActivity == null) {
					return;
				}
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (queryBuyOrSellQuantityRepVO != null && queryBuyOrSellQuantityRepVO.getResult().getRetcode() >= 0) {
							// A reply for an earlier order type is dropped, while a failed reply
							// clears the amount whatever the type.
							if (type == mDelegateType) {
								// Formatted with no decimals because compareQuantity and the
								// keypad read this text back with Long.parseLong.
								mTvAbleQuantity.setText(StrConvertTool.fmtDoublen(queryBuyOrSellQuantityRepVO.getResult().getQuantity(), 0));
								compareQuantity();
							}
						} else {
							mTvAbleQuantity.setText("");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 下单操作
	 */
	protected void order() {
		// Validates in order: price present, inside the limits, accepted by Arith.divideExactly
		// against the minimum price change, quantity present, at most six characters, above zero,
		// and no quantity error still pending. Each failure sets an error on that field, focuses
		// it and stops.
		if (mCurCommodity == null) {
			return;
		}

		if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
			mEdtPrice.setError(getActivity().getString(R.string.tm6_is_not_empty));
			mEdtPrice.requestFocus();
			return;
		}
		if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadPriceDown() || StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadPriceUp()) {
			mEdtPrice.setError(getActivity().getString(R.string.tm6_et_error_correct_price));
			mEdtPrice.requestFocus();
			return;
		}

		if (!Arith.divideExactly(Double.parseDouble(mEdtPrice.getText().toString()), mCurCommodity.getMinPriceChange())) {
			mEdtPrice.setError(getActivity().getString(R.string.tm6_et_error_correct_price_spread));
			mEdtPrice.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(mEdtQuantity.getText().toString())) {
			mEdtQuantity.setError(getActivity().getString(R.string.tm6_is_not_empty));
			mEdtQuantity.requestFocus();
			return;
		}

		// Capping the length at six characters before parsing keeps Long.parseLong well inside its
		// range.
		if ((mEdtQuantity.getText().toString().toCharArray()).length > 6) {
			mEdtQuantity.setError(getActivity().getString(R.string.tm6_et_error_sum_very_much));
			mEdtQuantity.requestFocus();
			return;
		}

		if (Long.parseLong(mEdtQuantity.getText().toString()) <= 0) {
			mEdtQuantity.setError(getActivity().getString(R.string.tm6_et_error_sum_zero));
			mEdtQuantity.requestFocus();
			return;
		}

		// The error compareQuantity set for a quantity above the available amount blocks the order
		// here.
		if (mEdtQuantity.getError() != null) {
			mEdtQuantity.setError(mEdtQuantity.getError());
			mEdtQuantity.requestFocus();
			return;
		}

		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		mKeyBoard.hideKeyboard();

		// 判断当前交易模式
		boolean canOrder = false;
		// Mode 0 allows every order. Modes 1 and 2 allow any order for a commodity in
		// mBreedIDsMap, and otherwise one pair of buttons: mode 1 ordinary sell or transfer buy,
		// mode 2 ordinary buy or transfer sell. Modes 3 and 4 allow one ordinary side only, chosen
		// by membership: mode 3 sell when absent and buy when present, mode 4 the reverse. Any
		// other mode refuses.
		if (mTradeMode == 0) {
			canOrder = true;
		} else if (mTradeMode == 1) {
			if (mBreedIDsMap.containsKey(mCurCommodity.getCommodityID())) {
				canOrder = true;
			} else if ((mCurBuySell == 2 && mRdBtnSell.isChecked()) || (mCurBuySell == 1 && mRdBtnRotBuy.isChecked())) {
				canOrder = true;
			}
		} else if (mTradeMode == 2) {
			if (mBreedIDsMap.containsKey(mCurCommodity.getCommodityID())) {
				canOrder = true;
			} else if ((mCurBuySell == 1 && mRdBtnBuy.isChecked()) || (mCurBuySell == 2 && mRdBtnRotSell.isChecked())) {
				canOrder = true;
			}
		} else if (mTradeMode == 3) {
			if (!mBreedIDsMap.containsKey(mCurCommodity.getCommodityID())) {
				if ((mCurBuySell == 2 && mRdBtnSell.isChecked())) {
					canOrder = true;
				}
			} else {
				if ((mCurBuySell == 1 && mRdBtnBuy.isChecked())) {
					canOrder = true;
				}
			}
		} else if (mTradeMode == 4) {
			if (!mBreedIDsMap.containsKey(mCurCommodity.getCommodityID())) {
				if ((mCurBuySell == 1 && mRdBtnBuy.isChecked())) {
					canOrder = true;
				}
			} else {
				if ((mCurBuySell == 2 && mRdBtnSell.isChecked())) {
					canOrder = true;
				}
			}
		}

		if (!canOrder) {
			DialogTool.createMessageDialog(mContext, getString(R.string.tm6_confirm_dialog_title), getString(R.string.tm6_dialog_sorry_no_permission), getString(R.string.tm6_ok), null, -1).show();
			return;
		}

		// The confirm dialog repeats the name, ID, quantity and two-decimal price; its title,
		// button text and colour follow the side and the order type.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View contentView = inflater.inflate(R.layout.tm6_dialog_order_confirm, null);
		// Not cancelable, so only its own two buttons close it.
		final Dialog dialog = new AlertDialog.Builder(mContext).setView(contentView).setCancelable(false).create();

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		TextView tvName = (TextView) contentView.findViewById(R.id.tv_commodity_name);
		tvName.setText(mCurCommodity.getCommodityName());
		TextView tvID = (TextView) contentView.findViewById(R.id.tv_commodity_id);
		tvID.setText(mCurCommodity.getCommodityID());
		TextView tvQuantity = (TextView) contentView.findViewById(R.id.tv_quantity);
		tvQuantity.setText(mEdtQuantity.getText().toString());
		TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
		tvPrice.setText(StrConvertTool.fmtDoublen(Double.parseDouble(mEdtPrice.getText().toString()), 2));
		Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
		if (mCurBuySell == 1) {
			btnConfirm.setBackgroundResource(R.drawable.tm6_btn_bg_red);
			if (mDelegateType == 1) {
				tvTitle.setText(getString(R.string.tm6_dialog_buy_order_affirm));
				btnConfirm.setText(getString(R.string.tm6_dialog_buy_order));
			} else {
				tvTitle.setText(getString(R.string.tm6_dialog_buy_change_affirm));
				btnConfirm.setText(getString(R.string.tm6_dialog_buy_change));
			}
		} else {
			btnConfirm.setBackgroundResource(R.drawable.tm6_btn_bg_blue);
			if (mDelegateType == 1) {
				tvTitle.setText(getString(R.string.tm6_dialog_sell_order_affirm));
				btnConfirm.setText(getString(R.string.tm6_dialog_sell_order));
			} else {
				tvTitle.setText(getString(R.string.tm6_dialog_sell_change_affirm));
				btnConfirm.setText(getString(R.string.tm6_dialog_sell_change));
			}
		}

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// This button is the only path from the confirm dialog to sending the order.
				executeOrder();
			}
		});

		Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Builds the order request from the fields and sends it on a new thread through
	 * CommunicateTask, whose reply returns to onReceiveRepVOListener. A transfer also sets change
	 * mode 1. Price and quantity are parsed again here after order() has already checked them.
	 */
	private void executeOrder() {
		OrderReqVO vo = new OrderReqVO();
		vo.setUserID(mUserID);
		vo.setSessionID(mSessionID);
		vo.setCommodityID(mCurCommodity.getCommodityID());
		vo.setBuySell(mCurBuySell);
		vo.setOrderChange(mDelegateType);
		if (mDelegateType == 2) {
			vo.setChangeMode(1);
		}
		vo.setOrderPrice(Double.parseDouble(mEdtPrice.getText().toString()));
		vo.setOrderQuantity(Long.parseLong(mEdtQuantity.getText().toString()));
		vo.setStorageMode(0);
		CommunicateTask task = new CommunicateTask(this, vo);
		new Thread(task).start();
	}

	/**
	 * Replies that are not order replies are ignored. Success shows a message, records a
	 * trade-data change in MemoryData and closes the panel; failure shows the server's message, or
	 * an empty one when the result is missing.
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO vo) {
			if (vo != null && vo instanceof OrderRepVO) {
				OrderRepVO orderRepVO = (OrderRepVO) vo;
				if (orderRepVO.getResult() != null && orderRepVO.getResult().getRetcode() >= 0) {
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title), getActivity().getString(R.string.tm6_order_success),
							getActivity().getString(R.string.tm6_ok), "", null, null, -1).show();
					MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
					close();
				} else {
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.tm6_confirm_dialog_title), orderRepVO.getResult() != null ? orderRepVO.getResult().getMessage() : "",
							getActivity().getString(R.string.tm6_ok), "", null, null, -1).show();
				}
			}
		}
	};

	/**
	 * 下单
	 */
	private class CommunicateTask extends Task {
		/**
		 * The request to send; the constructor refuses null.
		 */
		private ReqVO mReqVO;
		private String mTag = this.getClass().getName();

		public CommunicateTask(IPostRepVOToUI ui, ReqVO reqVO) {
			super(ui);
			if (reqVO == null) {
				throw new IllegalArgumentException("reqVO is null");
			}
			mReqVO = reqVO;
		}

		@Override
		public String info() {
			return null;
		}

		/**
		 * Sends the request, then reads getResult, getMessage and getRetcode by reflection, so it
		 * works with any reply class that declares them. A listed retcode shows the framework's
		 * re-login dialog instead of posting the reply. Any reflection failure, including a null
		 * reply, is logged and the reply is posted as usual, and the listener ignores a null one.
		 */
		@Override
		public void run() {
			RepVO repVO = mHttpCommunicate.getResponseVO(mReqVO);
			GnntLog.d(mTag, String.valueOf(repVO));

			try {
				Class<?> repVOClass = repVO.getClass();
				// 获取结果
				Method getResult = repVOClass.getDeclaredMethod("getResult");
				Object result = getResult.invoke(repVO);

				// 获取retcode
				Class<?> resultClass = result.getClass();
				Method getMessage = resultClass.getDeclaredMethod("getMessage");
				Method getRetcode = resultClass.getDeclaredMethod("getRetcode");
				final String msg = (String) getMessage.invoke(result);
				// The cast to Long expects getRetcode to return a long; any other type throws and
				// lands in the catch below.
				final long retcode = (Long) getRetcode.invoke(result);

				// 以下返回码需要重新登录
				if (retcode == -102130040002L ||
						retcode == -102130040004L ||
						retcode == -102130040005L ||
						retcode == -301100000101L ||
						retcode == -301100010001L ||
						retcode == -998100000001L ||
						retcode == -998310000001L ||
						retcode == -303100000002L
				) {
					// postRepVOToUI and dialog are not declared in this class and come from the
					// Task base class.
					Activity mActivity = postRepVOToUI.getActivity();
					if (mActivity == null) {
						return;
					}
					if (dialog != null) {
						dialog.dismiss();
					}
					// Runs on the UI thread and needs the static framework interface, which is
					// null once the latest fragment has been destroyed; then no dialog is shown.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mFrameworkInterface != null) {
								I_TradeManagementInterface mTradeManagementInterface = mFrameworkInterface
										.getTradeManagementInterfaceDao();
								if (mTradeManagementInterface != null) {
									mTradeManagementInterface.displayReLoginDialog((int) retcode, msg);
								}
							}
						}
					});
					return;
				}
			} catch (Exception e) {
				GnntLog.e(mTag, String.valueOf(e.getMessage()));
			}

			Activity mActivity = postRepVOToUI.getActivity();
			// The reply is posted only while the activity exists and is not finishing.
			if (mActivity != null && !mActivity.isFinishing()) {
				if (dialog != null) {
					dialog.dismiss();
				}
				postRepVOToUI.postRepVOToUI(repVO);
			}
		}

		@Override
		public boolean needExecuteImmediate() {
			return false;
		}
	}

	/**
	 * A blank price is ignored; any other value is shown with two decimals and an ordinary order's
	 * availability is queried again.
	 */
	@Override
	public void setTradePrice(String price) {
		if (TextUtils.isEmpty(price)) {
			return;
		}
		mEdtPrice.setText(String.format("%.2f", StrConvertTool.strToDouble(price)));
		queryBuyOrSellQuantity(false);
	}

	/**
	 * Returns false, leaving back handling to the caller.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onDestroy() {
		// The keyboard listener is detached, and the static framework reference is cleared when
		// this is the latest instance, so they don't outlive this fragment.
		mKeyBoard.setOnCustomKeyListener(null);
		if (sLatestInstance == this) {
			mFrameworkInterface = null;
			sLatestInstance = null;
		}
		super.onDestroy();
	}
}
