/*
 * Carries a balance reply as one RESULT object, reached through getResult(). Only the return code
 * is converted, to a long through StrConvertTool. The message and the six balance and account
 * values come back as the raw strings stored in the fields, so callers do any numeric parsing
 * themselves.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BalanceQueryRepVO extends RepVO {
	private BalanceQueryResult RESULT;
	
	public BalanceQueryResult getResult() {
		return this.RESULT;
	}
	
	/**
	 * Non-static inner class, so each instance belongs to an enclosing BalanceQueryRepVO.
	 */
	public class BalanceQueryResult {
		// Field names match the keys of the response
		private String RETCODE;
		private String MESSAGE;
		private String A_B;
		private String C_O_B;
		private String F_B;
		private String M_B;
		private String B_B;
		private String B_A;
		
		public BalanceQueryResult() {
		}
		
		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
		
		public String getAbleBalance() {
			return this.A_B;
		}
		
		public String getCOutBalance() {
			return this.C_O_B;
		}
		
		public String getFrozenBalance() {
			return this.F_B;
		}
		
		public String getMarketBalance() {
			return this.M_B;
		}
		
		public String getBankBalance() {
			return this.B_B;
		}
		
		public String getBankAccount() {
			return this.B_A;
		}
	}
}
