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

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public int getTradeMode() {
		return tradeMode;
	}

	public void setTradeMode(int tradeMode) {
		this.tradeMode = tradeMode;
	}
}
