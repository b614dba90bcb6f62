/*
 * Describes an order for the order_submit protocol and relies on ListReqVO.toXmlString to
 * serialize it by reflection. Every setter stores its argument unchanged in one String field, so
 * any field left null or set to an empty string is left out of the XML. The nested
 * CommodityProperty and Image classes follow the same rule whenever their instances reach
 * ListReqVO.getValue.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.vo.response.OrderSubmitRepVO;

/**
 * 下单接口请求报文
 *
 */
public class OrderSubmitReqVO extends ListReqVO {
    // 字段名即报文中的标签名
    private String B;
    /**
     * Because getValue reads fields by reflection, renaming a field renames its tag, and changing
     * a field to a type other than String, List or a nested class drops it. Tag order follows
     * getDeclaredFields, which Java does not fix, so the order seen here cannot be relied on.
     */
    private String BI;
    private String BS;
    private String CI;
    private String CU;
    private String DD;
    private String DDT;
    private String DEA;
    private String DET;
    private String DMB;
    private String DMS;
    private String DPH;
    private String DWI;
    private String MT;
    private String MTQ;
    private String ORT;
    private String PF;
    private String PICS;
    private String PRI;
    private String PROS;
    private String PT;
    private String QTY;
    private String RMK;
    private String SI;
    private String TF;
    private String TPH;
    private String TU;
    private String TY;
    private String U;
    private String VH;

    @Override
    protected void setProtocolName() {
        protocolName = "order_submit";
    }

    @Override
    public RepVO getRepVO() {
        return new OrderSubmitRepVO ();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(String sessionID) {
        this.SI = sessionID;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.CU = quantityUnit;
    }

    public void setBuyOrSell(String buyOrSell) {
        this.BS = buyOrSell;
    }

    public void setIsSellInventory(String isSellInventory) {
        this.PF = isSellInventory;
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

    public void setInventoryID(String inventoryID) {
        this.B = inventoryID;
    }

    /**
     * PROS is a single String, not a List, so whatever text is passed is written as one PROS tag.
     */
    public void setProperties(String properties) {
        this.PROS = properties;
    }

    /**
     * PICS likewise takes one string and is written as one PICS tag.
     */
    public void setImages(String images) {
        this.PICS = images;
    }

    /**
     * Price, quantity and minimum quantity arrive as text and are stored without parsing, so
     * "12.50" stays exactly "12.50".
     */
    public void setPrice(String price) {
        this.PRI = price;
    }

    public void setQuantity(String quantity) {
        this.QTY = quantity;
    }

    public void setMinQuantity(String minQuantity) {
        this.MTQ = minQuantity;
    }

    public void setTradeUnit(String tradeUnit) {
        this.TU = tradeUnit;
    }

    public void setTradeWay(String tradeWay) {
        this.TF = tradeWay;
    }

    public void setVaildHours(String vaildHours) {
        this.VH = vaildHours;
    }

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

    public void setSellerSecurityDesposit(String sellerSecurityDesposit) {
        this.DMS = sellerSecurityDesposit;
    }

    public void setDepositPayTerm(String depositPayTerm) {
        this.TPH = depositPayTerm;
    }

    public void setCodicil(String codicil) {
        this.RMK = codicil;
    }

    /**
     * Inside getValue, this class's fields would be written as N, P and T tags. setName fills P
     * and setValue fills N, so the tag names do not follow the setter names.
     */
    public static class CommodityProperty {
        private String N;
        private String P;
        private String T;

        public void setType(String type) {
            this.T = type;
        }

        public void setName(String name) {
            this.P = name;
        }

        public void setValue(String value) {
            this.N = value;
        }
    }

    /**
     * The base64 text set here is kept in B, so getValue would write it as a B tag nested under
     * whichever field holds the Image.
     */
    public static class Image {
        private String B;

        public void setBase64String(String base64String) {
            this.B = base64String;
        }
    }
}
