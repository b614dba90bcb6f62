/*
 * Holds the reply for one of the user's own orders: RESULT carries the return code, message and
 * order fields, and RESULTLIST carries the order's commodity property rows and image rows. Each
 * field is a String named after a tag in the sample XML comments. The getters return values
 * unchanged except the return code, which StrConvertTool converts to long. The list getters step
 * through the PRS and ORP wrappers and yield null when a wrapper is absent, so callers must check
 * for null before iterating.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/*我的挂单详情*/
public class CommodityPersonalOderDetailRepVO extends RepVO {
    /**
     * Scalar part of the reply, matching the RESULT element in the sample below.
     */
    private CommodityOrderDetailResult RESULT;
    /**
     * List part of the reply; may be null if the reply had no RESULTLIST element, so check
     * getResultList before calling its getters.
     */
    private CommodityOrderDetailResultList RESULTLIST;

    public CommodityOrderDetailResult getResult() {
        return RESULT;
    }

    public CommodityOrderDetailResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * Exposes the two inner lists directly instead of their wrappers, which saves callers one
     * level of null checks.
     */
    public class CommodityOrderDetailResultList {
        private CommodityPropertyList PRS;
        private OrderImageList ORP;

        /**
         * Unwraps PRS to its PRO list; yields null when the reply had no PRS, and otherwise
         * whatever PRO holds, which may itself be null.
         */
        public ArrayList<CommodityProperty> getCommodityPropertyList() {
            return PRS == null ? null : PRS.PRO;
        }

        /**
         * Reads the private PCS field of OrderImageList directly, which Java permits because both
         * classes are nested in the same top-level class; null when ORP is absent.
         */
        public ArrayList<OrderImage> getORP() {
            return ORP == null ? null : ORP.PCS;
        }
    }

    /**
     * Wrapper for the PRS element; its PRO list is public, unlike the other fields in this reply.
     */
    public class CommodityPropertyList {
        public ArrayList<CommodityProperty> PRO;
    }

    /**
     * Wrapper for the ORP element; only the getORP getter above reaches its PCS list.
     */
    public class OrderImageList {
    /*<PCS>
        <PI>image1.jpg</PI>
      </PCS>*/

        private ArrayList<OrderImage> PCS;
    }

    /**
     * One property row; the getters return type, name and value exactly as received, with no
     * parsing.
     */
    public class CommodityProperty {

  /*      <PRO>
            <PV>纺织纤维及制品</PV>
            <PN>商品大类</PN>
            <PT>1000</PT>
        </PRO>*/

        private String PV;//属性值
        private String PN;//品种属性名
        private String PT;//品种属性类型

        public String getPropertyType() {
            return PT;
        }

        public String getPropertyName() {
            return PN;
        }

        public String getPropertyValue() {
            return PV;
        }

    }

    /**
     * All fields are strings, so numeric ones such as PRI, QTY, TQ, TMB, TMS and MTQ must be
     * parsed by the caller before any arithmetic.
     */
    public class CommodityOrderDetailResult {
    /*<RESULT>
        <RETCODE>1000</RETCODE>
        <MESSAGE>您的请求已成功</MESSAGE>
        <ORI>随机生成</ORI>
        <ORT>普通挂单标题</ORT>
        <BN>上海黄金</BN>
        <BCN>5000g</BCN>
        <BS>B</BS>
        <STA>0</STA>
        <PRI>100.00</PRI>
        <QTY>10</QTY>
        <U>克</U>
        <OT>2012-12-10 00:00:00</OT>
        <ET>2012-12-20 00:00:00</ET>
        <RMK>备注</RMK>
        <VH>24</VH>
        <TF>0</TF>
        <TPH></TPH>
        <TMB>1000</TMB>
        <TMS>1000</TMS>
        <TQ>100.00</TQ>
        <IPM></IPM>
        <PF>5</PF>
        <STI>inventorID</STI>
        <OWI>withdrawID</OWI>
        <OWT>2013-05-20 00:00:00</OWT>
        <MTQ>500.00</MTQ>
        <TU>手</TU>
        <DET></DET>
        <DWI></DWI>
        <DEA></DEA>
        <DMB></DMB>
        <DMS></DMS>
        <TY>0</TY>
        <PT>14</PT>
        <DDT></DDT>
        <DPH></DPH>
        <DD></DD>
      </RESULT>*/

