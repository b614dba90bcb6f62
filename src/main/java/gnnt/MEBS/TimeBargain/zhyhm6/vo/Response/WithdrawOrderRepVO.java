/*
 * Holds a withdraw-order response in a single RESULT block; its return code is parsed to long
 * through StrConvertTool on each call, while the message and EON come back as stored text.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 撤单应答VO
 */
public class WithdrawOrderRepVO extends RepVO {
	private WithdrawOrderResult RESULT;

	public WithdrawOrderResult getResult() {
		return RESULT;
	}

	public class WithdrawOrderResult {
		private String EON;
		private String MESSAGE;

		private String RETCODE;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		public String getEON() {
			return EON;
		}
	}
}
