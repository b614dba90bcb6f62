/*
 * Request for delivery times under sDlvr_time_query, with user and session IDs as its only fields;
 * getRepVO yields a new DelayTimeQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayTimeQueryRepVO;

public class DelayTimeQueryReqVO extends ReqVO {

    private String U;
    private String SI;

    public DelayTimeQueryReqVO() {
        super();
    }

    @Override
    protected void setProtocolName() {
        protocolName = ProtocolName.sDlvr_time_query;
    }

    @Override
    public RepVO getRepVO() {
        return new DelayTimeQueryRepVO();
    }

    public String getUserID() {
        return U;
    }

    public void setUserID(String userId) {
        this.U = userId;
    }

    public String getSessionID() {
        return SI;
    }

    /**
     * The long is written as decimal text, so 5 is stored as "5", and the getter above returns
     * that text unparsed.
     */
    public void setSessionID(long sessionId) {
        this.SI = String.valueOf(sessionId);
    }
}
