/*
 * Holds the warehouse receipt list reply: RESULT carries the return code, message and the receipt
 * count, and RESULTLIST carries one DeliveryNoteInfo per REC element. The count is a server string
 * and is not checked against the list size. DeliveryNoteInfo returns each field raw except the
 * type, which it maps to a display label.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/*我的仓单列表*/
public class DeliveryNoteListRepVO extends RepVO {
    private DeliveryNoteListResult RESULT;
    /**
     * May be null when the reply had no RESULTLIST element; check it before calling
     * getDeliveryNoteList.
     */
    private DeliveryNoteListResultList RESULTLIST;

    public DeliveryNoteListResult getResult() {
        return RESULT;
    }

    public DeliveryNoteListResultList getResultList() {
        return RESULTLIST;
    }

    public class DeliveryNoteListResult {
     /*    <RESULT>
         *      <RETCODE>1000</RETCODE>
         *      <MESSAGE>您的请求已成功</MESSAGE>
         *      <TRD>仓单数量</TRD>
         *     </RESULT>*/

        private String RETCODE;//返回码
        private String MESSAGE;//返回信息
        private String TRD;//仓单数量

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * TRD is returned as sent and is not derived from REC, so it can differ from the number of
         * list entries.
         */
        public String getNum() {
            return TRD;
        }
    }

    public class DeliveryNoteListResultList {
       /*<RESULTLIST>
                  <REC>
                    <E>仓单编号</E>
                    <B>品种大类</B>
                    <C>品种名称</C>
                    <Q>仓单数量</Q>
                    <P>属性信息</P>
                    <I>随机生成</I>
                    <W>仓库名称</W>
                    <T>仓单类型</T>
                  </REC>
                  <REC>
                    <E>仓单编号</E>
                    <B>品种大类</B>
                    <C>品种名称</C>
                    <Q>仓单数量</Q>
                    <P>属性信息</P>
                    <I>随机生成</I>
                    <W>仓库名称</W>
                    <T>仓单类型</T>
                  </REC>
              </RESULTLIST>*/

        private ArrayList<DeliveryNoteInfo> REC;

        /**
         * Returns REC unchanged, null when no REC entries arrived.
         */
        public ArrayList<DeliveryNoteInfo> getDeliveryNoteList() {
            return REC;
        }

    }

    /**
     * Declared static, unlike the other nested classes here, so it can be created without an
     * enclosing DeliveryNoteListRepVO instance.
     */
    public static class DeliveryNoteInfo {
        private String E;//仓单编号
        private String B;//品种大类
        private String C;//品种名称
        private String Q;//仓单数量
        private String P;//属性信息
        private String I;//随机生成
        private String W;//仓库名称
        private String T;//仓单类型
        // 0:普通仓单
        // 1:库存仓单

        public String getDeliveryNoteId() {
            return I;
        }

        public String getStoreId() {
            return E;
        }

        public String getCommodityTypeName() {
            return B;
        }


        public String getCommodityName() {
            return C;
        }

        public String getStoreNum() {
            return Q;
        }

        public String getPropertyInfo() {
            return P;
        }

        public String getWarehouseName() {
            return W;
        }

        public String getWarehouseType() {
            // Calling equals on the literal keeps this null-safe: T "0" or "1" gives its label,
            // while null, "2" or any other value falls through to null, so callers must handle a
            // null label.
            if ("0".equals(T)) {
                return "普通仓单";
            } else if ("1".equals(T)) {
                return "库存仓单";
            }
            return null;
        }
    }

}
