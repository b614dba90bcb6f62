/*
 * Wraps a system time reply. SystemTimeResult returns the current time, current date, trade date
 * and NUM exactly as the strings received, with no parsing or formatting. Only RETCODE is
 * converted, to a long through StrConvertTool.strToLong, so callers that need real dates must
 * parse the strings themselves.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SysTimeQueryRepVO extends RepVO
{
	private SystemTimeResult RESULT;

	public SystemTimeResult getResult()
	{
		return RESULT;
	}

	public class SystemTimeResult
	{
		private String CUT;
		private String CUD;
		private String TD;
		private String NUM;
		private String RETCODE;
		private String MESSAGE;

		public SystemTimeResult()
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

		public String getCurrentTime()
		{
			return this.CUT;
		}

		public String getCurrentDate()
		{
			return this.CUD;
		}

		public String getTradeDate()
		{
			return this.TD;
		}

		public String getNUM()
		{
			return this.NUM;
		}
	}
}
