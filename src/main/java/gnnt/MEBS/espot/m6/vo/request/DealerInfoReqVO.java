/*
 * Request for the "traders_info" protocol, naming a trader ID and an order ID, both set through
 * setters with no getters. getRepVO returns a new DealerInfoRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.DealerInfoRepVO;

/**
 * * <br/> <br/><strong>类名称:</strong> DealerInfoReqVO<br/>
 * <strong>类描述:</strong> 交易商信息(请求)
 * 
 */
public class DealerInfoReqVO extends ReqVO{
	
	// 字段名即协议中的参数名
	private String ORI;
	private String T;
	
	@Override
	protected void setProtocolName() {
		protocolName = "traders_info";
	}
	
	@Override
	public RepVO getRepVO() {
		return new DealerInfoRepVO();
	}
	
	
	public void setTraderID(String traderID) {
		this.T = traderID;
	}

	public void setOrderID(String orderID) {
		this.ORI = orderID;
	}
}
