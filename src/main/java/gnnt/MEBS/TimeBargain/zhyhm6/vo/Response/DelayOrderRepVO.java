/*
 * Holds the reply to a delay order request: one result carrying a return code, a message, an order
 * number, an order time and a TR value. Only the return code is converted to a number.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DelayOrderRepVO extends RepVO {

	private DelayOrderResult RESULT;
	
	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderRepVO.DelayOrderResult getResult() {
		return RESULT;
	}

	public class DelayOrderResult{
		private String RETCODE;
		private String MESSAGE;
		private String ON;
		private String OT;
		private String TR;
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		public String getOrderNum() {
			return ON;
		}
		public String getOrderTime() {
			return OT;
		}
		public String getTR() {
			return TR;
		}
		
	}
}
