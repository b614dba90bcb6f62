/*
 * Collects market, user, password, answer and ID text for the hqjmc protocol, and getRepVO returns
 * a new GetEncryptStrSingleResponseVO for the reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.GetEncryptStrSingleResponseVO;

public class GetEncryptStrSingleRequestVO extends ReqVO {

    /**
     * The accessors map onto differently named fields: market ID to SCBH, user ID to JYYBH,
     * password to JYMM, answer to A and id to ID.
     */
    private String A;
    private String ID;
    private String JYMM;
    private String JYYBH;
    private String SCBH;

    @Override
    protected void setProtocolName() {
        protocolName = "hqjmc";
    }

    @Override
    public RepVO getRepVO() {
        return new GetEncryptStrSingleResponseVO();
    }

    public String getMarketID() {
        return SCBH;
    }

    public void setMarketID(String MarketID) {
        this.SCBH = MarketID;
    }

    public String getUserID() {
        return JYYBH;
    }

    public void setUserID(String UserID) {
        this.JYYBH = UserID;
    }

    public String getPassword() {
        return JYMM;
    }

    /**
     * The password is held as plain String text in JYMM.
     */
    public void setPassword(String Password) {
        this.JYMM = Password;
    }

    public void setAnswer(String answer) {
        this.A = answer;
    }

    public String getAnswer() {
        return this.A;
    }

    public void setId(String id) {
        this.ID = id;
    }

    public String getId() {
        return this.ID;
    }
}
