/*
 * Models a fund-flow query reply. RESULT carries the return code, message, total record count and
 * the query order flag REW. RESULTLIST holds one FundFlowInfo per flow entry. Amounts and the flow
 * number are parsed from strings on each getter call, while dates, times and identifiers are
 * returned as stored.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class FundFlowQueryRepVO extends RepVO {

	private FundFlowQueryResult RESULT;

	private FundFlowQueryResultList RESULTLIST;

	public FundFlowQueryResult getResult() {
		return RESULT;
	}

	public FundFlowQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 交易流水
	 */
	public class FundFlowInfo {
		// BAL 交易后余额
		private String BAL;
		// BD 业务日期
		private String BD;
		// CON 合同编号
		private String CON;
		// CT 发生时间
		private String CT;
		// FFI 流水号（主键）
		private String FFI;
		// FLG 资金方向 0-减少, 1-增加
		private String FLG;
		// PRI 发生金额
		private String PRI;
		// SUN 业务编号
		private String SUN;

		/**
		 * The only identifier here turned into a number: FFI is parsed as an int, while the
		 * contract and business numbers stay strings.
		 */
		public int getFlowNo() {
			return StrConvertTool.strToInt(FFI);
		}

		public String getContractNo() {
			return CON;
		}

		public String getBusinessNo() {
			return SUN;
		}

		public double getAccrual() {
			return StrConvertTool.strToDouble(PRI);
		}

		public double getBalance() {
			return StrConvertTool.strToDouble(BAL);
		}

		public String getTime() {
			return CT;
		}

		public String getBusinessDate() {
			return BD;
		}

		/**
		 * Returns FLG unparsed, so callers compare it against the strings "0" and "1", not
		 * numbers.
		 */
		public String getFundDirection() {
			return FLG;
		}

	}

	/**
	 * 交易流 水列表
	 */
	public class FundFlowQueryResultList {
		private ArrayList<FundFlowInfo> REC;

		/**
		 * Hands back the list reference itself, so changes made by callers show up in this
		 * response.
		 */
		public ArrayList<FundFlowInfo> getFundFlowInfoList() {
			return REC;
		}
	}

	/**
	 * 资金流水查询
	 */
	public class FundFlowQueryResult {
		// retcode
		private String RETCODE;
		// MESSAGE
		private String MESSAGE;
		// TOTALRECORDS
		private String TTLREC;
		// 顺序
		private String REW;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public int getTotalRecord() {
			return StrConvertTool.strToInt(TTLREC);
		}

		/**
		 * Exposes REW, the order flag, as an int parsed on each call.
		 */
		public int getQueryDirection() {
			return StrConvertTool.strToInt(REW);
		}
	}
}
