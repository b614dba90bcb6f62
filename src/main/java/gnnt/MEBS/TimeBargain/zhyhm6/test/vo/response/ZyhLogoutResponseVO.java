/*
 * Holds the reply to a logout, which is only a return code parsed to a long and a message.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhLogoutResponseVO extends RepVO {
	private LogoutResult RESULT;

	public LogoutResult getResult() {
		return RESULT;
	}

	public class LogoutResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
