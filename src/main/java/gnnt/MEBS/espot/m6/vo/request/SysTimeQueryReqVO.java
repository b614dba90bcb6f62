/*
 * Request object for the "sys_time_query" protocol that carries user, session and first-login
 * strings, answered by a new SysTimeQueryRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.SysTimeQueryRepVO;

public class SysTimeQueryReqVO extends ReqVO {
	/**
	 * All three fields start as empty strings, so an unset value is "" rather than null.
	 */
	private String U = "";
	private String SI = "";
	private String N = "";

	@Override
	protected void setProtocolName() {
		protocolName = "sys_time_query";
	}

	@Override
	public RepVO getRepVO() {
		return new SysTimeQueryRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	public void setFirstLogin(String firstLogin) {
		this.N = firstLogin;
	}
}
