package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M6报价交易模块接口
 */
public abstract interface I_M6QuoteTrade {
	/**
	 * 退出接口
	 */
	public abstract void destory();
}
