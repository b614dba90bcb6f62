/*
 * Request for delivery status under sDlvrstatus_query that holds only user and session IDs as
 * strings; getRepVO returns a new DelayStatusQueryRepVO to receive the answer.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayStatusQueryRepVO;

public class DelayStatusQueryReqVO extends ReqVO {

    private String U;
    private String SI;

    public DelayStatusQueryReqVO() {
        super();
    }

    @Override
    protected void setProtocolName() {
        protocolName = ProtocolName.sDlvrstatus_query;
    }

    @Override
    public RepVO getRepVO() {
        return new DelayStatusQueryRepVO();
    }

    public String getUserID() {
        return U;
    }

    public void setUserID(String userId) {
        this.U = userId;
    }

    /**
     * Returns the raw session text, which is null until setSessionID stores a value such as "5"
     * for 5.
     */
    public String getSessionID() {
        return SI;
    }

    public void setSessionID(long sessionId) {
        this.SI = String.valueOf(sessionId);
    }
}
