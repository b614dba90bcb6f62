/*
 * Holds the reply to a user logoff, which is only a return code parsed to a long and a message.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class UserLogoffRepVO extends RepVO {
	private UserLogoffResult RESULT;

	public UserLogoffResult getResult() {
		return RESULT;
	}

	public class UserLogoffResult {
		private String RETCODE;
		private String MESSAGE;
		
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage(){
			return MESSAGE;
		}
	}
}
