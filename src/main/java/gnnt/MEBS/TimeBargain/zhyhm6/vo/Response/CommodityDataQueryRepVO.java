/*
 * Holds the reply to a commodity quote query: a result with a return code, a message and a record
 * count, plus a list of per-commodity quote records. Every field is stored as a string, and each
 * numeric getter parses it with StrConvertTool on every call, so nothing is cached. Each quote
 * record may carry a BuySellInfoList whose BuySellInfo rows give buy and sell quantities and
 * prices.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CommodityDataQueryRepVO extends RepVO {

	private CommodityDataResult RESULT;
	private CommodityDataResultList RESULTLIST;

	public CommodityDataResult getResult() {
		return this.RESULT;
	}

	public CommodityDataResultList getResultList() {
		return this.RESULTLIST;
	}

	public class CommodityDataResult {
		private String TC;
		private String RETCODE;
		private String MESSAGE;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		/**
		 * TC is parsed on its own and is never checked against the size of the list returned by
		 * getResultList.
		 */
		public int getTotalRecord() {
			return StrConvertTool.strToInt(TC);
		}
	}

	public class CommodityDataResultList {
		private ArrayList<CommodityDataInfo> REC;

		public ArrayList<CommodityDataInfo> getCommodityDataResultList() {
			return REC;
		}
	}

	public class CommodityDataInfo {
		private String LAST;
		private String COI;
		private String LOW;
		private String HIGH;
		private String YCP;
		private String AVP;
		private String CHA;
		private String TA;
		private String RC;
		/**
		 * BSL is returned by reference and not copied, so changes made through it reach this
		 * record.
		 */
		private BuySellInfoList BSL;

		public String getCommodityID() {
			return COI;
		}

		public double getHighPrice() {
			return StrConvertTool.strToDouble(HIGH);
		}

		public double getLowPrice() {
			return StrConvertTool.strToDouble(LOW);
		}

		public double getCurPrice() {
			return StrConvertTool.strToDouble(LAST);
		}

		public double getYestSettlePrice() {
			return StrConvertTool.strToDouble(YCP);
		}

		public double getAveragePrice() {
			return StrConvertTool.strToDouble(AVP);
		}

		public double getUpDown() {
			return StrConvertTool.strToDouble(CHA);
		}

		public BuySellInfoList getBuySellList() {
			return BSL;
		}

		/**
		 * TA and RC are parsed as doubles, like every numeric getter in this record.
		 */
		public double getTotalVolume() {
			return StrConvertTool.strToDouble(TA);
		}

		public double getOrderQuantity() {
			return StrConvertTool.strToDouble(RC);
		}
	}

	public class BuySellInfoList {
		private ArrayList<CommodityDataQueryRepVO.BuySellInfo> BS;

		public ArrayList<BuySellInfo> getBuySellInfoList() {
			return BS;
		}
	}

	/**
	 * Each row pairs a buy quantity and price with a sell quantity and price, and all four are
	 * parsed to double on demand.
	 */
	public class BuySellInfo {
		private String BQ;
		private String BP;
		private String SQ;
		private String SP;

		public double getBuyQuantity() {
			return StrConvertTool.strToDouble(BQ);
		}

		public double getBuyPrice() {
			return StrConvertTool.strToDouble(BP);
		}

		public double getSellQuantity() {
			return StrConvertTool.strToDouble(SQ);
		}

		public double getSellPrice() {
			return StrConvertTool.strToDouble(SP);
		}
	}
}
