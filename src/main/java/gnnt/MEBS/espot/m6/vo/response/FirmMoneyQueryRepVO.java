/*
 * Holds the reply to an in/out funds balance query: a return code, its message, and the available
 * money reported back after the operation.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmMoneyQueryRepVO extends RepVO {

	private FirmMoneyQueryResult RESULT;

	public FirmMoneyQueryResult getResult() {
		return RESULT;
	}
	
	/**
	 * @description 接口【出入金资金查询】，响应内容的操作结果
	 */
	public class FirmMoneyQueryResult {
		private String RETCODE; // 返回码 0为成功，非零为失败
		private String MESSAGE; // 返回码的详细说明
		private String OUT_M; // 出/入金操作成功后，交易中心回应的可用资金
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Parses OUT_M to a double on each call; the stored form stays a string.
		 */
		public double getOutMoney() {
			return StrConvertTool.strToDouble(OUT_M);
		}
	}
}
