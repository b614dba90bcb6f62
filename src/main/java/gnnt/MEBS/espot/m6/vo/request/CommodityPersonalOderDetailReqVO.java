/*
 * Request for the "order_info_query" protocol, which asks for one order's details. Unlike
 * CommodityOrderDetailReqVO, it also carries the user ID, session ID and a query type, and
 * getRepVO returns a new CommodityPersonalOderDetailRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityPersonalOderDetailRepVO;

/**
 * 委托信息明细 请求VO
 */
public class CommodityPersonalOderDetailReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String ORI;
	private String CHF;
	private String SI;
	private String U;

	@Override
	protected void setProtocolName() {
		protocolName = "order_info_query";
	}

	@Override
	public RepVO getRepVO() {
		return new CommodityPersonalOderDetailRepVO();
	}
	
	public void setOrderID(String orderID) {
		this.ORI = orderID;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	/**
	 * The query type is stored in CHF as the String given.
	 */
	public void setQueryType(String queryType) {
		this.CHF = queryType;
	}
}
