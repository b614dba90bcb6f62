/*
 * Request for the "cmd_order_query" protocol, a single or batch query of commodity orders built on
 * ListReqVO. Callers set the breed, commodity, price bounds, trade mode, sort order, store, search
 * key, count, buy/sell side, delivery type and a property list string. Short and int arguments are
 * stored as decimal strings. Two inner classes describe recent-order records and breed property
 * pairs, and getRepVO returns a new CommodityEntrustQueryRepVO.
 */
package gnnt.MEBS.espot.m6.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.vo.response.CommodityEntrustQueryRepVO;

/**
 * 委托查询/批量查询 请求VO
 * 
 * 
 */
public class CommodityEntrustQueryReqVO extends ListReqVO {
	// 字段名即协议中的参数名
	private String B;// 品种
	private String C;
	private String X;
	private String I;
	private String M;
	private String R;
	private String SPI;
	private String T;
	private String CO;
	private String S;
	private String BS;
	private String TP;
	private String PROS;
	/**
	 * This is a non-static inner class with public String fields, so an instance needs an
	 * enclosing request, as in req.new LastEntrustInfo().
	 */
	public class LastEntrustInfo{//最近委托信息
		public String N;
		public String PRI;
		public String QY;
		public String TI;
		public String TP;
	}
	/**
	 * Also non-static, it is created as req.new CommodityProperty(breedPropertyID,
	 * commodityProperty), which stores the two arguments in BP and CP.
	 */
	public class CommodityProperty{
		private String BP;
		private String CP;
		public CommodityProperty(String breedPropertyID,String commodityProperty){
			this.BP = breedPropertyID;
			this.CP = commodityProperty;
		}
		public String getBreedPropertyID() {
			return BP;
		}
		public void setBreedPropertyID(String breedPropertyID) {
			this.BP = breedPropertyID;
		}
		public String getCommodityProperty() {
			return CP;
		}
		public void setCommodityProperty(String commodityProperty) {
			this.CP = commodityProperty;
		}
		
	}
	
	
	@Override
	protected void setProtocolName() {
		protocolName = "cmd_order_query";
	}

	@Override
	public RepVO getRepVO() {
		return new CommodityEntrustQueryRepVO();
	}

	public String getBreedID() {
		return B;
	}

	public void setBreedID(String breedID) {
		this.B = breedID;
	}

	/**
	 * The getter for C has no get prefix, so callers use CommodityID().
	 */
	public String CommodityID() {
		return C;
	}

	public void setCommodityID(String commodityID) {
		this.C = commodityID;
	}

	public String getHighestPrice() {
		return X;
	}

	public void setHighestPrice(String highestPrice) {
		this.X = highestPrice;
	}

	public String getLowestPrice() {
		return I;
	}

	public void setLowestPrice(String lowestPrice) {
		this.I = lowestPrice;
	}

	public String getTradeMode() {
		return M;
	}

	/**
	 * setTradeMode((short) 1) stores "1"; setBuySell and setDeliveryType convert their short
	 * values in the same way.
	 */
	public void setTradeMode(short tradeMode) {
		this.M = String.valueOf(tradeMode);
	}
	
	public String getSortord() {
		return R;
	}

	public void setSortord(String sortord) {
		this.R = sortord;
	}
	
	public String getStoreID() {
		return SPI;
	}

	public void setStoreID(String storeID) {
		this.SPI = storeID;
	}
	
	public String getSearchKey() {
		return T;
	}

	public void setSearchKey(String searchKey) {
		this.T = searchKey;
	}

	public void setEntrustInfo(String entrustInfo) {
		this.CO = entrustInfo;
	}

	public String getQueryCount() {
		return S;
	}

	/**
	 * For example, setQueryCount(50) stores "50".
	 */
	public void setQueryCount(int queryCount) {
		this.S = String.valueOf(queryCount);
	}

	public String getBuySell() {
		return BS;
	}

	public void setBuySell(short buySell) {
		this.BS = String.valueOf(buySell);
	}

	public String getDeliveryType() {
		return TP;
	}

	public void setDeliveryType(short deliveryType) {
		this.TP = String.valueOf(deliveryType);
	}

	public String getCommodityEntrustQueryList() {
		return PROS;
	}

	/**
	 * PROS takes the caller's string as it is; no CommodityProperty objects are converted into it
	 * here.
	 */
	public void setCommodityEntrustQueryList(String commodityEntrustQueryList) {
		this.PROS = commodityEntrustQueryList;
	}
}
