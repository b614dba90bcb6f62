/*
 * Sends a single ID text field under the getnum protocol, and getRepVO returns a new
 * GetNumberResponseVO to be filled from the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.GetNumberResponseVO;

public class GetNumberRequestVO extends ReqVO {

    private String ID;
    @Override
    protected void setProtocolName() {
        protocolName = "getnum";
    }

    @Override
    public RepVO getRepVO() {
        return new GetNumberResponseVO();
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
