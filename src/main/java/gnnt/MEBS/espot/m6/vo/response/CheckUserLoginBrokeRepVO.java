/*
 * Carries a login check reply as one RESULT object. It holds a return code converted to a long
 * through StrConvertTool, plus MESSAGE and BID, both returned as the stored strings.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserLoginBrokeRepVO extends RepVO {
	private CheckUserLogonBrokeResult RESULT;
	
	public CheckUserLogonBrokeResult getResult() {
		return this.RESULT;
	}
	
	public class CheckUserLogonBrokeResult {
		private String RETCODE;
		private String MESSAGE;
		private String BID;

		public CheckUserLogonBrokeResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
		
		public String getBID() {
			return this.BID;
		}
	}
}
