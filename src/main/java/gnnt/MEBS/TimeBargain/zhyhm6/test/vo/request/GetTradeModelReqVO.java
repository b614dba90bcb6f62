/*
 * Builds the get_trade_model request: setProtocolName fixes the protocol name and getRepVO
 * supplies a new GetTradeModelRepVO for the reply. The three fields are written only through their
 * setters and stay null when a setter is not called.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.GetTradeModelRepVO;

/**
 * 查询市场交易模式请求包（协议 get_trade_model）
 */
public class GetTradeModelReqVO extends ReqVO {
	/** PINSCODE */
	private String PINSCODE;
	/** 市场编号 */
	private String MARKETID;
	/** 会话号 */
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "get_trade_model";
	}

	@Override
	public RepVO getRepVO() {
		return new GetTradeModelRepVO();
	}

	public void setPINSCODE(String PINSCODE) {
		this.PINSCODE = PINSCODE;
	}

	public void setMARKETID(String MARKETID) {
		this.MARKETID = MARKETID;
	}

	public void setSESSIONID(String SESSIONID) {
		this.SESSIONID = SESSIONID;
	}
}
