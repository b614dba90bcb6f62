/*
 * Builds the trade_login_get_encryption request from six strings, including the trading password,
 * and pairs it with a new TradeLoginGetEncryptionRepVO for the reply. Values are stored exactly as
 * passed, without trimming or checks; fields left unset stay null.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response.TradeLoginGetEncryptionRepVO;

/**
 * 交易登录前获取加密串请求包（协议 trade_login_get_encryption）
 */
public class TradeLoginGetEncryptionReqVO extends ReqVO {
	/** 身份识别码(PINSCODE) */
	private String SFSBM;
	/** 会话号 */
	private String SESSIONID;
	/** 会员编号 */
	private String HYBH;
	/** 市场编号 */
	private String SCBH;
	/** 交易账号 */
	private String JYZH;
	/** 交易密码 */
	private String JYMM;

	@Override
	protected void setProtocolName() {
		protocolName = "trade_login_get_encryption";
	}

	@Override
	public RepVO getRepVO() {
		return new TradeLoginGetEncryptionRepVO();
	}

	/**
	 * Each setter is named after its abbreviated field, so each value goes to the field with the
	 * same name.
	 */
	public void setSFSBM(String SFSBM) {
		this.SFSBM = SFSBM;
	}

	public void setSESSIONID(String SESSIONID) {
		this.SESSIONID = SESSIONID;
	}

	public void setHYBH(String HYBH) {
		this.HYBH = HYBH;
	}

	public void setSCBH(String SCBH) {
		this.SCBH = SCBH;
	}

	public void setJYZH(String JYZH) {
		this.JYZH = JYZH;
	}

	public void setJYMM(String JYMM) {
		this.JYMM = JYMM;
	}
}
