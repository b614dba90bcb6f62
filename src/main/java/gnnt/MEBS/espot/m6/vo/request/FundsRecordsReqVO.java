/*
 * Carries the user, session and a start and end date for the funds_records protocol, and getRepVO
 * returns a new FundsRecordsRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.FundsRecordsRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FundsRecordsReqVO extends ReqVO {
	/**
	 * Both dates are kept as the caller's strings, with no format check and no check that the
	 * start falls before the end.
	 */
	private String END_DATE;
	private String START_DATE;
	private String S_I;
	private String U;

	@Override
	public void setProtocolName() {
		protocolName = "funds_records";
	}

	@Override
	public RepVO getRepVO() {
		return new FundsRecordsRepVO();
	}

	/**
	 * 获取用户ID
	 */
	public String getUserID() {
		return U;
	}

	/**
	 * 设置用户ID
	 */
	public void setUserID(String userID) {
		this.U = userID;
	}

	/**
	 * 获取查询起始日期
	 */
	public String getStartDate() {
		return START_DATE;
	}

	/**
	 * 设置查询起始日期
	 */
	public void setStartDate(String START_DATE) {
		this.START_DATE = START_DATE;
	}

	/**
	 * 获取查询结束日期
	 */
	public String getEndDate() {
		return END_DATE;
	}

	/**
	 * 设置查询结束日期
	 */
	public void setEndDate(String END_DATE) {
		this.END_DATE = END_DATE;
	}

	/**
	 * 获取会话ID
	 */
	public long getSessionID() {
		// Converts S_I with StrConvertTool.strToLong, while setSessionID stores the string
		// unchanged.
		return StrConvertTool.strToLong(S_I);
	}

	/**
	 * 设置会话ID
	 */
	public void setSessionID(String sessionID) {
		this.S_I = sessionID;
	}

}
