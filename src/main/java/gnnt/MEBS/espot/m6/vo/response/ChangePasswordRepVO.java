/*
 * Carries the reply to a password change as one RESULT object, holding only a return code
 * converted to a long through StrConvertTool and the MESSAGE text.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangePasswordRepVO extends RepVO {
	private ChangePasswordResult RESULT;
	
	public ChangePasswordResult getResult() {
		return this.RESULT;
	}
	
	public class ChangePasswordResult {
		private String RETCODE;
		private String MESSAGE;
		
		public ChangePasswordResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
