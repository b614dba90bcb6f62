/*
 * Request object for the "suborder_info" protocol that carries an order ID, a session ID and a
 * user ID as strings; getRepVO returns a new SubOrderInfoRepVO on each call.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.SubOrderInfoRepVO;

public class SubOrderInfoReqVO extends ReqVO {
	private String ORI;
	private String SI;
	private String U;

	@Override
	protected void setProtocolName() {
		protocolName = "suborder_info";
	}

	@Override
	public RepVO getRepVO() {
		return new SubOrderInfoRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}
	public void setOrderId(String orderID) {
		this.ORI = orderID;
	}
}
