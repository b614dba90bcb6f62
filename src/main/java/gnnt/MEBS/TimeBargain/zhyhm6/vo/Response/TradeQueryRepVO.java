/*
 * Holds a trade-query response as string fields: a RESULT block with return code, message,
 * total-record text and search direction, and a RESULTLIST of per-trade records. Numeric getters
 * convert the stored strings through StrConvertTool on every call, while trade numbers, times and
 * ids come back as the raw strings. Trade records implement Comparable, so a list of them sorts by
 * trade number, largest first.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 成交查询应答VO
 */
public class TradeQueryRepVO extends RepVO {
	private TradeQueryResult RESULT;
	private TradeQueryResultList RESULTLIST;

	public TradeQueryResult getResult() {
		return RESULT;
	}

	public TradeQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class TradeQueryResultList {
		/**
		 * The getter returns this list itself, so a caller that sorts or edits it changes the data
		 * held by this response.
		 */
		private ArrayList<TradeQueryInfo> REC;

		public ArrayList<TradeQueryInfo> getTradeQueryResultList() {
			return REC;
		}
	}

	public class TradeQueryResult {
		private String MESSAGE;
		private String TC;
		private String REW;

		private String RETCODE;

		/**
		 * RETCODE stays as text and is converted on each call, with no caching; REW below is
		 * handled the same way.
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		/**
		 * TC is handed back unparsed, so callers that need a count must convert it themselves.
		 */
		public String getTotalRecord() {
			return TC;
		}

		public int getSearchDirection() {
			return StrConvertTool.strToInt(REW);
		}
	}

	public class TradeQueryInfo implements Comparable<TradeQueryInfo> {
		private String TN;
		private String ON;
		private String TI;
		private String COI;
		private String BS;
		private String OC;
		private String TP;
		private String TQ;
		private String TFU;
		private String TF;
		private String ACF;
		private String CPL;
		private String CAT;
		private String HN;
		private String OP;
		private String TT;
		private String ATD;

		public String getTradeNum() {
			return TN;
		}

		public String getOrderNum() {
			return ON;
		}

		public String getTradeTime() {
			return TI;
		}

		public String getCommodityID() {
			return COI;
		}

		public int getBuySell() {
			return StrConvertTool.strToInt(BS);
		}

		public int getOrderChangeFlag() {
			return StrConvertTool.strToInt(OC);
		}

		public double getTradePrice() {
			return StrConvertTool.strToDouble(TP);
		}

		public double getTradeQuantity() {
			return StrConvertTool.strToDouble(TQ);
		}

		public double getDealFunds() {
			return StrConvertTool.strToDouble(TFU);
		}

		public double getTradeFunds() {
			return StrConvertTool.strToDouble(TF);
		}

		public double getAddCounterFunds() {
			return StrConvertTool.strToDouble(ACF);
		}

		public double getChangeProfitLoss() {
			return StrConvertTool.strToDouble(CPL);
		}

		public double getChangeAddTax() {
			return StrConvertTool.strToDouble(CAT);
		}

		public String getHoldNum() {
			return HN;
		}

		public double getOrderPrice() {
			return StrConvertTool.strToDouble(OP);
		}

		public int getTradeMode() {
			return StrConvertTool.strToInt(TT);
		}

		public String getChangeTradeDate() {
			return ATD;
		}

		@Override
		public int compareTo(TradeQueryInfo obj) {
			// The order is descending by trade number: with this TN "5" and obj TN "9", the other
			// number is greater, result becomes 1, and this record sorts after obj.
			int result = 0;
			// A null argument skips every branch and compares as equal (0).
			if (obj != null) {
				// Both trade numbers go through Long.parseLong, so a null or non-numeric TN throws
				// NumberFormatException instead of returning a result.
				if (Long.parseLong(obj.getTradeNum()) > Long.parseLong(getTradeNum()))
					result = 1;
				else if (Long.parseLong(obj.getTradeNum()) == Long.parseLong(getTradeNum())) {
					result = 0;
				} else {
					result = -1;
				}
			}
			return result;
		}
	}
}
