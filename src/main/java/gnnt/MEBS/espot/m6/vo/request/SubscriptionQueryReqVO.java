/*
 * Paged request for the "subscription_query" protocol. Unlike most request objects here, it also
 * has getters that return the stored strings, so numbers set as short or int come back as text.
 * getRepVO pairs it with a new SubscriptionQueryRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.SubscriptionQueryRepVO;

public class SubscriptionQueryReqVO extends ReqVO {
	private String U;
	private String SI;
	private String T;
	private String PN;
	private String PS;
	private String LFI;

	@Override
	protected void setProtocolName() {
		protocolName = "subscription_query";
	}

	@Override
	public RepVO getRepVO() {
		return new SubscriptionQueryRepVO();
	}

	public String getUserID() {
		return this.U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getSessionID() {
		return this.SI;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	public String getFlowType() {
		return this.T;
	}

	/**
	 * The short is stored as decimal text, e.g. 3 gives "3"; getFlowType returns null until this
	 * method is called.
	 */
	public void setFlowType(short flowType) {
		this.T = String.valueOf(flowType);
	}

	public String getPageNumber() {
		return this.PN;
	}

	public void setPageNumber(int pageNumber) {
		this.PN = String.valueOf(pageNumber);
	}

	public String getPageSize() {
		return this.PS;
	}

	public void setPageSize(int pageSize) {
		this.PS = String.valueOf(pageSize);
	}

	/**
	 * LFI has no getter and stays null unless it is set here.
	 */
	public void setLastFlowID(String lastFlowID) {
		this.LFI = lastFlowID;
	}
}
