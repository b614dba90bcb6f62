/*
 * Holds the reply to a delist order request in the same shape as the delay order reply: a return
 * code parsed to long, plus a message, an order number, an order time and TR, all kept as text.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DelistOrderRepVO extends RepVO {

	private DelistOrderResult RESULT;
	
	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelistOrderRepVO.DelistOrderResult getResult() {
		return RESULT;
	}

	public class DelistOrderResult{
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
