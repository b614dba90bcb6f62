/*
 * Request for the "communicate_addr_info" protocol, with no parameters of its own; getRepVO
 * returns a new CommunicateUrlInfoRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.CommunicateUrlInfoRepVO;

public class CommunicateUrlInfoReqVO extends ReqVO{
	private String NOT_NULL;
	
	/**
	 * This keeps the field from being left null.
	 */
	public CommunicateUrlInfoReqVO() {
		NOT_NULL = "";
	}
	@Override
	protected void setProtocolName() {
		protocolName = "communicate_addr_info";
	}
	
	@Override
	public RepVO getRepVO() {
		return new CommunicateUrlInfoRepVO();
	}

}
