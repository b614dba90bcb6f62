/*
 * Holds the reply to a direct firm commodity query: a result with a return code, a message and a
 * total count, and a list of records that each carry only a commodity ID. The count in TC and the
 * list in REC are separate fields, so they are read independently.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class DirectFirmCommodityQueryRepVO extends RepVO {

	private DirectCommodityResult RESULT;
	private DirectCommodityResultList RESULTLIST;
	
	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DirectFirmCommodityQueryRepVO.DirectCommodityResult getResult() {
		return RESULT;
	}

	public gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DirectFirmCommodityQueryRepVO.DirectCommodityResultList getResultList() {
		return RESULTLIST;
	}

	public class DirectCommodityResult{
		private String RETCODE;
		private String MESSAGE;
		private String TC;
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}

		public int getTotalRecord() {
			return StrConvertTool.strToInt(TC);
		}
	}
	
	public class DirectCommodityResultList{
		private ArrayList<DirectCommodityInfo> REC;

		public ArrayList<DirectCommodityInfo> getDirectCommodityResultList() {
			return REC;
		}
	}
	
	/**
	 * Each record keeps only COI, which getCommodityID returns unchanged.
	 */
	public class DirectCommodityInfo{
		private String COI;
		
		public String getCommodityID() {
			return COI;
		}
	}
}
