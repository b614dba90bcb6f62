/*
 * Bridges the host framework to the espot m6 module. init copies the trader identity and trade URL
 * into the MemoryData singleton, so MemoryData holds the session only after a successful init.
 * gotoMainTradeByFunctionKey hands navigation to InitActivity with the requested function key.
 * destory clears user state and then the singleton.
 */
package gnnt.MEBS.espot.m6;

import android.content.Context;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6EspotFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6EspotTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.EspotURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.espot.m6.activity.InitActivity;
import gnnt.MEBS.espot.m6.service.UserService;

public class EspotManager implements I_M6EspotTrade
{
  @Override
  public boolean init(TraderVO traderVO, EspotURLVO urlVO, I_FrameworkInterface frameworkInterface) {
    // Returns false without changing any state when either argument is null; frameworkInterface
    // may be null and is stored as is.
    if ((traderVO == null) 
      || (urlVO == null)) {
      return false;
    }
    // The market ID arrives as a string and is parsed here; a non-numeric value throws
    // NumberFormatException before anything from this call is stored.
    MemoryData.getInstance().setMarketID(Integer.parseInt(traderVO.getMarketId()));
    MemoryData.getInstance().setMarketName(traderVO.getMarketName());
    MemoryData.getInstance().setUserID(traderVO.getTraderId());

    MemoryData.getInstance().setSessionID(traderVO.getSessionID());
    MemoryData.getInstance().setTraderID(traderVO.getTraderIDForDisplay());
    MemoryData.getInstance().setTraderName(traderVO.getTraderNameForDisplay());
    MemoryData.getInstance().setFrameworkInterface(frameworkInterface);
    // Builds a new HTTPCommunicate for the trade URL, replacing any client left from an earlier
    // init.
    MemoryData.getInstance().setHttpCommunicate(urlVO.getTradeURL());

    return true;
  }

  @Override
  public void gotoMainTradeByFunctionKey(E_M6EspotFunctionKey functionKey, Context context)
  {
    InitActivity.newInstance(functionKey, context);
  }

  @Override
  public void tradeChange(String userId) {
    if (!userId.isEmpty())
      if (userId.equals(UserService.getInstance().getUser().getUserId()));
  }
  
  @Override
  public void destory() {
    // User state is cleared first, then the singleton is dropped, so a later getInstance starts
    // with empty caches and a new thread pool.
    UserService.getInstance().destroy();
    MemoryData.destroyInstance();
  }
}
