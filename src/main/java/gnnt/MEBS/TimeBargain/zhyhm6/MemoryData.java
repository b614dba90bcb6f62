/*
 * Process-wide singleton that holds the logged-in trader's session, the HTTP channels, a worker
 * pool and the cached commodity, trade and order data for one market. TimeBargainManager first
 * fills the identity fields and channels. initData then queries the server time and commodities,
 * deletes cache files from other trading days and reloads the current day's buffered trades and
 * orders. Background work goes through addTask. Data changes reach the screen through
 * refreshDataChangeTime, which stamps the change and asks the current fragment to refresh on the
 * UI thread. storageAndEmptying writes the buffers and drops per-session state, and exit also
 * clears identity and channels and discards the instance.
 */
package gnnt.MEBS.TimeBargain.zhyhm6;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.TimeBargain.zhyhm6.fragment.BaseFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.util.OrderSerialization;
import gnnt.MEBS.TimeBargain.zhyhm6.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyhm6.util.TradeSerialization;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.CommodityQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.DirectFirmCommodityQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.SysTimeQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DirectFirmCommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.MyOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.SysTimeQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MemoryData {

	// 登录用户信息
	private String mUserID;			// 用户代码										*
	private String mTraderID;			// 交易商编号									*
	private String mTraderName;			// 交易商名称									*
	private int mMarketID;				// 市场ID										*
	private String mMarketName;			// 市场名称										*
	/**
	 * initData requires this to be greater than zero, and exit resets it to 0.
	 */
	private long mSessionID;			// 连接标识，用于C/S间数据交互的唯一标识		*
	
	
	/**
	 * Set by TimeBargainManager.gotoTradeViewByTradeVO before the order screen opens.
	 */
	private String mCommodityID;		// 记录点击选择手数等下单信息时所对应的品种代码，供下单界面使用				*
	private HTTPCommunicate mHttpCommunicate;		// 与交易后台交互										*
	private HTTPCommunicate mDeliveryCommunicate;	// 与清算后台交互										*
	
	// key：商品代码，value：商品代码																			*
	private HashMap<String, String> mVarietyMap;									// 品种信息(可查询品种)		*
	
	// 单笔成交查询数据																							*
	private List<TradeQueryRepVO.TradeQueryInfo> mTradeInfoList;		// 成交信息									*
	
	// 我的申报委托查询数据																						*
	private List<MyOrderQueryRepVO.MyOrderInfo> mOrderInfoList;			// 委托信息									*
	
	/**
	 * Restored from preferences only when buffered orders were loaded, and otherwise set to an
	 * empty string. saveData stores it back together with the order buffer.
	 */
	private String mOrderLastUpdateTime;						// 委托信息列表最新修改时间						*
	private ThreadPool mThreadPool;										// 轻量级线程池									*
	
	// key：商品代码，value：商品信息																			*
	private HashMap<String, CommodityQueryRepVO.CommodityInfo> mCommodityMap;		// 品种信息			*
	/**
	 * Changed only through setInitIsFinish. storageAndEmptying resets it to false.
	 */
	private boolean mInitIsFinish;										// 初始化数据是否完成							*
	
	
	// 数据变化后刷新UI时，映射中保存有对应数据变化的上一次刷新时间											*
	private HashMap<ERefreshDataType, Long> mPreDataChangeTimeMap;
	private I_FrameworkInterface mFrameworkInterface;									// 框架接口		*
	
	/**
	 * Taken from the system time query. It is appended to both cache file names and decides which
	 * cache files initData deletes.
	 */
	private String mCurTradeDay;		// 当前交易日																*
	
	/**
	 * While this is false, addTask silently drops every task. storageAndEmptying turns it back on.
	 */
	private boolean mAcceptTaskFlag = true;								// true：接收任务，false不提交任务						*
	/**
	 * exit sets this to null, so the next getInstance call builds a fresh object with empty state.
	 */
	private static MemoryData sInstance;
	/**
	 * Target of refreshDataChangeTime. While it is null, no screen is notified of data changes.
	 */
	private BaseFragment mCurFragment;									// 当前显示的fragment							*
	
	private Activity mActivity;											// 记录框架主页面的实例							*
	
	/**
	 * -1 means no side is chosen. ClearBSFlag restores that value.
	 */
	private int mOrderBSFlag = -1;							// 下单页面to管理页面买(1)卖(2)的标志			*
	
	
	
	private MemoryData() {}

	/**
	 * Creates the instance lazily. The second null check inside the lock stops two threads that
	 * both saw null from each building an instance.
	 */
	public static MemoryData getInstance() {
		if (sInstance == null) {
			synchronized (MemoryData.class) {
				if (sInstance == null) {
					sInstance = new MemoryData();
				}
			}
		}
		return sInstance;
	}
	
	
	
	/* 初始化与服务器交换数据的通道		*/
	public void initHttpCommunicate(String tradeURL) {
		// Each call replaces the previous channel. initData sends all of its queries over this
		// trade channel.
		mHttpCommunicate = new HTTPCommunicate(tradeURL);
	}
	
	
	/* 初始化与服务器交换数据的通道		*/
	public void initDeliveryCommunicate(String deliveryURL) {
		mDeliveryCommunicate = new HTTPCommunicate(deliveryURL);
	}
	
	
	/* 初始化线程池	*/
	public void initThreadPool() {
		// A repeated call keeps the existing pool, so re-initialising through TimeBargainManager
		// does not create extra pools.
		if (mThreadPool != null) {
			return;
		}
		int cores = DevicesInfo.getNumCores();
		// The first two sizes grow with the core count. With 4 cores they are 2 + 4*2 = 10 and 2 +
		// 4*4 = 18. The remaining arguments are passed as given, and the queue is bounded at
		// 1,000,000 tasks.
		mThreadPool = ThreadPoolFactory.newDynamicThreadPool(2 + cores * 2, 2 + cores * 4, 100,
				2L, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(1000000));
	}
	
	/* 提交任务	*/
	public void addTask(Task task) {
		// A null task, or any task that arrives while mAcceptTaskFlag is false, is dropped before
		// a progress dialog is shown.
		if (task == null) {
			return;
		}
		if (!mAcceptTaskFlag) {
			return;
		}
		// The dialog is shown on the calling thread before the task is queued. initThreadPool must
		// already have run, because mThreadPool is created only there.
		task.showProgressDialog();
		mThreadPool.addTask(task);
	}
	
	
	/* 初始化数据	*/
	public boolean initData(int firmTradeMode) throws Exception {
		// Preconditions: TimeBargainManager.init must have set a non-empty user ID and a positive
		// session ID. Otherwise IllegalArgumentException is thrown before any request is sent.
		if (getUserID() == null || getUserID().length() == 0) {
			throw new IllegalArgumentException("userID is null");
		}
		if (getSessionID() <= 0) {
			throw new IllegalArgumentException("sessionID is null");
		}
		// The commodity map survives storageAndEmptying and is cleared only by exit. It can
		// therefore be reused across logins when the market and trading day are unchanged.
		if (mCommodityMap == null) {
			mCommodityMap = new HashMap<String, CommodityQueryRepVO.CommodityInfo>();
		}
		// Refresh timestamps start empty on every initialisation.
		mPreDataChangeTimeMap = new HashMap<ERefreshDataType, Long>();
		CommodityQueryRepVO commodityQueryRepVO = null;
		SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(mActivity);
		
		
		// 查询系统时间信息
		SysTimeQueryReqVO sysTimeQueryReqVO = new SysTimeQueryReqVO();
		sysTimeQueryReqVO.setUserID(getUserID());
		sysTimeQueryReqVO.setSessionID(getSessionID());
		// This blocking query must come first. The trade date it returns decides whether
		// commodities are reloaded and names the cache files.
		SysTimeQueryRepVO sysTimeQueryRepVO = (SysTimeQueryRepVO)mHttpCommunicate.getResponseVO(sysTimeQueryReqVO);
		long retCode = sysTimeQueryRepVO.getResult().getRetcode();
		// Each query has three outcomes. A code of 0 continues, one of the listed codes shows the
		// relogin dialog and returns false, and any other code throws an Exception carrying the
		// server message.
		if (retCode == 0) {
			mCurTradeDay = sysTimeQueryRepVO.getResult().getTradeDate();
			String lastMarketName = sharedPreferenceUtils.getLastMarketName();
			String lastTradeDay = sharedPreferenceUtils.getLastTradeDay();
			// 商品信息为空、市场或交易日变化时重新查询商品
			if ((mCommodityMap.size() == 0) || !mMarketName.equals(lastMarketName)
					|| !lastTradeDay.equals(mCurTradeDay)) {
				// Example: the map was filled for market A on day D. Logging into market B, or
				// opening on a new day, makes the name or date differ from the saved preferences,
				// so the map is emptied and fetched again.
				mCommodityMap.clear();
				
				CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
				commodityQueryReqVO.setUserID(getUserID());
				commodityQueryReqVO.setSessionID(getSessionID());
				commodityQueryRepVO = (CommodityQueryRepVO)mHttpCommunicate.getResponseVO(commodityQueryReqVO);
				retCode = commodityQueryRepVO.getResult().getRetcode();
				if (retCode == 0) {
					if ((commodityQueryRepVO.getResultList() != null) &&
							(commodityQueryRepVO.getResultList().getCommodityInfoResultList().size() > 0)) {
						CommodityQueryRepVO.CommodityInfo commodityInfo = null;
						for (int i = 0; i < commodityQueryRepVO.getResultList().getCommodityInfoResultList().size(); i++) {
							commodityInfo = commodityQueryRepVO.getResultList().getCommodityInfoResultList().get(i);
							mCommodityMap.put(commodityInfo.getCommodityID(), commodityInfo);
						}
					}
					// Market and date are saved only after a successful query, so a failed query
					// triggers the reload again next time.
					sharedPreferenceUtils.setLastMarketName(mMarketName);
					sharedPreferenceUtils.setLastTradeDay(mCurTradeDay);
				} else if ((retCode == -102130040002L) || (retCode == -102130040004L)
						|| (retCode == -102130040005L) || (retCode == -301100000101L)
						|| (retCode == -301100010001L) || (retCode == -998100000001L)
						|| (retCode == -998310000001L)	|| (retCode == -303100000002L)) {
					// The listed codes ask the framework for a relogin instead of throwing.
					// Returning false tells the caller that initialisation did not finish.
					showReLoginDialog((int)retCode, commodityQueryRepVO.getResult().getMessage());
					return false;
				} else {
					throw new Exception(commodityQueryRepVO.getResult().getMessage());
				}
			}
			
			// The variety list and the buffers load only for firmTradeMode 5 or lower. For higher
			// modes mVarietyMap, mTradeInfoList and mOrderInfoList keep their earlier values,
			// which are null after storageAndEmptying.
			if (firmTradeMode <= 5) {
				mVarietyMap = new HashMap<String, String>();
				DirectFirmCommodityQueryReqVO directFirmComQueryReqVO = new DirectFirmCommodityQueryReqVO();
				directFirmComQueryReqVO.setUserID(getUserID());
				directFirmComQueryReqVO.setSessionID(getSessionID());
				DirectFirmCommodityQueryRepVO directFirmComQueryRepVO = (DirectFirmCommodityQueryRepVO)mHttpCommunicate.getResponseVO(directFirmComQueryReqVO);
				retCode = directFirmComQueryRepVO.getResult().getRetcode();
				// Only negative codes count as errors here, unlike the other queries, which
				// require exactly 0. A positive code falls through to reading the list.
				if (retCode < 0) {
					if ((retCode == -102130040002L) || (retCode == -102130040004L)
							|| (retCode == -102130040005L) || (retCode == -301100000101L)
							|| (retCode == -301100010001L) || (retCode == -998100000001L)
							|| (retCode == -998310000001L)	|| (retCode == -303100000002L)) {
						showReLoginDialog((int)retCode, directFirmComQueryRepVO.getResult().getMessage());
						return false;
					} else {
						throw new Exception(directFirmComQueryRepVO.getResult().getMessage());
					}
				}
				
				if ((directFirmComQueryRepVO.getResultList() != null) &&
						(directFirmComQueryRepVO.getResultList().getDirectCommodityResultList().size() > 0)) {
					for (DirectFirmCommodityQueryRepVO.DirectCommodityInfo directCommodityInfo : directFirmComQueryRepVO.getResultList().getDirectCommodityResultList()) {
						// Key and value are both the commodity ID, so the map acts as a set of the
						// commodities the firm may trade.
						mVarietyMap.put(directCommodityInfo.getCommodityID(), directCommodityInfo.getCommodityID());
					}
				}
			}
			
			// 删除非当前交易日的缓存文件
			File bufferDir = new File(Path.getExternalStorageDirectory(mActivity)
					+ Constants.BUFFER_DIRECTORY + "/" + mMarketID + "/");
			// listFiles returns null when the directory is missing or is not a directory. In that
			// case nothing is deleted.
			if (bufferDir.listFiles() != null) {
				for (File file : bufferDir.listFiles()) {
					// Cache file names end with the trading day. With current day D, a file ending
					// in D is kept and a file ending in any other date is deleted.
					if (!file.getName().endsWith(getInstance().getCurTradeDay())) {
						file.delete();
					}
				}
			}
			
			if (firmTradeMode <= 5) {
				mTradeInfoList = new ArrayList<TradeQueryRepVO.TradeQueryInfo>();
				List<TradeQueryRepVO.TradeQueryInfo> tradeInfoList = new ArrayList<TradeQueryRepVO.TradeQueryInfo>();
				TradeSerialization tradeSerialization = new TradeSerialization();
				// The file name is userID + "_" + marketID + base name + trading day. For user
				// "u1" and market 3 that is "u1_3timeBargainTradeBuffer" followed by the date.
				// saveData builds the same string, and the two must match.
				tradeInfoList = tradeSerialization.readTradeBuffer(mUserID + "_" + mMarketID + Constants.TRADEBUFFER_FILENAME + mCurTradeDay, mActivity);
				// A null or empty read still leaves a non-null, empty list behind for later
				// additions.
				if (tradeInfoList != null && tradeInfoList.size() > 0) {
					for (TradeQueryRepVO.TradeQueryInfo tradeQueryInfo : tradeInfoList) {
						mTradeInfoList.add(tradeQueryInfo);
					}
				}
				mOrderInfoList = new ArrayList<MyOrderQueryRepVO.MyOrderInfo>();
				List<MyOrderQueryRepVO.MyOrderInfo> orderInfoList = new ArrayList<MyOrderQueryRepVO.MyOrderInfo>();
				OrderSerialization orderSerialization = new OrderSerialization();
				orderInfoList = orderSerialization.readTradeBuffer(mUserID + "_" + mMarketID + Constants.ORDERBUFFER_FILENAME + mCurTradeDay, mActivity);
				if (orderInfoList != null && orderInfoList.size() > 0) {
					for (MyOrderQueryRepVO.MyOrderInfo orderQueryInfo : orderInfoList) {
						mOrderInfoList.add(orderQueryInfo);
					}
					// The update time is paired with the buffered orders, so it is restored only
					// when orders were actually loaded.
					mOrderLastUpdateTime = sharedPreferenceUtils.getOrderLastUpdateTime();
				} else {
					mOrderLastUpdateTime = "";
				}
			}
		} else if ((retCode == -102130040002L) || (retCode == -102130040004L)
				|| (retCode == -102130040005L) || (retCode == -301100000101L)
				|| (retCode == -301100010001L) || (retCode == -998100000001L)
				|| (retCode == -998310000001L)	|| (retCode == -303100000002L)) {
			showReLoginDialog((int)retCode, sysTimeQueryRepVO.getResult().getMessage());
			return false;
		} else {
			throw new Exception(sysTimeQueryRepVO.getResult().getMessage());
		}
		
		return true;
	}

	/**
	 * The dialog is posted to the UI thread. The method returns silently when there is no
	 * activity, no framework interface or no trade management interface.
	 */
	private void showReLoginDialog(final int retCode, final String message) {
		if (mActivity == null) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mFrameworkInterface == null) {
					return;
				}
				I_TradeManagementInterface faceInterface = mFrameworkInterface.getTradeManagementInterfaceDao();
				if (faceInterface != null) {
					faceInterface.displayReLoginDialog(retCode, message);
				}
			}
		});
	}
	
	
	public HTTPCommunicate getHttpCommunicate() {
		return mHttpCommunicate;
	}
	public HTTPCommunicate getDeliveryCommunicate() {
		return mDeliveryCommunicate;
	}
	public HashMap<ERefreshDataType, Long> getPreDataChangeTimeMap() {
		return mPreDataChangeTimeMap;
	}
	/* 记录数据变化时间，并通知当前fragment刷新	*/
	public void refreshDataChangeTime(final ERefreshDataType dataType) {
		// Created lazily because storageAndEmptying sets the map to null.
		if (mPreDataChangeTimeMap == null) {
			mPreDataChangeTimeMap = new HashMap<ERefreshDataType, Long>();
		}
		// The timestamp is recorded even when no fragment or activity is available to refresh.
		mPreDataChangeTimeMap.put(dataType, System.currentTimeMillis());
		// Captured in a final local so the posted runnable refreshes the fragment that was current
		// at call time, even if mCurFragment changes before it runs.
		final BaseFragment curFragment = mCurFragment;
		if (curFragment != null) {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						curFragment.executeRefresh(dataType);
					}
				});
			}
		}
	}
	public String getUserID() {
		return mUserID;
	}

	public void setUserID(String userID) {
		this.mUserID = userID;
	}

	public int getMarketID() {
		return mMarketID;
	}

	public void setMarketID(int marketID) {
		this.mMarketID = marketID;
	}

	public long getSessionID() {
		return mSessionID;
	}

	public void setSessionID(long sessionID) {
		this.mSessionID = sessionID;
	}

	public String getTraderID() {
		return mTraderID;
	}

	public void setTraderID(String traderID) {
		this.mTraderID = traderID;
	}

	public String getTraderName() {
		return mTraderName;
	}

	public void setTraderName(String traderName) {
		this.mTraderName = traderName;
	}

	public String getCommodityID() {
	
		return mCommodityID;
	}

	public void setCommodityID(String commodityID) {
		this.mCommodityID = commodityID;
	}

	public void setOrderBSFlag(int mBsFlag) {
		this.mOrderBSFlag = mBsFlag;
	}

	public int getOrderBSFlag() {
		return mOrderBSFlag;
	}

	public void ClearBSFlag() {
		mOrderBSFlag = -1;
	}
	
	
	public String getCurTradeDay() {
		return mCurTradeDay;
	}

	public String getOrderLastUpdateTime() {
		return mOrderLastUpdateTime;
	}

	public void setOrderLastUpdateTime(String orderLastUpdateTime) {
		this.mOrderLastUpdateTime = orderLastUpdateTime;
	}

	public HashMap<String, CommodityQueryRepVO.CommodityInfo> getCommodityMap() {
		return mCommodityMap;
	}
	
	/**
	 * Inserts or overwrites by commodity ID. mCommodityMap must already have been created by
	 * initData.
	 */
	public void replaceCommodityData(CommodityQueryRepVO.CommodityInfo newCommodityInfo) {
		mCommodityMap.put(newCommodityInfo.getCommodityID(), newCommodityInfo);
	}

	public HashMap<String, String> getVarietyMap() {
		return mVarietyMap;
	}

	public List<MyOrderQueryRepVO.MyOrderInfo> getOrderInfoList() {
		return mOrderInfoList;
	}

	public void setOrderInfoList(List<MyOrderQueryRepVO.MyOrderInfo> orderInfoList) {
		this.mOrderInfoList = orderInfoList;
	}

	public List<TradeQueryRepVO.TradeQueryInfo> getTradeInfoList() {
		return mTradeInfoList;
	}

	public void setTradeInfoList(
			List<TradeQueryRepVO.TradeQueryInfo> tradeInfoList) {
		this.mTradeInfoList = tradeInfoList;
	}
	
	/* 清空保留的数据	*/
	public void clearData() {
		// Empties the collections in place, so lists and maps already handed out by the getters
		// also become empty. The commodity map is left untouched.
		if ((mVarietyMap != null) && (mVarietyMap.size() > 0)) {
			mVarietyMap.clear();
		}
		if ((mTradeInfoList != null) && (mTradeInfoList.size() > 0)) {
			mTradeInfoList.clear();
		}
		if ((mOrderInfoList != null) && (mOrderInfoList.size() > 0)) {
			mOrderInfoList.clear();
		}
		if ((mPreDataChangeTimeMap != null) && (mPreDataChangeTimeMap.size() > 0)) {
			mPreDataChangeTimeMap.clear();
		}
	}
	
	/* 保存成交和委托缓存数据	*/
	public void saveData() {
		// Both serialisation and preferences need the activity, so without one nothing is saved.
		if (mActivity == null) {
			return;
		}
		SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(mActivity);
		// A list is written only when it holds more than Config.MAX_TRADECOUNT (5) entries. With 5
		// or fewer entries no file is written for it.
		if (mTradeInfoList != null && mTradeInfoList.size() > Config.MAX_TRADECOUNT) {
			TradeSerialization tradeSerialization = new TradeSerialization();
			tradeSerialization.writeTradeBuffer(mTradeInfoList, mUserID + "_" + mMarketID + Constants.TRADEBUFFER_FILENAME + mCurTradeDay, mActivity);
		}
		if (mOrderInfoList != null && mOrderInfoList.size() > Config.MAX_TRADECOUNT) {
			OrderSerialization orderSerialization = new OrderSerialization();
			orderSerialization.writeTradeBuffer(mOrderInfoList, mUserID + "_" + mMarketID + Constants.ORDERBUFFER_FILENAME + mCurTradeDay, mActivity);
			// The update time is stored only together with the order buffer, matching how initData
			// restores it.
			sharedPreferenceUtils.setOrderLastUpdateTime(mOrderLastUpdateTime);
		}
	}
	
	/* 保存当前页面数据，然后清空存储的数据	*/
	public synchronized void storageAndEmptying() {
		saveData();
		clearData();
		mCurTradeDay = null;
		mAcceptTaskFlag = true;
		mVarietyMap = null;
		mTradeInfoList = null;
		mOrderInfoList = null;
		mPreDataChangeTimeMap = null;
		
		mCurFragment = null;
		mInitIsFinish = false;
		mActivity = null;
	}
	
	/* 退出程序，清空数据	*/
	public void exit() {
		// Storage runs first because the cache file names use mUserID and mMarketID, which are
		// reset below.
		storageAndEmptying();
		mMarketID = -1;
		mMarketName = null;
		mUserID = null;
		mSessionID = 0;
		mHttpCommunicate = null;
		mDeliveryCommunicate = null;
		mFrameworkInterface = null;
		// This object stays usable for the remaining lines, and any later getInstance call returns
		// a new empty instance.
		sInstance = null;
		if ((mCommodityMap != null) && (mCommodityMap.size() > 0)) {
			mCommodityMap.clear();
		}
		if (mThreadPool != null) {
			// The pool is shut down here. A new instance gets its own pool through initThreadPool.
			mThreadPool.exit();
		}
	}

	public void setAcceptTaskFlag(boolean acceptTaskFlag) {
		this.mAcceptTaskFlag = acceptTaskFlag;
	}

	public BaseFragment getCurFragment() {
		return mCurFragment;
	}

	public void setCurFragment(BaseFragment curFragment) {
		this.mCurFragment = curFragment;
	}

	public boolean initIsFinish() {
		return mInitIsFinish;
	}

	public void setInitIsFinish(boolean initIsFinish) {
		this.mInitIsFinish = initIsFinish;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public String getMarketName() {
		return mMarketName;
	}

	public void setMarketName(String marketName) {
		this.mMarketName = marketName;
	}

	public I_FrameworkInterface getFrameworkInterface() {
		return mFrameworkInterface;
	}

	public void setFrameworkInterface(I_FrameworkInterface frameworkInterface) {
		this.mFrameworkInterface = frameworkInterface;
	}
}
