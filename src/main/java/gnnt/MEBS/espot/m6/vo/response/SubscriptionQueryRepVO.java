/*
 * Models a paged security-deposit (margin) query reply. RESULT carries the return code, message,
 * paging fields and four margin totals. RESULTLIST holds one SubscriptionInfo per margin change.
 * Amounts and paging values are parsed from strings on each getter call, while the flow number,
 * business name and time are returned as stored.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class SubscriptionQueryRepVO extends RepVO {

	private SubscriptionQueryResult RESULT;
	
	private SubscriptionQueryResultList RESULTLIST;
	
	public SubscriptionQueryResult getResult() {
		return RESULT;
	}
	public SubscriptionQueryResultList getResultList() {
		return RESULTLIST;
	}
	
	/**
	 * 保证金变动信息
	 */
	public class SubscriptionInfo{
		private String BAL;		//BAL 交易后保证金余额
		private String CT;		//CT 变动时间
		private String FFI;	//FFI 流水号（主键）
		private String ON;		//ON 业务名称
		private String PRI; 	//PRI 发生金额
		
		/**
		 * Returns FFI as a String, whereas FundFlowInfo parses its FFI to an int.
		 */
		public String getFlowNo() {
			return FFI;
		}
		public String getBusinessName() {
			return ON;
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

		
	}
	
	/**
	 * 记录集合
	 */
	public class SubscriptionQueryResultList{
		private ArrayList<SubscriptionInfo> REC;
		
		/**
		 * Returns the stored list reference, so changes made by callers affect this response.
		 */
		public ArrayList<SubscriptionInfo> getSubscriptionInfoList() {
			return REC;
		}
		
	}
	
	/**
	 * 保证金查询结果
	 */
	public class SubscriptionQueryResult{
		private String RETCODE;		//retcode
		private String MESSAGE; //message
		private String TTLREC;	//TOTALRECORDS
		private String PN;		//pn
		private String PS;		//ps
		private String CIS;		//可提交新定单保证金
		private String COS;		//可撤销定单保证金
		private String CS;		//当前保证金（即保证金监控指标）
		private String LS;		//最低保证金
		
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
		public int getTotalRecord() {
			return StrConvertTool.strToInt(TTLREC);
		}
		public int getPageNumber() {
			return StrConvertTool.strToInt(PN);
		}
		public int getPageSize() {
			return StrConvertTool.strToInt(PS);
		}
		/**
		 * CS is the current margin used as the monitoring figure; it is parsed as a double on each
		 * call.
		 */
		public double getCurrSecurityPayment() {
			return StrConvertTool.strToDouble(CS);
		}
		public double getLowestSecurityPayment() {
			return StrConvertTool.strToDouble(LS);
		}
		/**
		 * Maps CIS, the margin available for new orders, to the "In" getter.
		 */
		public double getInSecurityPayment() {
			return StrConvertTool.strToDouble(CIS);
		}
		/**
		 * Maps COS, the margin that can be withdrawn by cancelling orders, to the "Out" getter.
		 */
		public double getOutSecurityPayment() {
			return StrConvertTool.strToDouble(COS);
		}
	}
}
