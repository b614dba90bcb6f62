/*
 * Carries a commodity code, market number and trade mode to
 * I_QuotationInterface.gotoCommodityQuote; the fields are filled only through the setters and
 * default to null and 0.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 跳转行情时传递的商品
 */
public class CommodityVO {

	/** 商品代码 */
	private String commodityId;

	/** 市场ID */
	private int marketId;

	/** 交易模式 */
	private int tradeMode;

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public void setTradeMode(int tradeMode) {
		this.tradeMode = tradeMode;
	}
}
