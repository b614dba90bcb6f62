/*
 * Wraps a system status reply. SystemStatusResult turns SS into an int through
 * StrConvertTool.strToInt and RETCODE into a long, and leaves what each status number means to
 * callers.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SysStatusQueryRepVO extends RepVO
{
	private SystemStatusResult RESULT;

	public SystemStatusResult getResult()
	{
		return RESULT;
	}

	public class SystemStatusResult
	{
		private String SS;
		private String RETCODE;
		private String MESSAGE;

		public SystemStatusResult()
		{
		}
		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage() {
			return this.MESSAGE;
		}

		public int getSystemStatus() {
			return StrConvertTool.strToInt(this.SS);
		}
	}
}
