/*
 * Request for the "bargain_cancel" protocol, naming the bargain to cancel by its number together
 * with the user and session IDs. getRepVO hands back a fresh BargainCancelRepVO for the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.BargainCancelRepVO;

/**
 * * <br/> <br/><strong>类名称:</strong> BargainCancelReqVO<br/>
 * <strong>类描述:</strong> 买卖撤单(请求)
 * 
 */
public class BargainCancelReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String B;
	private String SI;
	private String U;

	@Override
	protected void setProtocolName() {
		protocolName = "bargain_cancel";
	}

	@Override
	public RepVO getRepVO() {
		return new BargainCancelRepVO();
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

	/**
	 * The bargain number is kept in the field B, whereas the agree/disagree request keeps it in I.
	 */
	public String getBargainNo() {
		return B;
	}

	public void setBargainNo(String bargainNo) {
		this.B = bargainNo;
	}
}
