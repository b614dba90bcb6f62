/*
 * Request object for the "template_submit" protocol. It gathers the fields of a trade template
 * (side, commodity, price, quantities, units, settlement, deposits and remarks) through one setter
 * per field, and pairs with a new TemplateAddOrUpdateRepVO. It extends ListReqVO rather than ReqVO
 * directly. No setter converts or checks its value, so each string is stored exactly as passed,
 * and any field left unset stays null.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.vo.response.TemplateAddOrUpdateRepVO;

public class TemplateAddOrUpdateReqVO extends ListReqVO {
	private String M;
	private String U;
	private String SI;
	private String BS;
	private String ORT;
	private String CI;
	private String BI;
	private String PROS;
	private String PRI;
	private String QTY;
	private String MTQ;
	private String TU;
	private String CU;
	private String TF;
	private String VH;
	private String MT;
	private String TY;
	private String PT;
	private String DET;
	private String DWI;
	private String DEA;
	private String DDT;
	private String DPH;
	private String DD;
	private String DMB;
	private String DMS;
	private String RMK;
	private String PF;
	private String B;
	private String TPH;

	@Override
	protected void setProtocolName() {
		protocolName = "template_submit";
	}

	@Override
	public RepVO getRepVO() {
		return new TemplateAddOrUpdateRepVO();
	}

	public void setTemplateId(String templateId){
		this.M=templateId;
	}

	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(String sessionID) {
		this.SI = sessionID;
	}

	public void setBuyOrSell(String buyOrSell) {
		this.BS = buyOrSell;
	}

	public void setOrderTitle(String orderTitle) {
		this.ORT = orderTitle;
	}

	public void setClassID(String classID) {
		this.CI = classID;
	}

	public void setBreedID(String breedID) {
		this.BI = breedID;
	}

	/**
	 * The properties are held as a single string in PROS; no field in this class stores
	 * CommodityProperty objects.
	 */
	public void setProperties(String properties) {
		this.PROS = properties;
	}

	public void setPrice(String price) {
		this.PRI = price;
	}

	/**
	 * Quantity and minimum quantity (next setter) are separate strings, and nothing here compares
	 * them.
	 */
	public void setQuantity(String quantity) {
		this.QTY = quantity;
	}

	public void setMinQuantity(String minQuantity) {
		this.MTQ = minQuantity;
	}

	public void setTradeUnit(String tradeUnit) {
		this.TU = tradeUnit;
	}

	public void setQuantityUnit(String quantityUnit) {
		this.CU = quantityUnit;
	}

	public void setTradeWay(String tradeWay) {
		this.TF = tradeWay;
	}

	public void setVaildHours(String vaildHours) {
		this.VH = vaildHours;
	}

	/**
	 * PickOffOrderReqVO maps a boolean to "1" or "2", but this method takes the deposit flag as
	 * text and stores it in MT unchanged.
	 */
	public void setPaySecurityDeposit(String paySecurityDeposit) {
		this.MT = paySecurityDeposit;
	}

	public void setSettlementType(String settlementType) {
		this.TY = settlementType;
	}

	public void setPayType(String payType) {
		this.PT = payType;
	}

	public void setSettlementAddressType(String settlementAddressType) {
		this.DET = settlementAddressType;
	}

	public void setSettlementWareID(String settlementWareID) {
		this.DWI = settlementWareID;
	}

	public void setSettlementAddress(String settlementAddress) {
		this.DEA = settlementAddress;
	}

	public void setSettlementDayType(String settlementDayType) {
		this.DDT = settlementDayType;
	}

	public void setSettlementTerm(String settlementTerm) {
		this.DPH = settlementTerm;
	}

	public void setSettlementDate(String settlementDate) {
		this.DD = settlementDate;
	}

	public void setBuyerSecurityDeposit(String buyerSecurityDeposit) {
		this.DMB = buyerSecurityDeposit;
	}

	public void setSellerSecurityDesposit(String sellerSecurityDeposit) {
		this.DMS = sellerSecurityDeposit;
	}

	public void setCodicil(String codicil) {
		this.RMK = codicil;
	}

	public void setIsRelateDeliveryNote(String isRelateDeliveryNote) {
		this.PF = isRelateDeliveryNote;
	}

	/**
	 * B holds the related delivery note number, kept alongside the PF value set just above.
	 */
	public void setRelatedDeliveryNoteNum(String relatedDeliveryNoteNum) {
		this.B = relatedDeliveryNoteNum;
	}

	public void setDepositPayTerm(String depositPayTerm) {
		this.TPH = depositPayTerm;
	}
	/**
	 * Nested holder for one commodity property's type, name and value strings; it has setters only
	 * and no protocol of its own.
	 */
	public static class CommodityProperty {
		private String T;
		private String P;
		private String N;

		public void setPropertyType(String propertyType) {
			this.T = propertyType;
		}

		public void setPropertyName(String propertyName) {
			this.P = propertyName;
		}

		public void setPropertyValue(String propertyValue) {
			this.N = propertyValue;
		}
	}
}
