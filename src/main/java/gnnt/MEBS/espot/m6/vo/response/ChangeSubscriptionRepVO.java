/*
 * Carries the reply to a subscription change as one RESULT object, holding only a return code
 * converted to a long through StrConvertTool and the MESSAGE text as stored.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeSubscriptionRepVO extends RepVO {
	private ChangeSubscriptionResult RESULT;
	
	public ChangeSubscriptionResult getResult() {
		return this.RESULT;
	}
	
	public class ChangeSubscriptionResult {
		private String RETCODE;
		private String MESSAGE;
		
		public ChangeSubscriptionResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
