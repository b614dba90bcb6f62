/*
 * Holds a trade-summary response: a RESULT block with return code and message, and a RESULTLIST of
 * per-commodity summary rows. Each row keeps its quantities, funds, prices, profit/loss and tax as
 * strings and converts them to double through StrConvertTool on every getter call. Unlike the
 * trade-query records, these rows define no ordering, so any sort needs a separate comparator.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 成交汇总应答VO
 */
public class TradeSumQueryRepVO extends RepVO {
	private TradeSumResult RESULT;
	private TradeSumResultList RESULTLIST;

	public TradeSumResult getResult() {
		return RESULT;
	}

	public TradeSumResultList getResultList() {
		return RESULTLIST;
	}

	public class TradeSumResultList {
		/**
		 * The getter returns this list itself, so a caller's changes to it are seen by later
		 * readers of this response.
		 */
		private ArrayList<TradeSumInfo> REC;

		public ArrayList<TradeSumInfo> getTradeSumResultList() {
			return REC;
		}
	}

	public class TradeSumResult {
		private String MESSAGE;

		private String RETCODE;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}
	}

	public class TradeSumInfo {
		private String COI;
		private String OQ;
		private String OF;
		private String OP;
		private String CQ;
		private String CF;
		private String CP;
		private String CPL;
		private String CAT;

		public String getCommodityID() {
			return COI;
		}

		public double getOrderQuantity() {
			return StrConvertTool.strToDouble(OQ);
		}

		public double getOrderFunds() {
			return StrConvertTool.strToDouble(OF);
		}

		public double getOrderPrice() {
			return StrConvertTool.strToDouble(OP);
		}

		public double getChangeQuantity() {
			return StrConvertTool.strToDouble(CQ);
		}

		public double getChangeFunds() {
			return StrConvertTool.strToDouble(CF);
		}

		public double getChangeAveragePrice() {
			return StrConvertTool.strToDouble(CP);
		}

		public double getChangeProfitLoss() {
			return StrConvertTool.strToDouble(CPL);
		}

		public double getChangeAddTax() {
			return StrConvertTool.strToDouble(CAT);
		}
	}
}
