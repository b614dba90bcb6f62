package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class AgreeOrDisagreeBargainRepVO extends RepVO {
	private AgreeOrDisagreeBargainResult RESULT;
	
	public AgreeOrDisagreeBargainResult getResult() {
		return this.RESULT;
	}

	public class AgreeOrDisagreeBargainResult {
		// Field names match the keys of the response
		private String RETCODE;
		private String MESSAGE;
		private String I;
		private String O;

		public AgreeOrDisagreeBargainResult() {
		}
		
		/**
		 * Converted to a long through StrConvertTool, unlike the three string getters below.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
		
		public String getBargainId() {
			return this.I;
		}
		
		public String getOperate() {
			return this.O;
		}
	}
}
