/*
 * Request for the "sys_info" protocol with no caller-set parameters, paired with a new
 * SystemInfoRepVO reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;

public class SystemInfoReqVO extends ReqVO {
	/**
	 * Starts as an empty string, and no method in this class assigns it.
	 */
	private String NOT_NULL = "";

	@Override
	protected void setProtocolName() {
		protocolName = "sys_info";
	}

	@Override
	public RepVO getRepVO() {
		return new SystemInfoRepVO();
	}
}
