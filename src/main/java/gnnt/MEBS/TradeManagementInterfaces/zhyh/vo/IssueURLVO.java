/*
 * Holds the trade, subscribe and delivery addresses of the sale module; each setter replaces one
 * address, and the others stay null until they are set.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 电子交收URL
 */
public class IssueURLVO {

	/** 交易请求地址 */
	private String tradeURL;

	/** 认购请求地址 */
	private String subscribeURL;

	/** 交收请求地址 */
	private String deliveryURL;

	public void setTradeURL(String tradeURL) {
		this.tradeURL = tradeURL;
	}

	public void setSubscribeURL(String subscribeURL) {
		this.subscribeURL = subscribeURL;
	}

	public void setDeliveryURL(String deliveryURL) {
		this.deliveryURL = deliveryURL;
	}

}
