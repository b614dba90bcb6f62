/*
 * Request for position holdings under sHold_query that carries user, commodity, session and
 * update-time strings; getRepVO returns a new HoldQueryRepVO for the reply.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class HoldQueryReqVO extends ReqVO
{
	private String U;
	private String COI;
	private String SI;
	private String UT; /// 更新时间

	@Override
	protected void setProtocolName(){
		protocolName = ProtocolName.sHold_query;
	}

	@Override
	public RepVO getRepVO(){
		return new HoldQueryRepVO();
	}
	
	public HoldQueryReqVO(){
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
	public long getSessionID(){
		return StrConvertTool.strToLong(SI);
	}
	
	public void setSessionID(long sessionId){
		this.SI = String.valueOf(sessionId);
	}
	
	public long getUpdateTime(){
		return StrConvertTool.strToLong(UT);
	}
	
	/**
	 * Unlike the session setter, this takes text and stores it verbatim; getUpdateTime parses it
	 * with StrConvertTool, so pass numeric text such as "120".
	 */
	public void setUpdateTime(String updateTime){
		this.UT = updateTime;
	}
}
