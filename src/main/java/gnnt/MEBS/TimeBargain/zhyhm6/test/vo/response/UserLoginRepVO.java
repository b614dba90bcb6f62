/*
 * Holds the reply to a user login: a return code and message plus session details. Only the return
 * code is converted (to a long); every other getter returns its string field unchanged.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class UserLoginRepVO extends RepVO {

	private UserLoginResult RESULT;

	public UserLoginResult getResult() {
		return RESULT;
	}
	
	public class UserLoginResult {
		private String RETCODE;
		private String MESSAGE;
		private String MODULE_ID;
		private String LAST_TIME;
		private String LAST_IP;
		private String CHG_PWD;
		private String NAME;
		private String HAS_P;
		private String U;
		private String RANDOM_KEY;
		
		public long getRetcode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getMessage(){
			return MESSAGE;
		}
		
		public String getModuleID() {
			return MODULE_ID;
		}
		
		public String getLastTime() {
			return LAST_TIME;
		}
		
		public String getLastIP() {
			return LAST_IP;
		}
		
		public String getChangePwd() {
			return CHG_PWD;
		}
		
		public String getName() {
			return NAME;
		}
		
		/**
		 * HAS_P is returned as the raw string, with no conversion to a boolean.
		 */
		public String getHasPwd() {
			return HAS_P;
		}
		
		/**
		 * The trader ID comes from the field named U.
		 */
		public String getTraderId() {
			return U;
		}
		
		/**
		 * RANDOM_KEY is passed through as received.
		 */
		public String getRandomKey() {
			return RANDOM_KEY;
		}
	}
}
