/*
 * Request for a commodity's static details: it keeps user, commodity and session IDs as strings,
 * sets the protocol to sCommodity_data_query, and pairs itself with a new CommodityDataQueryRepVO
 * through getRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.CommodityDataQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CommodityDataQueryReqVO extends ReqVO
{
	private String U;
	private String COI;
	private String SI;

	@Override
	protected void setProtocolName(){
		protocolName = ProtocolName.sCommodity_data_query;
	}

	@Override
	public RepVO getRepVO(){
		return new CommodityDataQueryRepVO();
	}

	public CommodityDataQueryReqVO(){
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
	 * SI holds decimal text, so setSessionID(42) stores "42", which StrConvertTool converts back
	 * to a long here.
	 */
	public long getSessionID(){
		return StrConvertTool.strToLong(SI);
	}

	public void setSessionID(long sessionId){
		this.SI = String.valueOf(sessionId);
	}
}
