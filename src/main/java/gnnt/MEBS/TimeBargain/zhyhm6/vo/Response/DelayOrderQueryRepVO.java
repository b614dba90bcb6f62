/*
 * Holds the reply to a delay order query: a return code and message plus a list of
 * DelayOrderQueryInfo records. Each record keeps its values as strings. Quantities, prices and
 * frozen funds are parsed to double, the type, side, state and flags are parsed to int, and order
 * numbers and times are returned as text. Records implement Comparable on the numeric order
 * number, so a sorted list runs from the smallest order number to the largest.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class DelayOrderQueryRepVO extends RepVO {

	private DelayOrderQueryResult RESULT;
	private DelayOrderQueryResultList RESULTLIST;
	
	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderQueryRepVO.DelayOrderQueryResult getResult() {
		return RESULT;
	}

	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderQueryRepVO.DelayOrderQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class DelayOrderQueryResult{
		private String RETCODE;
		private String MESSAGE;
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getMessage() {
			return MESSAGE;
		}
	}
	

	public class DelayOrderQueryResultList{
		private ArrayList<DelayOrderQueryInfo> REC;

		public ArrayList<DelayOrderQueryInfo> getDelayOrderQueryResultList() {
			return REC;
		}
	}
	
	public class DelayOrderQueryInfo implements Comparable<DelayOrderQueryInfo>{
		/**
		 * compareTo parses ON with Long.parseLong, so ON must be a whole number within long range
		 * for sorting to work.
		 */
		private String ON;
		private String COI;
		private String DT;
		private String BS;
		private String OQ;
		private String OGQ;
		private String OP;
		private String PR;
		private String FF;
		private String OT;
		private String TQ;
		private String TGQ;
		private String OS;
		private String OND;
		private String IUM;
		private String WT;
		private String WDT;
		
		public String getOrderNum() {
			return ON;
		}
		public String getCommodityID() {
			return COI;
		}
		public int getDelayType() {
			return StrConvertTool.strToInt(DT);
		}
		public int getBuySell() {
			return StrConvertTool.strToInt(BS);
		}
		public double getOrderQuantity() {
			return StrConvertTool.strToDouble(OQ);
		}
		public double getOrderTopQuantity() {
			return StrConvertTool.strToDouble(OGQ);
		}
		public double getOrderPrice() {
			return StrConvertTool.strToDouble(OP);
		}
		public double getPR() {
			return StrConvertTool.strToDouble(PR);
		}
		public double getFrozenFuds() {
			return StrConvertTool.strToDouble(FF);
		}
		public String getOrderTime() {
			return OT;
		}
		public double getTradeQuantity() {
			return StrConvertTool.strToDouble(TQ);
		}
		public double getTopQuantity() {
			return StrConvertTool.strToDouble(TGQ);
		}
		public int getOrderState() {
			return StrConvertTool.strToInt(OS);
		}
		/**
		 * OND is a second order number kept as text, and compareTo does not use it.
		 */
		public String getOrderNumDelist() {
			return OND;
		}
		public int getIsNotMatch() {
			return StrConvertTool.strToInt(IUM);
		}
		public int getWithdrawType() {
			return StrConvertTool.strToInt(WT);
		}
		public String getWithdrawTime() {
			return WDT;
		}
		/**
		 * Returns -1 when other is null or has the larger order number, 0 when the numbers match,
		 * and 1 otherwise. For example, this 5 against other 9 gives -1, and this 9 against other
		 * 5 gives 1, which yields ascending order. A null, empty or non-numeric ON on either side
		 * makes Long.parseLong throw NumberFormatException.
		 */
		@Override
		public int compareTo(DelayOrderQueryInfo other) {
			// null or a larger order number sorts first
			if(other==null||Long.parseLong(other.getOrderNum())>Long.parseLong(this.getOrderNum()))
				{
					return -1;
				}

				// Both numbers are parsed again here, because the first test ruled out only the
				// case where other is larger.
				return (Long.parseLong(other.getOrderNum())==Long.parseLong(this.getOrderNum()))?0:1;
		}
	}
}
