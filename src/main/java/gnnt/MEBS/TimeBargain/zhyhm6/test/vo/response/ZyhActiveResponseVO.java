/*
 * Holds the reply to an activation request, which is a return code, a message and a PINSCODE
 * string.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhActiveResponseVO extends RepVO {
	private ActiveResult RESULT;

	public ActiveResult getResult() {
		return RESULT;
	}

	public class ActiveResult {
		private String RETCODE;
		private String MESSAGE;
		private String PINSCODE;
		
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage(){
			return MESSAGE;
		}

		/**
		 * PINSCODE is returned without conversion.
		 */
		public String getPinCode() {
			return PINSCODE;
		}
	}

}
