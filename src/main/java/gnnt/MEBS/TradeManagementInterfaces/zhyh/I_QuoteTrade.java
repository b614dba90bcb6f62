package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M3报价交易模块接口
 */
public abstract interface I_QuoteTrade {
	/**
	 * 退出接口
	 */
	public abstract void destory();
}
