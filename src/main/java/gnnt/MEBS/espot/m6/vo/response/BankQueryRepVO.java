/*
 * Carries a bank list reply in two parts. RESULT holds the return code, the message and TTLREC,
 * and RESULTLIST wraps REC, the list of Bank entries. Each getter returns its field as is, so a
 * null field reaches the caller.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class BankQueryRepVO extends RepVO {
	private BankQueryResult RESULT;
	private BankQueryResultList RESULTLIST;
	
	public BankQueryResult getResult() {
		return this.RESULT;
	}
	
	public BankQueryResultList getResultList() {
		return this.RESULTLIST;
	}
	
	public class Bank {
		// Field names match the keys of the response
		private String BK_N;
		private String BK_ID;
		private String ASK_F_P;
		private String ASK_B_P;

		public Bank() {
		}
		
		public String getName() {
			return this.BK_N;
		}
		
		public String getCode() {
			return this.BK_ID;
		}
		
		/**
		 * True only when ASK_F_P is exactly "0". A value of "1" or null gives false, since
		 * "0".equals(null) is false.
		 */
		public boolean isAskFundsPassword() {
			return "0".equals(this.ASK_F_P);
		}
		
		/**
		 * Same rule as above for ASK_B_P: only "0" gives true.
		 */
		public boolean isAskBankPassword() {
			return "0".equals(this.ASK_B_P);
		}
	}
	
	public class BankQueryResultList {
		private ArrayList<BankQueryRepVO.Bank> REC;
		
		/**
		 * Returns the stored ArrayList itself, so changes the caller makes show up in this object.
		 */
		public List<BankQueryRepVO.Bank> getBankList() {
			return this.REC;
		}
	}
	
	public class BankQueryResult {
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;

		public BankQueryResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
		
		public String getTotleRecords() {
			return this.TTLREC;
		}
	}
}
