/*
 * Request for the "firm_banks_query" protocol, which asks for a firm's banks. It has setters for
 * the user ID, session ID and a type value, but no getters, and getRepVO returns a new
 * BankQueryRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.BankQueryRepVO;

public class BankQueryReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String S_I;
	private String TYPE;//类型
	private String U;
	
	@Override
	protected void setProtocolName() {
		protocolName = "firm_banks_query";
	}
	
	@Override
	public RepVO getRepVO() {
		return new BankQueryRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.S_I = sessionID;
	}
	
	public void setType(String type) {
		TYPE = type;
	}
	
}
