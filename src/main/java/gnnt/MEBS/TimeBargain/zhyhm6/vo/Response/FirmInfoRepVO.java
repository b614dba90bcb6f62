/*
 * Holds a firm's account snapshot from a response, with each figure kept as the raw string
 * received and turned into a number only when its getter is called. The outer class extends RepVO
 * and exposes one nested FirmInfoResult through getResult, and that object carries the amounts
 * together with RETCODE and MESSAGE. Nothing in this class assigns the fields; they are only read.
 * Each amount getter passes its string through StrConvertTool.strToDouble, so repeated calls
 * convert again each time and the stored text never changes.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo.Response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmInfoRepVO extends RepVO
{
	/**
	 * getResult returns this reference itself, so a caller sees exactly what is held here,
	 * including null, the field's default, when nothing has been set.
	 */
	private FirmInfoResult RESULT;

	public FirmInfoResult getResult()
	{
		return RESULT;
	}

	/**
	 * This is a non-static inner class, so each instance belongs to an enclosing FirmInfoRepVO;
	 * any code that creates one must supply that outer instance.
	 */
	public class FirmInfoResult
	{
		// field names match the keys of the server response
		private String IF;
		private String IQT;
		private String EF;
		private String EQT;
		private String UF;
		private String TI;
		private String TO;
		private String VF;
		private String MCD;
		private String MOD;
		private String OFF;
		private String RM;
		private String CM;
		private String RF;
		private String CF;
		private String TF;
		private String CPL;
		private String AT;
		private String HPL;
		private String DFF;
		private String RDM;
		private String CDM;
		private String DF;
		private String DPL;
		private String DPI;
		private String DPO;
		private String PF;
		private String DCF;
		private String SF;
		private String MESSAGE;
		private String RETCODE;

		public FirmInfoResult()
		{
		}

		/**
		 * Conversion runs on every call rather than once, so reading the same figure twice repeats
		 * the parse of the same string.
		 */
		public double getInitialFunds()
		{
			return StrConvertTool.strToDouble(this.IF);
		}

		public double getInitialEquity() {
			return StrConvertTool.strToDouble(this.IQT);
		}

		public double getCurrentFunds() {
			return StrConvertTool.strToDouble(this.EF);
		}

		public double getCurrentEquity() {
			return StrConvertTool.strToDouble(this.EQT);
		}

		public double getCurrentAvailableFunds() {
			return StrConvertTool.strToDouble(this.UF);
		}

		public double getAllocatedIn() {
			return StrConvertTool.strToDouble(this.TI);
		}

		public double getAllocatedOut() {
			return StrConvertTool.strToDouble(this.TO);
		}

		public double getVirtualFunds() {
			return StrConvertTool.strToDouble(this.VF);
		}

		public double getMinSettleReserve() {
			return StrConvertTool.strToDouble(this.MCD);
		}

		public double getPledgedFunds() {
			return StrConvertTool.strToDouble(this.MOD);
		}

		public double getOrderFrozenFunds() {
			return StrConvertTool.strToDouble(this.OFF);
		}

		public double getRemainMargin() {
			return StrConvertTool.strToDouble(this.RM);
		}

		/**
		 * The getter names and the field keys do not line up letter for letter (this one reads
		 * CM), so the mapping exists only in these method bodies; keep the field name unchanged
		 * when renaming a getter.
		 */
		public double getYestMargin() {
			return StrConvertTool.strToDouble(this.CM);
		}

		public double getRemainFunds() {
			return StrConvertTool.strToDouble(this.RF);
		}

		public double getYestFunds() {
			return StrConvertTool.strToDouble(this.CF);
		}

		public double getTradeFunds() {
			return StrConvertTool.strToDouble(this.TF);
		}

		public double getChangeProfitLoss() {
			return StrConvertTool.strToDouble(this.CPL);
		}

		public double getAddedTax() {
			return StrConvertTool.strToDouble(this.AT);
		}

		public double getHoldProfitLoss() {
			return StrConvertTool.strToDouble(this.HPL);
		}

		public double getDeliveryFrozenFunds() {
			return StrConvertTool.strToDouble(this.DFF);
		}

		public double getRemainDeliveryMargin() {
			return StrConvertTool.strToDouble(this.RDM);
		}

		public double getYestDeliveryMargin() {
			return StrConvertTool.strToDouble(this.CDM);
		}

		public double getDeliveryFunds() {
			return StrConvertTool.strToDouble(this.DF);
		}

		public double getDeliveryProfitLoss() {
			return StrConvertTool.strToDouble(this.DPL);
		}

		public double getLoanIn() {
			return StrConvertTool.strToDouble(this.DPI);
		}

		public double getLoanOut() {
			return StrConvertTool.strToDouble(this.DPO);
		}

		public double getPenaityFunds() {
			return StrConvertTool.strToDouble(this.PF);
		}

		public double getDelayCompensationFunds() {
			return StrConvertTool.strToDouble(this.DCF);
		}

		public double getStorageFunds() {
			return StrConvertTool.strToDouble(this.SF);
		}

		/**
		 * Unlike the amounts, the return code goes through strToLong and comes back as a long.
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(this.RETCODE);
		}

		/**
		 * MESSAGE is the one field handed back as stored, with no conversion.
		 */
		public String getMessage() {
			return this.MESSAGE;
		}
	}
}
