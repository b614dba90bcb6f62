/*
 * Request for the "bargain_operate" protocol, sent to agree to or reject a negotiated bargain.
 * Callers fill in the bargain number, operation type, margin, rejection reason and the user and
 * session IDs through setters. getRepVO supplies the matching response object.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.AgreeOrDisagreeBargainRepVO;

/**
 * * <br/> <br/><strong>类名称:</strong> AgreeOrDisagreeBargainReqVO<br/>
 * <strong>类描述:</strong> 协商成交(请求)
 * 
 */
public class AgreeOrDisagreeBargainReqVO extends ReqVO {
	// 字段名即协议中的参数名
	private String I;// 买卖申报单号
	private String M;// 保证金金额
	private String O;// 操作类型
	private String R;// 不同意理由
	private String SI;
	private String U;

	private String JDG;// 是否判断

	/**
	 * The constructor presets JDG to "2", so the field holds a value even when setIsJudge is never
	 * called.
	 */
	public AgreeOrDisagreeBargainReqVO() {
		JDG = "2";
	}

	@Override
	protected void setProtocolName() {
		protocolName = "bargain_operate";
	}

	@Override
	public RepVO getRepVO() {
		return new AgreeOrDisagreeBargainRepVO();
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

	public String getBargainNo() {
		return I;
	}

	public void setBargainNo(String bargainNo) {
		this.I = bargainNo;
	}

	public String getBargainOperate() {
		return O;
	}

	public void setBargainOperate(String bargainOperate) {
		this.O = bargainOperate;
	}

	public String getMargin() {
		return M;
	}

	/**
	 * The int is converted with String.valueOf, so setMargain(500) stores "500" and getMargin
	 * returns that string.
	 */
	public void setMargain(int margin) {
		this.M = String.valueOf(margin);
	}

	public String getDisagreeMessage() {
		return R;
	}

	public void setDisagreeMessage(String disagreeMessage) {
		this.R = disagreeMessage;
	}

	/**
	 * This overwrites the constructor's "2" default; setIsJudge(1) stores "1".
	 */
	public void setIsJudge(int isJudge) {
		this.JDG = String.valueOf(isJudge);
	}
}
