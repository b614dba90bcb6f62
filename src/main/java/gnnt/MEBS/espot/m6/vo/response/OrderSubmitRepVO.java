/*
 * Holds the reply to an order-submit request: a return code and its detailed message.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderSubmitRepVO extends RepVO {

	private OrderSubmitResult RESULT;

	public OrderSubmitResult getResult(){
		return RESULT;
	}
	
	/**
	 * @description 接口【挂单】的响应
	 */
	public class OrderSubmitResult {
		private String RETCODE; // 返回码//0为成功，非零为失败
		private String MESSAGE; // 返回码的详细说明

		/**
		 * Parsed from RETCODE as a long on each call.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

	}
}
