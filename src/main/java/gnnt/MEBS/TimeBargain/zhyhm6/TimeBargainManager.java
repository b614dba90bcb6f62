/*
 * Entry point the framework calls for this trading module. It loads trader and URL data into
 * MemoryData, builds the quick-order and management fragments, forwards trade-data change notices
 * for the logged-in trader, and tears down the shared state on destroy.
 */
package gnnt.MEBS.TimeBargain.zhyhm6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TimeBargain.zhyhm6.fragment.ManagerFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.fragment.QuickOrderFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6TimeBargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

public class TimeBargainManager implements I_M6TimebargainTrade{

	@Override
	public boolean init(TraderVO traderVO,TimebargainURLVO urlvo, I_FrameworkInterface i_FrameworkInterface) {
		// Returns false without touching shared state if either value object is null.
		if (traderVO == null || urlvo == null) {
			return false;
		}
		// The previous session is flushed and cleared first, so its buffers are written under the
		// old user's file names before the identity is overwritten.
		MemoryData.getInstance().storageAndEmptying();
		// The market ID arrives as a string. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		MemoryData.getInstance().setMarketID(Integer.parseInt(traderVO.getMarketId()));
		MemoryData.getInstance().setMarketName(traderVO.getMarketName());
		// This ID names the cache files and is matched in tradeDataChange. The display ID below is
		// stored separately.
		MemoryData.getInstance().setUserID(traderVO.getTraderId());
		MemoryData.getInstance().setSessionID(traderVO.getSessionID());
		MemoryData.getInstance().setTraderID(traderVO.getTraderIDForDisplay());
		MemoryData.getInstance().setTraderName(traderVO.getTraderNameForDisplay());
		MemoryData.getInstance().setFrameworkInterface(i_FrameworkInterface);
		MemoryData.getInstance().initHttpCommunicate(urlvo.getTradeURL());
		MemoryData.getInstance().initDeliveryCommunicate(urlvo.getDeliveryURL());
		// Creates the pool only if none exists yet.
		MemoryData.getInstance().initThreadPool();
		return true;
	}

	@Override
	public Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO vo,String url,I_FrameworkInterface i_FrameworkInterface) {
		return QuickOrderFragment.newInstance(vo,url,i_FrameworkInterface);
	}

	@Override
	public Fragment gotoTradeViewByTradeVO(TimebargainTradeVO vo) {
		// Stores the commodity in the singleton for the order screen to read.
		MemoryData.getInstance().setCommodityID(vo.getCommodityId());
		// A value of 2 opens the sell tab. Any other value, including 1, opens the buy tab.
		if (vo.getBuyOrSell() == 2) {	
			return ManagerFragment.newInstance(E_M6TimeBargainFunctionKey.Trade_Sell);
		}else {
			return ManagerFragment.newInstance(E_M6TimeBargainFunctionKey.Trade_Buy);
		}
	}

	@Override
	public Fragment gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey functionkey) {
		
		return ManagerFragment.newInstance(functionkey);
	}

	/**
	 * 此方法用于处理用户持仓等数据的变化
	 * @param traderID 交易商
	 */
	@Override
	public void tradeDataChange(String traderID) {
		// Notices for other traders are ignored. A matching notice stamps TRADE_DATA_CHANGE and
		// refreshes the current fragment.
		if (!traderID.isEmpty() && traderID.equals(MemoryData.getInstance().getUserID())) {
			MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
		}
	}

	@Override
	public void destory() {
		// Writes the buffers, clears all session state and discards the singleton.
		MemoryData.getInstance().exit();
	}

}
