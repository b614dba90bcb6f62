/*
 * Holds the detail reply for one template. RESULT carries the return code, the message and the
 * template's order, commodity, price, quantity, bond and settlement values as raw strings.
 * RESULTLIST carries commodity properties, each one a PT, PN and PV triple. Getters hand out
 * stored values unchanged, and only the return code is converted to a long. Property access goes
 * through getCommodityPropertyList, which unwraps the PRS holder so callers need not touch
 * CommodityPropertyList directly.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class TemplateDetailRepVO extends RepVO {
    private TemplateDetailResult RESULT;
    private TemplateDetailResultList RESULTLIST;

    public TemplateDetailResult getResult() {
        return this.RESULT;
    }

    public TemplateDetailResultList getResultList() {
        return this.RESULTLIST;
    }

    /**
     * One commodity property: its type, name and value are kept exactly as received, with no
     * parsing.
     */
    public class CommodityProperty {
        private String PT;
        private String PN;
        private String PV;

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

    public class CommodityPropertyList {
        /**
         * PRO is public, unlike the other fields in these classes, and getCommodityPropertyList
         * reads it directly.
         */
        public ArrayList<CommodityProperty> PRO;
    }

    public class TemplateDetailResultList {
        private CommodityPropertyList PRS;

        public ArrayList<CommodityProperty> getCommodityPropertyList() {
            // Only the holder is guarded. When PRS is missing the result is null rather than an
            // empty list, and when PRS exists but PRO was never filled the result is also null, so
            // callers must test for null in both cases.
            return this.PRS == null ? null : this.PRS.PRO;
        }
    }

    public class TemplateDetailResult {
        private String RETCODE;
        private String MESSAGE;

        /**
         * Getter names do not follow field order or letters: for example RMK is read by getCodicil
         * and TF by getTradeWay. Match each getter by the field it returns, not by its position.
         */
        private String ORI;
        private String ORT;

        private String BN;
        private String B;
        private String BCN;
        private String C;
        private String BS;
        private String PRI;
        private String QTY;
        private String TQ;
        private String U;
        private String TF;
        private String RMK;
        private String VH;
        private String MTQ;
        private String TU;
        private String TPH;

        private String TY;
        private String PT;
        private String DDT;
        private String DPH;
        private String DD;
        private String DET;
        private String DEA;
        private String DWI;
        private String TMB;
        private String TMS;
        private String DMB;
        private String DMS;
        private String IPM;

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

        public String getBreedId() {
            return this.B;
        }

        public String getCommodityName() {
            return this.BCN;
        }

        public String getCommodityId() {
            return this.C;
        }

        public String getBuyOrSell() {
            return this.BS;
        }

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

        /**
         * RMK is exposed under the codicil name. No other getter reads it.
         */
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

        /**
         * getBuyerBond returns TMB, while getBuyerSecurityDeposit returns DMB. These are two
         * separate fields and are easy to swap when editing.
         */
        public String getBuyerBond() {
            return this.TMB;
        }

        /**
         * The seller side mirrors the buyer side: TMS is returned here and DMS by
         * getSellerSecurityDesposit.
         */
        public String getSellerBond() {
            return this.TMS;
        }

        public String getIsPaySecurityDesposity() {
            return this.IPM;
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

        public String getBuyerSecurityDeposit() {
            return this.DMB;
        }

        public String getSellerSecurityDesposit() {
            return this.DMS;
        }

        /**
         * TY backs the settlement type, while PT backs the pay type. The name PT is also used in
         * CommodityProperty for a different value.
         */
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
