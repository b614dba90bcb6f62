/*
 * Carries the reply to a template add-or-update request: a single RESULT block holding only a
 * return code, read as a long, and a message passed through as text.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class TemplateAddOrUpdateRepVO extends RepVO {
    private AddOrUpdateTemplateResult RESULT;

    public AddOrUpdateTemplateResult getResult() {
        return this.RESULT;
    }

    public class AddOrUpdateTemplateResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(this.RETCODE);
        }

        public String getRetMessage() {
            return this.MESSAGE;
        }
    }
}
