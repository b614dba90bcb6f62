/*
 * Request object for "sysstatus_query", carrying only the user ID and session ID and naming
 * SysStatusQueryRepVO as its reply. The session ID is stored as decimal text and parsed to a long
 * when read.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.SysStatusQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SysStatusQueryReqVO extends ReqVO
{
  private String SI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "sysstatus_query";
  }
  
  public RepVO getRepVO()
  {
    return new SysStatusQueryRepVO();
  }
  
  public String getUserID() {
    return this.U;
  }
  
  public void setUserID(String userID) {
    this.U = userID;
  }
  
  public long getSessionID() {
    return StrConvertTool.strToLong(this.SI);
  }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
}
