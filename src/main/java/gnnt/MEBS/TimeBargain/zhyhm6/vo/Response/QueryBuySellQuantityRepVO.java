/*
 * Wraps a quantity query reply whose BuySellQuantityResult converts Q to a double and RETCODE to a
 * long on each call, and returns MESSAGE as received.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class QueryBuySellQuantityRepVO extends RepVO
{
	/**
	 * RESULT is public, so callers can read or replace it directly as well as through getResult.
	 */
	public BuySellQuantityResult RESULT;

	public BuySellQuantityResult getResult()
	{
		return RESULT;
	}

	public class BuySellQuantityResult
	{
		private String Q;

		private String RETCODE;

		private String MESSAGE;

		public BuySellQuantityResult()
		{
		}

		public long getRetcode()
		{
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage()
		{
			return this.MESSAGE;
		}

		public double getQuantity()
		{
			return StrConvertTool.strToDouble(this.Q);
		}
	}
}
