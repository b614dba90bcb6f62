/*
 * Request for the "template_detail_query" protocol. Unlike its sibling classes, its accessors are
 * named after the fields U, SI and N, and each getter returns what the matching setter stored, or
 * null until that setter is called. getRepVO returns a new TemplateDetailRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateDetailRepVO;

public class TemplateDetailReqVO extends ReqVO {
	private String U;
	private String SI;
	private String N;

	@Override
	protected void setProtocolName() {
		protocolName = "template_detail_query";
	}

	@Override
	public RepVO getRepVO() {
		return new TemplateDetailRepVO();
	}

	public void setU(String userID) {
		this.U = userID;
	}

	public String getU() {
		return this.U;
	}

	public String getSI() {
		return this.SI;
	}

	public void setSI(String sessionID) {
		this.SI = sessionID;
	}

	public String getN() {
		return this.N;
	}

	public void setN(String templateID) {
		this.N = templateID;
	}
}
