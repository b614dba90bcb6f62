/*
 * Builds the breed-property query: user, breed and session IDs are kept as strings,
 * setProtocolName points at sBreed_prop_query, and getRepVO returns a new BreedAttrQueryRepVO to
 * receive the reply.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.BreedAttrQueryRepVO;

/**
 * 品种属性查询请求类
 */
public class BreedAttrQueryReqVO extends ReqVO
{
	private String U;
	private String BI;
	private String SI;

	@Override
	protected void setProtocolName(){
		protocolName = ProtocolName.sBreed_prop_query;
	}

	@Override
	public RepVO getRepVO(){
		return new BreedAttrQueryRepVO();
	}

	public BreedAttrQueryReqVO(){
		super();
	}
	
	public String getUserID(){
		return U;
	}
	
	public void setUserID(String userId){
		this.U = userId;
	}
	public String getBreedID(){
		return BI;
	}
	
	public void setBreedID(String breedId){
		this.BI = breedId;
	}
	public String getSessionID(){
		return SI;
	}
	
	/**
	 * Takes a boxed Long, so String.valueOf turns null into the text "null".
	 */
	public void setSessionID(Long sessionId){
		this.SI = String.valueOf(sessionId);
	}
}
