/*
 * Carries the logged-in trader that is handed to each trade module: market, trader id, session and
 * display values. TradeUtils.initTradeModeInterface builds one of these per account and passes the
 * same instance to every mode's init. A module that changes it therefore changes what the other
 * modules see. Setters store values as given, with no parsing or checks.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 交易商信息（框架传给各交易模块的登录用户）
 */
public class TraderVO {

	/** 市场ID（模块按整数解析） */
	private String marketId;

	/** 市场名称 */
	private String marketName;

	/** 交易商（登录用户）ID */
	private String traderId;

	/** 会话ID */
	private long sessionID;

	/** 显示用交易商ID */
	private String traderIDForDisplay;

	/** 显示用交易商名称 */
	private String traderNameForDisplay;

	public String getMarketId() {
		return marketId;
	}

	/**
	 * The value is kept as text, and nothing here checks that it holds an integer.
	 */
	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public long getSessionID() {
		return sessionID;
	}

	/**
	 * The session id is a long here although the account stores it as text, so TradeUtils converts
	 * it with Long.parseLong before calling this.
	 */
	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getTraderIDForDisplay() {
		return traderIDForDisplay;
	}

	public void setTraderIDForDisplay(String traderIDForDisplay) {
		this.traderIDForDisplay = traderIDForDisplay;
	}

	public String getTraderNameForDisplay() {
		return traderNameForDisplay;
	}

	public void setTraderNameForDisplay(String traderNameForDisplay) {
		this.traderNameForDisplay = traderNameForDisplay;
	}
}
