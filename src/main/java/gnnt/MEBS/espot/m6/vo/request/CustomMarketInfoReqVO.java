/*
 * Request for the "custommarket" protocol, carrying a market ID, a trade password, a timestamp, a
 * device type and a type value, each set as a string. getRepVO returns a new
 * CustomMarketInfoRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.CustomMarketInfoRepVO;

public class CustomMarketInfoReqVO extends ReqVO{
	// 字段名即协议中的参数名
	private String MARKETID;	//市场ID
	private String JYMM;	//交易密码
	private String MUPTIME;	//时间戳
	private String DEVICETYPE;	//设备类型
	private String TYPE;
	
	@Override
	protected void setProtocolName() {
		protocolName = "custommarket";
	}
	
	@Override
	public RepVO getRepVO() {
		return new CustomMarketInfoRepVO();
	}
	
	public void setMarketID(String marketID) {
		MARKETID = marketID;
	}
	public void setJYMM(String tradePassword) {
		this.JYMM = tradePassword;
	}
	/**
	 * The timestamp is taken as a String, so any formatting is up to the caller.
	 */
	public void setMUPTIME(String mUPTIME) {
		MUPTIME = mUPTIME;
	}
	public void setDEVICETYPE(String dEVICETYPE) {
		DEVICETYPE = dEVICETYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

}
