/*
 * Request for the "check_user_login_broke" protocol, carrying a user ID, a password and a
 * verification code. getRepVO returns a new CheckUserLoginBrokeRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.CheckUserLoginBrokeRepVO;

public class CheckUserLoginBrokeReqVO extends ReqVO{
	// 字段名即协议中的参数名
	private String PASSWORD;
	private String U;
	private String IC;	//验证码
	
	@Override
	protected void setProtocolName() {
		protocolName = "check_user_login_broke";
	}
	
	@Override
	public RepVO getRepVO() {
		return new CheckUserLoginBrokeRepVO();
	}
	
	public void setUserID(String userID) {
		this.U = userID;
	}		
	public void setPassword(String password) {
		PASSWORD = password;
	}
	/**
	 * The constructor sets IC to an empty string, so the verification code is null only if setIC
	 * is given null.
	 */
	public CheckUserLoginBrokeReqVO() {
		this.IC = "";
	}
	public void setIC(String verifyCode) {
		this.IC = verifyCode;
	}

}
