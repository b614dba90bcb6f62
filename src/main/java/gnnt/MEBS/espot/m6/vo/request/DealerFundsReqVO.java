/*
 * Request for the "firm_funds" protocol, carrying only the session and user IDs through setters.
 * getRepVO returns a new DealerFundsRepVO to hold the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.DealerFundsRepVO;

public class DealerFundsReqVO extends ReqVO{
	// 字段名即协议中的参数名
	private String SI;// 会话ID
	private String U;// 交易商ID
	
	@Override
	protected void setProtocolName() {
		protocolName = "firm_funds";
	}
	
	@Override
	public RepVO getRepVO() {
		return new DealerFundsRepVO();
	}
	
	public void setUserID(String userID) {
		this.U = userID;
	}
	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}
}
