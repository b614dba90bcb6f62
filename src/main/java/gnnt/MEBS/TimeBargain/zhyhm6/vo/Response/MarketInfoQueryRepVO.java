/*
 * Wraps a market settings reply whose MarketInfoResult holds a return code, a message and PLCT,
 * which getProfitLossMode turns into an int with StrConvertTool.strToInt; what each mode number
 * means is left to callers.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class MarketInfoQueryRepVO extends RepVO
{
	private MarketInfoResult RESULT;

	public MarketInfoResult getResult()
	{
		return RESULT;
	}

	public class MarketInfoResult
	{
		private String PLCT;
		private String RETCODE;
		private String MESSAGE;

		public MarketInfoResult()
		{
		}
		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage() {
			return this.MESSAGE;
		}

		public int getProfitLossMode() {
			return StrConvertTool.strToInt(this.PLCT);
		}
	}
}
