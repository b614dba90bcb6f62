/*
 * Holds the reply to a device request, with RESULT carrying only a message and a return code that
 * getRetcode converts to long via StrConvertTool.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DeviceSubRepVO extends RepVO {

    private DeviceResult RESULT;

    public DeviceResult getResult() {
        return RESULT;
    }

    public class DeviceResult {

        private String RETCODE;
        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getMessage() {
            return MESSAGE;
        }
    }
}
