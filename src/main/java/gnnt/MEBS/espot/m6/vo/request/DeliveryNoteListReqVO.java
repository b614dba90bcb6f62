/*
 * Holds the user, session, paging and filter text for the bill_query protocol, and getRepVO pairs
 * it with a fresh DeliveryNoteListRepVO for the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.DeliveryNoteListRepVO;

public class DeliveryNoteListReqVO extends ReqVO {

    /**
     * Every value is stored exactly as the caller passes it, with no parsing or range check; only
     * the user and session fields have getters.
     */
    private String B;
    private String NB;
    private String PN;
    private String PS;
    private String SI;
    private String U;
    private String W;

    @Override
    protected void setProtocolName() {
        protocolName = "bill_query";
    }

    @Override
    public RepVO getRepVO() {
        return new DeliveryNoteListRepVO();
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

    public void setSessionID(String sessionID) {
        this.SI = sessionID;
    }

    public void setPageNum(String pageNum) {
        this.PN = pageNum;
    }

    public void setNB(String nb) {
        this.NB = nb;
    }

    public void setPageItemNum(String pageItemNum) {
        this.PS = pageItemNum;
    }

    /**
     * setDeliveryNoteNum fills B here, while the detail request stores its delivery note number in
     * N.
     */
    public void setDeliveryNoteNum(String deliveryNoteNum) {
        this.B = deliveryNoteNum;
    }

    public void setWareHouseID(String wareHouseID) {
        this.W = wareHouseID;
    }
}
