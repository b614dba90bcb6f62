/*
 * Request for the "balance_query" protocol, carrying the bank ID, the funds and bank passwords,
 * and the session and user IDs as strings. getRepVO returns a new BalanceQueryRepVO to hold the
 * reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.BalanceQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BalanceQueryReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String B_I;// 银行编号
	private String F_P;// 资金密码
	private String B_P;// 银行密码
	private String S_I;// SessionID
	private String U;// 交易商或经纪会员 ID

	@Override
	public void setProtocolName() {
		this.protocolName = "balance_query";
	}

	@Override
	public RepVO getRepVO() {
		return new BalanceQueryRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String traderName) {
		this.U = traderName;
	}

	public String getBankID() {
		return B_I;
	}

	public void setBankID(String bankID) {
		this.B_I = bankID;
	}

	public String getFundsPwd() {
		return F_P;
	}

	public void setFundsPwd(String fundsPwd) {
		this.F_P = fundsPwd;
	}

	public String getBankPwd() {
		return B_P;
	}

	public void setBankPwd(String bankPwd) {
		this.B_P = bankPwd;
	}

	/**
	 * The setter takes a String, but this getter returns the session ID parsed to a long by
	 * StrConvertTool.strToLong, so "1024" comes back as 1024L.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(String sessionID) {
		this.S_I = sessionID;
	}

}
