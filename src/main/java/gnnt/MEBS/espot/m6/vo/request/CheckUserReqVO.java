/*
 * Request for the "check_user" protocol, carrying the user ID, session ID and a module ID. All
 * three are set through setters with no getters, and getRepVO returns a new CheckUserRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.CheckUserRepVO;

public class CheckUserReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String U;
	private String S_I;
	private String MODULE_ID;

	@Override
	protected void setProtocolName() {
		protocolName = "check_user";
	}

	@Override
	public RepVO getRepVO() {
		return new CheckUserRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.S_I = sessionID;
	}

	public void setModuleID(String moduleID) {
		MODULE_ID = moduleID;
	}
}
