/*
 * Request for the "change_funds_password" protocol, carrying the user ID, the session ID and the
 * old and new funds passwords exactly as given. The class has setters only, and getRepVO returns a
 * new ChangeFundsPasswordRepVO to receive the result of the change.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.ChangeFundsPasswordRepVO;

public class ChangeFundsPasswordReqVO extends ReqVO{
	// 字段名即协议中的参数名
	private String U;
	private String OLD_PASSWORD;
	private String NEW_PASSWORD;
	private String S_I;
	
	@Override
	protected void setProtocolName() {
		protocolName = "change_funds_password";
	}
	
	@Override
	public RepVO getRepVO() {
		return new ChangeFundsPasswordRepVO();
	}
	
	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setOldPassword(String oldPassword) {
		OLD_PASSWORD = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		NEW_PASSWORD = newPassword;
	}

	public void setSessionID(String sessionID) {
		this.S_I = sessionID;
	}

}
