/*
 * Carries one query of commodity entrusts. RESULT holds the return code, the message, the total
 * record count TTLREC and the count S, and RESULTLIST wraps REC, the list of CommodityEntrustInfo
 * rows. Each row converts its numeric fields through StrConvertTool: prices and quantities become
 * doubles, mode, side, delivery type and trade way become shorts, and PF becomes a boolean. IDs,
 * titles, the unit name and times stay as raw strings.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CommodityEntrustQueryRepVO extends RepVO {
	private CommodityEntrustQueryResult RESULT;
	private CommodityEntrustQueryResultList RESULTLIST;
	
	public CommodityEntrustQueryResult getResult() {
		return this.RESULT;
	}
	
	public CommodityEntrustQueryResultList getResultList() {
		return this.RESULTLIST;
	}
	
	public class CommodityEntrustInfo {
		// Field names match the keys of the response
		private String PID;
		private String ORI;
		private String ORT;
		private String BN;
		private String TM;
		private String BS;
		private String PRI;
		private String QTY;
		private String TQ;
		private String U;
		private String TU;
		private String SQ;
		private String OT;
		private String TY;
		private String TF;
		private String PF;
		private String TR;
		private String ET;

		public CommodityEntrustInfo() {
		}
		
		public String getPictureID() {
			return this.PID;
		}
		
		public String getEntrustNo() {
			return this.ORI;
		}
		
		public String getEntrustTitle() {
			return this.ORT;
		}
		
		public String getBreedName() {
			return this.BN;
		}
		
		/**
		 * TM converts to a short, as do BS, TY and TF below.
		 */
		public short getTradeMode() {
			return StrConvertTool.strToShort(this.TM);
		}
		
		public short getBuySell() {
			return StrConvertTool.strToShort(this.BS);
		}
		
		public double getPrice() {
			return StrConvertTool.strToDouble(this.PRI);
		}
		
		/**
		 * QTY here and TQ below both convert to double, so they can be compared or subtracted
		 * directly; for example 100.0 and 30.0 give 70.0.
		 */
		public double getQuantity() {
			return StrConvertTool.strToDouble(this.QTY);
		}
		
		public double getTradeQuantity() {
			return StrConvertTool.strToDouble(this.TQ);
		}
		
		public String getUnit() {
			return this.U;
		}
		
		/**
		 * TU converts to a double, while U above stays a raw string.
		 */
		public double getTradeUnit() {
			return StrConvertTool.strToDouble(this.TU);
		}
		
		public double getMinOrderQty() {
			return StrConvertTool.strToDouble(this.SQ);
		}
		
		public String getEntrustTime() {
			return this.OT;
		}
		
		public short getDeliveryType() {
			return StrConvertTool.strToShort(this.TY);
		}
		
		public short getTradeWay() {
			return StrConvertTool.strToShort(this.TF);
		}
		
		/**
		 * Named like a getter but returns a boolean. It is true only when PF converts to the int
		 * 1, so "1" gives true and "0" gives false.
		 */
		public boolean getSellBill() {
			return StrConvertTool.strToInt(this.PF) == 1;
		}
		
		public String getDealerID() {
			return this.TR;
		}
		
		public String getEffectiveTime() {
			return this.ET;
		}
	}
	
	public class CommodityEntrustQueryResultList {
		private ArrayList<CommodityEntrustQueryRepVO.CommodityEntrustInfo> REC;
		
		public CommodityEntrustQueryResultList() {
		}
		
		/**
		 * Returns the stored list itself, so changes the caller makes show up in this object.
		 */
		public ArrayList<CommodityEntrustQueryRepVO.CommodityEntrustInfo> getCommodityEntrustInfoList() {
			return this.REC;
		}
	}
	
	public class CommodityEntrustQueryResult {
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;
		private String S;

		public CommodityEntrustQueryResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
		
		public int getTotalRecord() {
			return StrConvertTool.strToInt(this.TTLREC);
		}
		
		/**
		 * S converts to an int like TTLREC, and nothing here checks one against the other or
		 * against the size of REC.
		 */
		public int getQueryCount() {
			return StrConvertTool.strToInt(this.S);
		}
	}
}
