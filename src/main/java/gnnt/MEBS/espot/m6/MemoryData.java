/*
 * Keeps process-wide session state in one lazily created instance: trader and market identity, the
 * HTTP client for the trade URL, cached query results such as breeds, system info, entrusts and
 * bargains, and a shared thread pool that runs background tasks. EspotManager.init fills the
 * identity and client. The getters return whatever was last set, and the URL getters fall back to
 * empty strings until communicate URL info is stored. destroyInstance stops the pool and drops the
 * instance, so the next getInstance builds a fresh one with empty caches.
 */
package gnnt.MEBS.espot.m6;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.espot.m6.vo.ERefreshType;
import gnnt.MEBS.espot.m6.vo.StartInfo;
import gnnt.MEBS.espot.m6.vo.response.BargainQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.BreedCommodityQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityPropertyQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.CommunicateUrlInfoRepVO;
import gnnt.MEBS.espot.m6.vo.response.EntrustQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class MemoryData
{
  private static final String tag = "MemoryData";
  private HTTPCommunicate mHttpCommunicate;
  private I_FrameworkInterface mFrameworkInterface;
  private ThreadPool mThreadPool;
  private static MemoryData sInstance;
  private boolean isRunning = false;

  
  private String mNoticeFrontUrl;

  
  private String mNoticeFileUrl;

  
  private String mNoticeDetailUrl;

  

  /**
   * Source of the version, image and service provision URLs; while it is null, those getters
   * return "".
   */
  private CommunicateUrlInfoRepVO.CommunicateUrlInfoResult mCommunicateUrlInfo;

  
  private StartInfo mStartInfo;

  
  /**
   * Last data change time per refresh type; created on first access through
   * getPreDataChangeTimeMap.
   */
  private HashMap<ERefreshType, Long> mPreDataChangeTimeMap;

  
  private boolean mIsInit;

  
  private String mUserID;

  
  private int mMarketID;

  
  private String mMarketName;

  
  private long mSessionID;

  
  private String mTraderID;

  
  private String mTraderName;

  
  private List<BreedCommodityQueryRepVO.BreedInfo> mBreedList;

  
  private SystemInfoRepVO.SystemInfoResult mSystemInfo;

  
  private List<SystemInfoRepVO.War> mWarList;

  
  private HashMap<String, List<CommodityPropertyQueryRepVO.CommodityProperty>> mCommodityPropertyMap = new HashMap();

  
  /**
   * Starts empty and has no setter, so callers fill and clear the list returned by
   * getEntrustInfoList; the bargain list below works the same way.
   */
  private List<EntrustQueryRepVO.EntrustInfo> mEntrustInfoList = new ArrayList();

  
  private List<BargainQueryRepVO.BargainInfo> mBargainInfoList = new ArrayList();

  
  private long mEntrustUpdateTime;

  
  private long mBargainUpdateTime;

  
  private MemoryData()
  {
    // Pool sizes scale with the core count: with 4 cores the first two sizes are 4*2+2 = 10 and
    // 4*4+2 = 18.
    int numCores = DevicesInfo.getNumCores();
    GnntLog.d("MemoryData", "coreNum=" + numCores);

    this.mThreadPool = ThreadPoolFactory.newDynamicThreadPool(
      numCores * 2 + 2, 
      numCores * 4 + 2, 
      100, 10L, TimeUnit.SECONDS, new ArrayBlockingQueue(100000));
  }

  
  public static MemoryData getInstance() {
    // The outer check skips locking once the instance exists; the inner check inside the lock
    // stops two threads that both saw null from each creating a pool.
    if (sInstance == null) {
      synchronized (MemoryData.class) {
        if (sInstance == null) {
          sInstance = new MemoryData();
        }
      }
    }

    return sInstance;
  }

  public StartInfo getmStartInfo() {
    return this.mStartInfo;
  }

  public void setmStartInfo(StartInfo startInfo) {
    this.mStartInfo = startInfo;
  }

  public void addTask(Task task)
  {
    // A null task is ignored. Otherwise its progress dialog is shown before queuing, so the dialog
    // is already up when a pool thread picks the task.
    if (task == null) {
      return;
    }
    task.showProgressDialog();
    this.mThreadPool.addTask(task);
  }

  public boolean isRunning()
  {
    return this.isRunning;
  }

  public void setRunning(boolean running) {
    this.isRunning = running;
  }

  public void setCommunicateUrlInfo(CommunicateUrlInfoRepVO.CommunicateUrlInfoResult communicateUrlInfo) {
    this.mCommunicateUrlInfo = communicateUrlInfo;
  }

  
  public String getVersionInfoUrl() {
    // Returns "" rather than null until setCommunicateUrlInfo has been called with a non-null
    // result.
    if (this.mCommunicateUrlInfo == null) {
      return "";
    }
    return this.mCommunicateUrlInfo.getVersionUrl();
  }

  
  public String getStoreImageUrl() {
    if (this.mCommunicateUrlInfo == null) {
      return "";
    }

    return this.mCommunicateUrlInfo.getStoreImageUrl();
  }

  
  public String getBankInterfaceUrl() {
    // Always the fixed bank endpoint from Config, regardless of any communicate URL info.
    return Config.BANK_COMMUNICATE_URL;
  }

  
  public String getCommodityImageUrl()
  {
    if (this.mCommunicateUrlInfo == null) {
      return "";
    }
    return this.mCommunicateUrlInfo.getCommodityImageUrl();
  }

  
  public String getOrderImageUrl() {
    if (this.mCommunicateUrlInfo == null) {
      return "";
    }

    return this.mCommunicateUrlInfo.getOrderImageUrl();
  }

  
  public String getMarketServiceProvisionUrl() {
    if (this.mCommunicateUrlInfo == null) {
      return "";
    }

    return this.mCommunicateUrlInfo.getMarketServiceProvision();
  }

  
  public List<BreedCommodityQueryRepVO.BreedInfo> getBreedList() {
    return this.mBreedList;
  }

  
  @Nullable
  public BreedCommodityQueryRepVO.BreedInfo getBreedInfo(@Nullable String breedID) {
    // Returns null when no breed list is loaded or breedID is null or empty; otherwise it scans
    // linearly and returns the first breed whose ID matches, or null if none does.
    if ((this.mBreedList == null) || (TextUtils.isEmpty(breedID))) {
      return null;
    }
    for (BreedCommodityQueryRepVO.BreedInfo breedInfo : this.mBreedList) {
      if (breedID.equals(breedInfo.getBreedID())) {
        return breedInfo;
      }
    }
    return null;
  }

  
  public void setBreedList(List<BreedCommodityQueryRepVO.BreedInfo> breedList) {
    this.mBreedList = breedList;
  }

  public SystemInfoRepVO.SystemInfoResult getSystemInfo() {
    return this.mSystemInfo;
  }

  public void setSystemInfo(SystemInfoRepVO.SystemInfoResult systemInfo) {
    this.mSystemInfo = systemInfo;
  }

  public List<SystemInfoRepVO.War> getWarList() {
    return this.mWarList;
  }

  public void setWarList(List<SystemInfoRepVO.War> warList) {
    this.mWarList = warList;
  }

  /**
   * Returns the live map, so changes made by callers are seen by all other readers.
   */
  public HashMap<String, List<CommodityPropertyQueryRepVO.CommodityProperty>> getCommodityPropertyMap() {
    return this.mCommodityPropertyMap;
  }

  
  public void setCommodityPropertyMap(HashMap<String, List<CommodityPropertyQueryRepVO.CommodityProperty>> commodityPropertyMap) {
    this.mCommodityPropertyMap = commodityPropertyMap;
  }

  public List<EntrustQueryRepVO.EntrustInfo> getEntrustInfoList() {
    return this.mEntrustInfoList;
  }

  public List<BargainQueryRepVO.BargainInfo> getBargainInfoList() {
    return this.mBargainInfoList;
  }

  public long getEntrustUpdateTime() {
    return this.mEntrustUpdateTime;
  }

  /**
   * Takes a boxed Long that is unboxed here, so a null argument throws NullPointerException.
   */
  public void setEntrustUpdateTime(Long entrustUpdateTime) {
    this.mEntrustUpdateTime = entrustUpdateTime.longValue();
  }

  public long getBargainUpdateTime() {
    return this.mBargainUpdateTime;
  }

  public void setBargainUpdateTime(long bargainUpdateTime) {
    this.mBargainUpdateTime = bargainUpdateTime;
  }

  public String getmNoticeFrontUrl() {
    return this.mNoticeFrontUrl;
  }

  public void setmNoticeFrontUrl(String noticeFrontUrl) {
    this.mNoticeFrontUrl = noticeFrontUrl;
  }

  public String getmNoticeFileUrl() {
    return this.mNoticeFileUrl;
  }

  public void setmNoticeFileUrl(String noticeFileUrl) {
    this.mNoticeFileUrl = noticeFileUrl;
  }

  public String getmNoticeDetailUrl() {
    return this.mNoticeDetailUrl;
  }

  public void setmNoticeDetailUrl(String noticeDetailUrl) {
    this.mNoticeDetailUrl = noticeDetailUrl;
  }

  public HashMap<ERefreshType, Long> getPreDataChangeTimeMap()
  {
    // Created lazily, so callers never receive null and can put entries straight into the returned
    // map.
    if (this.mPreDataChangeTimeMap == null) {
      this.mPreDataChangeTimeMap = new HashMap();
    }
    return this.mPreDataChangeTimeMap;
  }

  public String getUserID()
  {
    return this.mUserID;
  }

  public void setUserID(String userID) {
    this.mUserID = userID;
  }

  public int getMarketID() {
    return this.mMarketID;
  }

  public void setMarketID(int marketID) {
    this.mMarketID = marketID;
  }

  public String getMarketName() {
    return this.mMarketName;
  }

  public void setMarketName(String marketName) {
    this.mMarketName = marketName;
  }

  public long getSessionID() {
    return this.mSessionID;
  }

  public void setSessionID(long sessionID) {
    this.mSessionID = sessionID;
  }

  public String getTraderID() {
    return this.mTraderID;
  }

  public void setTraderID(String traderID) {
    this.mTraderID = traderID;
  }

  public String getTraderName() {
    return this.mTraderName;
  }

  public void setTraderName(String traderName) {
    this.mTraderName = traderName;
  }

  public I_FrameworkInterface getFrameworkInterface() {
    return this.mFrameworkInterface;
  }

  public void setFrameworkInterface(I_FrameworkInterface frameworkInterface) {
    this.mFrameworkInterface = frameworkInterface;
  }

  public HTTPCommunicate getHttpCommunicate() {
    return this.mHttpCommunicate;
  }

  public void setHttpCommunicate(String url) {
    // Each call builds a new HTTPCommunicate for the given URL and discards the previous client.
    this.mHttpCommunicate = new HTTPCommunicate(url);
  }

  public boolean isInit() {
    return this.mIsInit;
  }

  public void setInit(boolean init) {
    this.mIsInit = init;
  }

  private void destroy() {
    // Stops the shared pool; this is reached only through destroyInstance.
    this.mThreadPool.exit();
  }

  public static void destroyInstance() {
    // The pool is stopped before the reference is cleared; after this, getInstance creates a new
    // instance with fresh caches and a new pool.
    if (sInstance != null) {
      sInstance.destroy();
    }
    sInstance = null;
  }
}
