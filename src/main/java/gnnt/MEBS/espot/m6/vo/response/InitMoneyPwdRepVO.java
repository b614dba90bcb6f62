/*
 * Holds the reply to initializing the in/out funds password: return code, message, the password
 * string and whether one is set.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class InitMoneyPwdRepVO extends RepVO {

	private InitMoneyPwdResult RESULT;

	public InitMoneyPwdResult getResult() {
		return RESULT;
	}
	
	/**
	 * @description 接口【初始化出入金密码】，响应内容的操作结果
	 */
	public class InitMoneyPwdResult {
		private String RETCODE; // 返回码 0为成功，非零为失败
		private String MESSAGE; // 返回码的详细说明
		private String PWD; // 密码
		private String HAS_P; // 是否设置出入金密码,1:设置;0:未设置
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
		/**
		 * Parses HAS_P to a short on each call, so callers compare it against 1 and 0.
		 */
		public short getHasPassword() {
			return StrConvertTool.strToShort(HAS_P);
		}
		/**
		 * Returned exactly as stored in PWD.
		 */
		public String getPassword() {
			return PWD;
		}
	}
}
