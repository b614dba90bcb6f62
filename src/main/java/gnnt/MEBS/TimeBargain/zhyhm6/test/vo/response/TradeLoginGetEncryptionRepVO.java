/*
 * Holds the reply to the pre-login request, which carries a return code, a message and two string
 * values. getRetcode parses RETCODE, while getRETCODE returns it raw.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class TradeLoginGetEncryptionRepVO extends RepVO {

	private UserLoginResult RESULT;

	public UserLoginResult getResult() {
		return RESULT;
	}
	
	public class UserLoginResult {
		private String RETCODE;
		private String MESSAGE;
		private String ENCRYPTION;
		private String VALIDATEENCRYPT;
		
		public long getRetcode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getMessage(){
			return MESSAGE;
		}

		public String getRETCODE() {
			return RETCODE;
		}

		public void setRETCODE(String rETCODE) {
			RETCODE = rETCODE;
		}

		/**
		 * The DLJMC accessor pair reads and writes the ENCRYPTION field.
		 */
		public String getDLJMC() {
			return ENCRYPTION;
		}

		public void setDLJMC(String dLJMC) {
			ENCRYPTION = dLJMC;
		}

		/**
		 * The JYJMC accessor pair reads and writes the VALIDATEENCRYPT field.
		 */
		public String getJYJMC() {
			return VALIDATEENCRYPT;
		}

		public void setJYJMC(String jYJMC) {
			VALIDATEENCRYPT = jYJMC;
		}
	}
}
