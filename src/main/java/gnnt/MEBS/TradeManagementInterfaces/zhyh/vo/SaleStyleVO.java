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

	public void setSupportBuyPendingOrder(boolean supportBuyPendingOrder) {
		this.supportBuyPendingOrder = supportBuyPendingOrder;
	}

	public boolean isSupportStorePickUpGoods() {
		return supportStorePickUpGoods;
	}

	public void setSupportStorePickUpGoods(boolean supportStorePickUpGoods) {
		this.supportStorePickUpGoods = supportStorePickUpGoods;
	}

	public boolean isBillManagementWeb() {
		return billManagementWeb;
	}

	public void setBillManagementWeb(boolean billManagementWeb) {
		this.billManagementWeb = billManagementWeb;
	}
}
