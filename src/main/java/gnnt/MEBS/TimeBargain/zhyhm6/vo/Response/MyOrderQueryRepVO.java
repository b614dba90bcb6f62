/*
 * Models an order query response. RESULT carries return code, message, total count and update
 * time, while RESULTLIST wraps the REC list of MyOrderInfo rows. Each row keeps the server's
 * strings and converts them on each call: numbers go through StrConvertTool, and IDs and times are
 * returned unchanged. MyOrderInfo's compareTo puts higher order numbers first, so sorting the list
 * from getMyOrderInfoResultList in place leaves the highest-numbered orders at the front.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class MyOrderQueryRepVO extends RepVO
{
	private MyOrderInfoResult RESULT;
	private MyOrderInfoResultList RESULTLIST;

	public MyOrderInfoResult getResult()
	{
		return RESULT;
	}

	public MyOrderInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class MyOrderInfoResultList
	{
		/**
		 * The getter hands out this list itself, so callers that sort it reorder the rows held by
		 * the response.
		 */
		private ArrayList<MyOrderQueryRepVO.MyOrderInfo> REC;

		public ArrayList<MyOrderQueryRepVO.MyOrderInfo> getMyOrderInfoResultList()
		{
			return REC;
		}
	}

	public class MyOrderInfoResult
	{
		private String UT;
		private String TC;
		private String MESSAGE;
		private String RETCODE;

		public MyOrderInfoResult()
		{
		}
		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		public String getMessage() {
			return this.MESSAGE;
		}

		public int getTotalRecord() {
			return StrConvertTool.strToInt(this.TC);
		}

		public String getUpdateTime() {
			return this.UT;
		}
	}

	public class MyOrderInfo implements Comparable<MyOrderQueryRepVO.MyOrderInfo> {
		private String ON;
		private String OC;
		private String COI;
		private String BS;
		private String CM;
		private String OT;
		private String OQ;
		private String OP;
		private String FF;
		private String BAL;
		private String OS;
		private String CF;
		private String SP;
		private String BT;
		private String ST;
		private String SH;
		private String WDT;

		public MyOrderInfo()
		{
		}

		public String getOrderNum()
		{
			return this.ON;
		}

		public String getOrderTime() {
			return this.OT;
		}

		public int getOrderState() {
			return StrConvertTool.strToInt(this.OS);
		}

		public String getCommodityID() {
			return this.COI;
		}

		public int getBuySell() {
			return StrConvertTool.strToInt(this.BS);
		}

		public int getOrderCategory() {
			return StrConvertTool.strToInt(this.OC);
		}

		public int getConsiderMode() {
			return StrConvertTool.strToInt(this.CM);
		}

		public int getChangeTime() {
			return StrConvertTool.strToInt(this.ST);
		}

		public double getChangePrice() {
			return StrConvertTool.strToDouble(this.SP);
		}

		public String getChangeHoldNum()
		{
			return this.SH;
		}

		public double getOrderPrice() {
			return StrConvertTool.strToDouble(this.OP);
		}

		public double getOrderQuantity() {
			return StrConvertTool.strToDouble(this.OQ);
		}

		public double getFrozenFunds() {
			return StrConvertTool.strToDouble(this.FF);
		}

		public double getRemainQuantity() {
			return StrConvertTool.strToDouble(this.BAL);
		}

		/**
		 * This CF is the change flag for an order row; it is unrelated to the CF key read by
		 * FirmInfoRepVO, because each response class maps its own keys.
		 */
		public int getChangeFlag() {
			return StrConvertTool.strToInt(this.CF);
		}

		public int getReceiptTag() {
			return StrConvertTool.strToInt(this.BT);
		}

		public String getWDTime() {
			return this.WDT;
		}

		/**
		 * Compares order numbers as longs in reverse order. With this=5 and p=9, p is larger, so i
		 * becomes 1 and this row sorts after p. With this=9 and p=5, i becomes -1. Equal numbers
		 * and a null argument leave i at 0.
		 */
		@Override
		public int compareTo(MyOrderQueryRepVO.MyOrderInfo p) {
			int i = 0;
			// Long.parseLong throws NumberFormatException when either order number is null or not
			// a whole decimal number, so every row being sorted needs a numeric ON.
			if (p != null)
				if (Long.parseLong(p.getOrderNum()) > Long.parseLong(getOrderNum()))
					i = 1;
				else if (Long.parseLong(p.getOrderNum()) != Long.parseLong(getOrderNum()))
					i = -1;
			return i;
		}
	}
}
