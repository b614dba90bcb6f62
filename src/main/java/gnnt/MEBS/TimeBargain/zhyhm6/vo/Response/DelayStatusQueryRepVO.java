/*
 * Holds the reply to a delay status query: a return code, a message and SS, which getSettleState
 * parses to an int. Unlike most replies here, it has no record list.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DelayStatusQueryRepVO extends RepVO {

	private DelayStatusQueryResult RESULT;
	
	public DelayStatusQueryResult getResult() {
		return RESULT;
	}

	public class DelayStatusQueryResult{
		private String RETCODE;
		private String MESSAGE;
		private String SS;
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getMessage() {
			return MESSAGE;
		}
		public int getSettleState() {
			return StrConvertTool.strToInt(SS);
		}
	}
}
