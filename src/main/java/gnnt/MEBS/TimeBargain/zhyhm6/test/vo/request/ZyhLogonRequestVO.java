/*
 * Builds the zyh_logon request and pairs it with a new ZyhLogonResponseVO; the integer setters
 * turn their numbers into decimal strings before storing them.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.ZyhLogonResponseVO;

/**
 * 前台登录请求包（用户名或手机号登录）（协议 zyh_logon）
 */
public class ZyhLogonRequestVO extends ReqVO {
	/** 用户名或手机号 */
	private String USERID;
	/** 密码 */
	private String PASSWORD;
	/** 登录方式：1 用户名，2 手机号 */
	private String LOGONTYPE;
	/** 设备标识 */
	private String DEVICEID;
	/** 市场编号 */
	private String MARKETID;

	@Override
	protected void setProtocolName() {
		protocolName = "zyh_logon";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhLogonResponseVO();
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	/**
	 * Any int is accepted: setLogonType(2) stores "2" for a mobile-number logon, and a value other
	 * than 1 or 2 is stored unchanged.
	 */
	public void setLogonType(int logonType) {
		this.LOGONTYPE = String.valueOf(logonType);
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}
}
