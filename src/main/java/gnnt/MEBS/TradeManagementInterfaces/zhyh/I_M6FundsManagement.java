package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M6资金管理模块接口
 */
public abstract interface I_M6FundsManagement {
	/**
	 * 退出接口
	 */
	public abstract void destory();
}
