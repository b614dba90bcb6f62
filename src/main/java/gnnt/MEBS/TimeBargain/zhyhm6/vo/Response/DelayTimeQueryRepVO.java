/*
 * Holds the reply to a delay time query: a return code and message plus a list of
 * DelayTimeQueryInfo records. Each record returns its IDs, names, dates and times as raw strings,
 * and only the settle type is parsed, to an int.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class DelayTimeQueryRepVO extends RepVO {

	private DelayTimeQueryResult RESULT;
	private DelayTimeQueryResultList RESULTLIST;
	
	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayTimeQueryRepVO.DelayTimeQueryResult getResult() {
		return RESULT;
	}

	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayTimeQueryRepVO.DelayTimeQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class DelayTimeQueryResult{
		private String RETCODE;
		private String MESSAGE;
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getMessage() {
			return MESSAGE;
		}
	}

	public class DelayTimeQueryResultList{
		private ArrayList<DelayTimeQueryInfo> REC;

		public ArrayList<DelayTimeQueryInfo> getDelayTimeQueryResultList() {
			return REC;
		}
	}
	
	/**
	 * Start and end arrive as separate date and time strings, BD with BT and ED with ET. Joining
	 * or comparing them is left to the caller, because nothing here parses them.
	 */
	public class DelayTimeQueryInfo{
		private String SI;
		private String SN;
		private String ST;
		private String BD;
		private String BT;
		private String ED;
		private String ET;
		
		public String getSettleID() {
			return SI;
		}
		public String getSettleName() {
			return SN;
		}
		public int getSettleType() {
			return StrConvertTool.strToInt(ST);
		}
		public String getStartDate() {
			return BD;
		}
		public String getStartTime() {
			return BT;
		}
		public String getEndDate() {
			return ED;
		}
		public String getEndTime() {
			return ET;
		}
	}
}
