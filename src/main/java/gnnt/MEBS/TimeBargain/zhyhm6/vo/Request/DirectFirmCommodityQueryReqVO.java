/*
 * Request under sDirectfirm_commodity_query that carries only user and session IDs as strings;
 * getRepVO returns a new DirectFirmCommodityQueryRepVO to hold the reply.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DirectFirmCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DirectFirmCommodityQueryReqVO extends ReqVO
{
	private String U;
	private String SI;

	@Override
	protected void setProtocolName(){
		protocolName = ProtocolName.sDirectfirm_commodity_query;
	}

	@Override
	public RepVO getRepVO(){
		return new DirectFirmCommodityQueryRepVO();
	}

	public DirectFirmCommodityQueryReqVO(){
		super();
	}
	
	public String getUserID(){
		return U;
	}
	
	public void setUserID(String userId){
		this.U = userId;
	}
	
	/**
	 * Session text such as "9", written by setSessionID(9), is turned back into a long by
	 * StrConvertTool.
	 */
	public long getSessionID(){
		return StrConvertTool.strToLong(SI);
	}
	
	public void setSessionID(long sessionId){
		this.SI = String.valueOf(sessionId);
	}
}
