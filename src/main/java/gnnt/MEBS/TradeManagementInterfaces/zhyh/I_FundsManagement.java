package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M3资金管理模块接口
 */
public abstract interface I_FundsManagement {
	/**
	 * 退出接口
	 */
	public abstract void destory();
}
