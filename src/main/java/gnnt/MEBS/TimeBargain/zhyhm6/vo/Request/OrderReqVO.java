/*
 * Collects the fields of an "order" request, whose reply type is OrderRepVO. Every field is a
 * String. Typed setters turn int, long and double arguments into text with String.valueOf. Some
 * getters hand that text back, while others parse it to int or long through StrConvertTool. User,
 * commodity, specify-hold and trade ID are taken as text unchanged.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.OrderRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderReqVO extends ReqVO
{
  private String BS;
  private String BT;
  private String CM;
  private String COI;
  private String OC;
  private String OP;
  private String OQ;
  private String SH;
  private String SI;
  private String SP;
  private String ST;
  private String TI;
  private String U;
  
  protected void setProtocolName()
  {
    this.protocolName = "order";
  }
  
  public RepVO getRepVO()
  {
    return new OrderRepVO();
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
  
  public String getBuySell() {
    return this.BS;
  }
  
  /**
   * The side is stored as text, so getBuySell returns "1" after setBuySell(1) rather than an int.
   */
  public void setBuySell(int buySell) {
    this.BS = String.valueOf(buySell);
  }
  
  public int getOrderChange() {
    return StrConvertTool.strToInt(this.OC);
  }
  
  public void setOrderChange(int orderChange) {
    this.OC = String.valueOf(orderChange);
  }
  
  public int getChangeMode() {
    return StrConvertTool.strToInt(this.CM);
  }
  
  public void setChangeMode(int changeMode) {
    this.CM = String.valueOf(changeMode);
  }
  
  public String getTimeMark() {
    return this.ST;
  }
  
  public void setTimeMark(int timeMark) {
    this.ST = String.valueOf(timeMark);
  }
  
  public String getSpecifyPrice() {
    return this.SP;
  }
  
  /**
   * A double becomes text in Java's own form, so 12.5 is stored as "12.5" and 12 as "12.0";
   * getSpecifyPrice returns that text.
   */
  public void setSpecifyPrice(double specifyPrice) {
    this.SP = String.valueOf(specifyPrice);
  }
  
  public String getSpecifyHold() {
    return this.SH;
  }
  
  public void setSpecifyHold(String specifyHold) {
    this.SH = specifyHold;
  }
  
  public String getOrderPrice() {
    return this.OP;
  }
  
  /**
   * Uses the same conversion as the specify price: setOrderPrice(3.0) stores "3.0", which
   * getOrderPrice returns as is.
   */
  public void setOrderPrice(double orderPrice) {
    this.OP = String.valueOf(orderPrice);
  }
  
  public String getOrderQuantity() {
    return this.OQ;
  }
  
  public void setOrderQuantity(long orderQuantity) {
    this.OQ = String.valueOf(orderQuantity);
  }
  
  public int getStorageMode() {
    return StrConvertTool.strToInt(this.BT);
  }
  
  public void setStorageMode(int storageMode) {
    this.BT = String.valueOf(storageMode);
  }
  
  /**
   * Reads the text written by setSessionID, for example "1001" after setSessionID(1001), and
   * parses it to a long with StrConvertTool.
   */
  public long getSI() {
    return StrConvertTool.strToLong(this.SI);
  }
  
  public void setSessionID(long sessionID) {
    this.SI = String.valueOf(sessionID);
  }
  
  public String getTI() {
    return this.TI; }
  
  public void setTI(String tradeID) {
    this.TI = tradeID;
  }
}
