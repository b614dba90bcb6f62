/*
 * Request object for "trade_sum_query" holding a user ID and session ID, with TradeSumQueryRepVO
 * as its reply type. The session is set from a long and read back through getSESSIONID, which
 * parses the stored text.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeSumQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class TradeSumQueryReqVO
  extends ReqVO
{
  private String SI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "trade_sum_query";
  }
  
  public RepVO getRepVO()
  {
    return new TradeSumQueryRepVO();
  }
  
  public String getUserID() {
    return this.U;
  }
  
  public void setUserID(String userID) {
    this.U = userID;
  }
  
  public long getSESSIONID() {
    return StrConvertTool.strToLong(this.SI);
  }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
}
