/*
 * Carries the reply to a bargain cancel as one RESULT object, holding only a return code converted
 * to a long through StrConvertTool and the MESSAGE text returned as stored.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BargainCancelRepVO extends RepVO {
	private BargainCancelResult RESULT;
	
	public BargainCancelResult getResult() {
		return this.RESULT;
	}

	public class BargainCancelResult {
		private String RETCODE;
		private String MESSAGE;
		
		public BargainCancelResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
