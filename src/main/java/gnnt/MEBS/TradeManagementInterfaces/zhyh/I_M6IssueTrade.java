package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M6首发认购模块接口
 */
public abstract interface I_M6IssueTrade {
	/**
	 * 退出接口
	 */
	public abstract void destroy();
}
