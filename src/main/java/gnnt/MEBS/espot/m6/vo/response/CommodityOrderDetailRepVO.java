/*
 * Carries the full detail of one commodity order. RESULT holds the order's fields, and every one
 * comes back as the raw stored string except the return code, which converts to a long. RESULTLIST
 * holds two nested wrappers, PRS around a CommodityProperty list and ORP around an OrderImage
 * list. The result list unwraps both with null checks, so callers get the inner lists directly.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CommodityOrderDetailRepVO extends RepVO {
	private CommodityOrderDetailResult RESULT;
	private CommodityOrderDetailResultList RESULTLIST;
	
	public CommodityOrderDetailResult getResult() {
		return this.RESULT;
	}
	
	public CommodityOrderDetailResultList getResultList() {
		return this.RESULTLIST;
	}
	
	public class OrderImage {
		// Field names match the keys of the response
		private String PI;
		
		public OrderImage() {
		}
		
		public String getImageID() {
			return this.PI;
		}
	}
	
	/**
	 * Has no getter of its own. CommodityOrderDetailResultList reads PCS directly, which Java
	 * allows because all these classes nest inside the same top-level class.
	 */
	public class OrderImageList {
		private ArrayList<CommodityOrderDetailRepVO.OrderImage> PCS;

		public OrderImageList() {
		}
	}
	
	public class CommodityProperty {
		private String PN;
		private String PT;
		private String PV;

		public CommodityProperty() {
		}
		
		public String getPropertyType() {
			return this.PT;
		}
		
		public String getPropertyName() {
			return this.PN;
		}
		
		public String getPropertyValue() {
			return this.PV;
		}
	}
	
	/**
	 * Like OrderImageList, it exposes PRO only through
	 * CommodityOrderDetailResultList.getCommodityPropertyList.
	 */
	public class CommodityPropertyList {
		private ArrayList<CommodityOrderDetailRepVO.CommodityProperty> PRO;

		public CommodityPropertyList() {
		}
	}
	
	public class CommodityOrderDetailResultList {
		private CommodityOrderDetailRepVO.CommodityPropertyList PRS;
		private CommodityOrderDetailRepVO.OrderImageList ORP;

		public CommodityOrderDetailResultList() {
		}
		
		/**
		 * Returns null when PRS is null, otherwise PRS.PRO as stored, which may itself be null, so
		 * callers check for null either way before iterating.
		 */
		public ArrayList<CommodityOrderDetailRepVO.CommodityProperty> getCommodityPropertyList() {
			return this.PRS == null ? null : PRS.PRO;
		}
		
		/**
		 * Unwraps ORP the same way: null when ORP is null, otherwise its PCS list unchanged.
		 */
		public ArrayList<CommodityOrderDetailRepVO.OrderImage> getORP() {
			return this.ORP == null ? null : ORP.PCS;
		}
	}
	
	/**
	 * Unlike CommodityEntrustInfo, nothing here converts to a number. PRI, QTY and the bond and
	 * deposit fields are raw strings that callers must parse.
	 */
	public class CommodityOrderDetailResult {
		private String RETCODE;
		private String MESSAGE;
		private String ORI;
		private String ORT;
		private String BN;
		private String BCN;
		private String BS;
		private String PRI;
		private String QTY;
		private String TQ;
		private String U;
		private String OT;
		private String ET;
		private String RMK;
		private String VH;
		private String TF;
		private String TPH;
		private String TMB;
		private String TMS;
		private String IPM;
		private String PF;
		private String STI;
		private String OWI;
		private String OWT;
		private String MTQ;
		private String TU;
		private String DET;
		private String DWI;
		private String DEA;
		private String DMB;
		private String DMS;
		private String TY;
		private String PT;
		private String DDT;
		private String DPH;
		private String DD;

		public CommodityOrderDetailResult() {
		}
		
		public long getRetCode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}
		
		public String getRetMessage() {
			return this.MESSAGE;
		}
		
		public String getOrderID() {
			return this.ORI;
		}
		
		public String getOrderTitle() {
			return this.ORT;
		}
		
		public String getBreedName() {
			return this.BN;
		}
		
		public String getCommodityName() {
			return this.BCN;
		}
		
		public String getBuyOrSell() {
			return this.BS;
		}
		
		/**
		 * Raw PRI string; an empty or non-numeric value passes through without any check.
		 */
		public String getPrice() {
			return this.PRI;
		}
		
		public String getQuantity() {
			return this.QTY;
		}
		
		public String getTradedQuantity() {
			return this.TQ;
		}
		
		public String getUnit() {
			return this.U;
		}
		
		public String getOrderTime() {
			return this.OT;
		}
		
		public String getEffectiveTime() {
			return this.ET;
		}
		
		public String getCodicil() {
			return this.RMK;
		}
		
		public String getVaildHours() {
			return this.VH;
		}
		
		public String getTradeWay() {
			return this.TF;
		}
		
		public String getSecurityDepositPayHours() {
			return this.TPH;
		}
		
		public String getBuyerBond() {
			return this.TMB;
		}
		
		public String getSellerBond() {
			return this.TMS;
		}
		
		public String getIsPaySecurityDesposity() {
			return this.IPM;
		}
		
		/**
		 * Returns PF as stored, whereas CommodityEntrustInfo.getSellBill turns the same key into a
		 * boolean that is true only for 1.
		 */
		public String getIsSellInventory() {
			return this.PF;
		}
		
		public String getSellInventoryID() {
			return this.STI;
		}
		
		public String getWithdrawalsID() {
			return this.OWI;
		}
		
		public String getWithdrawalsTime() {
			return this.OWT;
		}
		
		public String getMinTradeQuantity() {
			return this.MTQ;
		}
		
		public String getTradeUnit() {
			return this.TU;
		}
		
		public String getSettlementAddressType() {
			return this.DET;
		}
		
		public String getSettlementWareID() {
			return this.DWI;
		}
		
		public String getSettlementAddress() {
			return this.DEA;
		}
		
		/**
		 * DMB is returned raw here, while BargainDetailRepVO converts its own DMB to a double.
		 */
		public String getBuyerSecurityDeposit() {
			return this.DMB;
		}
		
		public String getSellerSecurityDesposit() {
			return this.DMS;
		}
		
		public String getSettlementType() {
			return this.TY;
		}
		
		public String getPayType() {
			return this.PT;
		}
		
		public String getSettlementDayType() {
			return this.DDT;
		}
		
		public String getSettlementTerm() {
			return this.DPH;
		}
		
		public String getSettlementDate() {
			return this.DD;
		}
	}
}
