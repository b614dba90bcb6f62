/*
 * Builds the zyh_active request, which sends the activation code together with the device
 * identifier, user, market and session; getRepVO pairs it with a new ZyhActiveResponseVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhActiveResponseVO;

/**
 * 设备激活请求包（协议 zyh_active）
 */
public class ZyhActiveRequestVO extends ReqVO {
	/** 验证码 */
	private String ACTIVECODE;
	/** 设备标识 */
	private String DEVICEID;
	/** 用户名 */
	private String USERID;
	/** 市场编号 */
	private String MARKETID;
	/** 登录返回的会话号 */
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "zyh_active";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhActiveResponseVO();
	}

	public void setActiveCode(String activeCode) {
		this.ACTIVECODE = activeCode;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	/**
	 * Numeric inputs are stored as decimal strings with no range check, e.g. setMarketID(12)
	 * stores "12" and setSessionID(-1) stores "-1".
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}
}
