/*
 * Places a delivery order under sDlvr_order, with getRepVO returning a new DelayOrderRepVO for the
 * result. Numeric setters convert their argument with String.valueOf and string setters store
 * theirs as given. Every getter returns the stored string unparsed.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayOrderRepVO;

public class DelayOrderReqVO extends ReqVO {

    private String U;
    private String COI;
    private String BS;
    private String AQTY;
    private String DDQTY;
    private String PR;
    private String IUM;
    private String DPL;
    private String SI;
    private String TI;

    public DelayOrderReqVO() {
        super();
    }

    @Override
    protected void setProtocolName() {
        protocolName = ProtocolName.sDlvr_order;
    }

    @Override
    public RepVO getRepVO() {
        return new DelayOrderRepVO();
    }

    public String getUserID() {
        return U;
    }

    public void setUserID(String userId) {
        this.U = userId;
    }

    public String getCommodityID() {
        return COI;
    }

    public void setCommodityID(String commodityId) {
        this.COI = commodityId;
    }

    public String getBuySell() {
        return BS;
    }

    /**
     * An int flag is stored as its digits, e.g. 1 becomes "1".
     */
    public void setBuySell(int buySell) {
        this.BS = String.valueOf(buySell);
    }

    public String getDelayQuantity() {
        return AQTY;
    }

    /**
     * Boxed Long: 30 becomes "30", and null becomes the text "null".
     */
    public void setDelayQuantity(Long delayQuantity) {
        this.AQTY = String.valueOf(delayQuantity);
    }

    public String getDelayTopQuantity() {
        return DDQTY;
    }

    public void setDelayTopQuantity(Long delayTopQuantity) {
        this.DDQTY = String.valueOf(delayTopQuantity);
    }

    public String getPrice() {
        return PR;
    }

    /**
     * String.valueOf on a double gives 100 as "100.0", 12.5 as "12.5", and values of ten million
     * or more in E notation such as "1.0E7".
     */
    public void setPrice(double price) {
        this.PR = String.valueOf(price);
    }

    public String getIsNotMatch() {
        return IUM;
    }

    public void setIsNotMatch(int isNotMatch) {
        this.IUM = String.valueOf(isNotMatch);
    }

    public String getDelayAttrList() {
        return DPL;
    }

    /**
     * Stored exactly as passed; any list structure must already be encoded in the string.
     */
    public void setDelayAttrList(String delayAttrList) {
        this.DPL = delayAttrList;
    }

    public String getSessionID() {
        return SI;
    }

    public void setSessionID(long sessionId) {
        this.SI = String.valueOf(sessionId);
    }

    public String getTI() {
        return TI;
    }

    /**
     * The trade ID is stored as given, without conversion.
     */
    public void setTI(String tradeId) {
        this.TI = tradeId;
    }
}
