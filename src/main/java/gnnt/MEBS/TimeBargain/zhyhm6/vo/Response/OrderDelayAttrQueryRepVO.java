/*
 * Models a reply listing delay-order attributes. RESULT holds only a return code and a message,
 * and RESULTLIST wraps the REC list of OrderDelayAttrQueryInfo entries. Each entry returns its
 * property ID, type ID, name and value as plain strings, plus IR converted to an int by
 * getIsNotRequired. The header carries no total count, so the list size is the only record count.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class OrderDelayAttrQueryRepVO extends RepVO
{
	private OrderDelayAttrQueryResult RESULT;
	private OrderDelayAttrQueryResultList RESULTLIST;

	public OrderDelayAttrQueryResult getResult()
	{
		return RESULT;
	}

	public OrderDelayAttrQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class OrderDelayAttrQueryResultList
	{
		/**
		 * The getter returns this list itself, so changes a caller makes to it show up in this
		 * response.
		 */
		private ArrayList<OrderDelayAttrQueryRepVO.OrderDelayAttrQueryInfo> REC;

		public ArrayList<OrderDelayAttrQueryRepVO.OrderDelayAttrQueryInfo> getOrderDelayAttrQueryResultList()
		{
			return REC;
		}
	}

	public class OrderDelayAttrQueryResult
	{
		private String MESSAGE;
		private String RETCODE;

		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage() {
			return this.MESSAGE;
		}
	}

	public class OrderDelayAttrQueryInfo
	{
		private String PI;
		private String PTI;
		private String PN;
		private String PV;
		private String IR;

		public OrderDelayAttrQueryInfo()
		{
		}

		public String getPropertyID()
		{
			return this.PI;
		}

		public String getPropertyName() {
			return this.PN;
		}

		public String getPropertyValue() {
			return this.PV;
		}

		public String getPropertyTypeID() {
			return this.PTI;
		}

		/**
		 * Only this getter converts its value; the four property strings are passed through
		 * untouched.
		 */
		public int getIsNotRequired() {
			return StrConvertTool.strToInt(this.IR);
		}
	}
}
