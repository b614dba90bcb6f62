package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * @category 调期交易的Function command key
 */
public enum E_TiaoQiFunctionKey {
	/** 卖出 */
	Trade_Sell,
	/** 买入 */
	Trade_Buy
}
