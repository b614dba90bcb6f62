/*
 * Request for the "breed_commodity_query" protocol; it takes no parameters, and getRepVO returns a
 * new BreedCommodityQueryRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.BreedCommodityQueryRepVO;

public class BreedCommodityQueryReqVO extends ReqVO{
	/**
	 * This field starts as an empty string rather than null.
	 */
	private String NOT_NULL = "";
	@Override
	protected void setProtocolName() {
		protocolName = "breed_commodity_query";
	}

	@Override
	public RepVO getRepVO() {
		return new BreedCommodityQueryRepVO();
	}
}
