/*
 * Holds the account funds reply: RESULT carries the return code and message, the member ID and
 * amounts for balance, frozen funds, available funds, fees, occupied loan, margin, order-frozen
 * funds and the two equity figures. Amounts stay strings in the server's own format, so callers
 * parse them before arithmetic. Only the return code is converted, to long via StrConvertTool.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/*帐户资金明细*/
public class DealerFundsRepVO extends RepVO {

    private DealerFundsResult RESULT;

    public DealerFundsResult getResult() {
        return RESULT;
    }

    public class DealerFundsResult {
     /*<RESULT>
        <RETCODE>1000</RETCODE>
        <MESSAGE>您的请求已成功</MESSAGE>
        <FI>会员ID</FI>
        <BAL>账户余额[本位币]</BAL>
        <FRF>交易冻结资金[本位币]</FRF>
        <UF>可用资金</UF>
        <MAR>交易管理费</MAR>
        <GM>占用借款</GM>
        <SUB>保证金</SUB>
        <ORF>订单冻结资金[本位币]</ORF>
        <FR>复合权益[本位币]</FR>
        <SR>系统权益[本位币]</SR>
      </RESULT>*/

        private String RETCODE;//返回码
        private String MESSAGE;//返回信息
        private String FI;//会员Id
        private String BAL;//账户余额
        private String FRF;//冻结资金
        private String UF;//可用资金
        private String MAR;//管理费
        private String GM;//占用借款
        private String SUB;//保证金
        private String ORF;//订单冻结资金
        private String FR;//复合权益
        private String SR;//系统权益

        /**
         * Converts RETCODE through StrConvertTool.strToLong; every amount getter returns raw text.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getDealerID() {
            return FI;
        }

        /**
         * Amount as received; the sample marks BAL, FRF, ORF, FR and SR as base-currency values.
         */
        public String getBalance() {
            return BAL;
        }

        public String getFrozenFunds() {
            return FRF;
        }

        public String getAvailableFunds() {
            return UF;
        }

        public String getBond() {
            return MAR;
        }

        public String getOccupiedLoan() {
            return GM;
        }

        public String getSecurityDeposit() {
            return SUB;
        }

        public String getTradeFrozenFunds() {
            return ORF;
        }

        public String getSystemRightsAndInterests() {
            return SR;
        }

        public String getComplexRightsAndInterests() {
            return FR;
        }
    }
}
