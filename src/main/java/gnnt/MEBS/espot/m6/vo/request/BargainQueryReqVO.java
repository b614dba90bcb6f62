/*
 * Request for the "suborder_query" protocol, a paged batch query of bargains. Numeric filters such
 * as page number, page size, update time, type and state are taken as primitives and stored as
 * their decimal strings, so every field the request carries is a String. getRepVO creates the
 * matching BargainQueryRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.BargainQueryRepVO;

/**
 * * <br/> <br/><strong>类名称:</strong> BargainQueryReqVO<br/>
 * <strong>类描述:</strong> 买卖成交信息批量查询(请求)
 * 
 */
public class BargainQueryReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String CHF;// 查询当前或历史
	private String UT;// 时间点，格式为毫秒数
	private String PN;// 请求页码
	private String PS;// 每页返回记录数
	private String T;// 委托类型
	private String STA;// 成交状态
	private String SO;
	private String SI;
	private String U;

	@Override
	protected void setProtocolName() {
		protocolName = "suborder_query";
	}

	@Override
	public RepVO getRepVO() {
		return new BargainQueryRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public String getSessionID() {
		return SI;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	public String getCurrentOrHistroy() {
		return CHF;
	}

	public void setCurrentOrHistroy(short currentOrHistory) {
		this.CHF = String.valueOf(currentOrHistory);
	}

	public String getUpdateTime() {
		return UT;
	}

	/**
	 * For example, setUpdateTime(1500000000000L) stores "1500000000000".
	 */
	public void setUpdateTime(long updateTime) {
		this.UT = String.valueOf(updateTime);
	}

	public String getPageNumber() {
		return PN;
	}

	/**
	 * setPageNumber(2) together with setPageSize(20) stores "2" and "20". No range check happens
	 * here, so zero or negative numbers pass through as "0" or "-1".
	 */
	public void setPageNumber(int pageNumber) {
		this.PN = String.valueOf(pageNumber);
	}

	public String getPageSize() {
		return PS;
	}

	public void setPageSize(int pageSize) {
		this.PS = String.valueOf(pageSize);
	}

	public String getBargainType() {
		return T;
	}

	public void setBargainType(short bargainType) {
		this.T = String.valueOf(bargainType);
	}

	public String getBargainState() {
		return STA;
	}

	public void setBargainState(short bargainState) {
		this.STA = String.valueOf(bargainState);
	}

	/**
	 * SO is the only field in this class with a setter but no getter; the string is stored as
	 * given.
	 */
	public void setLastBargainNO(String lastBargainNO) {
		this.SO = lastBargainNO;
	}
}
