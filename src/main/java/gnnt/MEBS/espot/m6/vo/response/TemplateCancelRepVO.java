/*
 * Carries the reply to a template cancel request: a RESULT block with a return code, a message and
 * an N value read through getID.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class TemplateCancelRepVO extends RepVO {
    private TemplateCancelResult RESULT;

    public TemplateCancelResult getResult() {
        return this.RESULT;
    }

    public class TemplateCancelResult {
        private String RETCODE;
        private String MESSAGE;
        private String N;

        /**
         * StrConvertTool converts RETCODE on every call, because the text itself is what gets
         * stored.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }

        /**
         * N is returned as text, with no conversion to a number.
         */
        public String getID() {
            return this.N;
        }
    }
}
