/*
 * Holds the reply that lists server-supplied links: RESULT carries the return code and message
 * plus strings for the version upgrade query, warehouse receipt images, commodity images, order
 * images, the exchange terms and trade notices. Getters return each string unchanged; only the
 * return code is converted, to long via StrConvertTool.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/*各种链接（服务器提供的url）*/
public class CommunicateUrlInfoRepVO extends RepVO {
    private CommunicateUrlInfoResult RESULT;

    public CommunicateUrlInfoResult getResult() {
        return RESULT;
    }

    public class CommunicateUrlInfoResult {

      /*  <RESULT>
            <RETCODE>1000</RETCODE>
            <MESSAGE>您的请求已成功</MESSAGE>
            <V>版本升级查询url</V>
            <S>仓单图片访问url</S>
            <C>商品图片访问url</C>
            <O>订单图片访问url</O>
            <M>交易所的服务条款</M>
            <B>交易通知</B>
        </RESULT>*/

        private String RETCODE;//返回码
        private String MESSAGE;//返回信息
        private String V;//版本升级查询url
        private String S;//仓单图片访问url
        private String C;//商品图片访问url
        private String O;//订单图图片访问url
        private String M;//交易所的服务条款
        private String B;//交易通知


        /**
         * Only converted field here; any of the link strings below may be null if the reply left
         * its tag out.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getVersionUrl() {
            return V;
        }

        public String getStoreImageUrl() {
            return S;
        }

        public String getCommodityImageUrl() {
            return C;
        }

        public String getOrderImageUrl() {
            return O;
        }

        public String getMarketServiceProvision() {
            return M;
        }

        public String getBankInterfaceUrl() {
            return B;
        }
    }

}
