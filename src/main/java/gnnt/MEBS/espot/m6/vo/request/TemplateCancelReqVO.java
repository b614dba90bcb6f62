/*
 * Request object for the "template_cancel" protocol that carries the user ID, the session ID and
 * the template ID to cancel, with a new TemplateCancelRepVO for the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateCancelRepVO;

public class TemplateCancelReqVO extends ReqVO {
	private String U;
	private String SI;
	private String N;

	@Override
	protected void setProtocolName() {
		protocolName = "template_cancel";
	}

	@Override
	public RepVO getRepVO() {
		return new TemplateCancelRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}
	/**
	 * The template ID goes into N, as it does in TemplateDetailReqVO.
	 */
	public void setTemplateID(String templateID) {
		this.N = templateID;
	}
}
