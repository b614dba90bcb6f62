package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * @category 资金管理的Function command key
 */
public enum E_M6FundsFunctionKey {
	/** 出入金 */
	InOutMoney,
	/** 签约 */
	Regest,
	/** 资金划转 */
	FundTransfer,
	/** 资金流水 */
	FundFlow,
	/** 用户总资产 */
	UserToatlAsset
}
