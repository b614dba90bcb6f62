/*
 * Holds the reply for one of the user's warehouse receipts: RESULT carries the return code,
 * message and receipt fields (variety category, variety, title, current quantity, unit price,
 * quantity on sale orders, unit, warehouse). RESULTLIST carries the receipt's property rows
 * through the PRS and PRO wrappers. Values are returned as strings, with only the return code
 * converted to long. The property list getter walks the wrappers and returns null when PRS is
 * absent.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/*我的仓单详情*/
public class DeliveryNoteDetailRepVO extends RepVO {
    private DeliveryNoteDetailResult RESULT;

    public DeliveryNoteDetailResult getResult() {
        return RESULT;
    }

    /**
     * May be null when the reply had no RESULTLIST element, so check getResultList before asking
     * it for properties.
     */
    private DeliveryNoteDetailResultList RESULTLIST;

    public DeliveryNoteDetailResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * Q and S are separate strings; no getter computes a remaining free quantity from them, so
     * callers parse both if they need it.
     */
    public class DeliveryNoteDetailResult {
        /*       <RESULT>
         *      <RETCODE>1000</RETCODE>
         *      <MESSAGE>您的请求已成功</MESSAGE>
         *      <B>品种大类ID</B>
         *      <C>品种ID</C>
         *      <T>品种标题</T>
         *      <Q>当前数量</Q>
         *      <P>货物单价</P>
         *      <S>挂售订单数量</S>
         *      <U>计量单位</U>
         *      <W>仓库编号</W>
         *     </RESULT>*/

        private String RETCODE;//返回码
        private String MESSAGE;//返回信息
        private String C;//品种ID
        private String T;//品种标题
        private String Q;//当前数量
        private String P;//货物单价
        private String S;//挂售订单数量
        private String U;//计量单位
        private String W;//仓库编号
        private String B;//品种大类ID

        /**
         * Converts RETCODE through StrConvertTool.strToLong; all other getters return raw text.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getCommodityTypeId() {
            return B;
        }

        public String getNameId() {
            return C;
        }

        public String getTitleName() {
            return T;
        }

        public String getNum() {
            return Q;
        }

        public String getPrice() {
            return P;
        }

        public String getOderNum() {
            return S;
        }

        public String getUnit() {
            return U;
        }

        public String getWareHouseId() {
            return W;
        }
    }

    public class DeliveryNoteDetailResultList {
    /* <RESULTLIST>
                  <PRS>
                    <PRO>
                      <PT>商品属性类型</PT>
                      <PN>属性名称</PN>
                      <PV>属性值</PV>
                      <PI>商品多类属性</PI>
                    </PRO>
                    <PRO>
                      <PT>商品属性类型</PT>
                      <PN>属性名称</PN>
                      <PV>属性值</PV>
                      <PI>商品多类属性</PI>
                    </PRO>
                  </PRS>
                </RESULTLIST>*/

        private PropertyList PRS;

        /**
         * Like the order detail list getter, this one returns null for a reply without PRS.
         */
        public ArrayList<Property> getPropertyList() {
            // Guard keeps the unwrap from throwing a NullPointerException when PRS is missing; if
            // PRS exists but has no PRO, the inner getter yields null as well.
            if (PRS == null) {
                return null;
            }
            return PRS.getPropertyList();
        }
    }

    /**
     * Nested in this reply, so it is a different type from the PropertyList of the property query
     * reply despite the shared simple name.
     */
    public class PropertyList {
        private ArrayList<Property> PRO;

        public ArrayList<Property> getPropertyList() {
            return PRO;
        }
    }

    /**
     * Four strings per row; PI is extra compared with the CommodityProperty row of the order
     * detail reply.
     */
    public class Property {
        private String PT;
        private String PN;
        private String PV;
        private String PI;

        public String getPropertyType() {
            return PT;
        }

        public String getPropertyName() {
            return PN;
        }

        public String getPropertyValue() {
            return PV;
        }

        public String getPropertyTypeId() {
            return PI;
        }
    }
}
