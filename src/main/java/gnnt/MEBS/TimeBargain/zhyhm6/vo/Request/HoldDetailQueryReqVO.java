/*
 * Request for position details under sHolddetail_query: user, commodity, session and update time
 * are kept as strings, and getRepVO returns a new HoldDetailQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldDetailQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class HoldDetailQueryReqVO extends ReqVO
{
	private String U;
	private String COI;
	private String SI;
	private String UT; /// 更新时间

	@Override
	protected void setProtocolName(){
		protocolName = ProtocolName.sHolddetail_query;
	}

	@Override
	public RepVO getRepVO(){
		return new HoldDetailQueryRepVO();
	}
	
	public HoldDetailQueryReqVO(){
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
	
	/**
	 * The update time comes in as text and is stored unchanged, and only this getter converts it
	 * to a long through StrConvertTool, so numeric text such as "120" is expected.
	 */
	public long getUpdateTime(){
		return StrConvertTool.strToLong(UT);
	}
	
	public void setUpdateTime(String updateTime){
		this.UT = updateTime;
	}
}
