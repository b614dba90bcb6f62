/*
 * Request for the "bargain" protocol, which declares a bargain against an order with price,
 * quantity, type, warehouse, deadline settings, seller and buyer margins and a remark. Every value
 * is passed in and stored as a String, and the class has setters only. getRepVO returns a new
 * BargainRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.BargainRepVO;

/**
 * * <br/> <br/><strong>类名称:</strong> BargainReqVO<br/>
 * <strong>类描述:</strong> 买卖申报(请求)
 * 
 */
public class BargainReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String U;
	private String SI;
	private String I;// 委托单号
	private String P;// 申报价格
	private String Q;// 申报数量
	private String T;// 类型
	/**
	 * The warehouse, hours, date and remark fields start as empty strings. DT and the other fields
	 * start as null until their setters run.
	 */
	private String W = "";// 仓库ID
	private String DT = null;// 申报期限类型
	private String H = "";// 小时
	private String D = "";// 日期
	private String SM;// 卖方保证金
	private String BM;// 买方保证金
	private String F = "";// 备注

	@Override
	protected void setProtocolName() {
		protocolName = "bargain";
	}

	@Override
	public RepVO getRepVO() {
		return new BargainRepVO();
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	public void setOrderID(String orderID) {
		this.I = orderID;
	}

	public void setPrice(String price) {
		this.P = price;
	}

	public void setQuantity(String quantity) {
		this.Q = quantity;
	}

	public void setType(String type) {
		this.T = type;
	}

	public void setWarID(String warID) {
		this.W = warID;
	}

	/**
	 * This replaces DT's initial null.
	 */
	public void setDayType(String dayType) {
		this.DT = dayType;
	}

	public void setHours(String hours) {
		this.H = hours;
	}

	public void setDate(String date) {
		this.D = date;
	}

	public void setSellerBond(String sellerBond) {
		this.SM = sellerBond;
	}

	public void setBuyerBond(String buyerBond) {
		this.BM = buyerBond;
	}

	public void setOther(String other) {
		this.F = other;
	}
}
