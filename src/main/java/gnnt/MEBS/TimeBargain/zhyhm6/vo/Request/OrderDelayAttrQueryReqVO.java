/*
 * Carries the user, session and delay ID of an "order_dlvrprop_query" request, with
 * OrderDelayAttrQueryRepVO as the reply it expects. All three values are stored as text.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderDelayAttrQueryRepVO;

public class OrderDelayAttrQueryReqVO
  extends ReqVO
{
  private String DAI;
  private String SI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "order_dlvrprop_query";
  }
  
  public RepVO getRepVO()
  {
    return new OrderDelayAttrQueryRepVO();
  }
  
  public String getUserID() {
    return this.U;
  }
  
  public void setUserID(String userID) {
    this.U = userID;
  }
  
  public String getDelayID() {
    return this.DAI;
  }
  
  public void setDelayID(String delayID) {
    this.DAI = delayID; }
  
  /**
   * Returns the session ID as the stored text with no parse back to a number, for example "42"
   * after setSessionID(42).
   */
  public String getSessionID() {
    return this.SI; }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
}
