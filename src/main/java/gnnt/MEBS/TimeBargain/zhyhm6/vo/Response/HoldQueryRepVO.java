/*
 * Models a position summary query response. RESULT carries the header with return code, message,
 * total count and update time, and RESULTLIST wraps the REC list of HoldInfo rows. Each row keeps
 * the server's strings and converts quantities, prices and amounts to doubles on every getter
 * call, and the side to an int. HoldInfo is Comparable with the same rule as the detail rows:
 * commodity ID first, then side 1 before side 2.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldQueryRepVO extends RepVO
{
	private HoldInfoResult RESULT;
	private HoldInfoResultList RESULTLIST;

	public HoldInfoResult getResult()
	{
		return RESULT;
	}

	public HoldInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class HoldInfoResultList
	{
		/**
		 * The getter returns this list itself, so sorting or editing it changes the rows held by
		 * this response.
		 */
		private ArrayList<HoldQueryRepVO.HoldInfo> REC;

		public ArrayList<HoldQueryRepVO.HoldInfo> getHoldInfoResultList()
		{
			return REC;
		}
	}

	/**
	 * The class has no explicit constructor, so Java supplies a default one; the fields stay null
	 * until something else sets them.
	 */
	public class HoldInfoResult
	{
		private String UT;
		private String TC;
		private String MESSAGE;
		private String RETCODE;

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

	public class HoldInfo implements Comparable<HoldQueryRepVO.HoldInfo> {
		private String COI;
		private String BS;
		private String HQ;
		private String HAP;
		private String HF;
		private String OFQ;
		private String DQ;
		private String GQ;
		private String HM;
		private String HPL;
		private String NPL;

		public HoldInfo()
		{
		}

		public String getCommodityID()
		{
			return this.COI;
		}

		public int getBuySell() {
			return StrConvertTool.strToInt(this.BS);
		}

		public double getHoldAveragePrice() {
			return StrConvertTool.strToDouble(this.HAP);
		}

		public double getHoldQuantity() {
			return StrConvertTool.strToDouble(this.HQ);
		}

		public double getOrderForzenQuantity() {
			return StrConvertTool.strToDouble(this.OFQ);
		}

		/**
		 * GQ feeds getTopQuantity while DQ feeds getTopFrozenQuantity below, so the two are easy
		 * to swap by mistake when editing.
		 */
		public double getTopQuantity() {
			return StrConvertTool.strToDouble(this.GQ);
		}

		public double getTopFrozenQuantity() {
			return StrConvertTool.strToDouble(this.DQ);
		}

		public double getHoldFunds() {
			return StrConvertTool.strToDouble(this.HF);
		}

		public double getHoldMargin() {
			return StrConvertTool.strToDouble(this.HM);
		}

		public double getHoldProfitLoss() {
			return StrConvertTool.strToDouble(this.HPL);
		}

		public double getNewProfitLoss() {
			return StrConvertTool.strToDouble(this.NPL);
		}

		/**
		 * Example: same commodity, this row on side 1 and p on side 2 returns -1, so this row
		 * sorts first. Different commodity IDs are decided by String.compareTo alone, before the
		 * side is checked.
		 */
		@Override
		public int compareTo(HoldQueryRepVO.HoldInfo p) {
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
			// A null argument yields -1, putting this row ahead of it.
			return -1;
		}
	}
}
