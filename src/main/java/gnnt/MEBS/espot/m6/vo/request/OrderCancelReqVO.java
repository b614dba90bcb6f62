/*
 * Takes the user, session and order ID for the order_cancel protocol through setters, and getRepVO
 * returns a new OrderCancelRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.OrderCancelRepVO;

/**
 * 描    述：撤单接口请求包
 */

public class OrderCancelReqVO extends ReqVO {

    private String ORI;
    private String SI;
    private String U;

    @Override
    protected void setProtocolName() {
        protocolName = "order_cancel";
    }

    @Override
    public RepVO getRepVO() {
        return new OrderCancelRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(String sessionID) {
        this.SI = sessionID;
    }

    /**
     * The order ID goes into ORI exactly as given.
     */
    public void setOrderID(String orderID) {
        this.ORI = orderID;
    }
}
