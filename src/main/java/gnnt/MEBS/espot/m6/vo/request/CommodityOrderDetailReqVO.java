/*
 * Request for the "cmd_order_info_query" protocol, carrying only an order ID in ORI and no user or
 * session ID. getRepVO returns a new CommodityOrderDetailRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityOrderDetailRepVO;

/** * <br/>
 * <br/>
 * <strong>类名称:</strong> CommodityOrderDetailReqVO<br/>
 * <strong>类描述:</strong> 委托信息明细(请求) */
public class CommodityOrderDetailReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String ORI;
	
	@Override
	protected void setProtocolName() {
		protocolName = "cmd_order_info_query";
	}

	@Override
	public RepVO getRepVO() {
		return new CommodityOrderDetailRepVO();
	}
	
	public void setOrderID(String orderID) {
		this.ORI = orderID;
	}
}
