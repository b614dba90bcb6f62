/*
 * Request object for the "shop_query" protocol. It holds its parameters as strings, converting the
 * page count from an int, and pairs with a new StoreQueryRepVO reply.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.espot.m6.vo.response.StoreQueryRepVO;

import java.io.Serializable;

public class StoreQueryReqVO extends ReqVO
  implements Serializable
{
  private String SP;
  private String PS;
  private String SPI;
  private String TI;

  protected void setProtocolName()
  {
    this.protocolName = "shop_query";
  }

  public RepVO getRepVO()
  {
    return new StoreQueryRepVO();
  }

  public void setStoreQuery(String storeQuery) {
    this.SP = storeQuery;
  }

  /**
   * The count is stored as decimal text, e.g. 20 becomes "20"; no range check is made, so 0 or
   * negatives pass through.
   */
  public void setPageCount(int pageCount) {
    this.PS = String.valueOf(pageCount);
  }

  public void setStoreNum(String storeNumber) {
    this.SPI = storeNumber;
  }

  public void setUpdateTime(String updateTime) {
    this.TI = updateTime;
  }
}
