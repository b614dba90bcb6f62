/*
 * Carries the reply to an encrypt-string request: a return code, its message and the JMC value.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

public class GetEncryptStrSingleResponseVO extends RepVO {
	private GetEncryptStrSingleResult RESULT;

	public GetEncryptStrSingleResult getResult() {
		return RESULT;
	}

	public class GetEncryptStrSingleResult {
		private String RETCODE;
		private String MESSAGE;
		private String JMC;

		/**
		 * Calls Long.parseLong directly, so a null or non-numeric RETCODE throws
		 * NumberFormatException.
		 */
		public long getRetCode() {
			return Long.parseLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		public String getJMC() {
			return JMC;
		}
	}
}
