/*
 * Holds the reply to an in/out funds request: just a return code and its message.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class InOutFundsRepVO extends RepVO {

	private InOutMoneyResult RESULT;

	public InOutMoneyResult getResult() {
		return RESULT;
	}
	
	/**
	 * @description 接口【出入金】的响应
	 */
	public class InOutMoneyResult {
		private String RETCODE;		//返回码	//0为成功，非零为失败
		private String MESSAGE;		//返回码的详细说明
		
		/**
		 * Parsed from RETCODE on each call.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
