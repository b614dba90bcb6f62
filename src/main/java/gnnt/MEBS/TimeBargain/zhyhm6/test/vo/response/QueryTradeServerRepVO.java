/*
 * Holds the reply to a trade-server query: a return-code header and a list of records, each
 * holding a trade name and a trade URL. All the inner classes are non-static, so each instance
 * belongs to an enclosing reply object.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class QueryTradeServerRepVO extends RepVO {
	private TradeServerResult RESULT;
	private QueryResultList RESULTLIST;

	public TradeServerResult getResult() {
		return RESULT;
	}

	public QueryResultList getResultList() {
		return RESULTLIST;
	}

	public class TradeServerResult {
		private String RETCODE;
		private String MESSAGE;
		
		public long getRetcode() {
			// RETCODE is parsed to a long on every call; getRetMessage returns MESSAGE unchanged.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
	
	public class QueryResultList {
		private ArrayList<ServerInfo> REC;

		/**
		 * Returns the list field itself, which is null when no REC list was set.
		 */
		public ArrayList<ServerInfo> getREC() {
			return REC;
		}
	}
	
	public class ServerInfo {
		private String TRADENAME;
		private String TRADEURL;

		public String getTRADENAME() {
			return TRADENAME;
		}

		public void setTRADENAME(String tRADENAME) {
			TRADENAME = tRADENAME;
		}

		public String getTRADEURL() {
			return TRADEURL;
		}

		public void setTRADEURL(String tRADEURL) {
			TRADEURL = tRADEURL;
		}
	}
}
