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

	public String getTradeURL() {
		return tradeURL;
	}

	public void setTradeURL(String tradeURL) {
		this.tradeURL = tradeURL;
	}

	public String getSubscribeURL() {
		return subscribeURL;
	}

	public void setSubscribeURL(String subscribeURL) {
		this.subscribeURL = subscribeURL;
	}

	public String getDeliveryURL() {
		return deliveryURL;
	}

	public void setDeliveryURL(String deliveryURL) {
		this.deliveryURL = deliveryURL;
	}

}
