/*
 * Request listing delivery orders: it keeps user and session IDs as strings, names
 * sDlvr_order_query as its protocol, and returns a new DelayOrderQueryRepVO from getRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderQueryRepVO;

public class DelayOrderQueryReqVO extends ReqVO {

    private String U;
    private String SI;

    public DelayOrderQueryReqVO() {
        super();
    }

    @Override
    protected void setProtocolName() {
        protocolName = ProtocolName.sDlvr_order_query;
    }

    @Override
    public RepVO getRepVO() {
        return new DelayOrderQueryRepVO();
    }

    public String getUserID() {
        return U;
    }

    public void setUserID(String userId) {
        this.U = userId;
    }

    /**
     * Returns the stored text as is rather than a parsed long, and gives null until setSessionID
     * is called.
     */
    public String getSessionID() {
        return SI;
    }

    public void setSessionID(long sessionId) {
        this.SI = String.valueOf(sessionId);
    }
}
