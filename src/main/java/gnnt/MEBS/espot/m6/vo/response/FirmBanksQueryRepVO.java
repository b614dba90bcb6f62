/*
 * Models the reply to a signed-bank query. RESULT holds the return code, message and record count,
 * and RESULTLIST holds one FirmBanksQueryInfo per bank. Callers read the result first, then walk
 * the list. Numeric flags stay as strings and are parsed again on every getter call.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class FirmBanksQueryRepVO extends RepVO {

	private FirmBanksQueryResult RESULT;
	private FirmBanksQueryResultList RESULTLIST;
	
	public FirmBanksQueryResult getResult() {
		return RESULT;
	}
	public FirmBanksQueryResultList getResultList() {
		return RESULTLIST;
	}
	
	/**
	 * @description 接口【查询签约银行】，响应内容的操作结果
	 */
	public class FirmBanksQueryResult {
		private String TTLREC; // 记录条数
		private String RETCODE; // 返回码 0为成功，非零为失败
		private String MESSAGE; // 返回码的详细说明
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
		public int getTotalRecord() {
			return StrConvertTool.strToInt(TTLREC);
		}
	}
	
	/**
	 * @description 接口【查询签约银行】，签约银行单条数据
	 */
	public class FirmBanksQueryInfo {
		private String BK_ID; // BANK_ID 银行ID
		private String BK_N; // 银行名
		private String ASK_F_P; // 是否需要资金密码,1:需要;0:不需要
		private String ASK_B_P; // 是否需要银行密码,1:需要;0:不需要
		/**
		 * This record type has setters, unlike the others in this package. Each setter stores the
		 * raw string, and getAskFundsPwd and getAskBankPwd parse it back to a short when read.
		 */
		public String getBankID() {
			return BK_ID;
		}
		public void setBankID(String bankID) {
			this.BK_ID = bankID;
		}
		public String getBankName() {
			return BK_N;
		}
		public void setBankName(String bankName) {
			this.BK_N = bankName;
		}
		public short getAskFundsPwd() {
			return StrConvertTool.strToShort(ASK_F_P);
		}
		public void setAskFundsPwd(String askFundsPwd) {
			this.ASK_F_P = askFundsPwd;
		}
		public short getAskBankPwd() {
			return StrConvertTool.strToShort(ASK_B_P);
		}
		public void setAskBankPwd(String askBankPwd) {
			this.ASK_B_P = askBankPwd;
		}
	}
	
	/**
	 * @description 接口【查询签约银行】，签约银行列表
	 */
	public class FirmBanksQueryResultList {
		private ArrayList<FirmBanksQueryInfo> REC;
		/**
		 * Returns the stored list itself, not a copy, so sorting or removing entries through it
		 * changes what this response holds.
		 */
		public ArrayList<FirmBanksQueryInfo> getREC() {
			return REC;
		}
	}
}
