package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M6积分兑换模块接口
 */
public abstract interface I_M6ReactTrade {
	/**
	 * 退出接口
	 */
	public abstract void destory();
}
