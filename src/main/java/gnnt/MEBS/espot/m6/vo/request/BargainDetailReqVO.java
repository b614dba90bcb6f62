/*
 * Request for the "suborder_info_query" protocol, which asks for the details of one bargain. All
 * four values are set through setters and none is read back here, and getRepVO returns a new
 * BargainDetailRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.BargainDetailRepVO;

/**
 * * <br/> <br/><strong>类名称:</strong> BargainDetailReqVO<br/>
 * <strong>类描述:</strong> 买卖详细信息查询(请求)
 * 
 */
public class BargainDetailReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String SOI;
	private String CHF;
	private String SI;
	private String U;

	@Override
	protected void setProtocolName() {
		protocolName = "suborder_info_query";
	}

	@Override
	public RepVO getRepVO() {
		return new BargainDetailRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	/**
	 * The query type is stored in CHF exactly as the String passed in, with no conversion.
	 */
	public void setQueryType(String queryType) {
		this.CHF = queryType;
	}

	public void setBargainID(String bargainID) {
		this.SOI = bargainID;
	}
}
