/*
 * Keeps the session and type as text for the firm_banks_query protocol but exposes them as long
 * and int, and getRepVO returns a new FirmBanksQueryRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.FirmBanksQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmBanksQueryReqVO extends ReqVO {
	public FirmBanksQueryReqVO() {
	}

	private String S_I;
	private String TYPE;
	private String U;

	@Override
	public void setProtocolName() {
		protocolName = "firm_banks_query";
	}

	@Override
	public RepVO getRepVO() {
		return new FirmBanksQueryRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	/**
	 * Parses S_I back through StrConvertTool.strToLong, so a value set with setSessionID(7) reads
	 * back as 7.
	 */
	public long getSessionID() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long sessionID) {
		this.S_I = String.valueOf(sessionID);
	}

	public int getType() {
		return StrConvertTool.strToInt(TYPE);
	}

	public void setType(int type) {
		this.TYPE = String.valueOf(type);
	}
}
