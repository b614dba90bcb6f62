/*
 * Models a bill quantity query response. RESULT holds only a return code and a message, and
 * RESULTLIST wraps the REC list of TopBillQuantityInfo rows keyed by commodity ID. Each row
 * converts BQ, GFQ and DFQ to doubles on every getter call. The header has no total count, so the
 * size of the list is the only record count.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class TopBillQuantityQueryRepVO extends RepVO
{
	private TopBillQuantityResult RESULT;
	private TopBillQuantityResultList RESULTLIST;

	public TopBillQuantityResult getResult()
	{
		return RESULT;
	}

	public TopBillQuantityResultList getResultList() {
		return RESULTLIST;
	}

	public class TopBillQuantityResultList {
		private ArrayList<TopBillQuantityQueryRepVO.TopBillQuantityInfo> REC;

		/**
		 * The getter returns the field itself, so a caller that edits the list changes the rows
		 * held by this response.
		 */
		public ArrayList<TopBillQuantityQueryRepVO.TopBillQuantityInfo> getTopBillQuantityResultList() {
			return REC;
		}
	}

	public class TopBillQuantityResult
	{
		private String RETCODE;

		private String MESSAGE;

		public TopBillQuantityResult()
		{
		}

		public long getRetcode()
		{
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage()
		{
			return this.MESSAGE;
		}
	}

	public class TopBillQuantityInfo
	{
		private String COI;
		private String BQ;
		private String GFQ;
		private String DFQ;

		public TopBillQuantityInfo()
		{
		}

		public String getCommodityID()
		{
			return this.COI;
		}

		public double getBillQuantity() {
			return StrConvertTool.strToDouble(this.BQ);
		}

		/**
		 * GFQ feeds getTopFrozenQuantity here, whereas HoldInfo's method of the same name reads
		 * DQ, because each class maps its own keys.
		 */
		public double getTopFrozenQuantity() {
			return StrConvertTool.strToDouble(this.GFQ);
		}

		public double getDelayFrozenQuantity() {
			return StrConvertTool.strToDouble(this.DFQ);
		}
	}
}
