/*
 * Request object for "gagebill_qty_query" with a user ID and session ID, whose reply type is
 * TopBillQuantityQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TopBillQuantityQueryRepVO;

public class TopBillQuantityQueryReqVO
  extends ReqVO
{
  private String SI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "gagebill_qty_query";
  }
  
  public RepVO getRepVO()
  {
    return new TopBillQuantityQueryRepVO();
  }
  
  public String getUserID() {
    return this.U;
  }
  
  public void setUserID(String userID) {
    this.U = userID;
  }
  
  /**
   * Returns the session as stored text, for example "7" after setSessionID(7).
   */
  public String getSessionID() {
    return this.SI; }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
}
