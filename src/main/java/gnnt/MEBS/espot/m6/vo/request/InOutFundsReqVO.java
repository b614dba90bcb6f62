/*
 * Gathers user, session, action, amount, bank code and both passwords for the in_out_funds
 * protocol through setters only, and getRepVO returns a new InOutFundsRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.InOutFundsRepVO;

public class InOutFundsReqVO extends ReqVO {

	private String B_I;
	private String B_P;
	private String F_P;
	private String M;
	private String S_I;
	private String TYPE;
	private String U;

	@Override
	protected void setProtocolName() {
		protocolName = "in_out_funds";
	}

	@Override
	public RepVO getRepVO() {
		return new InOutFundsRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.S_I = sessionID;
	}

	/**
	 * The action text lands in TYPE, and nothing here limits which values it may take.
	 */
	public void setAction(String action) {
		this.TYPE = action;
	}

	// desc :入金/出金金额
	public void setMoney(String money) {
		// The amount is kept as the caller's string, so "100.50" stays "100.50" with no rounding
		// or parsing.
		this.M = money;
	}

	// desc :银行编号（商城银行编号）
	public void setBankCode(String bankCode) {
		this.B_I = bankCode;
	}

	// desc :资金密码
	public void setFundsPassword(String fundsPassword) {
		this.F_P = fundsPassword;
	}

	// desc :银行密码
	public void setBankPassword(String bankPassword) {
		this.B_P = bankPassword;
	}
}
