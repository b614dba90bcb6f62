/*
 * Reports three capability flags of a sale platform through getters; a new instance answers false
 * to each, the default for boolean fields.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 交易平台交收方式
 */
public class SaleStyleVO {

	/** 是否支持买挂单 */
	private boolean supportBuyPendingOrder;

	/** 是否支持自提 */
	private boolean supportStorePickUpGoods;

	/** 交割管理是否为web */
	private boolean billManagementWeb;

	public boolean isSupportBuyPendingOrder() {
		return supportBuyPendingOrder;
	}

	public boolean isSupportStorePickUpGoods() {
		return supportStorePickUpGoods;
	}

	public boolean isBillManagementWeb() {
		return billManagementWeb;
	}
}
