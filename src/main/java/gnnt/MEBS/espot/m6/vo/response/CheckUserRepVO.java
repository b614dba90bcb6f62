/*
 * Carries a user check reply as one RESULT object. It holds a return code converted to a long
 * through StrConvertTool, plus MESSAGE and MODULE_ID as the stored strings.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserRepVO extends RepVO {
	private CheckUserResult RESULT;
	
	public CheckUserResult getResult() {
		return this.RESULT;
	}
	
	public class CheckUserResult {
		private String RETCODE;
		private String MESSAGE;
		private String MODULE_ID;

		public CheckUserResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
		
		public String getModuleID() {
			return this.MODULE_ID;
		}
	}
}
