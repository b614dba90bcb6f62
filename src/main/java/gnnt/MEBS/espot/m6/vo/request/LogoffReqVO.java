/*
 * Takes the user and session strings for the user_logoff protocol through setters, and pairs with
 * a new LogoffRepVO for the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.LogoffRepVO;

/**
 * 描    述：注销接口请求包
 */

public class LogoffReqVO extends ReqVO {

    private String S_I;
    private String U;

    @Override
    protected void setProtocolName() {
        protocolName = "user_logoff";
    }

    @Override
    public RepVO getRepVO() {
        return new LogoffRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(String sessionID) {
        this.S_I = sessionID;
    }
}
