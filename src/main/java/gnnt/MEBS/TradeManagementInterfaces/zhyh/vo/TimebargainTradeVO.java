/*
 * Carries trader, session and order fields into the quick-order and trade-view methods of
 * I_M6TimebargainTrade, and each getter returns the last value set. A new instance holds null
 * strings, session 0, price 0.0 and 0 for both codes, so buyOrSell and openOrClose match none of
 * their documented values until they are set.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 集中竞价交易参数（行情等界面跳入交易/快速下单时使用）
 */
public class TimebargainTradeVO {

	/** 交易商ID */
	private String traderId;

	/** 会话ID */
	private long sessionID;

	/** 市场名称 */
	private String marketName;

	/** 商品代码 */
	private String commodityId;

	/** 买卖方向：1 买，2 卖 */
	private int buyOrSell;

	/** 价格 */
	private double price;

	/** 1 普通，2 转让 */
	private int openOrClose;

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public int getBuyOrSell() {
		return buyOrSell;
	}

	public void setBuyOrSell(int buyOrSell) {
		this.buyOrSell = buyOrSell;
	}

	public double getPrice() {
		return price;
	}

	/**
	 * The price is stored as a double with no rounding or check; after setPrice(12.5), getPrice
	 * returns 12.5.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public int getOpenOrClose() {
		return openOrClose;
	}

	public void setOpenOrClose(int openOrClose) {
		this.openOrClose = openOrClose;
	}
}
