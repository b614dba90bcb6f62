/*
 * Request object for the "firm_info" protocol that carries only a user ID and a session ID, with a
 * new UserInfoRepVO for the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.UserInfoRepVO;

public class UserInfoReqVO extends ReqVO {
	private String U;
	private String SI;

	@Override
	protected void setProtocolName() {
		protocolName = "firm_info";
	}

	@Override
	public RepVO getRepVO() {
		return new UserInfoRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}
}
