/*
 * Holds the reply to a number request: a return code, message, the number NUM and an ID. Three
 * getters read NUM in different ways.
 */
package gnnt.MEBS.espot.m6.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetNumberResponseVO extends RepVO {
	private GetNumberResult RESULT;

	public GetNumberResult getResult() {
		return RESULT;
	}

	public class GetNumberResult {
		private String RETCODE;		//0为成功，非零为失败
		private String MESSAGE;
		private String NUM;
		private String ID;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getNumber() {
			// A missing NUM and the string "0" both come back as null.
			if (NUM == null||NUM.equals("0"))
				return null;
			else
				return NUM;
		}

		/**
		 * Parses only the first character, so "31234" gives 3. Returns -1 when NUM is null. An
		 * empty NUM makes substring throw StringIndexOutOfBoundsException.
		 */
		public int getNumberType() {
			if (NUM == null)
				return -1;
			else
				return StrConvertTool.strToInt(NUM.substring(0, 1));
		}

		/**
		 * Returns -1 for null. It does not apply the "0" check that getNumber uses.
		 */
		public long getNumberN() {
			if (NUM == null)
				return -1;
			else
				return StrConvertTool.strToLong(NUM);
		}

		public String getId() {
			return ID;
		}
	}
}
