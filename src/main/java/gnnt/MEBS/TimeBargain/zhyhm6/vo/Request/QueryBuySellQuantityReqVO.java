/*
 * Holds a "query_buyorsell_quantity" request for one commodity, side, order flag and price, with
 * QueryBuySellQuantityRepVO as its reply type. Integer and long arguments are kept as decimal text
 * and read back as numbers through StrConvertTool. The price stays text both ways.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.QueryBuySellQuantityRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class QueryBuySellQuantityReqVO extends ReqVO
{
  private String BS;
  private String COI;
  private String OC;
  private String P;
  private String SI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "query_buyorsell_quantity";
  }
  
  public RepVO getRepVO()
  {
    return new QueryBuySellQuantityRepVO();
  }
  
  public String getUserID() {
    return this.U;
  }
  
  public void setUserID(String userID) {
    this.U = userID;
  }
  
  public String getCommodityID() {
    return this.COI;
  }
  
  public void setCommodityID(String commodityID) {
    this.COI = commodityID;
  }
  
  public int getBuySell() {
    return StrConvertTool.strToInt(this.BS);
  }
  
  public void setBuySell(int buySell) {
    this.BS = String.valueOf(buySell);
  }
  
  public int getOrderFlag() {
    return StrConvertTool.strToInt(this.OC);
  }
  
  /**
   * Stored as text: setOrderFlag(2) keeps "2", which getOrderFlag parses with StrConvertTool.
   */
  public void setOrderFlag(int orderFlag) {
    this.OC = String.valueOf(orderFlag);
  }
  
  public String getPrice() {
    return this.P;
  }
  
  /**
   * Price is taken as text unchanged, so no rounding or number format is applied here.
   */
  public void setPrice(String price) {
    this.P = price;
  }
  
  public long getSessionID() {
    return StrConvertTool.strToLong(this.SI);
  }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
}
