/*
 * Keeps the process-wide state of the trade management module in one lazily created instance:
 * login details and session ID, server addresses, market lists and maps, per-market secrets, UI
 * handles and a worker thread pool. Other code reaches it through getInstance, and most members
 * are plain getter and setter pairs over shared fields. destroy clears most fields, shuts the pool
 * down and drops the instance, so the next getInstance call builds a fresh object with empty maps
 * and default flags. The login map is concurrent, while the market map is a plain HashMap.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.SecretVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class MemoryData {

	/**
	 * Single shared instance, created by getInstance and set back to null by destroy.
	 */
	private static MemoryData instance;

	private Fragment tradeFrameWorkFragment;
	
	/**文件服务器地址*/
	private String fileServierUrl;
	
	private String zhyhUrl;
	
	private String zyhUrl;
	
	private String zhyhUserID;
	
	/**
	 * A long field defaults to 0, so this reads 0 until setZhyhSessionID is called.
	 */
	private long zhyhSessionID;
	
	private Activity context;
	
	private I_FrameworkInterface i_FrameworkInterface;
	
	/**
	 * Logged-in trade records keyed by string; as a ConcurrentHashMap it can be read and written
	 * from several threads without outside locking, and it rejects null keys and values.
	 */
	private Map<String, TradeMangerExtVO> loginTradesMap =  new ConcurrentHashMap<String, TradeMangerExtVO>();
	
	/**
	 * QF的市场ID
	 */
	private String qfMarketID;
	
	/**
	 * 市场代码
	 */
	private String sfsbm;
	
	
	private String qfTradeMode;
	
	
	private FragmentManager tradeFragmentManager;
	/**行情客户端启动后，首页向交易管理无界面extend层传递的可做交易商品集合*/
	private ArrayList<TradeManagerVO.IMarketInfo> marketList;
	
	/**是否退出交易系统初始化为true**/
	private boolean isExitTrade = true;
	
	private HTTPCommunicate httpCommunicate;
	
	private Context hqContext;
	
	private String skipFailTip;
	
	private int memberId;
	
	private int singleMarket;
	/**
	 * Declared volatile so that a tag written on one thread is seen by reads on other threads
	 * without locking.
	 */
	private volatile String currentTradeTag;
	private String protectPwd;
	//勾选收起交易模块;默认显示;
	private boolean isTradeManagerFragmentVisible = true;
	
	/**
	 * Created on the first addTask call; destroy shuts it down and clears it.
	 */
	private ThreadPool threadPool;

    private String predictHouseURl;

    public String getPredictHouseURl() {
        return predictHouseURl;
    }

    public void setPredictHouseURl(String predictHouseURl) {
        this.predictHouseURl = predictHouseURl;
    }

    /**
	 * 员工号可以做的交易模式
	 */
	private List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> noPhoneTradeModeVOs;

	/**
	 * 无手机卖出按钮接口地址
	 */
	private List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs;

	/**
	 * 网信密钥
	 * */
	private List<SecretVO> secretList = new ArrayList<>();

	public List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> getNoPhoneTradeModeVOs() {
		return noPhoneTradeModeVOs;
	}

	public void setNoPhoneTradeModeVOs(List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> noPhoneTradeModeVOs) {
		this.noPhoneTradeModeVOs = noPhoneTradeModeVOs;
	}

	public List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> getNoPhoneTradeModeUrlVOs() {
		return noPhoneTradeModeUrlVOs;
	}

	public void setNoPhoneTradeModeUrlVOs(List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs) {
		this.noPhoneTradeModeUrlVOs = noPhoneTradeModeUrlVOs;
	}

	public String getProtectPwd() {
		return protectPwd;
	}

	public void setProtectPwd(String protectPwd) {
		this.protectPwd = protectPwd;
	}
	
	
	/**
	 * Private, so the only way to get an object is through getInstance.
	 */
	private MemoryData(){
		
	}
	
	/**
	 * @return the httpCommunicate
	 */
	public HTTPCommunicate getHttpCommunicate() {
		return httpCommunicate;
	}

	public String getQFTradeMode() {
		return qfTradeMode;
	}
	public void setQFTradeMode(String qfTradeMode) {
		this.qfTradeMode = qfTradeMode;
	}


	/**
	 * @return the context
	 */
	public Activity getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		// Casts to Activity, so passing any Context that is not an Activity throws
		// ClassCastException here.
		this.context = (Activity) context;
	}

	public void initHttpCommunicate(String resultUrl){
		// Replaces any earlier client; getHttpCommunicate returns null until this has run once.
		httpCommunicate = new HTTPCommunicate(resultUrl);
	}


	public static MemoryData getInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (MemoryData.class) {
				if (instance == null) {
					instance = new MemoryData();
				}
			}
		}
		return instance;
	}

	/**
	 * 释放所有缓存的变量，并销毁自身的唯一实例
	 */
	public void destroy() {
		// After this call the old instance keeps null maps and lists, so any code still holding it
		// must not call getLoginTradesMap(), addMarketMap() or getSecret(String) and expect
		// data.
		this.i_FrameworkInterface = null;
		this.zhyhUserID = null;
		this.tradeFrameWorkFragment = null;
		this.fileServierUrl = null;
		this.context = null;
		this.loginTradesMap = null;
		this.qfMarketID = null;
		this.qfTradeMode = null;
		this.sfsbm = null;
		this.zhyhUrl = null;
		this.zyhUrl = null;
		this.protectPwd = null;
		this.tradeFragmentManager = null;
		this.context = null;
		this.marketList = null;
		this.skipFailTip = null;
		this.marketMap = null;
		this.currentTradeTag = null;
		this.noPhoneTradeModeVOs = null;
		this.noPhoneTradeModeUrlVOs = null;
		this.secretList = null;
		// The pool is told to exit before the reference is dropped; a later addTask on this same
		// object would build a new pool.
		if(threadPool!=null){
			threadPool.exit();
			threadPool=null;
		}
		// With the static reference cleared, the next getInstance builds a new object whose fields
		// start at their declared defaults, such as empty maps and isExitTrade true. Values this
		// method leaves alone, like hqContext or memberId, do not carry over to that new object.
		instance = null;
	}
	
	public long getZhyhSessionID() {
		return zhyhSessionID;
	}

	public void setZhyhSessionID(long zhyhSessionID) {
		this.zhyhSessionID = zhyhSessionID;
	}

	/**
	 * @return the sfsbm
	 */
	public String getSfsbm() {
		return sfsbm;
	}

	/**
	 * @param sfsbm the sfsbm to set
	 */
	public void setSfsbm(String sfsbm) {
		this.sfsbm = sfsbm;
	}

	/**
	 * Returns the live map, not a copy, so entries added or removed by a caller are seen by every
	 * other reader.
	 */
	public Map<String, TradeMangerExtVO> getLoginTradesMap() {
		return loginTradesMap;
	}


	public String getFileServierUrl() {
		return fileServierUrl;
	}

	public void setFileServierUrl(String fileServierUrl) {
		this.fileServierUrl = fileServierUrl;
	}

	public String getZhyhUrl() {
		return zhyhUrl;
	}

	public void setZhyhUrl(String zhyhUrl) {
		this.zhyhUrl = zhyhUrl;
	}

	public String getZyhUrl() {
		return zyhUrl;
	}

	public void setZyhUrl(String zyhUrl) {
		this.zyhUrl = zyhUrl;
	}

	public String getQfMarketID() {
		return qfMarketID;
	}

	public void setQfMarketID(String qfMarketID) {
		this.qfMarketID = qfMarketID;
	}

	/**
	 * @return the tradeFragmentManager
	 */
	public FragmentManager getTradeFragmentManager() {
		return tradeFragmentManager;
	}


	/**
	 * @param tradeFragmentManager the tradeFragmentManager to set
	 */
	public void setTradeFragmentManager(FragmentManager tradeFragmentManager) {
		this.tradeFragmentManager = tradeFragmentManager;
	}


	/**
	 * @return the marketList
	 */
	public ArrayList<TradeManagerVO.IMarketInfo> getMarketList() {
		return marketList;
	}


	/**
	 * @param marketList the marketList to set
	 */
	public void setMarketList(ArrayList<TradeManagerVO.IMarketInfo> marketList) {
		this.marketList = marketList;
	}

	public Fragment getTradeFrameWorkFragment() {
		return tradeFrameWorkFragment;
	}

	public void setTradeFrameWorkFragment(Fragment tradeFrameWorkFragment) {
		this.tradeFrameWorkFragment = tradeFrameWorkFragment;
	}

	public String getZhyhUserID() {
		return zhyhUserID;
	}

	public void setZhyhUserID(String zhyhUserID) {
		this.zhyhUserID = zhyhUserID;
	}


	/**
	 * @return the hqContext
	 */
	public Context getHqContext() {
		return hqContext;
	}


	/**
	 * @param hqContext the hqContext to set
	 */
	public void setHqContext(Context hqContext) {
		this.hqContext = hqContext;
	}


	/**
	 * @return the i_FrameworkInterface
	 */
	public I_FrameworkInterface getI_FrameworkInterface() {
		return i_FrameworkInterface;
	}


	/**
	 * @param i_FrameworkInterface the i_FrameworkInterface to set
	 */
	public void setI_FrameworkInterface(I_FrameworkInterface i_FrameworkInterface) {
		this.i_FrameworkInterface = i_FrameworkInterface;
	}


	/**
	 * 行情通知交易管理登录交易客户端失败的提示
	 */
	public String getSkipFailTip() {
		return skipFailTip;
	}


	public void setSkipFailTip(String skipFailTip) {
		this.skipFailTip = skipFailTip;
	}


	/**
	 * 是否退出交易系统的标示
	 */
	public boolean isExitTrade() {
		return isExitTrade;
	}


	/**
	 * A fresh instance starts with this flag true, so code that reads it before any setter call
	 * sees the trade system as exited.
	 */
	public void setExitTrade(boolean isExitTrade) {
		this.isExitTrade = isExitTrade;
	}
	
	/**
	 * 交易商品集合
	 */
	private Map<String, MarketVO> marketMap = new HashMap<String, MarketVO>();


	/**
	 * @return the marketMap
	 */
	public Map<String, MarketVO> getMarketMap() {
		// Returns the live map, so changes made through it are seen by addMarketMap and by every
		// other reader.
		return marketMap;
	}


	/**
	 * @param marketMap the marketMap to set
	 */
	public void setMarketMap(Map<String, MarketVO> marketMap) {
		// Replaces the whole map; passing null makes a later addMarketMap throw
		// NullPointerException.
		this.marketMap = marketMap;
	}
	
	public void addMarketMap(MarketVO marketVO) {
		// Keyed by the VO's market ID, so adding a second VO with the same ID replaces the first;
		// a null VO throws NullPointerException.
		marketMap.put(marketVO.getMarketId(), marketVO);
	}


	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getSingleMarket() {
		return singleMarket;
	}

	public void setSingleMarket(int singleMarket) {
		this.singleMarket = singleMarket;
	}


	public String getCurrentTradeTag() {
		return currentTradeTag;
	}


	public void setCurrentTradeTag(String currentTradeTag) {
		this.currentTradeTag = currentTradeTag;
	}


	public boolean isTradeManagerFragmentVisible() {
		return isTradeManagerFragmentVisible;
	}


	/**
	 *  交易模块是否界面显示
	 * @param isTradeManagerFragmentVisible  默认为true,显示;
	 * false为隐藏
	 */
	public void setTradeManagerFragmentVisible(
			boolean isTradeManagerFragmentVisible) {
		// Defaults to true on a new instance, so the module stays shown until this is called with
		// false.
		this.isTradeManagerFragmentVisible = isTradeManagerFragmentVisible;
	}

	/**
	 * 返回市场的SecretVO
	 *
	 * @param marketID
	 */
	public SecretVO getSecret(String marketID) {
		// A missing list, for example after setSecretList(null), returns null just as an unknown
		// market does.
		if (null == secretList) {
			return null;
		}
		// Scans in list order, so when two entries share a market ID the earlier one wins; with
		// entries for markets A, B, A, a lookup of A returns the first entry.
		for (int i = 0; i < secretList.size(); i++) {
			SecretVO secret = secretList.get(i);
			// Null entries are skipped instead of ending the search.
			if (secret == null) {
				continue;
			}
			// equals is called on each entry's own market ID, so every non-null entry needs a
			// non-null ID; a null marketID argument matches nothing and the method returns null.
			if (secret.getMarketID().equals(marketID)) {
				return secret;
			}
		}
		return null;
	}

	public void setSecretList(List<SecretVO> secretList) {
		this.secretList = secretList;
	}

	public List<SecretVO> getSecretList() {
		return secretList;
	}

	public void addTask(Task task) {
		// The pool is built lazily, so no worker threads exist until the first task is submitted.
		if(threadPool == null){
			int CPUCount = DevicesInfo.getNumCores();
			// Sizes scale with the core count: with 4 cores, the first two arguments are 4*2+2 =
			// 10 and 4*4+2 = 18. The ArrayBlockingQueue holds at most 3 waiting runnables.
			threadPool = ThreadPoolFactory.newDynamicThreadPool(
					CPUCount * 2 + 2,
					CPUCount * 4 + 2,
					100,
					2L,
					TimeUnit.MINUTES,
					new ArrayBlockingQueue<Runnable>(3));
		}
		// Every task, including the one that triggered creation, goes to the same pool instance.
		threadPool.addTask(task);
	}
}
