/*
 * Tears down every trade module when the user logs out. destroyTradeModeData runs the M6 pass and
 * then the M3 pass. Each pass builds its own manager, asks it for each module object in turn and
 * calls that object's destroy method. The two passes share no state and reach the modules only
 * through the managers' factory methods.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6ReactTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;

/**
 * 功能说明：模式销毁
 */
public class TradeModeDestroy {
	/**
	 * 登出清理Manager内部缓存的对象
	 * 
	 */
	public static void destroyTradeModeData(){
		// M6 goes first. An unchecked exception from any module's destroy call stops the remaining
		// steps, including the whole M3 pass.
		destroyM6();
		destroyM3();
	}
	
	
	private static void destroyM6(){
		// The manager returns a newly created object on each call. Destroy can therefore only
		// clear state that the loaded class keeps beyond that one instance.
		TradeModeManagerM6 managerM6 = new TradeModeManagerM6();

		// 电子交收
		I_M6SaleTrade saleTrade = managerM6.saleManager();
		if (saleTrade != null)
			saleTrade.destroy();

		// 首发认购
		I_M6IssueTrade issueTrade = managerM6.issueManager();
		if (issueTrade != null)
			issueTrade.destroy();

		// 积分兑换
		I_M6ReactTrade reactTrade = managerM6.reactTrade();
		if (reactTrade != null)
			reactTrade.destory();

		// 报价交易
		I_M6QuoteTrade quoteTrade = managerM6.quoteManager();
		if (quoteTrade != null)
			quoteTrade.destory();

		// 集中竞价
		managerM6.timebargainManager().destory();

		// 转让返售
		managerM6.directSellManager().destory();

		// 现货交易
		managerM6.espotManager().destory();
		
		// 资金管理
		I_M6FundsManagement fundManagement = managerM6.fundsManagement();
		if (fundManagement != null)
			fundManagement.destory();
	}

	
	private static void destroyM3() {
		// Unlike the M6 pass, every M3 module is null-checked before destroy is called, and this
		// pass has no react, direct-sell or spot module.
		TradeModeManagerM3 managerM3 = new TradeModeManagerM3();
		
		// 电子交收
		I_SaleTrade saleTrade = managerM3.saleManager();
		if (saleTrade != null)
			saleTrade.destroy();
		
		// 首发认购
		I_IssueTrade issueTrade = managerM3.issueManager();
		if (issueTrade != null)
			issueTrade.destory();
		
		// 报价交易
		I_QuoteTrade quoteTrade = managerM3.quoteManager();
		if (quoteTrade != null)
			quoteTrade.destory();
		
		// 集中竞价
		I_TimebargainTrade timebargainTrade = managerM3.timebargainManager();
		if (timebargainTrade != null)
			timebargainTrade.destory();
		
		// 调期交易
		I_TiaoQiTrade tiaoQiTrade = managerM3.tiaoQiManager();
		if (tiaoQiTrade != null)
			tiaoQiTrade.destory();
		
		// 资金管理
		I_FundsManagement fundManagement = managerM3.fundsManagement();
		if (fundManagement != null)
			fundManagement.destory();
	}
	
}
