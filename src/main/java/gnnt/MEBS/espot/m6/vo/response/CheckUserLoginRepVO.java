/*
 * Carries a login check reply as one RESULT object, holding only a return code converted to a long
 * through StrConvertTool and the MESSAGE text.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserLoginRepVO extends RepVO {
	private CheckUserLogonResult RESULT;
	
	public CheckUserLogonResult getResult() {
		return this.RESULT;
	}
	
	public class CheckUserLogonResult {
		private String RETCODE;
		private String MESSAGE;

		public CheckUserLogonResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
