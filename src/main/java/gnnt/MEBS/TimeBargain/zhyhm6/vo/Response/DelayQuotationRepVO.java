/*
 * Holds the reply to a delay quotation query as a return code, a message and a list of
 * DelayQuotationInfo records. Unlike the other records, these have setters, which store numbers
 * back as strings with String.valueOf so that the getters can parse them again. Records sort by
 * commodity ID through compareTo.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class DelayQuotationRepVO extends RepVO {

	private DelayQuotationResult RESULT;
	private DelayQuotationResultList RESULTLIST;
	
	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayQuotationRepVO.DelayQuotationResult getResult() {
		return RESULT;
	}

	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayQuotationRepVO.DelayQuotationResultList getResultList() {
		return RESULTLIST;
	}

	public class DelayQuotationResult{
		private String RETCODE;
		private String MESSAGE;
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getMessage() {
			return MESSAGE;
		}
	}

	public class DelayQuotationResultList{
		private ArrayList<DelayQuotationInfo> REC;

		public ArrayList<DelayQuotationInfo> getDelayQuotationResultList() {
			return REC;
		}
	}
	
	public class DelayQuotationInfo implements Comparable<DelayQuotationInfo>{
		private String ON;
		private String COI;
		private String BS;
		private String OQ;
		private String PR;
		private String OT;
		
		public String getOrderNum() {
			return ON;
		}
		public void setOrderNum(String oN) {
			ON = oN;
		}
		public String getCommodityID() {
			return COI;
		}
		public void setCommodityID(String cOI) {
			COI = cOI;
		}
		public int getBuySell() {
			return StrConvertTool.strToInt(BS);
		}
		/**
		 * Stores the int as text, so setBuySell(1) leaves BS as "1", and getBuySell then parses it
		 * back.
		 */
		public void setBuySell(int bS) {
			BS = String.valueOf(bS);
		}
		public double getOrderQuantity() {
			return StrConvertTool.strToDouble(OQ);
		}
		/**
		 * String.valueOf on a double always writes a decimal point, so setOrderQuantity(3) stores
		 * "3.0".
		 */
		public void setOrderQuantity(double oQ) {
			OQ = String.valueOf(oQ);
		}
		public double getPrice() {
			return StrConvertTool.strToDouble(PR);
		}
		public void setPrice(double pR) {
			PR = String.valueOf(pR);
		}
		public String getOrderTime() {
			return OT;
		}
		public void setOrderTime(String oT) {
			OT = oT;
		}
		
		/**
		 * Negating other's comparison gives the same sign as comparing this ID with other's, so
		 * "A" sorts before "B": "B".compareTo("A") is positive, and the result is negative. A null
		 * other returns -1. A null commodity ID on either side throws NullPointerException.
		 */
		@Override
		public int compareTo(DelayQuotationInfo other) {
			if(other!=null)
				return -1*other.getCommodityID().compareTo(this.getCommodityID());
			return -1;
		}
	}
}
