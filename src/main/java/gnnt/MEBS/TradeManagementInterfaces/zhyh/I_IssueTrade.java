package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M3首发认购模块接口
 */
public abstract interface I_IssueTrade {
	/**
	 * 退出接口
	 */
	public abstract void destory();
}
