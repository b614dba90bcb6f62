/*
 * Request for the "check_user_login" protocol, carrying a user ID, a password and a verification
 * code. getRepVO returns a new CheckUserLoginRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.CheckUserLoginRepVO;

public class CheckUserLoginReqVO extends ReqVO{
	// 字段名即协议中的参数名
	private String PASSWORD;
	private String U;
	private String IC;	//验证码
	
	@Override
	protected void setProtocolName() {
		protocolName = "check_user_login";
	}
	
	@Override
	public RepVO getRepVO() {
		return new CheckUserLoginRepVO();
	}
	
	public void setUserID(String userID) {
		this.U = userID;
	}		
	public void setPassword(String password) {
		PASSWORD = password;
	}
	/**
	 * IC starts as an empty string, so it is null only if setIC is passed null.
	 */
	public CheckUserLoginReqVO() {
		this.IC = "";
	}
	public void setIC(String verifyCode) {
		this.IC = verifyCode;
	}

}
