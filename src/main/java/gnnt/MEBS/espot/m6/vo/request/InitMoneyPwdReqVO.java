/*
 * Holds only the user and session strings for the init_money_pwd protocol, which the getters
 * return unchanged, and getRepVO supplies a new InitMoneyPwdRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.InitMoneyPwdRepVO;

public class InitMoneyPwdReqVO extends ReqVO{
	private String S_I;
	private String U;
	
	@Override
	protected void setProtocolName() {
		protocolName = "init_money_pwd";
	}

	@Override
	public RepVO getRepVO() {
		return new InitMoneyPwdRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getSessionID() {
		return S_I;
	}

	public void setSessionID(String sessionID) {
		this.S_I = sessionID;
	}

}
