/*
 * Paged query for the "template_query" protocol. It carries the last template ID seen, a page
 * size, a type and a buy/sell filter, and is answered by a new TemplateRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateRepVO;

public class TemplateReqVO extends ReqVO{
	private String U;
	private String SI;
	private String NI;
	private String PS;
	private String T;
	/**
	 * BS defaults to an empty string, so it holds "" rather than null when setBuyOrSell is never
	 * called.
	 */
	private String BS ="";

	@Override
	protected void setProtocolName() {
		protocolName="template_query";
	}
	@Override
	public RepVO getRepVO() {
		return new TemplateRepVO();
	}
	public void setUserID(String userID) {
		this.U = userID;
	}
	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}
	public void setLastTemplateID(String lastTemplateID) {
		this.NI = lastTemplateID;
	}
	public void setPageCount(int pageCount) {
		this.PS = String.valueOf(pageCount);
	}
	public void setType(String type) {
		this.T = type;
	}
	public void setBuyOrSell(String buyOrSell){
		this.BS = buyOrSell;
	}
}
