/*
 * Models a paged service-outlet query reply. RESULT carries the return code, message, page number,
 * PS and total count, and RESULTLIST wraps the Store entries. Every Store field comes back as a
 * raw string. Only the paging and code fields in Result are parsed, on each call.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class StoreQueryRepVO extends RepVO {

	private Result RESULT;

	/**
	 * Exposed through getStoreList, not a getResultList method as in the other responses here.
	 */
	private StoreList RESULTLIST;

	public Result getResult() {
		return RESULT;
	}

	public StoreList getStoreList() {
		return RESULTLIST;
	}

	/**
	 * 营业网点
	 * */
	public class Store {
		// CM
		private String CM;
		// PH
		private String PH;
		// PU 图片地址
		private String PU;
		// SPD 网点内容
		private String SPD;
		// SPI 网点编号(主键)
		private String SPI;
		// SPN 网点标题
		private String SPN;
		// TI 网点发布时间
		private String TI;

		/**
		 * 获取网点名称
		 * */
		public String getStoreName() {
			return SPN;
		}

		/**
		 * 网点编号
		 * */
		public String getStoreNum() {
			return SPI;
		}

		/**
		 * 网点内容
		 * */
		public String getStoreContents() {
			return SPD;
		}

		/**
		 * 营业网点联系人
		 * */
		public String getStoreContacts() {
			return CM;
		}

		/**
		 * 营业网点联系电话
		 * */
		public String getStorePhone() {
			return PH;
		}

		/**
		 * 网点图片地址
		 * */
		public String getPicturePath() {
			return PU;
		}

		/**
		 * 网点发布时间
		 * */
		public String getUpdateTime() {
			return TI;
		}
	}

	/**
	 * 营业网点返回结果
	 * */
	public class Result {
		// MESSGAE
		private String MESSAGE;
		// pn
		private String PN;
		// ps
		private String PS;
		// RETCODE
		private String RETCODE;
		// TOTALRECORD
		private String TTLREC;

		/**
		 * 当前页码
		 * */
		public int getCurPageNum() {
			// Parsed from PN as an int on each call.
			return StrConvertTool.strToInt(PN);
		}

		/**
		 * 记录总数
		 * */
		public int getTotalReCount() {
			return StrConvertTool.strToInt(TTLREC);
		}

		/**
		 * 返回码
		 * */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		/**
		 * 总页数
		 * */
		public int getPageCount() {
			// Reads PS, parsed as an int.
			return StrConvertTool.strToInt(PS);
		}

		/**
		 * 返回码的详细说明
		 * */
		public String getRetMessage() {
			// Each call writes the message to GnntLog under the tag "tag" before returning it. The
			// + "" makes a null MESSAGE log as the text "null", while the method still returns
			// null.
			GnntLog.d("tag", MESSAGE + "");
			return MESSAGE;
		}
	}

	/**
	 * 营业网点信息集合
	 * */

	public class StoreList {
		private ArrayList<Store> REC;

		/**
		 * Returns the stored list reference, not a copy.
		 */
		public ArrayList<Store> getLists() {
			return REC;
		}
	}
}
