/*
 * Request object for "dlvr_wd" holding a user, a session and an order number, with
 * WithdrawOrderRepVO as its reply type. All three are stored as text.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.WithdrawOrderRepVO;

public class WithdrawOrderReqVO
  extends ReqVO
{
  private String ON;
  private String SI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "dlvr_wd";
  }
  
  public RepVO getRepVO()
  {
    return new WithdrawOrderRepVO();
  }
  
  public String getUserID() {
    return this.U;
  }
  
  public void setUserID(String userID) {
    this.U = userID;
  }
  
  public String getOrderNum() {
    return this.ON;
  }
  
  public void setOrderNum(String orderNum) {
    this.ON = orderNum;
  }
  
  /**
   * Returns the session as text, not a long, for example "55" after setSessionID(55).
   */
  public String getSessionID() {
    return this.SI; }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
}
