/*
 * Builds the zyh_get_active_code request for a user, market and session, and pairs it with a new
 * ZyhGetActiveCodeResponseVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhGetActiveCodeResponseVO;

/**
 * 获取激活验证码请求包（协议 zyh_get_active_code）
 */
public class ZyhGetActiveCodeRequestVO extends ReqVO {
	/** 用户名 */
	private String USERID;
	/** 市场编号 */
	private String MARKETID;
	/** 登录返回的会话号 */
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "zyh_get_active_code";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetActiveCodeResponseVO();
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	/**
	 * The long becomes its full decimal text, e.g. 900000000123L stores "900000000123", with no
	 * narrowing.
	 */
	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}
}
