package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Response of the entrust query: RESULT carries the status and paging fields, and RESULTLIST
 * carries the records.
 */
public class EntrustQueryRepVO extends RepVO {

	private EntrustQueryResult RESULT;

	private EntrustQueryResultList RESULTLIST;

	public EntrustQueryResult getResult() {
		return RESULT;
	}

	public EntrustQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * 委托信息
	 */
	public class EntrustInfo implements Comparable<EntrustInfo> {
		// 商品名称	BN
		private String BN;
		// BS 购销方向	
		private String BS;
		// 委托流水	ORI
		private String ORI;
		// 委托标题	ORT
		private String ORT;
		// 委托时间	OT
		private String OT;
		// 交易价格	PRI
		private String PRI;
		// 委托数量	QTY
		private String QTY;
		// 委托状态	STA
		private String STA;
		// 交易模式	TM
		private String TM;
		// 成交数量	TQ
		private String TQ;
		// 交收方式	TY
		private String TY;
		// 计量单位	U
		private String U;

		public String getEntrustNo() {
			return ORI;
		}

		public String getEntrustTitle() {
			return ORT;
		}

		public String getCommName() {
			return BN;
		}

		/**
		 * TM, BS, STA and TY are kept as strings and converted on every call, so each call
		 * reparses the field.
		 */
		public short getTradeMode() {
			return StrConvertTool.strToShort(TM);
		}

		public short getBuySell() {
			return StrConvertTool.strToShort(BS);
		}

		public short getEntrustState() {
			return StrConvertTool.strToShort(STA);
		}

		/**
		 * PRI, QTY and TQ are parsed as double, so amounts go through binary floating point.
		 */
		public double getPrice() {
			return StrConvertTool.strToDouble(PRI);
		}

		public double getQuantity() {
			return StrConvertTool.strToDouble(QTY);
		}

		public double getTradeQuantity() {
			return StrConvertTool.strToDouble(TQ);
		}

		public String getUnit() {
			return U;
		}

		public String getEntrustTime() {
			return OT;
		}

		public short getDeliveryType() {
			return StrConvertTool.strToShort(TY);
		}

		/**
		 * 按委托流水倒序排列
		 */
		@Override
		public int compareTo(EntrustInfo ei) {
			// The arguments are swapped to sort newest first. Longer numbers sort first and equal
			// lengths compare as strings, so "10" sorts before "9". A null entrust number on either
			// side throws NullPointerException.
			int d = ei.getEntrustNo().length() - getEntrustNo().length();
			return d != 0 ? d : ei.getEntrustNo().compareTo(getEntrustNo());
		}
	}

	/**
	 * 委托信息集合
	 */
	public class EntrustQueryResultList {
		private ArrayList<EntrustInfo> REC;

		public ArrayList<EntrustInfo> getEntrustInfoList() {
			return REC;
		}
	}

	/**
	 * 委托查询结果
	 */
	public class EntrustQueryResult {
		// retcode
		private String RETCODE;
		// MESSAGE
		private String MESSAGE;
		// TOTALRECORDS
		private String TTLREC;
		// 上次委托查询时点：（UPDATETIME）
		private String UT;
		// PN
		private String PN;
		// PS
		private String PS;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public int getTotalRecord() {
			return StrConvertTool.strToInt(TTLREC);
		}

		/**
		 * Returns a boxed Long, unlike the primitive getters beside it.
		 */
		public Long getUpdateTime() {
			return StrConvertTool.strToLong(UT);
		}

		public int getPageNumber() {
			return StrConvertTool.strToInt(PN);
		}

		public int getPageSize() {
			return StrConvertTool.strToInt(PS);
		}
	}
}
