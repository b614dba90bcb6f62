/*
 * Enum of command keys for the spot trading functions; each constant carries a fixed int code from
 * 1 to 4.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * @category 现货的Function command key
 */
public enum E_M6EspotFunctionKey {

	Trade_Home(1),

	Trade_supply(2),

	Trade_purchase(3),
	/*
	* 提货收货中心
	* */
	Trade_center(4);

	private final int key;

	public int getKey() {
		return key;
	}

	E_M6EspotFunctionKey(int key) {
		this.key = key;
	}
}
