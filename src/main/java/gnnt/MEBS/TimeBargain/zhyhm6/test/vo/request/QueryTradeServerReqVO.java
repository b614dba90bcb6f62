/*
 * Builds the query_trade_server request, which names a market and a trade mode in addition to the
 * session and PINSCODE; getRepVO pairs it with a new QueryTradeServerRepVO for the reply. All four
 * fields stay null until set, and none of them is checked here.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.QueryTradeServerRepVO;

/**
 * 查询交易服务器地址请求包（协议 query_trade_server）
 */
public class QueryTradeServerReqVO extends ReqVO {
	/** 会话号 */
	private String SESSIONID;
	/** PINSCODE */
	private String PINSCODE;
	/** 市场编号 */
	private String MARKETID;
	/** 交易模式编号 */
	private String TRADEMODELID;

	@Override
	protected void setProtocolName() {
		protocolName = "query_trade_server";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryTradeServerRepVO();
	}

	public void setSESSIONID(String SESSIONID) {
		this.SESSIONID = SESSIONID;
	}

	public void setPINSCODE(String PINSCODE) {
		this.PINSCODE = PINSCODE;
	}

	public void setMARKETID(String MARKETID) {
		this.MARKETID = MARKETID;
	}

	public void setTRADEMODELID(String TRADEMODELID) {
		this.TRADEMODELID = TRADEMODELID;
	}
}
