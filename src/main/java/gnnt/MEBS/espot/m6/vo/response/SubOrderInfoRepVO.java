/*
 * Holds the detail reply for one posted order. Unlike most responses here, nearly every field
 * (price, quantities, bonds, settlement data) is returned as the raw string. Only the return code
 * and the buy/sell side are parsed to numbers, and only the posting side is reduced to a boolean.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class SubOrderInfoRepVO extends RepVO {

	private SubOrderInfoResult RESULT;

	public SubOrderInfoResult getResult() {
		return RESULT;
	}
	
	/**
	 * @description 接口【挂单信息】的响应
	 */
	public class SubOrderInfoResult {
		private String RETCODE;     // 返回码
		private String MESSAGE;     // 返回码的详细说明
		private String ORI;         // 委托编号
		private String BCN;         // 商品名称
	    private String PRI;         // 申报单价    
	    private String U;           // 单价计量单位
	    private String QTY;         // 申报数量
	    private String MTQ;         // 最小成交量
	    private String TQ;          // 成交数量
	    private String TU;          // 成交数量单位
	    private String UQ;          // 撤单数量
	    private String DMB;         // 买保证金
	    private String DMS;         // 卖保证金
	    private String BS;          // 买卖类型(0:买; 1:卖)
	    private String PF;          // 挂卖方式, 0买单;1卖单
	    private String DET;         // 交收地点类型
	    private String DWI;         // 交收地点
	    private String DDT;         // 交收日期类型
	    private String DPH;         // 交收期限/交收天
	    private String DD;          // 交收日期
	    
	    public long getRetCode() {
	    	return StrConvertTool.strToLong(RETCODE);
	    }

	    public String getRetMessage() {
	    	return MESSAGE;
	    }

		public String getOrderId() {
			return ORI;
		}
		
		public String getCommodityName() {
			return BCN;
		}
		
		/**
		 * The price comes back as the raw PRI string, so callers parse it themselves.
		 */
		public String getPrice() {
			return PRI;
		}
		
		public String getUnit() {
			return U;
		}
		
		public String getNumber() {
			return QTY;
		}
		
	    public String getMinNumber() {
			return MTQ;
		}

		public String getTradedQuantity() {
			return TQ;
		}
		
		public String getTradeUnit() {
			return TU;
		}

		/**
		 * Despite its name, this returns UQ, the cancelled quantity.
		 */
		public String getTraceQuantity() {
			return UQ;
		}
		
		public String getBuyerBond() {
			return DMB;
		}
		
		public String getSellerBond() {
			return DMS;
		}
		
		/**
		 * Passes -1 as the second argument to strToInt, unlike the single-argument calls used
		 * elsewhere in this package.
		 */
		public int getBuyOrSell() {
			return StrConvertTool.strToInt(BS, -1);
		}
		
		public boolean isSellBill() {
			// True only when PF is exactly "1". A null, "0" or any other value yields false.
			return "1".equals(PF);
		}
		
		public String getSettlementAddressType() {
			return DET;
		}
		
		public String getSettlementWareID() {
			return DWI;
		}
		
		public String getSettlementDayType() {
			return DDT;
		}
		
		public String getSettlementTerm() {
			return DPH;
		}
		
		public String getSettlementDate() {
			return DD;
		}
	}

}
