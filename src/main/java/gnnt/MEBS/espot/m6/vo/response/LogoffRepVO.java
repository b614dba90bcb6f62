/*
 * Holds the reply to a logoff request: a return code and its message.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class LogoffRepVO extends RepVO {

	private LogoffResult RESULT;

	public LogoffResult getResult() {
		return RESULT;
	}

	public class LogoffResult {
		private String RETCODE; // 返回码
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
