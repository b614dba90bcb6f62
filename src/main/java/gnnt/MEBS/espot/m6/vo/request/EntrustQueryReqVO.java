/*
 * Pages through orders for the order_query protocol, filtered by side, state and update time. The
 * numeric setters turn their arguments into decimal text and the getters hand back that text,
 * while the user, session and last order number are taken as strings. getRepVO supplies a new
 * EntrustQueryRepVO for the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.EntrustQueryRepVO;

public class EntrustQueryReqVO extends ReqVO {
	private String BS;
	private String CHF;
	private String PN;
	private String PS;
	private String SI;
	private String STA;
	private String TI;
	private String U;
	private String UT;

	@Override
	protected void setProtocolName() {
		protocolName = "order_query";
	}

	@Override
	public RepVO getRepVO() {
		return new EntrustQueryRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getSessionID() {
		return SI;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	public String getCurrentOrHistroy() {
		return CHF;
	}

	/**
	 * @param currentOrHistroy
	 *            1当日 2历史 3委托
	 */
	public void setCurrentOrHistroy(short currentOrHistroy) {
		// Stores the short as text, so passing 2 leaves CHF as "2"; no check limits it to the
		// documented codes.
		this.CHF = String.valueOf(currentOrHistroy);
	}

	public String getUpdateTime() {
		return UT;
	}

	/**
	 * 查询该时间之后的委托，查询全部委托传0
	 */
	public void setUpdateTime(long updateTime) {
		this.UT = String.valueOf(updateTime);
	}

	public String getPageNumber() {
		return PN;
	}

	public void setPageNumber(int pageNumber) {
		this.PN = String.valueOf(pageNumber);
	}

	public String getPageSize() {
		return PS;
	}

	public void setPageSize(int pageSize) {
		this.PS = String.valueOf(pageSize);
	}

	/**
	 * 0:买 1:卖 2:全部
	 */
	public String getBuySell() {
		return BS;
	}

	/**
	 * 0:买 1:卖 2:全部
	 */
	public void setBuySell(short buySell) {
		this.BS = String.valueOf(buySell);
	}

	public String getEntrustState() {
		return STA;
	}

	/**
	 * 2 : 未成交  3 :部分成交   98:申报中  99:已申报
	 */
	public void setEntrustState(short entrustState) {
		this.STA = String.valueOf(entrustState);
	}

	/**
	 * Stored in TI exactly as given, and unlike the other fields it has no getter.
	 */
	public void setLastEntrustNO(String lastEntrustNO) {
		this.TI = lastEntrustNO;
	}

}
