/*
 * Request behind sDelist_order: it records the user, the order number being delisted, the delist
 * type, a quantity, the session and a trade ID as strings, and getRepVO returns a new
 * DelistOrderRepVO for the reply.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelistOrderRepVO;

/**
 * 摘牌挂牌撤单请求类
 */
public class DelistOrderReqVO extends ReqVO
{   
	private String U;
	private String OND;
	private String DT;
	private String AQTY;
	private String SI;
	private String TI;

	@Override
	protected void setProtocolName(){
		protocolName = ProtocolName.sDelist_order;
	}

	@Override
	public RepVO getRepVO(){
		return new DelistOrderRepVO();
	}
	
	public DelistOrderReqVO(){
		super();
	}
	
	/**
	 * Reads back the ID stored by setUserID.
	 */
	public String getUesrID(){
		return U;
	}
	
	public void setUserID(String userId){
		this.U = userId;
	}
	public String getDelistType(){
		return DT;
	}
	
	/**
	 * The type code is stored as its digits, so 2 becomes "2".
	 */
	public void setDelistType(int DelistType){
		this.DT = String.valueOf(DelistType);
	}
	public String getOrderNumDelist(){
		return OND;
	}
	
	public void setOrderNumDelist(String orderNumDelist){
		this.OND = orderNumDelist;
	}
	public String getDelistQuantity(){
		return AQTY;
	}
	
	/**
	 * A quantity of 10 is stored as "10", and the getter returns it as text.
	 */
	public void setDelistQuantity(long delistQuantity){
		this.AQTY = String.valueOf(delistQuantity);
	}
	public String getSessionID(){
		return SI;
	}
	
	public void setSessionID(long sessionId){
		this.SI = String.valueOf(sessionId);
	}
	public String getTI(){
		return TI;
	}
	
	public void setTI(String tradeId){
		this.TI = tradeId;
	}
}
