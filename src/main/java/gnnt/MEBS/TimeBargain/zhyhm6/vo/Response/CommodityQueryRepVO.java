/*
 * Holds the reply to a commodity parameter query: a result with a return code, a message and a
 * total count, and a list of CommodityInfo records. Each record stores every setting as the string
 * it arrived as, and each getter converts that string on every call. The state, mode, algorithm
 * and delivery-unit fields and the IN flag become ints, and prices, quantities, rates and
 * parameters become doubles. Commodity ID, name, breed, trade unit and last trade date are
 * returned as text with no conversion. The class offers no setters.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CommodityQueryRepVO extends RepVO{
    private CommodityInfoResult RESULT;
    private CommodityInfoResultList RESULTLIST;

    public CommodityInfoResult getResult()
    {
      return this.RESULT;
    }
    public CommodityInfoResultList getResultList()
    {
      return this.RESULTLIST;
    }

    public class CommodityInfoResult
    {
      private String TC;
      private String RETCODE;
      private String MESSAGE;

      public long getRetcode() {
        return StrConvertTool.strToLong(this.RETCODE);
      }

      public String getMessage()
      {
        return this.MESSAGE;
      }

      /**
       * TC is parsed on its own and is never compared with the length of REC.
       */
      public int getTotalRecord() {
        return StrConvertTool.strToInt(this.TC);
      }
    }

    public class CommodityInfoResultList
    {
      /**
       * REC stays null unless it is filled, so callers should check for null before iterating.
       */
      private ArrayList<CommodityQueryRepVO.CommodityInfo> REC;

      public ArrayList<CommodityInfo> getCommodityInfoResultList() {
        return this.REC;
      }
    }

    public class CommodityInfo
    {
      /**
       * CS keeps the state code as text, and getCommodityState turns it into an int.
       */
      private String CS;

      /**
       * getCommodityTradeUnit returns CTS unchanged, with no numeric conversion.
       */
      private String CTS;
	/*商品价格桩最小变动量*/
      private String MPM;
	/*商品数量桩最小变动量*/
      private String MQM;
	/*交易上限公式*/
      private String SPU;
	/*交易下限公式*/
      private String SPD;
      /**
       * getLastTradeDate returns LTD as the raw string, so any date parsing is left to the caller.
       */
      private String LTD;
	/*昨日结算价*/
      private String PRC;
	/*最大委托数量*/
      private String MAQ;
	/*最小委托数量*/
      private String MIQ;
	/*交易模式*/
      private String TP;
	/*板块代码*/
      private String BI;
	/*保证金算法*/
      private String MAA;
	/*保证金参数1*/
      private String MAB;
	/*保证金参数2*/
      private String MAS;
	/*资金算法*/
      private String TFA;
	/*委托资金参数1*/
      private String TFBO;
	/*委托资金参数2*/
      private String TFSO;
	/*成交资金参数1*/
      private String TFBCT;
	/*成交资金参数2*/
      private String TFSCT;
	/*历史资金参数1*/
      private String TFBCH;
	/*历史资金参数2*/
      private String TFSCH;
	/*交收扣款算法*/
      private String FCFA;
	/*买交收参数*/
      private String FCFB;
	/*卖交收参数*/
      private String FCFS;
	/*商品交收扣款算法*/
      private String DPA;
	/*商品交收扣款参数*/
      private String DP;
	/*买交收保证金算法*/
      private String DMAB;
	/*买交收保证金*/
      private String DMB;
	/*卖交收保证金算法*/
      private String DMAS;
	/*卖交收保证金*/
      private String DMS;
	/*交收资金算法*/
      private String DFA;
	/*买交收资金参数*/
      private String DFB;
	/*卖交收资金参数*/
      private String DFS;
	/*买递延费率*/
      private String BDR;
	/*卖递延费率*/
      private String SDR;
	/*仓单仓储费*/
      private String SF;
	/*最小交收单位*/
      private String MDU;
	/*最小交收量*/
      private String MDQ;
	/*交收方式*/
      private String DW;
      /**
       * COI and CON are exposed as plain text through getCommodityID and getCommodityName.
       */
      private String COI;
      private String CON;
      private String IN;//可否追加保证金，0表示不可以，1表示可以
      private String MINP;//订货最小价格
      private String MAXP;//订货最大价格
      
      public String getCommodityID()
      {
        return this.COI;
      }

      public String getCommodityName() {
        return this.CON;
      }

      public String getLastTradeDate() {
        return this.LTD;
      }

      public int getCommodityState() {
        return StrConvertTool.strToInt(this.CS);
      }

      public String getCommodityTradeUnit()
      {
        return this.CTS;
      }

      /**
       * The double return type lets fractional steps pass through, whereas the int getters in this
       * class cannot carry fractions.
       */
      public double getMinPriceChange()
      {
        return StrConvertTool.strToDouble(this.MPM);
      }

      public double getMinQuantityChange() {
        return StrConvertTool.strToDouble(this.MQM);
      }

      /**
       * SPU and SPD go through strToDouble, so the caller receives only the number parsed from the
       * stored text.
       */
      public double getSpreadPriceUp()
      {
        return StrConvertTool.strToDouble(this.SPU);
      }

      public double getSpreadPriceDown() {
        return StrConvertTool.strToDouble(this.SPD);
      }

      public double getYestBanlancePrice()
      {
        return StrConvertTool.strToDouble(this.PRC);
      }

      public double getMaxOrderQuantity() {
        return StrConvertTool.strToDouble(this.MAQ);
      }

      public double getMinOrderQuantity() {
        return StrConvertTool.strToDouble(this.MIQ);
      }

      public int getTradeMode()
      {
        return StrConvertTool.strToInt(this.TP);
      }

      public String getBreedID()
      {
        return this.BI;
      }

      /**
       * Each algorithm field is read as an int code. The parameters that go with it, such as MAB
       * and MAS below, are read as doubles.
       */
      public int getMarginAlgorithm() {
        return StrConvertTool.strToInt(this.MAA);
      }

      public double getMarginBuy()
      {
        return StrConvertTool.strToDouble(this.MAB);
      }

      public double getMarginSell()
      {
        return StrConvertTool.strToDouble(this.MAS);
      }

      /**
       * TFA is paired with six double parameters. They come in buy and sell pairs for the order,
       * today's change and the history.
       */
      public int getTradeFundsAlgorithm()
      {
        return StrConvertTool.strToInt(this.TFA);
      }

      public double getTradeFundsBuyOrder()
      {
        return StrConvertTool.strToDouble(this.TFBO);
      }

      public double getTradeFundsSellOrder()
      {
        return StrConvertTool.strToDouble(this.TFSO);
      }

      public double getTradeFundsBuyChangeToday()
      {
        return StrConvertTool.strToDouble(this.TFBCT);
      }

      public double getTradeFundsSellChangeToday() {
        return StrConvertTool.strToDouble(this.TFSCT);
      }

      public double getTradeFundsBuyChangeHistory()
      {
        return StrConvertTool.strToDouble(this.TFBCH);
      }

      public double getTradeFundsSellChangeHistory()
      {
        return StrConvertTool.strToDouble(this.TFSCH);
      }

      /**
       * FCFA, DPA, DMAB, DMAS and DFA follow the same pattern: an int algorithm code read next to
       * one or two double parameters.
       */
      public int getFundsChangeAlgorithm() {
        return StrConvertTool.strToInt(this.FCFA);
      }

      public double getFundsChangeBuy()
      {
        return StrConvertTool.strToDouble(this.FCFB);
      }

      public double getFundsChangeSell()
      {
        return StrConvertTool.strToDouble(this.FCFS);
      }

      public int getDeliveryPayAlgorithm() {
        return StrConvertTool.strToInt(this.DPA);
      }

      public double getDeliveryPay() {
        return StrConvertTool.strToDouble(this.DP);
      }

      public int getDeliveryMarginAlgorithmBuy()
      {
        return StrConvertTool.strToInt(this.DMAB);
      }

      public double getDeliveryMarginBuy() {
        return StrConvertTool.strToDouble(this.DMB);
      }

      public int getDeliveryMarginAlgorithmSell()
      {
        return StrConvertTool.strToInt(this.DMAS);
      }

      public double getDeliveryMarginSell() {
        return StrConvertTool.strToDouble(this.DMS);
      }

      public int getDeliveryFundsAlgorithm()
      {
        return StrConvertTool.strToInt(this.DFA);
      }

      public double getDeliveryFundsBuy() {
        return StrConvertTool.strToDouble(this.DFB);
      }

      public double getDeliveryFundsSell() {
        return StrConvertTool.strToDouble(this.DFS);
      }

      public double getBuyDelayRate() {
        return StrConvertTool.strToDouble(this.BDR);
      }

      public double getSellDelayRate() {
        return StrConvertTool.strToDouble(this.SDR);
      }

      public double getStorageFunds()
      {
        return StrConvertTool.strToDouble(this.SF);
      }

      /**
       * MDU is parsed as an int, while MDQ beside it is parsed as a double.
       */
      public int getMinDeliveryUnit() {
        return StrConvertTool.strToInt(this.MDU);
      }

      public double getMinDeliveryQuantity() {
        return StrConvertTool.strToDouble(this.MDQ);
      }

      public int getDeliveryMode() {
        return StrConvertTool.strToInt(this.DW);
      }
      
      /**
       * IN is parsed to an int on every call, so compare the result with the int values noted on
       * the field and not with the raw string.
       */
      public int getIN() {
          return StrConvertTool.strToInt(this.IN);
      }
      
      /**
       * MINP and MAXP are parsed separately on every call, and nothing here checks that the
       * minimum does not exceed the maximum.
       */
      public double getMINPrice(){
    	  return StrConvertTool.strToDouble(this.MINP);
      }
      
      public double getMAXPrice(){
    	  return StrConvertTool.strToDouble(this.MAXP);
      }
    }
}
