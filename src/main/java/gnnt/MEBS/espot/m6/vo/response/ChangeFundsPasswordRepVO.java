/*
 * Carries the reply to a funds password change as one RESULT object, holding only a return code
 * converted to a long through StrConvertTool and the MESSAGE text returned as stored.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeFundsPasswordRepVO extends RepVO {
	private ChangeFundsPasswordResult RESULT;

	public ChangeFundsPasswordResult getResult() {
		return this.RESULT;
	}

	public class ChangeFundsPasswordResult {
		private String RETCODE;
		private String MESSAGE;

		public ChangeFundsPasswordResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
