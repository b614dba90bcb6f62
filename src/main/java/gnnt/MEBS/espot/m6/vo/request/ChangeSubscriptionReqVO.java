/*
 * Request for the "change_subscription" protocol, carrying the user ID, session ID, a type and an
 * input sum. getRepVO returns a new ChangeSubscriptionRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.ChangeSubscriptionRepVO;

/**
 * 变更订阅 请求VO
 * 
 */
public class ChangeSubscriptionReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String U;
	private String SI;
	private String T;
	private String IA;

	@Override
	protected void setProtocolName() {
		super.protocolName = "change_subscription";
	}

	@Override
	public RepVO getRepVO() {
		return new ChangeSubscriptionRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getSessionID() {
		return SI;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	public String getType() {
		return T;
	}

	public void setType(int type) {
		this.T = String.valueOf(type);
	}

	public String getInputSum() {
		return IA;
	}

	/**
	 * String.valueOf on a double keeps ".0" for whole numbers and switches to exponent form at ten
	 * million: setInputSum(100) stores "100.0", setInputSum(0.5) stores "0.5" and
	 * setInputSum(10000000) stores "1.0E7".
	 */
	public void setInputSum(double inputSum) {
		this.IA = String.valueOf(inputSum);
	}

}
