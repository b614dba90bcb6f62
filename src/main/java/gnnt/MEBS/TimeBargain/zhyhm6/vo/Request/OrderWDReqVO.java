/*
 * Builds an "order_wd" request from a user, an order number and a session, and pairs it with
 * OrderWDRepVO as the reply type. The session ID is kept as decimal text and parsed back to a long
 * on read.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderWDRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderWDReqVO
  extends ReqVO
{
  private String ON;
  private String SI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "order_wd";
  }
  
  public RepVO getRepVO()
  {
    return new OrderWDRepVO();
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
  
  /**
   * Stored as given; no format check is made.
   */
  public void setOrderNum(String orderNum) {
    this.ON = orderNum;
  }
  
  public long getSessionID() {
    return StrConvertTool.strToLong(this.SI);
  }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
}
