/*
 * Builds the user_login request and pairs it with a new UserLoginRepVO for the reply.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.UserLoginRepVO;

/**
 * 交易登录请求包（协议 user_login）
 */
public class UserLoginReqVO extends ReqVO {
	/** 交易账号 */
	private String U;
	/** 交易密码 */
	private String PASSWORD;
	/** 加密串 */
	private String IC;

	@Override
	protected void setProtocolName() {
		protocolName = "user_login";
	}

	@Override
	public RepVO getRepVO() {
		return new UserLoginRepVO();
	}

	/**
	 * Setter names differ from the fields: setUserID writes U and setPassword writes PASSWORD.
	 */
	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	public void setIC(String IC) {
		this.IC = IC;
	}
}
