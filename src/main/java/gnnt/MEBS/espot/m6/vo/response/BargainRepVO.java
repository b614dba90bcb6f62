/*
 * Carries a bargain reply as one RESULT object, holding just a return code converted to a long
 * through StrConvertTool and the MESSAGE text.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BargainRepVO extends RepVO {
	private BargainResult RESULT;
	
	public BargainResult getResult() {
		return this.RESULT;
	}
	
	public class BargainResult {
		private String RETCODE;
		private String MESSAGE;

		public BargainResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
	}
}
