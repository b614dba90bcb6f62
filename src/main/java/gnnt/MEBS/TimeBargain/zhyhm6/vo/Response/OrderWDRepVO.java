/*
 * Holds a reply carrying one EON string plus a return code and message; getResult returns the
 * nested OrderWDResult, whose code goes through StrConvertTool.strToLong.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderWDRepVO extends RepVO
{
	private OrderWDResult RESULT;

	public OrderWDResult getResult()
	{
		return RESULT;
	}

	public class OrderWDResult
	{
		private String EON;
		private String RETCODE;
		private String MESSAGE;

		public OrderWDResult()
		{
		}

		public String getEON()
		{
			return this.EON;
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage() {
			return this.MESSAGE;
		}
	}

}
