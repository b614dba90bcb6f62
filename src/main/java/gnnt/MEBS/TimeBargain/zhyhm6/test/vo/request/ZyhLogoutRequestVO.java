/*
 * Builds the zyh_logout request, which carries only the session number, and pairs it with a new
 * ZyhLogoutResponseVO; setSessionID(42) stores "42".
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhLogoutResponseVO;

/**
 * 前台退出请求包（协议 zyh_logout）
 */
public class ZyhLogoutRequestVO extends ReqVO {
	/** 会话号 */
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "zyh_logout";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhLogoutResponseVO();
	}

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}
}
