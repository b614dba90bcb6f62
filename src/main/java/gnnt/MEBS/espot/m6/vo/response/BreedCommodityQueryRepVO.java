/*
 * Carries a breed and commodity catalog in three levels. RESULTLIST wraps REC, a list of
 * BreedInfo, and each BreedInfo holds a CommodityList wrapper in BLS that wraps L, the list of
 * CommodityInfo. A caller walks getResultList().getBreedInfoList(), then calls
 * getCommodityList().getCommodityInfoList() for each breed. Every step returns its field
 * unchanged, null included, and RESULT carries only the return code and message.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class BreedCommodityQueryRepVO extends RepVO
{
  private BreedCommodityQueryResult RESULT;
  private BreedCommodityQueryResultList RESULTLIST;

  public BreedCommodityQueryResult getResult()
  {
    return this.RESULT;
  }

  public BreedCommodityQueryResultList getResultList() {
    return this.RESULTLIST;
  }

  public class BreedInfo
  {
    // Field names match the keys of the response
    private String B;
    private String N;
    private String MD;
    private String R;
    /**
     * Holds the wrapper, not the list itself; callers need getCommodityInfoList() on it to reach
     * the commodities.
     */
    private BreedCommodityQueryRepVO.CommodityList BLS;

    public BreedInfo()
    {
    }

    public String getBreedID()
    {
      return this.B;
    }

    public String getBreedName()
    {
      return this.N;
    }

    public BreedCommodityQueryRepVO.CommodityList getCommodityList()
    {
      return this.BLS;
    }

    public String getDepositType()
    {
      return this.MD;
    }

    /**
     * R is returned as a raw string, and nothing here converts it or relates it to the MD value
     * from getDepositType.
     */
    public String getDeposit()
    {
      return this.R;
    }
  }

  public class CommodityList
  {
    private ArrayList<BreedCommodityQueryRepVO.CommodityInfo> L;

    public CommodityList()
    {
    }

    public ArrayList<BreedCommodityQueryRepVO.CommodityInfo> getCommodityInfoList()
    {
      return this.L;
    }
  }

  public class CommodityInfo
  {
    private String C;
    private String K;
    private String U;
    private String M;

    public CommodityInfo()
    {
    }

    public String getCommodityID()
    {
      return this.C;
    }

    public String getCommodityName()
    {
      return this.K;
    }

    public String getUnit()
    {
      return this.U;
    }

    /**
     * M is returned unchanged as a string, with no conversion to a number.
     */
    public String getBelongTradeMode()
    {
      return this.M;
    }
  }

  public class BreedCommodityQueryResultList
  {
    /**
     * The top of the nesting; each entry carries its own commodity list wrapper.
     */
    private ArrayList<BreedCommodityQueryRepVO.BreedInfo> REC;

    public BreedCommodityQueryResultList()
    {
    }

    public ArrayList<BreedCommodityQueryRepVO.BreedInfo> getBreedInfoList()
    {
      return this.REC;
    }
  }

  public class BreedCommodityQueryResult
  {
    private String RETCODE;
    private String MESSAGE;

    public BreedCommodityQueryResult()
    {
    }

    public long getRetCode()
    {
      return StrConvertTool.strToLong(this.RETCODE);
    }

    public String getRetMessage()
    {
      return this.MESSAGE;
    }
  }
}
