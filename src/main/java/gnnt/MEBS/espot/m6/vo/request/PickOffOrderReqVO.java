/*
 * Request object for the "pickoff_order" protocol. Setters store the user, session, order,
 * quantity and flag values as strings in private fields, and getRepVO returns a new
 * PickOffOrderRepVO for the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.PickOffOrderRepVO;

public class PickOffOrderReqVO extends ReqVO {
	private String U;
	private String SI;
	private String ORI;
	private String Q;
	/**
	 * SOI starts as an empty string, and no setter in this class changes it.
	 */
	private String SOI="";
	/**
	 * JDG is "2" until setIsJudge is called; any int is accepted and stored as text, e.g. 1
	 * becomes "1".
	 */
	private String JDG = "2";
	private String M;//是否扣除交易履约保证金，1：扣除；2：不扣除；

	@Override
	protected void setProtocolName() {
		protocolName = "pickoff_order";
	}

	@Override
	public RepVO getRepVO() {
		return new PickOffOrderRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	public void setOrderID(String orderID) {
		this.ORI = orderID;
	}

	public void setQuantity(String quantity) {
		this.Q = quantity;
	}

	public void setIsJudge(int isJudge) {
		this.JDG = String.valueOf(isJudge);
	}

	/**
	 * true gives "1" and false gives "2"; M stays null if this method is never called.
	 */
	public void setPaySecurityDeposit(boolean paySecurityDeposit) {
		if (paySecurityDeposit)
		this.M = "1";
		else
		this.M = "2";
	}

}
