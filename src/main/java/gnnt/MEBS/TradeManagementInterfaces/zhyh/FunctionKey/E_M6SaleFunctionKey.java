package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * @category 电子交收的Function command key
 */
public enum E_M6SaleFunctionKey {
	/** 买入 */
	Trade_Buy,
	/** 卖出 */
	Trade_Sell,
	/** 撤单 */
	Trade_WithDrawOrder,
	/** 库存 */
	Trade_Inventory,
	/** 查询 */
	Trade_Query,
	/** 提单：全部商品 */
	PickBill_AllCommodity,
	/** 提单：选定商品 */
	PickBill_SelectedCommodity,
	/** 业务：托管 */
	Business_Trust,
	/** 业务：直销 */
	Business_DirectSell,
	/** 业务：比例配售 */
	Business_RatioPlacement,
	/** 业务：定向配售 */
	Business_SpecPlacement,
	/** 交收：交收申请 */
	DeliveryBusiness_DeliveryApply,
	/** 交收：交收记录 */
	DeliveryBusiness_DeliveryRecord,
	/** 交收：转让申请 */
	DeliveryBusiness_TransferApply,
	/** 交收：转让记录 */
	DeliveryBusiness_TransferRecord
}
