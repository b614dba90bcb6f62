package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M3集中竞价模块接口
 */
public abstract interface I_TimebargainTrade {
	/**
	 * 退出接口
	 */
	public abstract void destory();
}
