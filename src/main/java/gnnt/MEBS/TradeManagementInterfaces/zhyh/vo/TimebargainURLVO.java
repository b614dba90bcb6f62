/*
 * Holds the trade and delivery service addresses that are passed together as one object to
 * I_M6TimebargainTrade.init. Both are plain get/set fields with no checks.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 集中竞价URL
 */
public class TimebargainURLVO {

	/** 交易服务地址 */
	private String tradeURL;

	/** 交收服务地址 */
	private String deliveryURL;

	public String getTradeURL() {
		return tradeURL;
	}

	public void setTradeURL(String tradeURL) {
		this.tradeURL = tradeURL;
	}

	public String getDeliveryURL() {
		return deliveryURL;
	}

	public void setDeliveryURL(String deliveryURL) {
		this.deliveryURL = deliveryURL;
	}

}
