/*
 * Request for the "commodity_prop_query" protocol, naming a breed and a commodity by ID, with a
 * getter and a setter for each. getRepVO returns a new CommodityPropertyQueryRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityPropertyQueryRepVO;

public class CommodityPropertyQueryReqVO extends ReqVO{
	// 字段名即协议中的参数名
	private String B;
	private String C;
	
	@Override
	protected void setProtocolName() {
		protocolName = "commodity_prop_query";
	}
	
	@Override
	public RepVO getRepVO() {
		return new CommodityPropertyQueryRepVO();
	}
	
	public String getBreedID() {
		return B;
	}
	public void setBreedID(String breedID) {
		this.B = breedID;
	}
	public String getCommodityID() {
		return C;
	}
	public void setCommodityID(String commodityID) {
		this.C = commodityID;
	}
	

}
