/*
 * Request under sMarket_info_query that holds session and user IDs as strings and returns a new
 * MarketInfoQueryRepVO from getRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.MarketInfoQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class MarketInfoQueryReqVO extends ReqVO
{
	private String SI;
	private String U;

	@Override
	protected void setProtocolName(){
		protocolName = ProtocolName.sMarket_info_query;
	}

	@Override
	public RepVO getRepVO(){
		return new MarketInfoQueryRepVO();
	}
	
	public MarketInfoQueryReqVO(){
		super();
	}
	
	public String getUserID(){
		return U;
	}
	
	public void setUserID(String userId){
		this.U = userId;
	}

	public long getSessionID(){
		return StrConvertTool.strToLong(SI);
	}
	
	/**
	 * Writes the long as decimal text, e.g. 4 becomes "4", and getSessionID parses it back through
	 * StrConvertTool.
	 */
	public void setSessionID(long sessionId){
		this.SI = String.valueOf(sessionId);
	}
}
