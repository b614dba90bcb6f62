/*
 * Holds the reply to a trade-model query: a result header with a return code and message, plus an
 * optional list of trade-model records. Numeric fields are kept as strings and are converted only
 * when their typed getters are called.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class GetTradeModelRepVO extends RepVO {
	private TradeModelInfoResult RESULT;
	private TradeModelInfoResultList RESULTLIST;


	public TradeModelInfoResult getResult() {
		return RESULT;
	}

	public TradeModelInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class TradeModelInfoResult {
		private String RETCODE;
		private String MESSAGE;
		
		public long getRetCode(){
			// RETCODE is parsed again on every call.
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage(){
			return MESSAGE;
		}
	}
	
	public class TradeModelInfoResultList {
		private ArrayList<TradeModelInfo> REC;

		public ArrayList<TradeModelInfo> getTradeModelInfoList() {
			return REC;
		}
	}
	
	public class TradeModelInfo {
		private String TRADEMODELID;
		private String NAME;
		private String ICOURL;
		private String MODULEID;

		//交易模块id
		public int getTradeModelID() {
			// The typed getter parses TRADEMODELID to an int, while getTRADEMODELID returns the
			// same field as the raw string.
			return StrConvertTool.strToInt(TRADEMODELID);
		}
		
		//模块名称
		public String getName() {
			return NAME;
		}
		
		//模块图标url
		public String getIcoURL() {
			// Unlike getICOURL, which returns the raw field, this getter passes ICOURL through
			// StrConvertTool.strToPath before returning it.
			return StrConvertTool.strToPath(ICOURL);
		}

		public String getTRADEMODELID() {
			return TRADEMODELID;
		}

		public void setTRADEMODELID(String tRADEMODELID) {
			TRADEMODELID = tRADEMODELID;
		}

		public String getICOURL() {
			return ICOURL;
		}

		public void setICOURL(String iCOURL) {
			ICOURL = iCOURL;
		}

		public String getMODULEID() {
			return MODULEID;
		}

		public void setMODULEID(String mODULEID) {
			MODULEID = mODULEID;
		}
		
		

	}
}
