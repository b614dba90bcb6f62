/*
 * Carries the user, session and N text fields for the bill_detail_query protocol, and getRepVO
 * supplies an empty DeliveryNoteDetailRepVO to hold the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.DeliveryNoteDetailRepVO;

public class DeliveryNoteDetailReqVO extends ReqVO {

    private String N;
    private String SI;
    private String U;

    @Override
    protected void setProtocolName() {
        protocolName = "bill_detail_query";
    }

    @Override
    public RepVO getRepVO() {
        return new DeliveryNoteDetailRepVO();
    }

    public String getUserID() {
        return U;
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public String getSessionID() {
        return SI;
    }

    /**
     * The long session ID is kept as its decimal text, so setSessionID(42) stores "42" and
     * getSessionID returns that string.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public String getDeliveryNoteNum() {
        return N;
    }

    public void setDeliveryNoteNum(String deliveryNoteNum) {
        this.N = deliveryNoteNum;
    }
}
