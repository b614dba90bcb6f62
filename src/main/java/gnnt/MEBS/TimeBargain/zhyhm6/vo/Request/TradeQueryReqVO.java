/*
 * Builds a "trade_query" request from a user, session, last trade ID and record count, with
 * TradeQueryRepVO as the reply type. The count and session are stored as decimal text and read
 * back as int and long through StrConvertTool.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.TradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class TradeQueryReqVO extends ReqVO
{
  private String LTI;
  private String RECCNT;
  private String SI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "trade_query";
  }
  
  public RepVO getRepVO()
  {
    return new TradeQueryRepVO();
  }
  
  public String getUserID() {
    return this.U;
  }
  
  public void setUserID(String userID) {
    this.U = userID;
  }
  
  public String getLastTradeID() {
    return this.LTI;
  }
  
  public void setLastTradeID(String lastTradeID) {
    this.LTI = lastTradeID;
  }
  
  public int getRecordAmount() {
    return StrConvertTool.strToInt(this.RECCNT);
  }
  
  /**
   * The count is kept as text: setRecordAmount(50) stores "50", which getRecordAmount parses back
   * to an int.
   */
  public void setRecordAmount(int recordAmount) {
    this.RECCNT = String.valueOf(recordAmount);
  }
  
  public long getSessionID() {
    return StrConvertTool.strToLong(this.SI);
  }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
}
