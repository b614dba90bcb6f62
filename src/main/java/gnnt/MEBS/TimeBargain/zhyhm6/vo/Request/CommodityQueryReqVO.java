/*
 * Request for commodity updates: user, commodity, update time and session are stored as strings,
 * the protocol is sCommodity_query, and getRepVO gives a new CommodityQueryRepVO for the reply.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CommodityQueryReqVO extends ReqVO
{
	private String U;
	private String COI;
	private String UT;
	private String SI;

	@Override
	protected void setProtocolName(){
		protocolName = ProtocolName.sCommodity_query;
	}

	@Override
	public RepVO getRepVO(){
		return new CommodityQueryRepVO();
	}
	
	public CommodityQueryReqVO(){
		super();
	}

	public String getUserID(){
		return U;
	}
	
	public void setUserID(String userId){
		this.U = userId;
	}
	public String getCommodityID(){
		return COI;
	}
	
	public void setCommodityID(String commodityId){
		this.COI = commodityId;
	}
	/**
	 * UT is kept as text like SI, so setUpdateTime(1500) stores "1500" and this getter converts it
	 * back through StrConvertTool.
	 */
	public long getUpdateTime(){
		return StrConvertTool.strToLong(UT);
	}
	
	public void setUpdateTime(long updateTime){
		this.UT = String.valueOf(updateTime);
	}
	public long getSessionID(){
		return StrConvertTool.strToLong(SI);
	}
	
	public void setSessionID(long sessionId){
		this.SI = String.valueOf(sessionId);
	}
}
