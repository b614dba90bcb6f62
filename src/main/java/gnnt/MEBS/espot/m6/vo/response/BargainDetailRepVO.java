/*
 * Carries the full details of one bargain as a single RESULT object, reached through getResult().
 * The getters convert some fields and not others. Price and the two deposits become doubles, MT
 * becomes a short, BS an int and PF a boolean, all through StrConvertTool. Quantities, times,
 * places and IDs stay as the raw field strings, so callers that compare QTY and RMQ must parse
 * them themselves.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BargainDetailRepVO extends RepVO {
	private BargainDetailResult RESULT;

	public BargainDetailResult getResult() {
		return this.RESULT;
	}

	public class BargainDetailResult {
		// Field names match the keys of the response
		private String RETCODE;
		private String MESSAGE;
		private String CHF;
		private String SOI;
		private String STA;
		private String PRI;
		private String QTY;
		private String RMQ;
		private String U;
		private String WHI;
		private String DA;
		private String CT;
		private String RT;
		private String RM;
		private String DMB;
		private String DMS;
		private String DDT;
		private String DPH;
		private String DD;
		private String RMK;
		private String SFI;
		private String OFI;
		private String ORI;
		private String MT;
		private String PF;
		private String BS;

		public BargainDetailResult() {
		}

		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getRetMessage() {
			return this.MESSAGE;
		}

		public String getQueryType() {
			return this.CHF;
		}

		public String getBargainID() {
			return this.SOI;
		}

		public String getState() {
			return this.STA;
		}

		/**
		 * Returned as a double, and 12.50 and 12.5 are the same double, so any trailing zeros in
		 * PRI are lost.
		 */
		public double getPrice() {
			return StrConvertTool.strToDouble(this.PRI);
		}

		/**
		 * Returned as the raw QTY string, unlike getPrice, so no numeric conversion happens here.
		 */
		public String getQuantity() {
			return this.QTY;
		}

		public String getNoTradeQty() {
			return this.RMQ;
		}

		public String getUnit() {
			return this.U;
		}

		public String getWarehouse() {
			return this.WHI;
		}

		public String getDeliveryPlace() {
			return this.DA;
		}

		public String getCreateTime() {
			return this.CT;
		}

		public String getReplyTime() {
			return this.RT;
		}

		public String getReplyMessage() {
			return this.RM;
		}

		/**
		 * DMB converts to a double, and so does DMS below.
		 */
		public double getBuyerSecurityDeposit() {
			return StrConvertTool.strToDouble(this.DMB);
		}

		public double getSellerSecurityDeposit() {
			return StrConvertTool.strToDouble(this.DMS);
		}

		public String getSettlementDayType() {
			return this.DDT;
		}

		public String getSettlementHours() {
			return this.DPH;
		}

		public String getSellementDate() {
			return this.DD;
		}

		public String getCodicil() {
			return this.RMK;
		}

		public String getBargainTraderID() {
			return this.SFI;
		}

		public String getOrderTrderID() {
			return this.OFI;
		}

		public String getOrderID() {
			return this.ORI;
		}

		/**
		 * MT converts to a short; callers compare the number, not the text.
		 */
		public short getMT() {
			return StrConvertTool.strToShort(this.MT);
		}

		/**
		 * True only when PF converts to the int 1. For example "1" gives true, while "0" or "2"
		 * gives false.
		 */
		public boolean isSellWarrants() {
			return StrConvertTool.strToInt(this.PF) == 1;
		}

		/**
		 * BS converts to an int, so callers compare the number, not the raw text.
		 */
		public int getBuySellType() {
			return StrConvertTool.strToInt(this.BS);
		}
	}
}
