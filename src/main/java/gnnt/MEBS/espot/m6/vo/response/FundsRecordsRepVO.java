/*
 * Models the reply to a deposit/withdrawal record query. RESULT gives the return code, message and
 * total count, and RESULTLIST holds one FundsRecordsInfo per transfer. Money, direction and status
 * are parsed from strings in their getters, while serial, account, bank, note and date are
 * returned as stored.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class FundsRecordsRepVO extends RepVO {

	private FundsRecordsResult RESULT;
	private FundsRecordsResultList RESULTLIST;
	
	public FundsRecordsResult getResult() {
		return RESULT;
	}
	public FundsRecordsResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * @description 接口【出入金记录查询】，响应内容的操作结果
	 */
	public class FundsRecordsResult {
		private String TTLREC; // 记录总条数
		private String RETCODE; // 返回码	//0为成功，非零为失败
		private String MESSAGE; // 返回码的详细说明
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public int getTotalRecords() {
			return StrConvertTool.strToInt(TTLREC);
		}

	}
	
	/**
	 * @description 接口【出入金记录查询】，单条出入金记录
	 */
	public class FundsRecordsInfo {
		private String R_NU; // ID 出入金流水
		private String M_NU; // MNU 交易账号
		private String T_B; // TB 交易银行
		private String C_T; // CT 资金方向
		private String MO; // MONEY 交易金额
		private String ST; // STATUS 状态
		private String NOTE; // NOTE 备注
		private String DA; // DATE 日期时间
		
		public String getRecordsNumber() {
			return R_NU;
		}
		public String getMarketNumber() {
			return M_NU;
		}
		public String getTBank() {
			return T_B;
		}
		/**
		 * Parses C_T, the fund direction, to a short on every call.
		 */
		public short getTCategory() {
			return StrConvertTool.strToShort(C_T);
		}
		public double getMoney() {
			return StrConvertTool.strToDouble(MO);
		}
		/**
		 * The status comes back as an int parsed from ST, not as the raw string.
		 */
		public int getStatue() {
			return StrConvertTool.strToInt(ST);
		}
		public String getNote() {
			return NOTE;
		}
		public String getDate() {
			return DA;
		}
	}
	
	/**
	 * @description 接口【出入金记录查询】，出/入金单条记录列表
	 */
	public class FundsRecordsResultList {
		private ArrayList<FundsRecordsInfo> REC;
		/**
		 * Returns the stored list reference, not a copy.
		 */
		public ArrayList<FundsRecordsInfo> getRecords() {
			return REC;
		}
	}

}
