/*
 * Models a position-detail query response in two parts. RESULT is the header with return code,
 * message, total count TC and update time UT, and RESULTLIST wraps the REC list of HoldDetailInfo
 * rows. A caller reads getResult for status and count, and
 * getResultList().getHoldDetailResultList() for the rows. The count is its own field and is not
 * computed from the list size. HoldDetailInfo implements Comparable so the rows can be sorted by
 * commodity and then by side.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldDetailQueryRepVO extends RepVO
{
	private HoldDetailResult RESULT;
	private HoldDetailResultList RESULTLIST;

	public HoldDetailResult getResult()
	{
		return RESULT;
	}

	public HoldDetailResultList getResultList() {
		return RESULTLIST;
	}

	public class HoldDetailResultList
	{
		/**
		 * The getter returns this field itself, so sorting the returned list in place reorders the
		 * rows held by this response.
		 */
		private ArrayList<HoldDetailQueryRepVO.HoldDetailInfo> REC;

		public ArrayList<HoldDetailQueryRepVO.HoldDetailInfo> getHoldDetailResultList()
		{
			return REC;
		}
	}

	public class HoldDetailResult
	{
		private String UT;
		private String TC;
		private String MESSAGE;
		private String RETCODE;

		public HoldDetailResult()
		{
		}
		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage() {
			return this.MESSAGE;
		}

		public int getTotalRecord() {
			return StrConvertTool.strToInt(this.TC);
		}

		public String getUpdateTime() {
			return this.UT;
		}
	}

	public class HoldDetailInfo
			implements Comparable<HoldDetailQueryRepVO.HoldDetailInfo>
	{
		private String HN;
		private String TN;
		private String COI;
		private String BS;
		private String HT;
		private String HQ;
		private String HF;
		private String P;
		private String OQ;
		private String SFQ;
		private String GQ;
		private String SGQ;
		private String RD;
		private String HM;

		public HoldDetailInfo()
		{
		}

		public String getHoldNum()
		{
			return this.HN;
		}

		public String getTradeNum() {
			return this.TN;
		}

		public String getCommodityID() {
			return this.COI;
		}

		/**
		 * The side comes back as an int, and compareTo depends on the values 1 and 2.
		 */
		public int getBuySell() {
			return StrConvertTool.strToInt(this.BS);
		}

		public double getPrice() {
			return StrConvertTool.strToDouble(this.P);
		}

		public double getOrderQuantity() {
			return StrConvertTool.strToDouble(this.OQ);
		}

		public double getHoldQuantity() {
			return StrConvertTool.strToDouble(this.HQ);
		}

		public double getTOPQuantity() {
			return StrConvertTool.strToDouble(this.GQ);
		}

		public double getSpecifyFrozenQuantity() {
			return StrConvertTool.strToDouble(this.SFQ);
		}

		public double getSpecifyTopQuantity() {
			return StrConvertTool.strToDouble(this.SGQ);
		}

		public double getHoldFunds() {
			return StrConvertTool.strToDouble(this.HF);
		}

		public double getMargin() {
			return StrConvertTool.strToDouble(this.HM);
		}

		public String getRemainDate() {
			return this.RD;
		}

		public String getOrderTime() {
			return this.HT;
		}

		/**
		 * Orders rows by commodity ID string first, then puts side 1 before side 2. For example,
		 * with the same commodity, this row on side 2 and p on side 1 compare as 1, so p sorts
		 * first. Rows with the same commodity and side, or with sides other than 1 and 2, compare
		 * as 0 and keep their relative order under a stable sort such as Collections.sort.
		 */
		@Override
		public int compareTo(HoldDetailQueryRepVO.HoldDetailInfo p) {
			if (p != null) {
				if (!getCommodityID().equals(p.getCommodityID()))
					return getCommodityID().compareTo(p.getCommodityID());
				if ((getBuySell() == 1) && (p.getBuySell() == 2))
					return -1;
				if ((getBuySell() == 2) && (p.getBuySell() == 1)) {
					return 1;
				}

				return 0;
			}
			// A null argument yields -1, which places this row ahead of it.
			return -1;
		}
	}
}
