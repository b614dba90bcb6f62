/*
 * Holds the reply to an order request: OrderResult returns ON, TR and OT as the strings received,
 * and RETCODE as a long through StrConvertTool.strToLong, alongside the MESSAGE text.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderRepVO extends RepVO
{
	private OrderResult RESULT;

	public OrderResult getResult()
	{
		return RESULT;
	}

	public class OrderResult
	{
		private String ON;
		private String TR;
		private String OT;
		private String RETCODE;
		private String MESSAGE;

		public OrderResult()
		{
		}

		/**
		 * This returns ON, the same key that MyOrderInfo exposes as getOrderNum.
		 */
		public String getOrderName()
		{
			return this.ON;
		}

		public String getTR() {
			return this.TR;
		}

		public String getOrderTime() {
			return this.OT;
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage() {
			return this.MESSAGE;
		}
	}
}
