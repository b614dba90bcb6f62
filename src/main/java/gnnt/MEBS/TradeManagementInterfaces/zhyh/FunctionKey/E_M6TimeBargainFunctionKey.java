/*
 * Function keys carry the fixed numbers 1 to 9 in declaration order; getKey returns that number,
 * which is ordinal() plus one, e.g. Delay_Quotation gives 6.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * @category 集中竞价（订单交易）的Function command key
 */
public enum E_M6TimeBargainFunctionKey {

	/**
	 * 交易页的KEY都 <= 5，延期页的KEY都 > 5（模块按此划分导航与初始化的数据）。
	 */
	Trade_Buy(1),

	Trade_Sell(2),

	Trade_WithDrawOrder(3),

	Trade_HoldSum(4),

	Trade_Query(5),

	Delay_Quotation(6),

	Delay_HQ(7),

	Delay_WithDraw(8),

	Delay_Query(9);

	private final int key;

	public int getKey() {
		return key;
	}

	E_M6TimeBargainFunctionKey(int key) {
		this.key = key;
	}
}
