/*
 * Holds only the user and session for the firm_money_query protocol, with getRepVO returning a new
 * FirmMoneyQueryRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.FirmMoneyQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmMoneyQueryReqVO extends ReqVO {

    private String S_I;
    private String U;

    @Override
    public void setProtocolName() {
        protocolName = "firm_money_query";
    }

    @Override
    public RepVO getRepVO() {
        return new FirmMoneyQueryRepVO();
    }

    public String getUserID() {
        return U;
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The session ID goes in as a string but comes out parsed by StrConvertTool.strToLong.
     */
    public long getSessionID() {
        return StrConvertTool.strToLong(S_I);
    }

    public void setSessionID(String sessionID) {
        this.S_I = sessionID;
    }
}
