/*
 * Request for delivery quotation data on one commodity: user, commodity and session IDs are held
 * as strings, the protocol is sDlvr_quotation, and getRepVO provides a new DelayQuotationRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ProtocolName;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.DelayQuotationRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DelayQuotationReqVO extends ReqVO {

    private String U;
    private String COI;
    private String SI;

    public DelayQuotationReqVO() {
        super();
    }

    @Override
    protected void setProtocolName() {
        protocolName = ProtocolName.sDlvr_quotation;
    }

    @Override
    public RepVO getRepVO() {
        return new DelayQuotationRepVO();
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

    /**
     * SI is decimal text, e.g. setSessionID(7) stores "7", and StrConvertTool turns it back into a
     * long here.
     */
    public long getSessionID() {
        return StrConvertTool.strToLong(SI);
    }

    public void setSessionID(long sessionId) {
        this.SI = String.valueOf(sessionId);
    }
}
