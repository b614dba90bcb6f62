/*
 * Request under sFirm_sum_info that holds user and session IDs as strings and pairs with a fresh
 * FirmSumInfoRepVO from getRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.FirmSumInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmSumInfoReqVO extends ReqVO
{
	private String U;
	private String SI;

	@Override
	protected void setProtocolName(){
		protocolName = ProtocolName.sFirm_sum_info;
	}

	@Override
	public RepVO getRepVO(){
		return new FirmSumInfoRepVO();
	}
	
	public FirmSumInfoReqVO(){
		super();
	}

	public String getUserID(){
		return U;
	}
	
	public void setUserID(String userId){
		this.U = userId;
	}

	/**
	 * SI stays text between calls, and StrConvertTool converts it to a long each time this runs,
	 * e.g. "8" from setSessionID(8).
	 */
	public long getSessionID(){
		return StrConvertTool.strToLong(SI);
	}
	
	public void setSessionID(long sessionId){
		this.SI = String.valueOf(sessionId);
	}
}
