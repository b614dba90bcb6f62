/*
 * Request object for "systime_query" with user, session and an encrypted-code string, paired with
 * SysTimeQueryRepVO for the reply. The session ID is kept as text and parsed back with
 * StrConvertTool.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SysTimeQueryReqVO extends ReqVO
{
  private String EC;
  private String SI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "systime_query";
  }
  
  public RepVO getRepVO()
  {
    return new SysTimeQueryRepVO();
  }
  
  public String getUserID() {
    return this.U;
  }
  
  public void setUserID(String userID) {
    this.U = userID;
  }
  
  public String getEncryptedCode() {
    return this.EC;
  }
  
  /**
   * The code is stored exactly as passed; nothing here encrypts or checks it.
   */
  public void setEncryptedCode(String encryptedCode) {
    this.EC = encryptedCode;
  }
  
  public long getSessionID() {
    return StrConvertTool.strToLong(this.SI);
  }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
}
