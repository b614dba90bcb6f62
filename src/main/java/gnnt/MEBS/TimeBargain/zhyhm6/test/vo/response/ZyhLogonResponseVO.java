/*
 * Holds the reply to a logon: a return code and message, user details, and a PINSCODE value.
 * PINSCODE is the only field with a setter, so callers can overwrite it after the reply arrives.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhLogonResponseVO extends RepVO {
	private LogonResult RESULT;

	public LogonResult getResult() {
		return RESULT;
	}

	public class LogonResult {
		private String RETCODE;
		private String MESSAGE;
		private String USERID;
		private String NAME;
		private String PHONE;
		private String MAIL;
		private String PINSCODE;
		
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage(){
			return MESSAGE;
		}
		
		public String getUserID() {
			return USERID;
		}

		public String getName() {
			return NAME;
		}

		public String getPhone() {
			return PHONE;
		}

		public String getMail() {
			return MAIL;
		}

		public String getPinsCode() {
			return PINSCODE;
		}
		
		/**
		 * The only mutator in this class; it replaces the PINSCODE value that came with the reply.
		 */
		public void setPinsCode(String pinsCode) {
			PINSCODE = pinsCode;
		}	

	}

}
