/*
 * Carries one page of a bargain list query. RESULT holds the return code, message, update time,
 * total record count and page number and size. RESULTLIST wraps REC, the list of BargainInfo rows.
 * Each row converts price and quantity to doubles and three state or type codes to shorts, and
 * rows order themselves by bargain number through compareTo.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class BargainQueryRepVO extends RepVO {
	private BargainQueryResult RESULT;
	private BargainQueryResultList RESULTLIST;
	
	public BargainQueryResult getResult() {
		return this.RESULT;
	}
	
	public BargainQueryResultList getResultList() {
		return this.RESULTLIST;
	}
	
	public class BargainInfo implements Comparable<BargainInfo> {
		// Field names match the keys of the response
		private String SI;
		private String ORT;
		private String BN;
		private String PRI;
		private String QTY;
		private String U;
		private String T;
		private String STA;
		private String ST;
		private String SFI;
		private String CT;
		
		public BargainInfo() {
		}
		
		public String getBargainNo() {
			return this.SI;
		}
		
		public String getEntrustTitle() {
			return this.ORT;
		}
		
		public String getCommName() {
			return this.BN;
		}
		
		public double getPrice() {
			return StrConvertTool.strToDouble(this.PRI);
		}
		
		public double getQuantity() {
			return StrConvertTool.strToDouble(this.QTY);
		}
		
		public String getUnit() {
			return this.U;
		}
		
		public short getDeliveryType() {
			return StrConvertTool.strToShort(this.T);
		}
		
		public short getBargainState() {
			return StrConvertTool.strToShort(this.STA);
		}
		
		public short getBargainType() {
			return StrConvertTool.strToShort(this.ST);
		}
		
		public String getTraderID() {
			return this.SFI;
		}
		
		public String getTime() {
			return this.CT;
		}

		/**
		 * Compares the argument's bargain number against this one, which reverses natural String
		 * order, so sorting gives descending lexicographic order. For example "9" sorts before
		 * "10", because "9".compareTo("10") is positive. A null SI on either side throws
		 * NullPointerException.
		 */
		@Override
		public int compareTo(BargainInfo o) {
			return o.getBargainNo().compareTo(getBargainNo());
		}
	}
	
	public class BargainQueryResultList {
		private ArrayList<BargainQueryRepVO.BargainInfo> REC;
		
		public BargainQueryResultList() {
		}
		
		/**
		 * Returns the stored list itself rather than a copy, so sorting it reorders this object's
		 * rows.
		 */
		public ArrayList<BargainQueryRepVO.BargainInfo> getBargainInfoList() {
			return this.REC;
		}
	}
	
	public class BargainQueryResult {
		private String RETCODE;
		private String MESSAGE;
		private String UT;
		private String TTLREC;
		private String PN;
		private String PS;

		public BargainQueryResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
		
		/**
		 * Returns a boxed Long, unlike the primitive long from getRetCode, though both convert
		 * through strToLong.
		 */
		public Long getUpdateTime() {
			return StrConvertTool.strToLong(this.UT);
		}
		
		/**
		 * TTLREC, PN and PS convert to ints, and nothing here checks them against the size of REC.
		 */
		public int getTotalRecord() {
			return StrConvertTool.strToInt(this.TTLREC);
		}
		
		public int getPageNumber() {
			return StrConvertTool.strToInt(this.PN);
		}
		
		public int getPageSize() {
			return StrConvertTool.strToInt(this.PS);
		}
	}
}
