/*
 * Holds one spot trade URL string, which stays null until setTradeURL is called.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 现货URL
 */
public class EspotURLVO {

	private String tradeURL;

	public String getTradeURL() {
		return tradeURL;
	}

	public void setTradeURL(String tradeURL) {
		this.tradeURL = tradeURL;
	}

}
