/*
 * Holds the fields of a "my_order_query" request and names MyOrderQueryRepVO as its reply type.
 * Numbers set here are kept as decimal text and parsed back by StrConvertTool when read.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.MyOrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class MyOrderQueryReqVO
  extends ReqVO
{
  private String SI;
  private String U;
  private String UT;
  
  protected void setProtocolName() {
    this.protocolName = "my_order_query";
  }
  
  public RepVO getRepVO() {
    return new MyOrderQueryRepVO();
  }
  
  public String getUserID() {
    return this.U;
  }
  
  public void setUserID(String userID) {
    this.U = userID;
  }
  
  public long getSessionID() { return StrConvertTool.strToLong(this.SI); }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
  
  public long getUpdateTime() {
    return StrConvertTool.strToLong(this.UT);
  }
  
  /**
   * Takes the update time as text unchanged, so getUpdateTime is the first point where it is
   * parsed to a long.
   */
  public void setUpdateTime(String updateTime) {
    this.UT = updateTime;
  }
}