        private String RETCODE;//返回码
        private String MESSAGE;//返回信息
        private String ORI;//挂单Id
        private String ORT;//挂单标题
        private String BN;//商品大类
        private String BCN;//品种名字
        private String BS;//B：求购
        //S：挂售
        private String STA;//0：未审核
        //2：正常
        //3：已撤单
        //4：交易开始
        //5：交易结束
        //7.无效
        //9.拒绝
        private String PRI;//价格
        private String QTY;//数量
        private String U;//计量单位
        private String OT;//挂单时间
        private String ET;//挂单截止时间
        private String RMK;//备注
        private String VH;//每个持仓的有效时间小时为单位
        private String TF;//交易方式：0：担保交易，1：非担保交易
        private String TPH;//保证金或交易款支付时间
        private String TMB;//买方保证金额
        private String TMS;//卖方保证金额
        private String TQ;//成交数量
        private String IPM;//是否支付保证金1：已支付
        private String PF;//是否挂售货物，1：货物挂售
        private String STI;//货物ID
        private String OWI;//撤单申请Id
        private String OWT;//撤单时间
        private String MTQ;//最小挂售数量
        private String TU;//挂售单位
        private String DET;//货物地址类型
        private String DWI;//仓库Id
        private String DEA;//自定义挂售地址
        private String DMB;//买方交收保证金
        private String DMS;//卖方交收保证金
        private String TY;//销售方式 0 大宗挂售
        private String PT;//支付方式
        private String DDT;//交收期类型
        private String DPH;//交收期
        private String DD;//交收日期


        /**
         * Only converted value in this class; the result for a missing or non-numeric RETCODE is
         * decided by StrConvertTool.strToLong.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getOrderID() {
            return ORI;
        }

        public String getOrderTitle() {
            return ORT;
        }

        public String getBreedName() {
            return BN;
        }

        public String getCommodityName() {
            return BCN;
        }

        public String getBuyOrSell() {
            return BS;
        }

        /**
         * Returns the raw STA code listed in the field comments, for example "3", not a label
         * text.
         */
        public String getOderState() {
            return STA;
        }

        public String getPrice() {
            return PRI;
        }

        public String getQuantity() {
            return QTY;
        }

        /**
         * TQ is kept apart from QTY, so a partly traded order shows both, e.g. QTY 10 and TQ 4.
         */
        public String getTradedQuantity() {
            return TQ;
        }

        public String getUnit() {
            return U;
        }

        public String getOrderTime() {
            return OT;
        }

        public String getEffectiveTime() {
            return ET;
        }

        public String getCodicil() {
            return RMK;
        }

        public String getVaildHours() {
            return VH;
        }

        public String getTradeWay() {
            return TF;
        }

        public String getSecurityDepositPayHours() {
            return TPH;
        }

        public String getBuyerBond() {
            return TMB;
        }

        public String getSellerBond() {
            return TMS;
        }

        public String getIsPaySecurityDesposity() {
            return IPM;
        }

        public String getIsSellInventory() {
            return PF;
        }

        public String getSellInventoryID() {
            return STI;
        }

        public String getWithdrawalsID() {
            return OWI;
        }

        public String getWithdrawalsTime() {
            return OWT;
        }

        public String getMinTradeQuantity() {
            return MTQ;
        }

        public String getTradeUnit() {
            return TU;
        }

        public String getSettlementAddressType() {
            return DET;
        }

        public String getSettlementWareID() {
            return DWI;
        }

        public String getSettlementAddress() {
            return DEA;
        }

        public String getBuyerSecurityDeposit() {
            return DMB;
        }

        public String getSellerSecurityDesposit() {
            return DMS;
        }

        public String getSettlementType() {
            return TY;
        }

        public String getPayType() {
            return PT;
        }

        public String getSettlementDayType() {
            return DDT;
        }

        public String getSettlementTerm() {
            return DPH;
        }

        public String getSettlementDate() {
            return DD;
        }
    }

    /**
     * One image entry; getImageID returns the PI text, which in the sample is a file name such as
     * image1.jpg.
     */
    public class OrderImage {
        private String PI;

        public String getImageID() {
            return PI;
        }

    }
}
