/*
 * Carries a short funds summary from a response: four amounts plus RETCODE and MESSAGE sit in the
 * nested FirmSumInfo, which is reached through getResult. The amounts stay as strings and are
 * converted with StrConvertTool.strToDouble on each getter call; the return code is converted with
 * strToLong.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmSumInfoRepVO extends RepVO
{
	private FirmSumInfo RESULT;

	public FirmSumInfo getResult()
	{
		return RESULT;
	}

	public class FirmSumInfo
	{
		private String UF;
		private String DF;
		private String AF;
		private String HPL;
		private String RETCODE;
		private String MESSAGE;

		public FirmSumInfo()
		{
		}

		public double getUseFunds()
		{
			return StrConvertTool.strToDouble(this.UF);
		}

		public double getDesirableFunds()
		{
			return StrConvertTool.strToDouble(this.DF);
		}

		public double getAvailableFunds()
		{
			return StrConvertTool.strToDouble(this.AF);
		}

		public double getHoldProfitLoss() {
			return StrConvertTool.strToDouble(this.HPL);
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage() {
			return this.MESSAGE;
		}
	}
}
