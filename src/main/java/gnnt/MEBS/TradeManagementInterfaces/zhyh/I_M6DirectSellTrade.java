package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M6转让返售模块接口
 */
public abstract interface I_M6DirectSellTrade {
	/**
	 * 退出接口
	 */
	public abstract void destory();
}
